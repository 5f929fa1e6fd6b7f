/*
 * Drives each SmartTable pop-up job through its dialog on the five-row grid from GridFixture, then
 * checks the grid or the files written. A job that opens a modal dialog is started with later so
 * the test thread is not blocked, and window waits until the dialog shows. The dialog's private
 * fields are then read by reflection with get and set or clicked inside edt. File choosers that a
 * dialog opens are answered with choose, and waitFor polls until a written file or a disposed
 * dialog shows the job has ended. A new grid is built before each test and every window is
 * disposed after it, so no test sees another's state.
 */
package com.valvolia.util.smarttable;

import static com.valvolia.util.smarttable.GridFixture.choose;
import static com.valvolia.util.smarttable.GridFixture.edt;
import static com.valvolia.util.smarttable.GridFixture.get;
import static com.valvolia.util.smarttable.GridFixture.later;
import static com.valvolia.util.smarttable.GridFixture.waitFor;
import static com.valvolia.util.smarttable.GridFixture.window;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.valvolia.util.widgets.IconNode;
import com.valvolia.util.widgets.MRUCombo;
import com.valvolia.util.widgets.ModalTableDialog;

/**
 * The grid's pop-up jobs, run through their dialogs on a grid built as Evrevo builds it.
 */
class GridJobsTest {

	/**
	 * A new temporary folder per test holds the properties file the fixture initialises and every
	 * exported file.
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
		// close disposes every window, including dialogs a failed test left open.
		g.close();
	}

	/** Sort dialog: City descending then Name; the header arrows follow the chosen directions. */
	@Test
	void multiColumnSort() throws Exception {
		later(() -> g.tbl.sortTable());
		SmartTableSortDialog d = window(SmartTableSortDialog.class);
		edt(() -> {
			// The expected order shows index 2 of the first list is City, and selecting jSort1
			// makes it descending.
			GridFixture.<JComboBox<?>>get(d, "colList1").setSelectedIndex(2);
			GridFixture.<JToggleButton>get(d, "jSort1").setSelected(true);
			// Name is the second key, ascending.
			GridFixture.<JComboBox<?>>get(d, "colList2").setSelectedIndex(1);
			GridFixture.<JButton>get(d, "jButtonSort").doClick();
		});
		String[] names = new String[5];
		for (int i = 0; i < 5; i++) names[i] = g.cell(i, 1);
		// The three Paris rows come first, ordered by name, then Nice (Dave), then Lyon (Bob).
		assertArrayEquals(new String[] {"Alice", "Carol", "Eve", "Dave", "Bob"}, names);
		edt(() -> {
			Enumeration<TableColumn> cols = g.tbl.getColumnModel().getColumns();
			// Skips column 0, the row-number column.
			cols.nextElement();
			JLabel name = (JLabel) cols.nextElement().getHeaderRenderer();
			JLabel city = (JLabel) cols.nextElement().getHeaderRenderer();
			// Identity checks: each sorted header renders with the shared ascending or descending
			// icon.
			assertSame(SmartTableHeaderRenderer.ascIcon, name.getIcon());
			assertSame(SmartTableHeaderRenderer.descIcon, city.getIcon());
		});
	}

	/** Find with "Get results in modal grid": the matching rows come up in a ModalTableDialog. */
	@Test
	void findIntoModalGrid() throws Exception {
		// Find acts on the last selected column; 2 is City.
		edt(() -> g.tbl.setLastSelectedColumn(2));
		later(() -> g.tbl.findInTable());
		SmartTableFindDialog d = window(SmartTableFindDialog.class);
		edt(() -> {
			GridFixture.<JComboBox<?>>get(d, "signList1").setSelectedIndex(2); // equals
			// Lower-case "paris" still matches three rows, so equals ignores case here.
			GridFixture.<MRUCombo>get(d, "mcValue1").setText("paris");
			GridFixture.<JComboBox<?>>get(d, "searchResultsList").setSelectedIndex(3);
		});
		// Find opens a second modal dialog, so the click itself goes through later; getQuiet is
		// used because this lambda may not throw.
		later(() -> GridFixture.<JButton>getQuiet(d, "jButtonFind").doClick());
		ModalTableDialog m = window(ModalTableDialog.class);
		edt(() -> {
			assertTrue(m.isModal());
			SmartTable res = get(m, "tblValues");
			// The three Paris rows keep the grid's columns and order, so Carol is the second row.
			assertEquals(3, res.getRowCount());
			assertEquals("City", res.getColumnName(2));
			assertEquals("Carol", res.getValueAt(1, 1));
			// The test disposes the result dialog itself, since nothing else closes it.
			m.dispose();
		});
	}

