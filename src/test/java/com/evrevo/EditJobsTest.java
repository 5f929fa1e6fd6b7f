/*
 * Tests Evrevo's Edit menu, toolbar, status bar, grid information and Help jobs. Each test starts
 * the way Evrevo.main does, loads GRID through the EvrevoOpen dialog, then clicks menu items and
 * buttons and checks the table. The static helpers run work on the event thread: edt waits for it,
 * and later queues clicks that open modal dialogs, so the test thread stays free. await polls for
 * the resulting window, and get reads a window's private fields by reflection. load waits for the
 * CsvFileLoader thread to finish and then drains the event queue. closeWindows disposes every
 * window after each test.
 */
package com.evrevo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.evrevo.profile.ColumnProfile;
import com.evrevo.profile.GridInfo;
import com.valvolia.util.basics.PropertiesManager;
import com.valvolia.util.smarttable.SmartTable;
import com.valvolia.util.smarttable.SmartTableFindDialog;
import com.valvolia.util.smarttable.SmartTableReplaceDialog;
import com.valvolia.util.smarttable.SmartTableSelectDialog;
import com.valvolia.util.widgets.MRUCombo;
import com.valvolia.util.widgets.ScreenPos;
import com.valvolia.util.widgets.SimpleAboutDialog;

/**
 * Evrevo's Edit menu, toolbar, status bar, Grid information and Help jobs, run through the window
 * that Evrevo.main builds and the handlers its menu items call. The helpers here drive the modal
 * dialogs from the test thread, as a user would; the other *JobsTest classes use them too.
 */
public class EditJobsTest {

	/**
	 * The table shows these columns at 1 to 3, so names are column 2 and cities column 3; Paris is
	 * in rows 0 and 2.
	 */
	static final String GRID = "id,name,city\n1,Alice,Paris\n2,Bob,Rome\n3,Carol,Paris\n4,Dave,Oslo\n";

	@TempDir
	Path dir;

	@AfterEach
	void closeWindows() {
		edt(() -> {
			for (Window w : Window.getWindows()) w.dispose();
		});
	}

	// ---------------------------------------------------------------- helpers

	interface Job {
		/**
		 * Lets the jobs throw checked exceptions, which lambdas passed as Runnable cannot.
		 */
		void run() throws Exception;
	}

