/*
 * Exercises the Schema tools window against the fixture's database, sometimes extended with the
 * DDL below through ToolsSupport.sql. Each test opens the window from the Tools menu, sets its
 * option boxes, and starts a report build, an export, a schema-file creation or a comparison. That
 * work ends on another thread, so the test waits for the button to become enabled again, or for
 * the chooser and the output file. Results are read from the report tables, the tree, the HTML
 * comparison pane and private fields of SqlSchemaView, which ToolsSupport.field reaches by
 * reflection. Kept options are checked by reopening the window.
 */
package com.valvolia.dbj;

import static com.valvolia.dbj.DbjFixture.*;
import static com.valvolia.dbj.ToolsSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.valvolia.dbj.browser.TableView;
import com.valvolia.dbj.tabletool.SqlTableView;
import com.valvolia.util.basics.PropertiesManager;
import com.valvolia.util.smarttable.SmartTable;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JTree;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Tools › Schema tools: the report with its views and browser, the DDL export, schema files and
 * their comparisons.
 */
class ToolsSchemaTest {

	@TempDir
	Path dir;

	/**
	 * The DDL gives two tables tied by a foreign key and a two-column index, enough for the index
	 * and imported-key parts of the report and the export. PARENT comes first because CHILD's
	 * constraint refers to it.
	 */
	static final String[] DDL = {
		"CREATE TABLE PARENT(ID INT PRIMARY KEY, LABEL VARCHAR(10))",
		"CREATE TABLE CHILD(ID INT PRIMARY KEY, PID INT, CONSTRAINT FK_CP FOREIGN KEY(PID) REFERENCES PARENT(ID))",
		"CREATE INDEX IDX_CHILD ON CHILD(PID, ID)"};

	@AfterEach
	void tearDown() throws Exception {
		disposeAll();
	}

	static SqlSchemaView open(DbjFixture f) throws Exception {
		later(() -> f.item("Tools", "Schema tools").doClick());
		// window polls until a SqlSchemaView shows, so the returned view is ready to drive.
		return window(SqlSchemaView.class);
	}

	/** Clicks a button whose work ends on another thread, and waits until it is enabled again. */
	static void run(Window v, String text) throws Exception {
		// The button is fetched before the click so that the same instance is polled afterwards.
		// Its return to enabled is how the test learns the background work is done.
		AbstractButton b = button(v, text);
		edt(() -> b.doClick());
		waitFor(() -> b.isEnabled());
	}

	static String html(Window v) throws Exception {
		// edt returns the lambda's value, so the pane text is read on the event thread.
		return edt(() -> find(v, JEditorPane.class, p -> true).getText());
	}