	/** "N rows selected…": the selected rows shown in a modal grid titled with their count. */
	@Test
	void selectedRowsDialog() throws Exception {
		edt(() -> {
			g.tbl.addRowSelectionInterval(1, 1);
			// The second add keeps the first interval, so rows 1, 3 and 4 are selected.
			g.tbl.addRowSelectionInterval(3, 4);
		});
		later(() -> g.tbl.showSelectedVals());
		ModalTableDialog m = window(ModalTableDialog.class);
		edt(() -> {
			assertTrue(m.getTitle().startsWith("3 selected rows"), m.getTitle());
			SmartTable res = get(m, "tblValues");
			assertEquals(3, res.getRowCount());
			// The result follows grid order (Bob, Dave, Eve), so Dave is row 1.
			assertEquals("Dave", res.getValueAt(1, 1));
			GridFixture.<JButton>get(m, "jButtonClose").doClick();
			// Close disposes the dialog, not just hides it, since a hidden window would still be
			// displayable.
			assertTrue(!m.isDisplayable());
		});
	}

	/** Search/Replace over all rows (all selected), then in the one selected row. */
	@Test
	void replace() throws Exception {
		edt(() -> g.tbl.selectAll());
		// "Paris" becomes "Poris", while "Lyon" has no 'a' and stays as it is.
		g.replace(2, SmartTableReplaceDialog.REPLACE, "a", "o", false);
		assertEquals("Poris", g.cell(0, 2));
		assertEquals("Lyon", g.cell(1, 2));
		edt(() -> assertEquals(5, g.tbl.getSelectedRowCount()));
		// memSelectAll must not outlive the first replace.
		edt(() -> g.tbl.selectOnlyRow(3));
		// Only row 3 is searched, so "Dave" turns into "DavE". If the earlier select-all were
		// remembered, "Eve" would become "EvE".
		g.replace(1, SmartTableReplaceDialog.REPLACE, "e", "E", true);
		assertEquals("DavE", g.cell(3, 1));
		assertEquals("Eve", g.cell(4, 1));
		// The replace leaves the one-row selection as it was.
		edt(() -> assertArrayEquals(new int[] {3}, g.tbl.getSelectedRows()));
	}