	/** Runs the job on the event thread and waits for it. */
	static void edt(Job job) {
		// invokeAndWait wraps anything the job throws, including a failed assertion, in an
		// InvocationTargetException. Its cause is passed on, so the test fails with the job's own
		// error.
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					job.run();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		} catch (Exception e) {
			throw new AssertionError(e.getCause() != null ? e.getCause() : e);
		}
	}

	/** Queues the job on the event thread, for a click that opens a modal dialog. */
	static void later(Job job) {
		// Exceptions from a queued job go to the event thread's uncaught-exception handling, not
		// to the test thread.
		SwingUtilities.invokeLater(() -> {
			try {
				job.run();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	/** Waits for a shown window of the type that passes the test. */
	static <T extends Window> T await(Class<T> type, Predicate<T> test) {
		// Polls every 20 ms for up to 15 s. A window must be showing and pass the test; otherwise
		// an AssertionError names the type.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing() && test.test(type.cast(w))) return type.cast(w);
			}
			pause(20);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	static <T extends Window> T await(Class<T> type) {
		return await(type, w -> true);
	}

	static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** The first component of the type inside the container. */
	static <T extends Component> T find(Container c, Class<T> type) {
		// Depth-first search in component order; null when nothing matches.
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) return type.cast(child);
			if (child instanceof Container) {
				T t = find((Container) child, type);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** A field of a window, as the user sees it on screen. */
	@SuppressWarnings("unchecked")
	static <T> T get(Object o, String name) {
		// Walks up the class chain so that fields declared in a superclass are found;
		// setAccessible opens private fields.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}

	/** Clicks the button held in the named field. */
	static void click(Object window, String button) {
		((AbstractButton) get(window, button)).doClick();
	}

	/** Picks the file in the next file chooser. */
	static void choose(File f) {
		// approveSelection closes the chooser as if the user had picked the file.
		JDialog d = await(JDialog.class, w -> find(w, JFileChooser.class) != null);
		JFileChooser c = find(d, JFileChooser.class);
		edt(() -> {
			c.setSelectedFile(f);
			c.approveSelection();
		});
	}

	/** Answers the next message, confirm or input dialog with the value. */
	static void answer(Object value) {
		JDialog d = await(JDialog.class, w -> find(w, JOptionPane.class) != null);
		JOptionPane p = find(d, JOptionPane.class);
		edt(() -> {
			// An input dialog gets the value as its input and then OK. A message or confirm dialog
			// takes the value itself as the chosen option.
			if (p.getWantsInput()) {
				p.setInputValue(value);
				p.setValue(JOptionPane.OK_OPTION);
			} else {
				p.setValue(value);
			}
		});
	}

	/** The start that Evrevo.main makes before it builds its window. */
	static void startLikeMain() {
		// Sets the icon, reads evrevo.properties, then applies its log level and look and feel, in
		// that order.
		ScreenPos.setApplicationIcon("/images/evrevo.gif");
		PropertiesManager.init("evrevo.properties");
		PropertiesManager.loadLogLevel();
		ScreenPos.getLookAndFeelFromProperties(null);
	}

	/** Writes the csv text to a file, then opens it as the user does from Evrevo's start. */
	static Evrevo open(Path dir, String name, String csv) throws Exception {
		startLikeMain();
		// The new window shows the modal open dialog, so it is built through later and the dialog
		// is awaited.
		later(() -> new Evrevo().setVisible(true));
		return load(await(EvrevoOpen.class), write(dir, name, csv));
	}

	static File write(Path dir, String name, String text) throws Exception {
		return Files.writeString(dir.resolve(name), text).toFile();
	}

	/** Fills the open dialog for a comma-separated file with headers and presses its button. */
	static Evrevo load(EvrevoOpen dlg, File file) {
		edt(() -> {
			dlg.rbFile.setSelected(true);
			dlg.cbFile.setText(file.getPath());
			dlg.cblEncoding.setSelectedItem("UTF-8");
			// Separator index 1 is taken as the comma, as GRID needs. Headers are on, and every
			// row and column is loaded.
			dlg.cblSeparator.setSelectedIndex(1);
			dlg.cbxHeaders.setSelected(true);
			dlg.cbxQuotes.setSelected(false);
			dlg.cbxSkipEmpty.setSelected(false);
			dlg.cbxContaining.setSelected(false);
			dlg.rbAllRows.setSelected(true);
			dlg.rbAllCols.setSelected(true);
			dlg.btnLoad.doClick();
		});
		long end = System.currentTimeMillis() + 15000;
		// Waits up to 15 s until no CsvFileLoader thread is alive, checking all live threads every
		// 20 ms.
		while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof CsvFileLoader && t.isAlive())) {
			if (System.currentTimeMillis() > end) fail("load did not end");
			pause(20);
		}
		// An empty event-thread job runs only after the events queued before it, so the returned
		// window is updated.
		edt(() -> {});
		return dlg.view;
	}

	static String[] column(SmartTable t, int col) {
		String[] values = new String[t.getRowCount()];
		// getValueStringNotNull gives one string per row, in display order.
		for (int i = 0; i < values.length; i++) values[i] = t.getValueStringNotNull(i, col);
		return values;
	}

	// ---------------------------------------------------------------- jobs

	@Test
	void findSelectsRowsAndStatusButtonOpensIt() throws Exception {
		Evrevo v = open(dir, "grid.csv", GRID);
		later(v.mnFind::doClick);
		SmartTableFindDialog f = await(SmartTableFindDialog.class);
		edt(() -> {
			((JComboBox<?>) get(f, "colList1")).setSelectedIndex(3);
			((JComboBox<?>) get(f, "signList1")).setSelectedIndex(2); // equals
			((MRUCombo) get(f, "mcValue1")).setText("Paris");
			((JComboBox<?>) get(f, "searchResultsList")).setSelectedIndex(0);
			click(f, "jButtonFind");
		});
		// The equals search on "Paris" selects rows 0 and 2.
		assertArrayEquals(new int[] { 0, 2 }, v.tblCsv.getSelectedRows());
		later(v.btNbRowsSel::doClick);
		SmartTableFindDialog f2 = await(SmartTableFindDialog.class);
		edt(() -> click(f2, "jButtonCancel"));
	}

	@Test
	void findAfterFailedQuickSearchOffersAColumn() throws Exception {
		Evrevo v = open(dir, "grid.csv", GRID);
		edt(() -> {
			v.mruFind.setText("nowhere");
			v.btFind.doClick();
		});
		// A quick search that finds nothing leaves no column selected (-1). The find dialog then
		// opens on column index 0.
		assertEquals(-1, v.tblCsv.getLastSelectedColumn());
		later(v.mnFind::doClick);
		SmartTableFindDialog f = await(SmartTableFindDialog.class);
		edt(() -> {
			assertEquals(0, ((JComboBox<?>) get(f, "colList1")).getSelectedIndex());
			((JComboBox<?>) get(f, "signList1")).setSelectedIndex(1); // contains
			((MRUCombo) get(f, "mcValue1")).setText("3");
			click(f, "jButtonFind");
		});
		// Only Carol's row holds a 3, so "contains 3" selects row 2.
		assertArrayEquals(new int[] { 2 }, v.tblCsv.getSelectedRows());
	}

	@Test
	void searchReplaceRunsEachOperation() throws Exception {
		Evrevo v = open(dir, "grid.csv", GRID);
		// operation, cell, cell below, "replace"/count field, "by" field, regex, expected cell, expected below
		Object[][] cases = {
				{ 0, "Alice", null, "LI", "li-", false, "Ali-ce", null },
				{ 0, "Alice", null, "(A)(l)", "$2$1", true, "lAice", null },
				{ 1, "Alice", null, "alice", "Zoe", false, "Zoe", null },
				{ 2, "", null, "", "", false, "1", null },
				{ 3, "", null, "", "", false, "Paris", null },
				{ 4, "Alice", null, "", "", false, "ALICE", null },
				{ 5, "Alice", null, "", "", false, "alice", null },
				{ 6, "aLICE smITH", null, "", "", false, "Alice Smith", null },
				{ 7, "alice smith", null, "", "", false, "AliceSmith", null },
				{ 8, "a1-b", null, "", "", false, "ab", null },
				{ 9, "a1-b", null, "", "", false, "a1b", null },
				{ 10, "a1-b2", null, "", "", false, "12", null },
				{ 11, "aabbc", null, "", "", false, "abc", null },
				{ 12, "\u00e9t\u00e9", null, "", "", false, "ete", null },
				{ 13, "a\r\nb\nc", null, "", "/", false, "a/b/c", null },
				{ 14, "  a ", null, "", "", false, "a ", null },
				{ 15, "  a ", null, "", "", false, "  a", null },
				{ 16, "  a ", null, "", "", false, "a", null },
				{ 17, "X", "", "", "", false, "X", "X" },
				{ 18, "Ab1", null, "", "", false, "Aa0", null },
				{ 19, "Alice", null, "2", "", false, "Al", null },
				{ 20, "Alice", null, "2", "", false, "ce", null },
				{ 21, "42", null, "0000", "", false, "0042", null },
				{ 22, "42", null, "----", "", false, "42--", null },
				{ 23, "Alice", null, "x", "", false, "xAlice", null },
				{ 24, "Alice", null, "x", "", false, "Alicex", null },
				{ 25, "abc", null, "21.", "", false, "bac", null }, };
		// Each case resets the name cell of row 0, and of row 1 when a value is given, then
		// selects just those rows. With onlyInSelection set, row 2's "Carol" must stay unchanged
		// after each case. For example, operation 13 turns "a\r\nb\nc" into "a/b/c", and operation
		// 21 pads "42" with "0000" to "0042".
		for (Object[] c : cases) {
			edt(() -> {
				v.tblCsv.setValueAt(c[1], 0, 2);
				v.tblCsv.setValueAt(c[2] == null ? "Bob" : c[2], 1, 2);
				v.tblCsv.selectOnlyRow(0);
				if (c[2] != null) v.tblCsv.addRowSelectionInterval(1, 1);
			});
			later(v.mnSearchReplace::doClick);
			SmartTableReplaceDialog d = await(SmartTableReplaceDialog.class);
			edt(() -> {
				((JComboBox<?>) get(d, "cbReplace")).setSelectedIndex((Integer) c[0]);
				((JComboBox<?>) get(d, "colList")).setSelectedIndex(2);
				((JComboBox<?>) get(d, "copycolList")).setSelectedIndex(3);
				((MRUCombo) get(d, "mruValueSrc")).setText((String) c[3]);
				((MRUCombo) get(d, "mruValueTgt")).setText((String) c[4]);
				((AbstractButton) get(d, "usingRegex")).setSelected((Boolean) c[5]);
				((AbstractButton) get(d, "onlyInSelection")).setSelected(true);
				((AbstractButton) get(d, "emptyCell")).setSelected(false);
				((AbstractButton) get(d, "allCell")).setSelected(false);
				((AbstractButton) get(d, "caseSensitive")).setSelected(false);
				((AbstractButton) get(d, "rbAB")).setSelected(true);
				click(d, "jButtonOk");
			});
			assertEquals(c[6], v.tblCsv.getValueAt(0, 2), "operation " + c[0]);
			if (c[7] != null) assertEquals(c[7], v.tblCsv.getValueAt(1, 2), "operation " + c[0]);
			assertEquals("Carol", v.tblCsv.getValueAt(2, 2), "operation " + c[0]);
		}
	}

	@Test
	void insertRowGoesBelowTheSelectedRow() throws Exception {
		Evrevo v = open(dir, "grid.csv", GRID);
		edt(() -> {
			// The new blank row goes after row 1, at index 2, and becomes the selection.
			v.tblCsv.selectOnlyRow(1);
			v.mnInsRow.doClick();
		});
		assertArrayEquals(new String[] { "Alice", "Bob", "", "Carol", "Dave" }, column(v.tblCsv, 2));
		assertArrayEquals(new int[] { 2 }, v.tblCsv.getSelectedRows());
	}

	@Test
	void insertRowWithNothingSelectedGoesAtTheEnd() throws Exception {
		Evrevo v = open(dir, "grid.csv", GRID);
		edt(() -> {
			// With no selection, the blank row is appended as index 4 and selected.
			v.tblCsv.selectNone();
			v.btInsert.doClick();
		});
		assertArrayEquals(new String[] { "Alice", "Bob", "Carol", "Dave", "" }, column(v.tblCsv, 2));
		assertArrayEquals(new int[] { 4 }, v.tblCsv.getSelectedRows());
	}

	@Test
	void duplicateSelectedRowsAddsCopiesAtTheEnd() throws Exception {
		Evrevo v = open(dir, "grid.csv", GRID);
		edt(() -> {
			// Deleting Dave first leaves three rows; duplicating rows 0 and 2 then appends Alice
			// and Carol, in that order.
			v.tblCsv.selectOnlyRow(3);
			v.mnDelRows.doClick();
			v.tblCsv.selectOnlyRow(0);
			v.tblCsv.addRowSelectionInterval(2, 2);
			v.mnDuplicateRows.doClick();
		});
		assertArrayEquals(new String[] { "Alice", "Bob", "Carol", "Alice", "Carol" }, column(v.tblCsv, 2));
	}

	@Test
	void deleteSelectedRows() throws Exception {
		Evrevo v = open(dir, "grid.csv", GRID);
		edt(() -> {
			v.tblCsv.selectOnlyRow(1);
			v.tblCsv.addRowSelectionInterval(3, 3);
			v.mnDelRows.doClick();
		});
		assertArrayEquals(new String[] { "Alice", "Carol" }, column(v.tblCsv, 2));
	}

	@Test
	void deleteRowsNotSelected() throws Exception {
		Evrevo v = open(dir, "grid.csv", GRID);
		edt(() -> {
			// Only the selected rows 1 and 3 are kept, and both stay selected.
			v.tblCsv.selectOnlyRow(1);
			v.tblCsv.addRowSelectionInterval(3, 3);
			v.mnDelRowsNotSelected.doClick();
		});
		assertArrayEquals(new String[] { "Bob", "Dave" }, column(v.tblCsv, 2));
		assertEquals(2, v.tblCsv.getSelectedRowCount());
	}

	@Test
	void quickSearchNextPreviousHeadersAndAll() throws Exception {
		Evrevo v = open(dir, "grid.csv", GRID);
		edt(() -> {
			// Case-insensitive search, so "paris" matches "Paris". The button's label picks the
			// search mode, and "Search header" selects the city column, 3.
			v.cbCaseSensitive.setSelected(false);
			// holding Ctrl, Alt or Shift relabels the button (Evrevo's key bindings)
			v.mruFind.setText("city");
			v.btFind.setText("Search header");
			v.btFind.doClick();
			assertEquals(3, v.tblCsv.getLastSelectedColumn());
			v.tblCsv.setLastSelectedColumn(0); // as a click on the "#" header does
			v.mruFind.setText("paris");
			v.btFind.setText("Search next");
			v.btFind.doClick();
			assertArrayEquals(new int[] { 0 }, v.tblCsv.getSelectedRows());
			v.btFind.doClick();
			assertArrayEquals(new int[] { 2 }, v.tblCsv.getSelectedRows());
			v.btFind.setText("Search previous");
			v.btFind.doClick();
			assertArrayEquals(new int[] { 0 }, v.tblCsv.getSelectedRows());
			v.mruFind.setText("o"); // Bob, Carol, Oslo: from Oslo the previous row is Carol's
			v.tblCsv.selectOnlyRow(3);
			v.btFind.doClick();
			assertArrayEquals(new int[] { 2 }, v.tblCsv.getSelectedRows());
			v.mruFind.setText("paris");
			v.btFind.setText("Search all");
			v.btFind.doClick();
			// "Search all" selects every matching row at once: 0 and 2.
			assertArrayEquals(new int[] { 0, 2 }, v.tblCsv.getSelectedRows());
		});
	}

	@Test
	void headerDisplayCombo() throws Exception {
		Evrevo v = open(dir, "grid.csv", GRID);
		String[][] expected = { { "id", "name", "city" }, { "1", "2", "3" }, { "A", "B", "C" },
				{ "[1] id", "[2] name", "[3] city" } };
		// Index 1 shows names, 2 numbers, 3 letters, and 0 numbered names; the loop ends on index
		// 0.
		for (int mode : new int[] { 1, 2, 3, 0 }) {
			edt(() -> v.cblHeaders.setSelectedIndex(mode));
			for (int c = 1; c <= 3; c++) assertEquals(expected[mode][c - 1], v.tblCsv.getColumnName(c));
		}
	}

	@Test
	void rowSelectionDialog() throws Exception {
		Evrevo v = open(dir, "grid.csv", GRID);
		later(v.btGoto::doClick);
		SmartTableSelectDialog d = await(SmartTableSelectDialog.class);
		// "Even rows" counts from 1, so rows 2 and 4 are indices 1 and 3. "Row #" 3 then gives
		// index 2.
		edt(() -> {
			((JComboBox<?>) get(d, "selOptionsList")).setSelectedIndex(4); // even rows
			click(d, "jButtonOk");
		});
		assertArrayEquals(new int[] { 1, 3 }, v.tblCsv.getSelectedRows());
		later(v.btGoto::doClick);
		SmartTableSelectDialog d2 = await(SmartTableSelectDialog.class);
		edt(() -> {
			((JComboBox<?>) get(d2, "selOptionsList")).setSelectedIndex(0); // row #
			((MRUCombo) get(d2, "mcValues")).setText("3");
			click(d2, "jButtonOk");
		});
		assertArrayEquals(new int[] { 2 }, v.tblCsv.getSelectedRows());
	}

	@Test
	void processButtonRunsAFileProcess() throws Exception {
		Evrevo v = open(dir, "grid.csv", GRID);
		File out = dir.resolve("out.csv").toFile();
		later(v.btProcess::doClick);
		CsvProcessDialog d = await(CsvProcessDialog.class);
		edt(() -> {
			d.cblAction.setSelectedIndex(0); // copy all rows
			d.cbInputFile.setText(dir.resolve("grid.csv").toString());
			d.cbOutputFile.setText(out.getPath());
			d.cblInputCharset.setSelectedItem("UTF-8");
			d.cblOutputCharset.setSelectedItem("UTF-8");
			d.cblInputSeparator.setSelectedIndex(1);
			d.cblOutputSeparator.setSelectedIndex(2); // pipe
			d.tfSkipRows.setText("0");
			d.btnProcess.doClick();
		});
		assertEquals("2|Bob|Rome", Files.readAllLines(out.toPath()).get(2));
	}

	@Test
	void gridInformationAndColumnProfile() throws Exception {
		Evrevo v = open(dir, "grid.csv", GRID);
		edt(v.mnGridInfo::doClick);
		GridInfo info = await(GridInfo.class);
		SmartTable cols = get(info, "tblCols");
		// Selects the row of tblCols whose column 1 reads "city" and opens its profile. Paris
		// heads the values, with a count of 2.
		edt(() -> {
			for (int r = 0; r < cols.getRowCount(); r++) {
				if ("city".equals(cols.getValueAt(r, 1))) cols.selectOnlyRow(r);
			}
			assertEquals(1, cols.getSelectedRowCount());
			click(info, "btnColsProfile");
		});
		ColumnProfile p = await(ColumnProfile.class);
		SmartTable values = get(p, "tblValues");
		assertEquals("Paris", values.getValueAt(0, 1));
		assertEquals(2, values.getValueAt(0, 2));
		edt(v.btNbRows::doClick);
		// The status bar's row count button opens a new GridInfo window, distinct from the first.
		await(GridInfo.class, w -> w != info);
	}

	@Test
	void listCharsets() throws Exception {
		Evrevo v = open(dir, "grid.csv", GRID);
		edt(v.mnCharsetInfo::doClick);
		CharsetInfo c = await(CharsetInfo.class);
		// The dialog lists at least as many rows as the JDK has charsets.
		assertTrue(c.tblCharsets.getRowCount() >= java.nio.charset.Charset.availableCharsets().size());
	}

	@Test
	void aboutDialogSavesTheSettings() throws Exception {
		Evrevo v = open(dir, "grid.csv", GRID);
		// The look and feel, grid lines and font size are saved first, so the finally block can
		// restore the properties, store them and reapply the look and feel.
		String laf = UIManager.getLookAndFeel().getClass().getName();
		boolean lines = SmartTable.SHOW_LINES;
		int font = SmartTable.FONT_SIZE;
		try {
			later(v.mnAbout::doClick);
			SimpleAboutDialog d = await(SimpleAboutDialog.class);
			edt(() -> {
				click(d, "btnJava");
				assertTrue(((AbstractButton) get(d, "btnJava")).getText().startsWith("Memory free:"));
				((JComboBox<?>) get(d, "jComboBoxLaf")).setSelectedItem("com.formdev.flatlaf.FlatLightLaf");
				((JComboBox<?>) get(d, "jComboBoxSize")).setSelectedItem("Large");
				((AbstractButton) get(d, "cbxShowGridLines")).setSelected(!lines);
				((AbstractButton) get(d, "cbxBlackNimbus")).setSelected(false);
				click(d, "btnOk");
			});
			assertEquals("com.formdev.flatlaf.FlatLightLaf", UIManager.getLookAndFeel().getClass().getName());
			assertEquals("com.formdev.flatlaf.FlatLightLaf", PropertiesManager.getString("plaf", ""));
			assertEquals("L", PropertiesManager.getString("gridfont", ""));
			// "Large" is stored as "L" and sets SmartTable.FONT_SIZE to 12; grid lines flip in
			// both SmartTable and the properties.
			assertEquals(12, SmartTable.FONT_SIZE);
			assertEquals(!lines, SmartTable.SHOW_LINES);
			assertEquals(!lines, PropertiesManager.getBoolean("plaf_show_lines", lines));
		} finally {
			PropertiesManager.setString("plaf", laf);
			PropertiesManager.setBoolean("plaf_show_lines", lines);
			PropertiesManager.setString("gridfont", "S");
			PropertiesManager.store();
			SmartTable.FONT_SIZE = font;
			edt(() -> ScreenPos.getLookAndFeelFromProperties(null));
		}
	}
}
