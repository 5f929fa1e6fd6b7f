/*
 * Tests main-window and Structure menu actions on an Evrevo started through main. Each test writes
 * a small CSV to a temp folder, and StructureGui.start loads it comma separated with headers. Menu
 * items are clicked on the EDT and the grid is read back with edtGet. Items that open a modal
 * dialog are clicked with later and answered from the test thread once waitWindow finds the
 * dialog. Grid column 0 holds row numbers, so data starts at column 1. Each test closes its window
 * with StructureGui.close, which clears the modified flag so no quit prompt blocks it.
 */
package com.evrevo;

import static com.evrevo.StructureGui.edt;
import static com.evrevo.StructureGui.edtGet;
import static com.evrevo.StructureGui.find;
import static com.evrevo.StructureGui.later;
import static com.evrevo.StructureGui.menuItem;
import static com.evrevo.StructureGui.waitUntil;
import static com.evrevo.StructureGui.waitWindow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvolia.util.basics.ClipboardUtilities;
import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.widgets.SeparatorsCombo;
import com.valvolia.util.widgets.TextInfoDialog;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JToolBar;
import javax.swing.MenuSelectionManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs of Evrevo's main window and Structure menu, from Evrevo.main.
 */
class StructureMenuTest {

	@TempDir
	Path dir;

	@AfterEach
	void closeWindows() throws Exception {
		// Disposes whatever is still showing, such as a dialog left by a failed assertion, so the
		// next test's waitWindow cannot find it.
		StructureGui.closeAll();
	}

	Evrevo start(String csv, int rows) throws Exception {
		// rows must equal the number of data rows; otherwise start's wait never succeeds and fails
		// after its 60-second timeout.
		Path f = dir.resolve("grid.csv");
		Files.writeString(f, csv);
		return StructureGui.start(f, rows);
	}

	static String cell(Evrevo ev, int row, int col) throws Exception {
		// Read through edtGet so the table is accessed on the EDT; the cast expects cells to hold
		// strings.
		return edtGet(() -> (String) ev.tblCsv.getValueAt(row, col));
	}

	static String header(Evrevo ev, int col) throws Exception {
		return edtGet(() -> ev.tblCsv.getColumnName(col));
	}

	@Test
	void mainWindowOpensWithAndWithoutFile() throws Exception {
		// With no file the Open dialog is cancelled, leaving an empty main window.
		Evrevo empty = StructureGui.start(null, 0);
		assertEquals(4, empty.getJMenuBar().getMenuCount());
		assertEquals("Structure", empty.getJMenuBar().getMenu(2).getText());
		assertTrue(find(empty, JToolBar.class, t -> t.getComponentCount() > 3) != null);
		assertTrue(empty.tbStatus.isShowing());
		StructureGui.close(empty);

		// the file argument pre-fills the Open dialog (checked in start), Load fills the grid
		Evrevo ev = start("id,name\n1,ann\n2,bob\n", 2);
		assertEquals("name", header(ev, 2));
		assertEquals("bob", cell(ev, 1, 2));
		StructureGui.close(ev);
	}

	@Test
	void transposeFourVariants() throws Exception {
		String csv = "id,name,city\n1,ann,Paris\n2,bob,Oslo\n3,cy,Rome\n";
		String[] items = {"Using header as first col, first col as header", "Without header, first col as header",
				"Using header as first col, first col not used as header", "Without header, first col not used as header"};
		// {columns, rows, cell(0,2)} of each variant
		Object[][] expected = {{5, 2, "ann"}, {4, 2, "bob"}, {5, 3, "1"}, {4, 3, "2"}};
		// Each variant starts on a freshly loaded window because transposing changes the grid.
		for (int v = 0; v < 4; v++) {
			Evrevo ev = start(csv, 3);
			JMenuItem item = menuItem(ev, "Structure", items[v]);
			edt(item::doClick);
			assertEquals(expected[v][0], edtGet(() -> ev.tblCsv.getColumnCount()), items[v]);
			assertEquals(expected[v][1], edtGet(() -> ev.tblCsv.getRowCount()), items[v]);
			assertEquals(expected[v][2], cell(ev, 0, 2), items[v]);
			// Every variant marks the grid as modified.
			assertEquals("*", ev.lblModified.getText());
			StructureGui.close(ev);
		}
	}

	@Test
	void useHeaderAsFirstRowNumbersTheNewRowsThenFirstRowAsHeader() throws Exception {
		Evrevo ev = start("id,name\n1,ann\n2,bob\n", 2);
		edt(menuItem(ev, "Structure", "Use header as first row")::doClick);
		assertEquals("col.1", header(ev, 1));
		// The old header row becomes data row 0, and the headers become generic col.N names.
		assertEquals("id", cell(ev, 0, 1));
		// every row, the new one included, is numbered 1..n
		for (int r = 0; r < 3; r++) {
			// Three rows: the former header and the two data rows.
			assertEquals(StringUtilities.getPaddedRowNum(r + 1, 3), cell(ev, r, 0));
		}
		edt(menuItem(ev, "Structure", "Use first row as header")::doClick);
		assertEquals("id", header(ev, 1));
		// Taking row 0 back as header returns the grid to its two data rows.
		assertEquals(2, (int) edtGet(() -> ev.tblCsv.getRowCount()));
		assertEquals("ann", cell(ev, 0, 2));
		StructureGui.close(ev);
	}

