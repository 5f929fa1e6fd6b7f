/*
 * Tests the Table tools window (Info, Data and Accessor maker tabs) and the View tool through the
 * real widgets. Helpers open a table's window from the main combo and the Tools menu, and show the
 * Data tab so its rows load. They edit cells through the grid's cell editor and submit the
 * generated SQL through the "Sql Statements" dialog. Tests then read the table back over the
 * fixture's connection with names to confirm what ran. The start method adds ITEMS, PARENT and
 * CHILD on top of the connected fixture, and tearDown calls disposeAll after each test.
 */
package com.valvolia.dbj;

import static com.valvolia.dbj.DbjFixture.*;
import static com.valvolia.dbj.ToolsSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.valvolia.dbj.browser.TableInfo;
import com.valvolia.dbj.tabletool.AccessorDefPanel;
import com.valvolia.dbj.tabletool.SqlTableView;
import com.valvolia.dbj.tabletool.SqlViewView;
import com.valvolia.dbj.tabletool.TableDataPanel;
import com.valvolia.dbj.tabletool.TableInfoPanel;
import com.valvolia.util.exceptions.LogManager;
import com.valvolia.util.smarttable.SmartTable;
import com.valvolia.util.widgets.ChangeTrackingSmartTable;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Tools › Table tools (Info, Data and Accessor maker tabs) and the View tool.
 */
class ToolsTableTest {

	@TempDir
	Path dir;

	@AfterEach
	void tearDown() throws Exception {
		disposeAll();
	}

	/** Connects with ITEMS, PARENT and CHILD (CHILD.PID refers to PARENT.ID). */
	DbjFixture start() throws Exception {
		// ITEMS carries the remark checked on the Info tab, and CHILD's row 10 points at PARENT 2,
		// which the alt-click test follows.
		DbjFixture f = DbjFixture.connected(dir);
		sql(f, "CREATE TABLE ITEMS(ID INT PRIMARY KEY, NAME VARCHAR(10))",
				"INSERT INTO ITEMS VALUES (1, 'a'), (2, 'b'), (3, 'c')",
				"COMMENT ON TABLE ITEMS IS 'Things to sell'",
				"CREATE TABLE PARENT(ID INT PRIMARY KEY, LABEL VARCHAR(10))",
				"INSERT INTO PARENT VALUES (1, 'p1'), (2, 'p2')",
				"CREATE TABLE CHILD(ID INT PRIMARY KEY, PID INT REFERENCES PARENT(ID))",
				"INSERT INTO CHILD VALUES (10, 2)");
		return f;
	}

	/** Picks the table in the main window's combo, then Tools › Table tools. */
	static SqlTableView open(DbjFixture f, String table) throws Exception {
		edt(() -> {
			// Checks every item and selects the one whose getName matches. If nothing matches, the
			// selection is left as it was.
			for (int i = 0; i < f.tool.jComboBoxTable.getItemCount(); i++) {
				if (f.tool.jComboBoxTable.getItemAt(i).getName().equals(table)) f.tool.jComboBoxTable.setSelectedIndex(i);
			}
			f.item("Tools", "Table tools").doClick();
		});
		return window(SqlTableView.class);
	}

	/** Shows the Data tab, which loads the rows, and returns its grid. */
	static ChangeTrackingSmartTable data(Window v) throws Exception {
		// Index 1 is the Data tab, and selecting it starts the load. The method returns only once
		// the grid has a row, so it is used on tables with data.
		edt(() -> find(v, JTabbedPane.class, t -> true).setSelectedIndex(1));
		TableDataPanel p = find(v, TableDataPanel.class, x -> true);
		waitFor(() -> p.tblData.getRowCount() > 0);
		return p.tblData;
	}