	/** Export: csv file, html file, and a JSon template saved, reloaded and exported. */
	@Test
	void export() throws Exception {
		File csv = dir.resolve("out.csv").toFile();
		SmartTableExportDialog d = openExport();
		edt(() -> GridFixture.<JRadioButton>get(d, "jRadioButtonFile").setSelected(true));
		// Export opens a modal file chooser, so the click is posted with later and choose answers
		// it.
		later(() -> GridFixture.<JButton>getQuiet(d, "jButtonExport").doClick());
		choose(csv);
		// A non-empty file and a disposed dialog together mark the end of the export.
		waitFor(() -> csv.length() > 0 && !d.isDisplayable());
		String text = Files.readString(csv.toPath(), StandardCharsets.UTF_8);
		assertTrue(text.contains("Name"), text);
		assertTrue(text.contains("Carol"), text);
		// Six lines: the header plus the five rows.
		assertEquals(6, text.split("\n").length);

		File html = dir.resolve("out.html").toFile();
		SmartTableExportDialog h = openExport();
		edt(() -> GridFixture.<JRadioButton>get(h, "jRadioButtonHtml").setSelected(true));
		later(() -> GridFixture.<JButton>getQuiet(h, "jButtonExport").doClick());
		choose(html);
		waitFor(() -> !h.isDisplayable());
		text = Files.readString(html.toPath(), StandardCharsets.UTF_8);
		assertTrue(text.contains("<table") && text.contains("Dave"), text);

		File xtm = dir.resolve("t.xtm").toFile();
		SmartTableExportDialog t = openExport();
		edt(() -> {
			// The second tab holds the template reports.
			GridFixture.<JTabbedPane>get(t, "tabPane").setSelectedIndex(1);
			GridFixture.<JRadioButton>get(t, "jRadioButtonJson").doClick();
			GridFixture.<JTree>get(t, "treeReport").setSelectionRow(0);
			// A distinct prefix lets the reload be recognised.
			GridFixture.<JTextArea>get(t, "taXmlPrefix").setText("{\"mine\":[\n");
		});
		later(() -> GridFixture.<JButton>getQuiet(t, "btnSaveTemplate").doClick());
		choose(xtm);
		waitFor(() -> xtm.length() > 0);
		// Switching to Xml before loading means the JSON output below must come from the loaded
		// template.
		edt(() -> GridFixture.<JRadioButton>get(t, "jRadioButtonXml").doClick());
		later(() -> GridFixture.<JButton>getQuiet(t, "btnLoadTemplate").doClick());
		choose(xtm);
		// The load is finished once the tree root is an IconNode and the saved prefix is back.
		waitFor(() -> ((DefaultTreeModel) GridFixture.getQuiet(t, "treeModel")).getRoot() instanceof IconNode
				&& GridFixture.<JTextArea>getQuiet(t, "taXmlPrefix").getText().startsWith("{\"mine\""));
		edt(() -> {
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) GridFixture.<DefaultTreeModel>get(t, "treeModel").getRoot();
			assertEquals("General", root.getUserObject().toString());
		});
		File json = dir.resolve("out.json").toFile();
		later(() -> GridFixture.<JButton>getQuiet(t, "jButtonExport").doClick());
		choose(json);
		waitFor(() -> !t.isDisplayable());
		text = Files.readString(json.toPath(), StandardCharsets.UTF_8);
		assertTrue(text.startsWith("{\"mine\":[\n"), text);
		assertTrue(text.contains("\"Name\":\"Eve\""), text);
	}

	/**
	 * Each call opens a new export dialog, because each export disposes the one before.
	 */
	SmartTableExportDialog openExport() throws Exception {
		later(() -> g.tbl.exportTable());
		return window(SmartTableExportDialog.class);
	}

	/** Distinct values of City: counts, and Close selects the rows of the chosen value. */
	@Test
	void distinctValues() throws Exception {
		edt(() -> g.tbl.setLastSelectedColumn(2));
		later(() -> g.tbl.showDistinctVals());
		SmartTableDistinctValuesDialog d = window(SmartTableDistinctValuesDialog.class);
		edt(() -> {
			SmartTable v = d.tblValues;
			// Paris, Lyon and Nice; their order is not fixed here, so Paris is looked up.
			assertEquals(3, v.getRowCount());
			assertEquals("Value", v.getColumnName(0));
			int paris = -1;
			for (int i = 0; i < 3; i++) if ("Paris".equals(v.getValueAt(i, 0))) paris = i;
			// Paris appears three times, and the count is held as an Integer.
			assertEquals(3, v.getValueAt(paris, 1));
			v.selectOnlyRow(paris);
			// The Close handler runs directly on the event thread and selects the grid rows
			// holding the chosen value: 0, 2 and 4.
			d.jButtonClose_actionPerformed(null);
			assertArrayEquals(new int[] {0, 2, 4}, g.tbl.getSelectedRows());
		});
	}

	/** Column details of Score, whose row 3 is empty (null): min, max, counts, select empty. */
	@Test
	void columnDetails() throws Exception {
		edt(() -> g.tbl.setLastSelectedColumn(3));
		later(() -> g.tbl.colDetails());
		SmartTableColDialog d = window(SmartTableColDialog.class);
		edt(() -> {
			// Among "30", "25", "25" and "40", the minimum is 25 and the maximum 40, with the null
			// cell left out.
			assertEquals("25", GridFixture.<JLabel>get(d, "lblMinValue").getText());
			assertEquals("40", GridFixture.<JLabel>get(d, "lblMaxValue").getText());
			// The count labels carry padding, hence the trim.
			assertEquals("1 empty row", GridFixture.<JLabel>get(d, "lblEmpty").getText().trim());
			assertEquals("4 non-empty rows", GridFixture.<JLabel>get(d, "lblNonEmpty").getText().trim());
			GridFixture.<JButton>get(d, "jButtonSelEmpty").doClick();
			// Only Carol's row has no score.
			assertArrayEquals(new int[] {2}, g.tbl.getSelectedRows());
			d.dispose();
		});
	}

	/** Differences between rows 2 and 4: all columns but Score differ. */
	@Test
	void differences() throws Exception {
		// Rows 1 and 3 are Bob and Dave.
		edt(() -> {
			g.tbl.addRowSelectionInterval(1, 1);
			g.tbl.addRowSelectionInterval(3, 3);
		});
		later(() -> g.tbl.showDifferences());
		SmartTableDiffInColsDialog d = window(SmartTableDiffInColsDialog.class);
		edt(() -> {
			assertEquals("Differences between 2 rows", d.getTitle());
			// One row per grid column at first.
			assertEquals(4, d.tblValues.getRowCount());
			d.cbxNoDiffs.doClick();
			// Hiding columns without differences drops Score, where both rows hold 25, leaving
			// three.
			assertEquals(3, d.tblValues.getRowCount());
			// Grid row 3 is named 1-based, as "Row #4".
			assertEquals("Row #4", d.tblValues.getColumnName(2));
			assertEquals(1, d.tblValues.getValueAt(1, 3));
			// Row 2 is the City column, where column 1 holds Bob's value.
			assertEquals("Lyon", d.tblValues.getValueAt(2, 1));
		});
	}
}