	@Test
	void reportShowsFourViewsBrowsesAndKeepsItsOptions() throws Exception {
		try (DbjFixture f = DbjFixture.connected(dir)) {
			sql(f, DDL);
			SqlSchemaView v = open(f);
			edt(() -> ((JCheckBox) button(v, "incl. Index info")).setSelected(true));
			run(v, "Get report");
			// Building the report stores the Index box under schemaview.index; false is the
			// default when the key is absent.
			assertTrue(PropertiesManager.getBoolean("schemaview.index", false), "Get report keeps its options");

			JTree tree = find(v, JTree.class, t -> true);
			assertTrue(tree.getRowCount() > 10);
			SmartTable cols = field(v, "tableReport");
			SmartTable tables = field(v, "tableonlyReport");
			// The three tables are the fixture's T1 plus PARENT and CHILD.
			assertEquals(3, tables.getRowCount());
			boolean importedKey = false;
			for (int r = 0; r < cols.getRowCount(); r++) {
				// Column 1 holds the table and column 2 the key label. The imported key must read
				// PARENT-PID: the referenced table, then CHILD's own column.
				importedKey |= "CHILD".equals(cols.getValueAt(r, 1)) && "PARENT-PID".equals(cols.getValueAt(r, 2));
			}
			assertTrue(importedKey, "the imported key names CHILD's own column");

			// Browser: CHILD refers to PARENT; its button switches the browsed table.
			TableView first = field(v, "tblView");
			// Picking CHILD in the browser's combo puts a new TableView into tblView, so the field
			// is read again afterwards.
			edt(() -> {
				JComboBox<?> c = find(first, JComboBox.class, x -> true);
				for (int i = 0; i < c.getItemCount(); i++) {
					if ("CHILD".equals(c.getItemAt(i).toString())) c.setSelectedIndex(i);
				}
			});
			TableView child = field(v, "tblView");
			assertNotNull(find(child, JLabel.class, l -> "PID".equals(l.getText())));
			// The PARENT button, for the referenced table, switches the browser once more.
			edt(() -> button(child, "PARENT").doClick());
			TableView parent = field(v, "tblView");
			assertNotSame(child, parent);
			assertNotNull(button(parent, "CHILD"), "PARENT shows the table referring to it");

			// Double-click in "List of Tables" opens the table tool.
			edt(() -> {
				tables.setRowSelectionInterval(0, 0);
				// A synthetic MOUSE_CLICKED at (5,5) with click count 2 acts as a double-click on
				// the selected first row.
				tables.dispatchEvent(new MouseEvent(tables, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
			});
			// The table tool's title names the table found in column 1 of that row.
			assertEquals("Table info for " + tables.getValueAt(0, 1), window(SqlTableView.class).getTitle());
		}
	}

	@Test
	void reportFollowsInclViews() throws Exception {
		try (DbjFixture f = DbjFixture.connected(dir)) {
			SqlSchemaView v = open(f);
			run(v, "Get report");
			// Without incl. Views, only the fixture's table T1 is listed.
			assertEquals(1, ((SmartTable) field(v, "tableonlyReport")).getRowCount());
			edt(() -> ((JCheckBox) button(v, "incl. Views")).setSelected(true));
			run(v, "Get report");
			assertEquals(2, ((SmartTable) field(v, "tableonlyReport")).getRowCount(), "T1 and V1");
		}
	}

	@Test
	void exportWritesValidIndexAndForeignKeyColumns() throws Exception {
		try (DbjFixture f = DbjFixture.connected(dir)) {
			sql(f, DDL);
			SqlSchemaView v = open(f);
			edt(() -> ((JCheckBox) button(v, "incl. Index info")).setSelected(true));
			run(v, "Get report");
			JTree tree = find(v, JTree.class, t -> true);
			// Rows 1 to the last cover every node below the root, so all tables are exported.
			edt(() -> tree.setSelectionInterval(1, tree.getRowCount() - 1));
			File out = dir.resolve("tables.sql").toFile();
			later(() -> button(v, "Export selected tables").doClick());
			// The one-argument choose waits for whatever chooser dialog shows, whatever its title.
			choose(out);
			String ddl = new String(Files.readAllBytes(out.toPath()), "US-ASCII");
			assertTrue(ddl.contains("CREATE TABLE CHILD"), ddl);
			// The index columns come out comma-joined without spaces, in the declared order
			// PID,ID, and no "[" may appear anywhere in the file.
			assertTrue(ddl.contains("INDEX IDX_CHILD ON CHILD (PID,ID);"), ddl);
			assertFalse(ddl.contains("["), ddl);
			// The foreign key is written as a separate ALTER TABLE that names only the referenced
			// table, not its column.
			assertTrue(ddl.contains("ALTER TABLE CHILD ADD CONSTRAINT FOREIGN KEY (PID) REFERENCES PARENT;"), ddl);
		}
	}

	@Test
	void exportOfACollapsedTreeWritesTheSelectedTable() throws Exception {
		try (DbjFixture f = DbjFixture.connected(dir)) {
			sql(f, DDL);
			SqlSchemaView v = open(f);
			run(v, "Get report");
			JTree tree = find(v, JTree.class, t -> true);
			edt(() -> {
				// Rows are collapsed from the last one up. Collapsing row r removes only rows
				// after r, so the smaller indices still to be visited stay valid.
				for (int r = tree.getRowCount() - 1; r > 0; r--) tree.collapseRow(r);
				for (int r = 1; r < tree.getRowCount(); r++) {
					// Node text starts with the table name. Only the PARENT row is selected, so
					// only PARENT must reach the file.
					if (tree.getPathForRow(r).getLastPathComponent().toString().startsWith("PARENT")) tree.setSelectionRow(r);
				}
			});
			File out = dir.resolve("parent.sql").toFile();
			later(() -> button(v, "Export selected tables").doClick());
			choose(out);
			String ddl = new String(Files.readAllBytes(out.toPath()), "US-ASCII");
			assertTrue(ddl.contains("CREATE TABLE PARENT"), ddl);
			assertFalse(ddl.contains("CREATE TABLE CHILD"), ddl);
		}
	}

	@Test
	void createFileCompareSaveAndPrint() throws Exception {
		try (DbjFixture f = DbjFixture.connected(dir)) {
			SqlSchemaView v = open(f);
			File xml = dir.resolve("a.xml").toFile();
			// Size info for the file is turned on and the report's Table Size box is turned off.
			// Reopening the window at the end checks that each box kept its own value.
			edt(() -> {
				((JCheckBox) button(v, "include table size info (slower, but allow table size check)")).setSelected(true);
				((JCheckBox) button(v, "Table Size")).setSelected(false);
			});
			later(() -> button(v, "Create file...").doClick());
			choose(xml);
			// Create file writes on another thread, and a non-empty file marks it as done.
			waitFor(() -> xml.length() > 0);

			// The DDL runs only after the file is written, yet the comparison below must still
			// read identical.
			sql(f, DDL);
			later(() -> button(v, "Current Schema vs. File").doClick());
			choose(xml);
			// The comparison is over once the same button is enabled again.
			waitFor(() -> button(v, "Current Schema vs. File").isEnabled());
			// The live schema built for Create file is reused, so both sides match.
			assertTrue(html(v).contains("identical"), html(v));

			File report = dir.resolve("r.html").toFile();
			later(() -> button(v, "Save result").doClick());
			choose(report);
			// The saved file, read as UTF-8, holds the same verdict as the pane.
			assertTrue(new String(Files.readAllBytes(report.toPath()), "UTF-8").contains("identical"));

			// The print dialog, or the notice that there is no printer, is cancelled.
			later(() -> button(v, "Print result").doClick());
			// Depending on the machine, either a dialog titled Print or a Message box may show.
			waitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && w instanceof Dialog
					&& Arrays.asList("Print", "Message").contains(((Dialog) w).getTitle())));
			edt(() -> {
				for (Window w : Window.getWindows()) {
					if (w.isShowing() && w instanceof Dialog) {
						// Cancel is preferred; OK is used for a message box that has no Cancel.
						AbstractButton b = button(w, "Cancel") != null ? button(w, "Cancel") : button(w, "OK");
						if (b != null) b.doClick();
					}
				}
			});

			// Each box of the two panels comes back from its own key.
			edt(() -> v.dispose());
			// The window is reopened after dispose, so the boxes come from stored settings, not
			// from the old window.
			SqlSchemaView again = open(f);
			assertTrue(((JCheckBox) button(again, "include table size info (slower, but allow table size check)")).isSelected());
			assertFalse(((JCheckBox) button(again, "Table Size")).isSelected());
		}
	}

