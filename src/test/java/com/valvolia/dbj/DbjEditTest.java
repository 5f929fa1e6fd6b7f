/*
 * Drives the script editor of Dbj's main window: auto-completion, undo and redo, clipboard
 * actions, find, the two switchable editors, inserted object names and SQL skeletons, script
 * files, the quick script list and quick commands. Each test starts a DbjFixture, connected when
 * it needs database metadata or query results. It acts through menu items, buttons and key events
 * on jTextAreaScript, and reads the area back with text. Clicks that open a dialog are posted with
 * later and answered once waitWindow finds the dialog; choose fills in file choosers.
 */
package com.valvolia.dbj;

import static com.valvolia.dbj.DbjFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import com.valvolia.util.basics.PropertiesManager;
import com.valvolia.util.smarttable.SmartTable;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.MenuSelectionManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Editing, object names, scripts and quick commands in Dbj's main window.
 */
class DbjEditTest {

	@TempDir
	Path dir;

	@AfterEach
	void tearDown() throws Exception {
		// The completion popup puts a path into MenuSelectionManager; clearing it keeps a leftover
		// path from ending the next test's wait on that path too early.
		MenuSelectionManager.defaultManager().clearSelectedPath();
		disposeAll();
	}

	/**
	 * Waits for the window with that title, selects the file in the first JFileChooser inside it
	 * and approves it as the chooser's own button would.
	 */
	static void choose(String title, File file) throws Exception {
		Window w = waitWindow(title);
		edt(() -> {
			JFileChooser fc = find(w, JFileChooser.class, c -> true);
			fc.setSelectedFile(file);
			fc.approveSelection();
		});
	}

	/**
	 * Delivers the key event straight to the script area on the event thread, with no modifiers.
	 */
	static void key(DbjFixture f, int id, int code, char c) throws Exception {
		edt(() -> f.tool.jTextAreaScript.dispatchEvent(new KeyEvent(f.tool.jTextAreaScript, id, System.currentTimeMillis(), 0, code, c)));
	}

	static String text(DbjFixture f) throws Exception {
		return edt(() -> f.tool.jTextAreaScript.getText());
	}

	/**
	 * Completion is started by releasing C after "SELEC", with the caret at the end of the text.
	 */
	@Test
	void autoCompletionInsertsTheSuggestion() throws Exception {
		try (DbjFixture f = DbjFixture.connected(dir)) {
			edt(() -> {
				f.tool.jTextAreaScript.setText("SELEC");
				f.tool.jTextAreaScript.setCaretPosition(5);
			});
			key(f, KeyEvent.KEY_RELEASED, KeyEvent.VK_C, 'C');
			waitFor(() -> MenuSelectionManager.defaultManager().getSelectedPath().length > 0);
			// The expected text has no line break, so neither Enter event may reach the area as
			// typed text once the suggestion is taken.
			key(f, KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER, '\n');
			key(f, KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, '\n');
			edt(() -> { });
			assertEquals("SELECT ", text(f));
		}
	}

	@Test
	void undoRedo() throws Exception {
		try (DbjFixture f = DbjFixture.start(dir)) {
			edt(() -> f.tool.jTextAreaScript.append("abc"));
			edt(() -> f.item("Edit", "Undo").doClick());
			assertEquals("", text(f));
			edt(() -> f.item("Edit", "Redo").doClick());
			assertEquals("abc", text(f));
			// the keys the Undo and Redo tooltips promise
			for (int k : new int[] { KeyEvent.VK_Z, KeyEvent.VK_Y }) {
				edt(() -> f.tool.jTextAreaScript.dispatchEvent(new KeyEvent(f.tool.jTextAreaScript, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK, k, KeyEvent.CHAR_UNDEFINED)));
				assertEquals(k == KeyEvent.VK_Z ? "" : "abc", text(f));
			}
		}
	}

