package com.valvolia.util.smarttable;

import static com.valvolia.util.smarttable.GridFixture.choose;
import static com.valvolia.util.smarttable.GridFixture.edt;
import static com.valvolia.util.smarttable.GridFixture.get;
import static com.valvolia.util.smarttable.GridFixture.later;
import static com.valvolia.util.smarttable.GridFixture.waitFor;
import static com.valvolia.util.smarttable.GridFixture.window;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.evrevo.profile.ColumnProfile;
import com.valvolia.util.widgets.IconNode;

/**
 * Slips of the grid's jobs. Others are checked on the way in GridJobsTest: header arrows
 * (multiColumnSort), empty cells read as "" (columnDetails), select-all memory (replace).
 */
class GridSlipsTest {

	/**
	 * A fresh directory per test, so each grid starts from its own empty properties file.
	 */
	@TempDir
	Path dir;
	GridFixture g;

	@BeforeEach
	void setUp() throws Exception {
		g = new GridFixture(dir.toFile());
	}

	@AfterEach
	void tearDown() throws Exception {
		g.close();
	}

	/** A cell edited in the grid tells the model's listeners (Evrevo marks the grid modified). */
	@Test
	void cellEditFiresUpdate() throws Exception {
		List<TableModelEvent> events = new ArrayList<>();
		edt(() -> {
			g.model.addTableModelListener(e -> events.add(e));
			// Edited through the table's own editor, as a user would; the change must come back as
			// one UPDATE.
			g.tbl.editCellAt(1, 2);
			((JTextField) g.tbl.getEditorComponent()).setText("Rome");
			g.tbl.getCellEditor().stopCellEditing();
		});
		assertEquals("Rome", g.cell(1, 2));
		// Exactly one event: a duplicate notification fails here too.
		assertEquals(1, events.size());
		assertEquals(TableModelEvent.UPDATE, events.get(0).getType());
		assertEquals(2, events.get(0).getColumn());
		assertEquals(1, events.get(0).getFirstRow());
	}

	/** Column profile: ranks follow the sorted view in both the values and the masks grids. */
	@Test
	void profileRanks() throws Exception {
		// "7" three times, "ab" and "cd" once each, so the top rank holds the count 3.
		String[] score = {"7", "ab", "7", "cd", "7"};
		edt(() -> {
			// Set on the model before the profile is built, so the profile reads these values.
			for (int i = 0; i < 5; i++) g.model.setValueAt(score[i], i, 3);
			ColumnProfile p = new ColumnProfile(g.frame, g.tbl, 3, "Score", "");
			for (String name : new String[] {"tblValues", "tblMasks"}) {
				SmartTable t = get(p, name);
				// Ranks run 1, 2, 3 in view order in both grids.
				for (int i = 0; i < t.getRowCount(); i++) assertEquals(i + 1, t.getValueAt(i, 0), name + " row " + i);
				assertEquals(3, t.getValueAt(0, 2));
			}
			p.dispose();
		});
	}

	/** "Replace ext. latin chars" converts ⒩ and Ẫ too. */
	@Test
	void extLatinChars() throws Exception {
		edt(() -> g.model.setValueAt("\u24a9\u1eaa\u00e9", 0, 1));
		g.replace(1, SmartTableReplaceDialog.REPLACE_EXT, "", "", false);
		assertEquals("(n)Ae", g.cell(0, 1));
	}

	/** Distinct values: "Column has also empty cells" selects the null cells of Score. */
	@Test
	void distinctEmptySelectsNullCells() throws Exception {
		edt(() -> g.tbl.setLastSelectedColumn(3));
		later(() -> g.tbl.showDistinctVals());
		SmartTableDistinctValuesDialog d = window(SmartTableDistinctValuesDialog.class);
		edt(() -> {
			// The empty-cells entry is the last row of the values grid.
			int empty = d.tblValues.getRowCount() - 1;
			assertEquals("Column has also empty cells", d.tblValues.getValueAt(empty, 0));
			d.tblValues.selectOnlyRow(empty);
			d.jButtonClose_actionPerformed(null);
			// Only row 2 (Carol) has a null Score.
			assertArrayEquals(new int[] {2}, g.tbl.getSelectedRows());
		});
	}

	/** Prefix with the value left empty changes nothing (it wrote the text "null" before). */
	@Test
	void emptyPrefixKeepsCells() throws Exception {
		// Neither text is given, so every City must come out as it went in.
		g.replace(2, SmartTableReplaceDialog.PREFIX, "", "", false);
		assertEquals("Paris", g.cell(0, 2));
	}

	/** Xml export with a section broken on City: the last row's group is written and closed. */
	@Test
	void xmlSectionLastRow() throws Exception {
		later(() -> g.tbl.exportTable());
		SmartTableExportDialog d = window(SmartTableExportDialog.class);
		edt(() -> {
			GridFixture.<JTabbedPane>get(d, "tabPane").setSelectedIndex(1);
			GridFixture.<JRadioButton>get(d, "jRadioButtonXml").doClick();
			GridFixture.<JTextArea>get(d, "taXmlPrefix").setText("<Rows>");
			// The row template is empty, so only the section text is written.
			GridFixture.<JTextArea>get(d, "taXml").setText("");
			GridFixture.<JTextArea>get(d, "taXmlSuffix").setText("</Rows>");
			DefaultTreeModel tm = get(d, "treeModel");
			// As the expected output shows, the section fills ##3## from City.
			tm.insertNodeInto(new IconNode(new ReportSection("City", "<c>##3##", "", "</c>", 3)),
					(DefaultMutableTreeNode) tm.getRoot(), 0);
		});
		File xml = dir.resolve("out.xml").toFile();
		later(() -> GridFixture.<JButton>getQuiet(d, "jButtonExport").doClick());
		choose(xml);
		waitFor(() -> !d.isDisplayable());
		// The rows are not sorted, so each change of City opens a new group; the last Paris group
		// must be written and closed before the suffix.
		assertEquals("<Rows><c>Paris</c><c>Lyon</c><c>Paris</c><c>Nice</c><c>Paris</c></Rows>",
				Files.readString(xml.toPath(), StandardCharsets.UTF_8));
	}
}
