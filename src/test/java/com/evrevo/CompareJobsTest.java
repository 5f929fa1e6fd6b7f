/*
 * Drives Evrevo's grid comparison from its start. compare opens GRID1 with EditJobsTest.open and
 * picks Compare with file, then fills CompareConfig's fields by reflection on the event thread. It
 * then loads GRID2 through the second window's open dialog and waits for the CompareResult report.
 * While that dialog is shown, and before the load, it records the second window's comparison flag
 * and partner controller. select picks a report row by its type in column 3 and reads the rows
 * then selected in both grids. Every window is disposed after each test.
 */
package com.evrevo;

import static com.evrevo.EditJobsTest.await;
import static com.evrevo.EditJobsTest.click;
import static com.evrevo.EditJobsTest.edt;
import static com.evrevo.EditJobsTest.get;
import static com.evrevo.EditJobsTest.later;
import static com.evrevo.EditJobsTest.load;
import static com.evrevo.EditJobsTest.open;
import static com.evrevo.EditJobsTest.write;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.valvolia.util.smarttable.SmartTable;
import com.valvolia.util.widgets.MRUCombo;

/**
 * Edit › Compare with file… and Compare grids again, from Evrevo's start: the settings dialog,
 * the second window and its load, the report and its row selection in both windows.
 */
public class CompareJobsTest {

	// Key "id": 2 differs, 3 is only in the first grid and 4 only in the second; each grid holds
	// one key twice, in other rows.
	static final String GRID1 = "id,name\n1,Alice\n2,Bob\n3,Carol\n3,Cora\n";
	/**
	 * Row indices: in GRID1, key 1 is row 0, key 2 row 1, and key 3 rows 2 and 3; in GRID2, key 4
	 * is rows 0 and 1, key 1 row 2, and key 2 row 3.
	 */
	static final String GRID2 = "id,name\n4,Dave\n4,Dan\n1,Alice\n2,Robert\n";

	@TempDir
	Path dir;

	Evrevo first;
	Evrevo second;
	CompareResult report;
	/** The second window's state while its open dialog is shown, before the load starts. */
	boolean comparingBeforeLoad;
	EvrevoController partnerBeforeLoad;

	@AfterEach
	void closeWindows() {
		edt(() -> {
			for (Window w : Window.getWindows()) w.dispose();
		});
	}

	/** Opens GRID1, then compares it with GRID2 on key "id", labels G1 and G2. */
	void compare() throws Exception {
		first = open(dir, "one.csv", GRID1);
		later(first.mnCompareFile::doClick);
		CompareConfig cc = await(CompareConfig.class);
		// Row 0 of tblCols is selected as the key column. Key duplicates and rows missing from
		// either grid are reported; identical rows and row positions are not.
		edt(() -> {
			((SmartTable) get(cc, "tblCols")).selectOnlyRow(0);
			((MRUCombo) get(cc, "mruGrid1")).setText("G1");
			((MRUCombo) get(cc, "mruGrid2")).setText("G2");
			((AbstractButton) get(cc, "cbxReportKeyDuplicates")).setSelected(true);
			((AbstractButton) get(cc, "cbxReportIdentical")).setSelected(false);
			((AbstractButton) get(cc, "cbxReportRowPos")).setSelected(false);
			((AbstractButton) get(cc, "cbxCaseSensitive")).setSelected(true);
			((AbstractButton) get(cc, "cbxReportMissing1")).setSelected(true);
			((AbstractButton) get(cc, "cbxReportMissing2")).setSelected(true);
			((JComboBox<?>) get(cc, "cbHeaders")).setSelectedIndex(0);
		});
		// OK opens the modal open dialog for the second file, so it is queued rather than run
		// through edt.
		later(() -> click(cc, "cbOk"));
		EvrevoOpen dlg = await(EvrevoOpen.class, d -> "Compare with file...".equals(d.getTitle()));
		// These are read while the open dialog is still shown, before load starts the second
		// file's load.
		second = dlg.view;
		comparingBeforeLoad = second.comparison;
		partnerBeforeLoad = second.comparisonCtrl;
		load(dlg, write(dir, "two.csv", GRID2));
		report = await(CompareResult.class);
	}