	@Test
	void cutCopyPaste() throws Exception {
		try (DbjFixture f = DbjFixture.start(dir)) {
			edt(() -> {
				f.tool.jTextAreaScript.setText("hello world");
				f.tool.jTextAreaScript.select(0, 5);
				f.item("Edit", "Copy").doClick();
				// Pasting the copied "hello" at offset 11, the end of the text, gives "hello
				// worldhello".
				f.tool.jTextAreaScript.select(11, 11);
				f.item("Edit", "Paste").doClick();
			});
			assertEquals("hello worldhello", text(f));
			edt(() -> {
				// Cutting offsets 5 to 11 (" world") leaves "hellohello", and pasting at 0 puts "
				// world" in front.
				f.tool.jTextAreaScript.select(5, 11);
				f.item("Edit", "Cut").doClick();
				f.tool.jTextAreaScript.select(0, 0);
				f.item("Edit", "Paste").doClick();
			});
			assertEquals(" worldhellohello", text(f));
		}
	}

	@Test
	void findSelectsTheText() throws Exception {
		try (DbjFixture f = DbjFixture.start(dir)) {
			edt(() -> {
				f.tool.jTextAreaScript.setText("select a from b");
				f.tool.jTextAreaScript.setCaretPosition(0);
				f.item("Edit", "Find").doClick();
			});
			Window find = waitWindow("Find");
			edt(() -> {
				find(find, JTextField.class, t -> true).setText("from");
				button(find, "Find next").doClick();
			});
			assertEquals("from", edt(() -> f.tool.jTextAreaScript.getSelectedText()));
		}
	}

	@Test
	void clearAndScratchOneTwo() throws Exception {
		try (DbjFixture f = DbjFixture.start(dir)) {
			// The toggle swaps between two editors: one is kept while the area shows the empty
			// second editor, and each later click brings back the other text.
			JToggleButton one2 = find(f.tool, JToggleButton.class, b -> "Select Sql editor 1/2".equals(b.getToolTipText()));
			edt(() -> {
				f.tool.jTextAreaScript.setText("one");
				one2.doClick();
			});
			assertEquals("", text(f));
			edt(() -> {
				f.tool.jTextAreaScript.setText("two");
				one2.doClick();
			});
			assertEquals("one", text(f));
			edt(() -> one2.doClick());
			assertEquals("two", text(f));
			edt(() -> f.item("Edit", "Clear SQL Area").doClick());
			assertEquals("", text(f));
		}
	}

	@Test
	void insertTableColumnViewAndProcedureNames() throws Exception {
		try (DbjFixture f = DbjFixture.connected(dir)) {
			edt(() -> {
				f.tool.jTextAreaScript.setText("");
				// Index 1 of the column combo is expected to be NAME, the second column of T1.
				f.tool.jComboBoxTableCol.setSelectedIndex(1);
				// Each button inserts one name, and the appended space separates it from the next,
				// which gives "T1 NAME V1 P_SQRT ".
				for (String tip : new String[] { "Insert table name", "Insert column name", "Insert view name", "Insert procedure name" }) {
					find(f.tool, javax.swing.JButton.class, b -> tip.equals(b.getToolTipText())).doClick();
					f.tool.jTextAreaScript.append(" ");
				}
			});
			assertEquals("T1 NAME V1 P_SQRT ", text(f));
		}
	}

	@Test
	void scriptSkeletons() throws Exception {
		try (DbjFixture f = DbjFixture.connected(dir)) {
			edt(() -> {
				f.tool.jTextAreaScript.setText("");
				f.item("Script", "Insert").doClick();
			});
			// The skeletons are built for T1 with each column's type, size and scale; the BLOB
			// shows a size of 2147483647, and the Update skeleton ends with a WHERE on ID.
			assertEquals("INSERT INTO T1 (\n ID,\n NAME,\n DATA,\n BIN\n)\nVALUES (\n INTEGER(10,0),\n VARCHAR(20,0),\n BLOB(2147483647,0),\n VARBINARY(16,0)\n)\n", text(f));
			edt(() -> {
				f.tool.jTextAreaScript.setText("");
				f.item("Script", "Update").doClick();
			});
			assertEquals("UPDATE T1 SET\n ID = INTEGER(10,0),\n NAME = VARCHAR(20,0),\n DATA = BLOB(2147483647,0),\n BIN = VARBINARY(16,0)\nWHERE ID = INTEGER(10,0)\n", text(f));
			edt(() -> {
				f.tool.jTextAreaScript.setText("");
				f.item("Script", "Select").doClick();
			});
			assertEquals("SELECT ID,\n       NAME,\n       DATA,\n       BIN\nFROM T1\n", text(f));
		}
	}

