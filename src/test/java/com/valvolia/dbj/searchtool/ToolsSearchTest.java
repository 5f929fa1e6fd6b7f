/*
 * Checks Tools › Search Tool on the fixture's table T1. The column list starts fully selected; a
 * contains search for "N" limited to the NAME column, with the case box toggled, finds one row
 * with its key; and All selects every column again.
 */
package com.valvolia.dbj.searchtool;

import static com.valvolia.dbj.DbjFixture.*;
import static com.valvolia.dbj.ToolsSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.valvolia.dbj.DbjFixture;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Tools › Search Tool.
 */
class ToolsSearchTest {

	@TempDir
	Path dir;

	@AfterEach
	void tearDown() throws Exception {
		disposeAll();
	}

	@Test
	void searchFindsTheValueWithItsKey() throws Exception {
		try (DbjFixture f = DbjFixture.connected(dir)) {
			later(() -> f.item("Tools", "Search Tool").doClick());
			SearchView v = window(SearchView.class);
			assertEquals(4, v.tblCols.getRowCount(), "the columns of T1");
			assertEquals(4, v.tblCols.getSelectedRowCount(), "every column starts selected");
			edt(() -> {
				// the name column only: LIKE is not offered for the other types here
				v.tblCols.setRowSelectionInterval(1, 1);
				v.rbContain.doClick();
				v.cbxCase.doClick();
				v.tfValue.setText("N");
				v.btnSearch.doClick();
			});
			assertEquals(1, v.tblResults.getRowCount());
			assertEquals("T1.NAME", v.tblResults.getValueAt(0, 0));
			// Column 1 of a result shows the row's key as {column} value; column 2 shows the value
			// found.
			assertEquals("{ID} 1", v.tblResults.getValueAt(0, 1));
			assertEquals("one", v.tblResults.getValueAt(0, 2));
			edt(() -> v.btnAll.doClick());
			assertEquals(4, v.tblCols.getSelectedRowCount());
		}
	}
}