	/** Selects the first report row of the type and returns the rows then selected in each grid. */
	int[][] select(CompareResult r, String type) {
		// The first report row whose column 3 equals type is selected, and the assertion fails
		// when there is none. Both grids' selections are read in the same event-thread job, right
		// after that selection.
		SmartTable grid = get(r, "gridView");
		int[][] selected = new int[2][];
		edt(() -> {
			for (int i = 0; i < grid.getRowCount(); i++) {
				if (type.equals(grid.getValueAt(i, 3))) {
					grid.selectOnlyRow(i);
					break;
				}
			}
			assertEquals(1, grid.getSelectedRowCount(), type);
			selected[0] = first.tblCsv.getSelectedRows();
			selected[1] = second.tblCsv.getSelectedRows();
		});
		return selected;
	}

	@Test
	void compareWithFileReportsAndSelectsInBothWindows() throws Exception {
		compare();
		SmartTable grid = get(report, "gridView");
		StringBuilder types = new StringBuilder();
		for (int i = 0; i < grid.getRowCount(); i++) types.append(grid.getValueAt(i, 3)).append(';');
		assertTrue(types.toString().contains("Difference;"), types.toString());
		assertTrue(types.toString().contains("Not in G1;"), types.toString());
		assertTrue(types.toString().contains("Not in G2;"), types.toString());
		// "Difference" is key 2, which is row 1 (Bob) in the first grid and row 3 (Robert) in the
		// second.
		int[][] rows = select(report, "Difference");
		assertArrayEquals(new int[] { 1 }, rows[0]);
		assertArrayEquals(new int[] { 3 }, rows[1]);
		// The window titles carry the labels while the report is open; its OK button removes them
		// from both windows.
		assertTrue(first.getTitle().endsWith("(G1)"));
		edt(() -> click(report, "jButtonOk"));
		assertTrue(!first.getTitle().endsWith("(G1)") && !second.getTitle().endsWith("(G2)"));
	}

	@Test
	void comparisonIsSetBeforeTheSecondLoadStarts() throws Exception {
		compare();
		assertTrue(comparingBeforeLoad);
		assertSame(first.ctrl, partnerBeforeLoad);
	}

	@Test
	void keyDuplicatesAreLabelledAndSelectedInTheirOwnGrid() throws Exception {
		compare();
		// Key 3 fills rows 2 and 3 of the first grid and nothing in the second. Key 4 fills rows 0
		// and 1 of the second grid only.
		int[][] rows = select(report, "Key duplicate G1");
		assertArrayEquals(new int[] { 2, 3 }, rows[0]);
		assertArrayEquals(new int[0], rows[1]);
		rows = select(report, "Key duplicate G2");
		assertArrayEquals(new int[0], rows[0]);
		assertArrayEquals(new int[] { 0, 1 }, rows[1]);
	}

	@Test
	void compareGridsAgainUsesTheFirstWindowAndItsLoad() throws Exception {
		compare();
		edt(() -> click(report, "jButtonOk"));
		// After the report closes, Compare grids again is visible in the second window. Running it
		// gives a new CompareResult, distinct from the old one.
		assertTrue(second.mnRecompare.isVisible());
		edt(second.mnRecompare::doClick);
		CompareResult again = await(CompareResult.class, r -> r != report);
		assertTrue(first.getTitle().endsWith("(G1)"), first.getTitle());
		assertTrue(second.getTitle().endsWith("(G2)") && !second.getTitle().contains("(G1)"), second.getTitle());
		String header = ((JTextArea) get(again, "taHeader")).getText();
		// The header names the first window's last load, and "Difference" selects row 1 there
		// again.
		assertTrue(header.contains("G1 : " + first.ctrl.infoLastLoad), header);
		assertArrayEquals(new int[] { 1 }, select(again, "Difference")[0]);
	}
}