	@Test
	void saveOpenAndQuickScriptList() throws Exception {
		try (DbjFixture f = DbjFixture.start(dir)) {
			File script = dir.resolve("q.sql").toFile();
			edt(() -> f.tool.jTextAreaScript.setText("SELECT 1"));
			later(() -> f.item("Script", "Save script").doClick());
			choose("Save script", script);
			waitFor(() -> script.exists());
			// The saved file holds exactly the area's text, with no line break added.
			assertEquals("SELECT 1", new String(Files.readAllBytes(script.toPath()), "UTF-8"));

			later(() -> f.item("Script", "Open script").doClick());
			choose("Open script", script);
			// Opening the file adds its content and a line break after the text already there.
			waitFor(() -> "SELECT 1SELECT 1\n".equals(f.tool.jTextAreaScript.getText()));

			later(() -> f.item("Script", "Add to quick list").doClick());
			choose("Select script", script);
			waitFor(() -> f.item("Script", "q.sql") != null);
			// The quick list entry is a sub-menu named after the file, and its absolute path is
			// stored under Script_ plus that name.
			assertEquals(script.getAbsolutePath(), PropertiesManager.getString("Script_q.sql"));
			JMenu entry = (JMenu) f.item("Script", "q.sql");
			edt(() -> {
				f.tool.jTextAreaScript.setText("");
				menuItem(entry, "Load script").doClick();
			});
			assertEquals("SELECT 1\n", text(f));
			// Removing the quick script drops both the sub-menu and its property.
			edt(() -> menuItem(entry, "Remove quick script").doClick());
			assertNull(f.item("Script", "q.sql"));
			assertNull(PropertiesManager.getString("Script_q.sql"));
		}
	}

	@Test
	void openingAnUnreadableScriptAddsNothing() throws Exception {
		try (DbjFixture f = DbjFixture.start(dir)) {
			later(() -> f.item("Script", "Open script").doClick());
			choose("Open script", dir.resolve("none.sql").toFile());
			// Opening a file that does not exist shows File not found and leaves the area empty.
			Window w = waitWindow("File not found");
			edt(() -> button(w, "OK").doClick());
			assertEquals("", text(f));
		}
	}

	@Test
	void editCommandsThenRunAQuickCommand() throws Exception {
		try (DbjFixture f = DbjFixture.connected(dir)) {
			later(() -> f.item("Commands", "Edit commands...").doClick());
			Window qc = waitWindow("Quick Commands setup");
			edt(() -> {
				SmartTable t = find(qc, SmartTable.class, x -> true);
				t.setValueAt("Count", 0, 0);
				// %T, %GH and %GC are placeholders; with this grid they become T1, the header ID
				// and the value 1 of the first row.
				t.setValueAt("SELECT COUNT(*) FROM %T WHERE %GH = '%GC'", 0, 1);
				button(qc, "Ok").doClick();
			});
			assertEquals("Count", PropertiesManager.getString("quick_command_label_1"));
			f.exec("SELECT ID, NAME FROM T1 ORDER BY ID", 2);
			edt(() -> {
				f.tool.jTextAreaScript.setText("");
				f.item("Commands", "Count").doClick();
			});
			assertEquals("SELECT COUNT(*) FROM T1 WHERE ID = '1'", text(f));
		}
	}

	@Test
	void quickCommandOnNullCellOrEmptyGrid() throws Exception {
		// Only the value of quick command 1 is preset, so its menu item keeps the label Quick
		// Command 1.
		try (DbjFixture f = DbjFixture.connected(dir, "quick_command_value_1=[%GH=%GC]")) {
			f.exec("SELECT NAME FROM T1 WHERE ID = 2", 2);
			edt(() -> {
				f.tool.jTextAreaScript.setText("");
				f.item("Commands", "Quick Command 1").doClick();
			});
			// A NULL cell is written as NULL.
			assertEquals("[NAME=NULL]", text(f));
			f.exec("SELECT NAME FROM T1 WHERE ID = 0", 2);
			edt(() -> {
				f.tool.jTextAreaScript.setText("");
				f.item("Commands", "Quick Command 1").doClick();
			});
			// With no result rows the header is still NAME, but %GC becomes <GridCell>.
			assertEquals("[NAME=<GridCell>]", text(f));
		}
	}
}