	@Test
	void aLongRemarkReadsBackWhole() throws Exception {
		try (DbjFixture f = DbjFixture.connected(dir)) {
			// The remark is 3000 times "remark " (7 characters) plus "end": 21,003 characters in
			// all.
			sql(f, "COMMENT ON TABLE T1 IS '" + "remark ".repeat(3000) + "end'");
			SqlSchemaView v = open(f);
			File xml = dir.resolve("long.xml").toFile();
			later(() -> button(v, "Create file...").doClick());
			choose(xml);
			waitFor(() -> xml.length() > 0);
			later(() -> button(v, "Current Schema vs. File").doClick());
			choose(xml);
			waitFor(() -> button(v, "Current Schema vs. File").isEnabled());
			// The file round trip must keep the whole remark, so the comparison reports no remark
			// difference.
			assertFalse(html(v).contains("remarks are different"), html(v));
		}
	}

	@Test
	void twoSavedSchemasLeavesTheLiveSchema() throws Exception {
		try (DbjFixture f = DbjFixture.connected(dir)) {
			SqlSchemaView v = open(f);
			File a = dir.resolve("a.xml").toFile();
			File b = dir.resolve("b.xml").toFile();
			later(() -> button(v, "Create file...").doClick());
			choose(a);
			waitFor(() -> a.length() > 0);
			// b is a copy of a with the quoted name "T1" changed to "T9", so the two files differ
			// in one table name.
			Files.write(b.toPath(), new String(Files.readAllBytes(a.toPath()), "UTF-8").replace("\"T1\"", "\"T9\"").getBytes("UTF-8"));

			later(() -> button(v, "Two saved schemas").doClick());
			// The button asks for two files in turn: a first, then b.
			choose(a);
			choose(b);
			waitFor(() -> button(v, "Two saved schemas").isEnabled());
			assertTrue(html(v).contains("T9"), html(v));

			later(() -> button(v, "Current Schema vs. File").doClick());
			choose(b);
			waitFor(() -> button(v, "Current Schema vs. File").isEnabled());
			// Schema 1 must again be the live schema, not a file left over from the previous
			// two-file run.
			assertTrue(html(v).contains("Schema 1 : [Current schema]"), html(v));
			assertTrue(html(v).contains("T9"), html(v));
		}
	}

	@Test
	void cancellingTheBuildEnablesGetReportAgain() throws Exception {
		try (DbjFixture f = DbjFixture.connected(dir)) {
			// The alias maps SLEEP_MS to Thread.sleep(long), so each view takes 1.5 s to query,
			// which leaves time to cancel.
			sql(f, "CREATE ALIAS SLEEP_MS FOR \"java.lang.Thread.sleep(long)\"",
					"CREATE VIEW VA AS SELECT ID FROM T1 WHERE SLEEP_MS(1500) IS NULL",
					"CREATE VIEW VB AS SELECT ID FROM T1 WHERE SLEEP_MS(1500) IS NULL");
			SqlSchemaView v = open(f);
			edt(() -> {
				((JCheckBox) button(v, "With table size")).setSelected(true);
				((JCheckBox) button(v, "incl. Views")).setSelected(true);
				// The click runs in the same event-thread call as the two boxes, so the build
				// starts with both of them set.
				button(v, "Get report").doClick();
			});
			// Progress... is the monitor of the running build.
			Window monitor = waitWindow("Progress...");
			edt(() -> button(monitor, "Cancel").doClick());
			waitFor(() -> button(v, "Get report").isEnabled());
			// The status label reports a cancelled build as a failed one.
			assertEquals("Last report build failed.", ((JLabel) field(v, "lblReport")).getText());
		}
	}
}