	@Test
	void deleteEmptyColumns() throws Exception {
		Evrevo ev = start("id,blank,name\n1,,ann\n2,,bob\n", 2);
		edt(menuItem(ev, "Structure", "Delete empty columns")::doClick);
		// The blank column is removed, leaving row numbers, id and name.
		assertEquals(3, (int) edtGet(() -> ev.tblCsv.getColumnCount()));
		assertEquals("name", header(ev, 2));
		// The deletion also shows a TextInfoDialog, which is disposed before closing.
		edt(() -> waitWindow(TextInfoDialog.class, d -> true).dispose());
		StructureGui.close(ev);
	}

	@Test
	void deleteAndDuplicateLastSelectedCol() throws Exception {
		Evrevo ev = start("id,name,city\n1,ann,Paris\n2,bob,Oslo\n", 2);
		JMenuItem dup = menuItem(ev, "Structure", "Duplicate last selected col");
		JMenuItem del = menuItem(ev, "Structure", "Delete last selected col");
		// showing the Structure menu labels and enables the items from the last clicked column
		edt(() -> {
			ev.mnStructure.doClick(0);
			MenuSelectionManager.defaultManager().clearSelectedPath();
		});
		// No column has been clicked yet, so duplicate is still disabled.
		assertFalse(dup.isEnabled());
		edt(() -> {
			Rectangle r = ev.tblCsv.getCellRect(0, 2, true);
			// A left-button press on row 0 of column 2, the name column, makes it the last
			// selected column.
			ev.tblCsv.dispatchEvent(new MouseEvent(ev.tblCsv, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
					InputEvent.BUTTON1_DOWN_MASK, r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
			ev.mnStructure.doClick(0);
			MenuSelectionManager.defaultManager().clearSelectedPath();
		});
		assertTrue(dup.isEnabled());
		assertEquals("Duplicate last selected col (#2)", dup.getText());
		assertEquals("Delete last selected col (#2)", del.getText());
		edt(dup::doClick);
		// The copy is appended as column 4 with the name suffixed by -2 and the same values.
		assertEquals("name-2", header(ev, 4));
		assertEquals("bob", cell(ev, 1, 4));
		edt(del::doClick);
		assertEquals(4, (int) edtGet(() -> ev.tblCsv.getColumnCount()));
		// Deleting column 2 shifts city into its place and leaves four columns.
		assertEquals("city", header(ev, 2));
		StructureGui.close(ev);
	}

	@Test
	void insertColumnsFromClipboard() throws Exception {
		Evrevo ev = start("id,name\n1,ann\n2,bob\n", 2);
		edt(() -> ClipboardUtilities.setContent("age,town\n31,Lyon\n42,Nice"));
		later(menuItem(ev, "Structure", "Insert column(s)")::doClick);
		// The dialog's controls are found by type and text, not by field.
		JDialog d = waitWindow(ColinsertConfig.class, c -> true);
		edt(() -> {
			find(d, SeparatorsCombo.class, c -> true).setCode("COMMA");
			find(d, JCheckBox.class, c -> c.getText().startsWith("Clipboard contains")).setSelected(true);
			find(d, JRadioButton.class, c -> c.getText().startsWith("Insert only one set")).setSelected(true);
			find(d, JButton.class, c -> "Insert columns".equals(c.getText())).doClick();
		});
		// Waits for the dialog to close before reading the grid.
		waitUntil(() -> !d.isShowing());
		assertEquals("age", header(ev, 2));
		assertEquals("Nice", cell(ev, 1, 3));
		// The clipboard's two columns land at 2 and 3 (one set only), pushing name to column 4.
		assertEquals("bob", cell(ev, 1, 4));
		StructureGui.close(ev);
	}

	@Test
	void renumberRowsInDisplayedOrder() throws Exception {
		Evrevo ev = start("id,name\n1,ann\n2,bob\n3,cy\n", 3);
		// The test expects sorting on name with false to put cy first.
		edt(() -> ev.tblCsv.setSort(2, false));
		edt(menuItem(ev, "File", "Renumber rows")::doClick);
		assertEquals("cy", cell(ev, 0, 2));
		assertEquals(StringUtilities.getPaddedRowNum(1, 3), cell(ev, 0, 0));
		// Renumbering follows the displayed order, so cy's row becomes 1.
		assertEquals(StringUtilities.getPaddedRowNum(3, 3), cell(ev, 2, 0));
		StructureGui.close(ev);
	}

	@Test
	void exitAsksWhenGridModified() throws Exception {
		Evrevo ev = start("id\n1\n", 1);
		edt(() -> ev.setGridChanged(true));
		// NO is tried first because it must leave the window open; YES then closes it, so the
		// order matters.
		for (int answer : new int[] {JOptionPane.NO_OPTION, JOptionPane.YES_OPTION}) {
			later(menuItem(ev, "File", "Exit")::doClick);
			JDialog ask = waitWindow(JDialog.class, w -> find(w, JOptionPane.class, p -> true) != null);
			// Setting the option pane's value answers the prompt and closes the dialog.
			edt(() -> find(ask, JOptionPane.class, p -> true).setValue(answer));
			waitUntil(() -> !ask.isShowing());
			edt(() -> { });
			// Waits for the exit handling; after NO the window is still displayable, after YES it
			// is disposed.
			assertEquals(answer == JOptionPane.NO_OPTION, ev.isDisplayable());
		}
	}
}