	/** Clicks a preview button, then Submit in the statements dialog; returns the script. */
	static String preview(Window v, String button) throws Exception {
		// The click is queued with later, and the dialog is then found by its title. The script is
		// read before Submit, so it is the text as generated.
		later(() -> button(find(v, TableDataPanel.class, x -> true), button).doClick());
		Window sv = waitWindow("Sql Statements");
		String script = edt(() -> find(sv, JTextArea.class, t -> true).getText());
		edt(() -> button(sv, "Submit").doClick());
		waitClosed(sv);
		return script;
	}

	static void edit(ChangeTrackingSmartTable t, int row, int col, String value) throws Exception {
		edt(() -> {
			// The value goes through the cell editor and stopCellEditing, as a typed edit would,
			// rather than setValueAt.
			t.editCellAt(row, col);
			((JTextField) t.getEditorComponent()).setText(value);
			t.getCellEditor().stopCellEditing();
		});
	}

	static String names(DbjFixture f, String table) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Rows are ordered by column 1, and each becomes its int column 1 followed by its string
		// column 2, space-separated. ITEMS gives "1a 2b 3c", and DAYS gives "12024-05-06".
		ResultSet rs = f.connection().createStatement().executeQuery("SELECT * FROM " + table + " ORDER BY 1");
		while (rs.next()) sb.append(rs.getInt(1)).append(rs.getString(2)).append(' ');
		rs.close();
		return sb.toString().trim();
	}

	@Test
	void infoTabShowsColumnsRulesAndRemarks() throws Exception {
		try (DbjFixture f = start()) {
			SqlTableView v = open(f, "CHILD");
			assertEquals("Table info for CHILD", v.getTitle());
			// The column table is the SmartTable with 11 columns. CHILD's two columns make two
			// rows, and row 1 shows PID.
			SmartTable cols = find(v, SmartTable.class, t -> t.getColumnCount() == 11);
			assertEquals(2, cols.getRowCount());
			assertEquals("PID", cols.getValueAt(1, 1));
			// The rules text shows CHILD's foreign key to PARENT by PID.
			assertTrue(find(v, JTextArea.class, t -> t.getText().contains("Table PARENT by column PID")) != null);

			// The table's remarks show on the Info tab.
			SqlTableView items = open(f, "ITEMS");
			TableInfoPanel info = find(items, TableInfoPanel.class, x -> true);
			assertTrue(find(info, JLabel.class, l -> "Things to sell".equals(l.getText()) && l.isShowing()) != null);
		}
	}

	@Test
	void viewToolShowsTheView() throws Exception {
		try (DbjFixture f = DbjFixture.connected(dir)) {
			sql(f, "CREATE VIEW V2 AS SELECT ID FROM T1 WHERE ID = 1");
			edt(() -> {
				// Index 0 opens V1 from the fixture, as the title check confirms.
				f.tool.jComboBoxView.setSelectedIndex(0);
				f.tool.jButtonInfoView_actionPerformed(null);
			});
			SqlViewView v = window(SqlViewView.class);
			assertEquals("View info for V1", v.getTitle());
			assertEquals(2, find(v, SmartTable.class, t -> t.getColumnCount() == 11).getRowCount());
			assertEquals(2, data(v).getRowCount());
			// Picking another view while the Data tab shows loads that view's rows at once.
			edt(() -> find(v, JComboBox.class, c -> c.getItemAt(0) instanceof TableInfo).setSelectedIndex(1));
			assertEquals("View info for V2", v.getTitle());
			waitFor(() -> find(v, TableDataPanel.class, x -> true).tblData.getRowCount() == 1);
			// field reads the panel's taRules text area. It holds the view's query, with the table
			// name quoted.
			JTextArea query = field(find(v, TableInfoPanel.class, x -> true), "taRules");
			assertTrue(query.getText().contains("FROM \"PUBLIC\".\"T1\""), query.getText());
		}
	}

	@Test
	void dataTabEditsADate() throws Exception {
		try (DbjFixture f = DbjFixture.connected(dir)) {
			sql(f, "CREATE TABLE DAYS(ID INT PRIMARY KEY, D DATE)", "INSERT INTO DAYS VALUES (1, DATE '2024-01-02')");
			SqlTableView v = open(f, "DAYS");
			// The date is typed as text. names then prints ID 1 followed by the stored date.
			edit(data(v), 0, 1, "2024-05-06");
			preview(v, "Preview Updates");
			assertEquals("12024-05-06", names(f, "DAYS"));
		}
	}

	@Test
	void dataTabAddsUpdatesAndKeepsTheLogLevel() throws Exception {
		try (DbjFixture f = start()) {
			int verbosity = LogManager.getVerbosity();
			// Verbosity is set to WARNING before the window opens, so the later check can tell
			// whether the preview changed it.
			LogManager.setVerbosity(LogManager.WARNING); // as Preferences sets it
			SqlTableView v = open(f, "ITEMS");
			ChangeTrackingSmartTable grid = data(v);
			assertEquals(3, grid.getRowCount());

			// add a row, then Preview Inserts and Submit
			edt(() -> button(find(v, TableDataPanel.class, x -> true), "add").doClick());
			edit(grid, 3, 0, "4");
			edit(grid, 3, 1, "d");
			String inserts = preview(v, "Preview Inserts");
			assertTrue(inserts.contains("INSERT INTO ITEMS ( ID, NAME) VALUES ( 4, 'd');"), inserts);
			assertEquals("1a 2b 3c 4d", names(f, "ITEMS"));

			// edit a cell, then Preview Updates and Submit
			waitFor(() -> grid.getRowCount() == 4);
			edit(grid, 0, 1, "z");
			String updates = preview(v, "Preview Updates");
			// The generated UPDATE lists every column in SET, the key included.
			assertTrue(updates.startsWith("UPDATE ITEMS SET ID = 1, NAME = 'z' WHERE "), updates);
			assertEquals("1z 2b 3c 4d", names(f, "ITEMS"));
			assertEquals(LogManager.WARNING, LogManager.getVerbosity(), "the preview leaves the log level alone");
			LogManager.setVerbosity(verbosity);
		}
	}

	@Test
	void forcedUpdatesKeyOnThePrimaryKeyAndSkipRowsWithNothingToKeyOrSet() throws Exception {
		try (DbjFixture f = DbjFixture.connected(dir)) {
			sql(f, "CREATE TABLE PAIRS(ID INT PRIMARY KEY, NAME VARCHAR(10))", "INSERT INTO PAIRS VALUES (1, 'a')",
					"CREATE TABLE NOKEY(A INT, B VARCHAR(10))", "INSERT INTO NOKEY VALUES (1, 'a')",
					"CREATE TABLE ONLYKEY(ID INT PRIMARY KEY)", "INSERT INTO ONLYKEY VALUES (1)");
			// PAIRS is keyed by its primary key and sets only NAME. NOKEY has no key to use, and
			// ONLYKEY has nothing left to set, so both expect an empty script.
			String[][] expected = {{"PAIRS", "UPDATE PAIRS SET NAME = 'a' WHERE ID = 1;\n"}, {"NOKEY", ""}, {"ONLYKEY", ""}};
			for (String[] e : expected) {
				SqlTableView v = open(f, e[0]);
				data(v);
				later(() -> button(find(v, TableDataPanel.class, x -> true), "Preview Updates").doClick());
				Window sv = waitWindow("Sql Statements");
				assertEquals(e[1], edt(() -> {
					// Forced Updates is pressed and the text read in one event-thread call. The
					// dialog is then disposed, so nothing is submitted.
					button(sv, "Forced Updates").doClick();
					return find(sv, JTextArea.class, t -> true).getText();
				}), e[0]);
				edt(() -> sv.dispose());
			}
		}
	}

	@Test
	void deleteAfterSortingDeletesTheSelectedRow() throws Exception {
		try (DbjFixture f = start()) {
			SqlTableView v = open(f, "ITEMS");
			ChangeTrackingSmartTable grid = data(v);
			edt(() -> {
				// Sorting by ID descending puts ID 3 at view row 0, so the delete must map the
				// selected view row to its model row to produce DELETE ... ID = 3.
				grid.getRowSorter().setSortKeys(Arrays.asList(new RowSorter.SortKey(0, SortOrder.DESCENDING)));
				grid.setRowSelectionInterval(0, 0);
				button(find(v, TableDataPanel.class, x -> true), "del").doClick();
			});
			assertEquals(2, grid.getRowCount());
			String script = preview(v, "Preview Updates");
			assertTrue(script.startsWith("DELETE FROM ITEMS WHERE ID = 3;"), script);
			assertEquals("1a 2b", names(f, "ITEMS"));
		}
	}

	@Test
	void importFromFileAndFromClipboard() throws Exception {
		try (DbjFixture f = start()) {
			SqlTableView v = open(f, "ITEMS");
			TableDataPanel p = find(v, TableDataPanel.class, x -> true);
			data(v);
			File csv = dir.resolve("items.csv").toFile();
			// Two tab-separated lines become rows 7 g and 8 h. The wait expects exactly 2 rows
			// with g first.
			Files.write(csv.toPath(), Arrays.asList("7\tg", "8\th"));
			later(() -> button(p, "import").doClick());
			choose(csv);
			Window done = waitWindow("File import");
			edt(() -> button(done, "OK").doClick());
			waitFor(() -> p.tblData.getRowCount() == 2 && "g".equals(p.tblData.getValueAt(0, 1)));

			// Alt-import reads the clipboard. The listener is called directly with ALT_MASK
			// because doClick sends no modifiers.
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("5\te\n6\tf\n"), null);
			AbstractButton imp = button(p, "import");
			later(() -> imp.getActionListeners()[0].actionPerformed(
					new ActionEvent(imp, ActionEvent.ACTION_PERFORMED, "import", ActionEvent.ALT_MASK)));
			Window clip = waitWindow("Import");
			edt(() -> button(clip, "OK").doClick());
			waitFor(() -> "e".equals(p.tblData.getValueAt(0, 1)));
			assertEquals("f", p.tblData.getValueAt(1, 1));

			String inserts = preview(v, "Preview Inserts");
			assertTrue(inserts.contains("VALUES ( 6, 'f');"), inserts);
			// After Submit, the table holds only the two clipboard rows.
			assertEquals("5e 6f", names(f, "ITEMS"));
		}
	}

	@Test
	void altClickOnAMovedForeignKeyColumnBrowsesTheReferencedRow() throws Exception {
		try (DbjFixture f = start()) {
			SqlTableView v = open(f, "CHILD");
			ChangeTrackingSmartTable grid = data(v);
			edt(() -> {
				// PID moves from view column 1 to 0, so the click must map the view column back to
				// the model's PID.
				grid.moveColumn(1, 0);
				Rectangle r = grid.getCellRect(0, 0, true);
				// A click with ALT_DOWN_MASK, 2 pixels inside cell (0, 0). It opens PARENT with
				// the row whose ID is 2 selected.
				grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_CLICKED, 0, InputEvent.ALT_DOWN_MASK,
						r.x + 2, r.y + 2, 1, false));
			});
			SqlTableView parent = (SqlTableView) waitWindow("Table info for PARENT");
			ChangeTrackingSmartTable pgrid = find(parent, TableDataPanel.class, x -> true).tblData;
			waitFor(() -> pgrid.getRowCount() == 2);
			assertEquals(2, pgrid.getValueAt(pgrid.getSelectedRow(), 0), "the referenced row is selected");
		}
	}

	@Test
	void accessorMakerGivesTimestampForATimestampColumn() throws Exception {
		try (DbjFixture f = DbjFixture.connected(dir)) {
			sql(f, "CREATE TABLE STAMPS(ID INT PRIMARY KEY, AT TIMESTAMP)");
			SqlTableView v = open(f, "STAMPS");
			AccessorDefPanel acc = find(v, AccessorDefPanel.class, x -> true);
			// The template table is the SmartTable inside one of the panel's scroll panes.
			// Selecting its row 0 fills the result text.
			SmartTable defs = (SmartTable) find(acc, JScrollPane.class, s -> s.getViewport().getView() instanceof SmartTable).getViewport().getView();
			edt(() -> {
				defs.clearSelection();
				defs.setRowSelectionInterval(0, 0);
			});
			String result = edt(() -> find(acc, JTextArea.class, t -> true).getText());
			// The TIMESTAMP column AT gives getTimestamp at column 1, with the name "At" in the
			// comment.
			assertTrue(result.contains("rs.getTimestamp(1); // At"), result);
		}
	}

	@Test
	void accessorMakerFollowsTheTableAndItsStyles() throws Exception {
		try (DbjFixture f = start()) {
			SqlTableView v = open(f, "ITEMS");
			AccessorDefPanel acc = find(v, AccessorDefPanel.class, x -> true);
			JTableHeader header = find(acc, JTableHeader.class, x -> true);
			// Column 0's header lists the placeholders, among them "%N ColNum".
			assertTrue(header.getColumnModel().getColumn(0).getHeaderValue().toString().contains("%N ColNum"));

			// Switching table: the buttons act on the table shown.
			edt(() -> {
				// The window's table combo is the one holding TableInfo items. After PARENT is
				// picked, tab 2 shows the Accessor maker.
				javax.swing.JComboBox<?> tables = find(v, javax.swing.JComboBox.class, c -> c.getItemCount() > 0 && c.getItemAt(0) instanceof TableInfo);
				for (int i = 0; i < tables.getItemCount(); i++) {
					if ("PARENT".equals(tables.getItemAt(i).toString())) tables.setSelectedIndex(i);
				}
				find(v, JTabbedPane.class, t -> true).setSelectedIndex(2);
			});
			SmartTable shown = (SmartTable) find(acc, JScrollPane.class, s -> s.getViewport().getView() instanceof SmartTable).getViewport().getView();
			// After the switch, the shown grid must use the panel's current model.
			assertSame(acc.getModel(), shown.getModel());
			// PARENT starts with 2 template rows. "add" makes 3, deleting row 2 brings it back to
			// 2, and "reset" restores row 1 after it is overwritten with "x".
			edt(() -> button(acc, "add").doClick());
			assertEquals(3, shown.getRowCount());
			edt(() -> {
				shown.setRowSelectionInterval(2, 2);
				button(acc, "del").doClick();
			});
			assertEquals(2, shown.getRowCount());
			edt(() -> shown.setValueAt("x", 1, 0));
			edt(() -> button(acc, "reset").doClick());
			assertEquals("      ps.%S(%N, %C); // %C", shown.getValueAt(1, 0));

			// Styles: %N counts from the offset, %C follows its style.
			later(() -> button(acc, "Styles").doClick());
			StyleDialog sd = (StyleDialog) waitWindow("Accessor styles");
			edt(() -> {
				// With the number offset at 1 and lowercase column names, PARENT's ID and LABEL
				// come out as getInt(1) // id and getString(2) // label.
				sd.tfNb.setText("1");
				button(sd.pnlCol2, "lowercase").doClick();
				button(sd, "Ok").doClick();
			});
			waitClosed(sd);
			JTextArea result = find(acc, JTextArea.class, t -> true);
			assertEquals("      rs.getInt(1); // id\n      rs.getString(2); // label\n", result.getText());

			// Closing the window keeps the templates.
			edt(() -> v.dispatchEvent(new java.awt.event.WindowEvent(v, java.awt.event.WindowEvent.WINDOW_CLOSING)));
			assertTrue(com.valvolia.util.basics.PropertiesManager.getProperties("accessordef").next().contains("rs.%G(%N); // %C"));
		}
	}
}
