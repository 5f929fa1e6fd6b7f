/*
 * Drives the Edit structure dialog of a running Evrevo window from start to finish. Each test
 * writes a small CSV into the temporary folder, opens it with StructureGui.start and opens the
 * dialog from the Structure menu. It then builds target columns from the source list with Copy,
 * Concat and New. Dialog work runs on the event thread through edt and edtGet, while clicks that
 * open another window are posted with later and the new window is caught by waitWindow. After Ok
 * the tests read the grid's headers and cells; after Cancel they check that the grid did not
 * change.
 */
package com.evrevo.structure;

import static com.evrevo.StructureGui.chooseFile;
import static com.evrevo.StructureGui.edt;
import static com.evrevo.StructureGui.edtGet;
import static com.evrevo.StructureGui.find;
import static com.evrevo.StructureGui.later;
import static com.evrevo.StructureGui.menuItem;
import static com.evrevo.StructureGui.waitUntil;
import static com.evrevo.StructureGui.waitWindow;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evrevo.Evrevo;
import com.evrevo.StructureGui;
import com.valvolia.util.basics.ClipboardUtilities;
import com.valvolia.util.basics.StringUtilities;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DecimalFormat;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.apache.commons.text.similarity.JaroWinklerDistance;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Structure > Edit structure..., from Evrevo.main.
 */
class StructureEditTest {

	/**
	 * JUnit makes a fresh folder for each test; the CSV files and the saved map are written there.
	 */
	@TempDir
	Path dir;

	@AfterEach
	void closeWindows() throws Exception {
		StructureGui.closeAll();
	}

	/**
	 * Writes csv under name in the temporary folder and passes its path and the row count to
	 * StructureGui.start, whose window the test then drives.
	 */
	Evrevo start(String name, String csv, int rows) throws Exception {
		Path f = dir.resolve(name);
		Files.writeString(f, csv);
		return StructureGui.start(f, rows);
	}

	EditStructure edit(Evrevo ev) throws Exception {
		// The menu click is posted with later rather than awaited, so the test thread stays free
		// to wait for the EditStructure window it opens.
		later(menuItem(ev, "Structure", "Edit structure")::doClick);
		return waitWindow(EditStructure.class, d -> true);
	}

	/** Selects the source rows (0-based) and presses a button of the dialog. */
	void select(EditStructure es, int... rows) throws Exception {
		// Clears the source selection first, then adds each row as its own interval, so the rows
		// need not be adjacent; select(es, 0, 2) picks the first and third source columns but not
		// the second.
		edt(() -> {
			es.tblCurrent.clearSelection();
			for (int r : rows) {
				es.tblCurrent.addRowSelectionInterval(r, r);
			}
		});
	}

	static String cell(Evrevo ev, int row, int col) throws Exception {
		return edtGet(() -> (String) ev.tblCsv.getValueAt(row, col));
	}

	/**
	 * getDeclaredField sees only fields declared on the object's own runtime class, not inherited
	 * ones, and throws NoSuchFieldException for an absent name.
	 */
	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Edits target row row with StructureColConfig, as a double click does, then Ok. */
	void config(EditStructure es, int row, int function, int[] fromCols, int transformation, String separator,
			String newMode) throws Exception {
		// Column 2 of a target row holds its StructureAction, which is passed to
		// showStructureColConfig as a double click would do; the call is posted later so the test
		// can wait for the StructureColConfig window.
		StructureAction sa = edtGet(() -> (StructureAction) es.tblTarget.getValueAt(row, 2));
		later(() -> es.showStructureColConfig(sa));
		StructureColConfig cc = waitWindow(StructureColConfig.class, d -> true);
		edt(() -> {
			((JComboBox<?>) field(cc, "cblFunction")).setSelectedIndex(function);
			for (int i = 0; i < fromCols.length; i++) {
				JComboBox<?> from = (JComboBox<?>) field(cc, "cblFromCol" + (i + 1));
				// fromCols are 1-based source columns turned into combo indexes by subtracting
				// one, and a negative value picks the last item; {1, 3, -1} selects indexes 0, 2
				// and the last one.
				from.setSelectedIndex(fromCols[i] < 0 ? from.getItemCount() - 1 : fromCols[i] - 1);
			}
			// In this file, function 1 is used only with the clipboard and sequence modes, and the
			// transformation combo is left untouched for it.
			if (function != 1) {
				((JComboBox<?>) field(cc, "cblTransformation")).setSelectedIndex(transformation);
			}
			// A separator also sets split part index 1; with "-" this yields the second part, b
			// from a-b-c and y from x-y.
			if (separator != null) {
				((JComboBox<?>) field(cc, "mcSeparator")).setSelectedItem(separator);
				((JComboBox<?>) field(cc, "cblSplitNum")).setSelectedIndex(1);
			}
			if (newMode != null) {
				((JRadioButton) field(cc, newMode)).setSelected(true);
			}
			((javax.swing.JButton) field(cc, "cbOk")).doClick();
		});
		// Ok is clicked inside the edt block, so the test waits here until the config window has
		// closed before it touches the next row.
		waitUntil(() -> !cc.isShowing());
	}

	void ok(EditStructure es) throws Exception {
		edt(es.btnOk::doClick);
		waitUntil(() -> !es.isShowing());
	}

	@Test
	void copyNewConcatMoveRemoveThenOkApplies() throws Exception {
		// Copying name (source row 1) and concatenating id and city (rows 0 and 2) gives two
		// target rows before New adds a third.
		Evrevo ev = start("g.csv", "id,name,city\n1,ann,Paris\n2,bob,Oslo\n", 2);
		EditStructure es = edit(ev);
		select(es, 1);
		edt(es.btnCopy::doClick);
		select(es, 0, 2);
		edt(es.btnConcat::doClick);
		// New, inserted before the selected first target row
		edt(() -> es.tblTarget.selectOnlyRow(0));
		later(es.btnNew::doClick);
		// The New prompt is found as the JDialog that contains a JOptionPane; its prefilled New-
		// field takes the column name and its empty field takes the value.
		JDialog ask = waitWindow(JDialog.class, w -> find(w, JOptionPane.class, p -> true) != null);
		edt(() -> {
			find(ask, JTextField.class, t -> t.getText().startsWith("New-")).setText("const");
			find(ask, JTextField.class, t -> t.getText().isEmpty()).setText("X");
			find(ask, JRadioButton.class, b -> b.getText().startsWith("Fill blank")).setSelected(true);
			// Setting OK_OPTION as the pane's value answers the prompt as OK without looking up
			// its button.
			find(ask, JOptionPane.class, p -> true).setValue(JOptionPane.OK_OPTION);
		});
		// Three rows means const, name and Concat-2.
		waitUntil(() -> edtGetQuiet(() -> es.tblTarget.getRowCount()) == 3);
		assertEquals("const", edtGet(() -> es.tblTarget.getValueAt(0, 1)));
		// move down then up again (the selection follows), then remove "const"
		edt(() -> es.tblTarget.selectOnlyRow(0));
		// After btnUp the first row reads name, and btnDown puts const back at row 0, so each
		// click acts on the row that was just moved.
		edt(es.btnUp::doClick);
		assertEquals("name", edtGet(() -> es.tblTarget.getValueAt(0, 1)));
		edt(es.btnDown::doClick);
		assertEquals("const", edtGet(() -> es.tblTarget.getValueAt(0, 1)));
		edt(es.btnRemove::doClick);
		// Once const is removed, column 0 of the second remaining row reads 0002.
		assertEquals("0002", edtGet(() -> es.tblTarget.getValueAt(1, 0)));
		ok(es);
		// Grid column 0 is not a CSV column, so the two target columns land at 1 and 2; row 1
		// gives bob, and 2 followed by Oslo.
		assertEquals("name", edtGet(() -> ev.tblCsv.getColumnName(1)));
		assertEquals("Concat-2", edtGet(() -> ev.tblCsv.getColumnName(2)));
		assertEquals("bob", cell(ev, 1, 1));
		assertEquals("2Oslo", cell(ev, 1, 2));
		StructureGui.close(ev);
	}

	@Test
	void editColumnsWithEachTransform() throws Exception {
		Evrevo ev = start("t.csv", "id,name,code,amount,alt\n1,  ann lee ,a-b-c,007.50,ann lea\n2,BOB,x-y,12,\n", 2);
		EditStructure es = edit(ev);
		// one target column per transform: 9 Copy, 6 Concat, 2 New
		for (int i = 0; i < 17; i++) {
			select(es, 0);
			edt(es.btnCopy::doClick);
		}
		// Each pair is {source column, transform}; on the name value "  ann lee ", transforms 2, 3
		// and 4 give "ann lee ", "  ann lee" and "ann lee", and transform 1 turns amount 007.50
		// into 7.5.
		int[][] copies = {{4, 1}, {2, 2}, {2, 3}, {2, 4}, {3, 5}, {2, 6}, {2, 7}, {2, 8}, {2, 9}};
		for (int i = 0; i < copies.length; i++) {
			config(es, i, 0, new int[] {copies[i][0]}, copies[i][1], copies[i][1] == 5 ? "-" : null, null);
		}
		// re-opened, the split keeps its separator and part
		config(es, 4, 0, new int[] {3}, 5, null, null);
		int[][] concats = {{1, 3, -1}, {1, 3, 4}, {1, 5, -1}, {5, 2, -1}, {5, 2, -1}, {5, 2, -1}};
		for (int i = 0; i < concats.length; i++) {
			// The concats fill target rows 9 to 14 with function 2 and transforms 1 to 6; a
			// trailing -1 selects the last entry of the third combo.
			config(es, 9 + i, 2, concats[i], i + 1, null, null);
		}
		// The two clipboard lines are spread one per row as p and q, and the sequence mode numbers
		// the rows 1 and 2.
		edt(() -> ClipboardUtilities.setContent("p\nq"));
		config(es, 15, 1, new int[0], 0, null, "rbClipboard");
		config(es, 16, 1, new int[0], 0, null, "rbSequence");
		ok(es);
		DecimalFormat df = new DecimalFormat("0.0000");
		// The expected similarity is one minus the Jaro-Winkler distance, written with four
		// decimals.
		String jw = df.format(1 - new JaroWinklerDistance().apply("ann lea", "  ann lee "));
		List<String> row0 = List.of("7.5", "ann lee ", "  ann lee", "ann lee", "b", "  ANN LEE ", "  ann lee ",
				"  Ann Lee ", StringUtilities.soundex("  ann lee "), "[1][a-b-c]", "1-a-b-c-007.50", "1 ann lea",
				"ann lea", jw, "4", "p", "1");
		List<String> row1 = List.of("12", "BOB", "BOB", "BOB", "y", "BOB", "bob", "Bob", StringUtilities.soundex("BOB"),
				"[2][x-y]", "2-x-y-12", "2 ", "BOB", df.format(0), "3", "q", "2");
		// Grid columns 1 to 17 hold the seventeen target columns in order, and both data rows are
		// checked.
		for (int c = 0; c < 17; c++) {
			assertEquals(row0.get(c), cell(ev, 0, c + 1), "col " + (c + 1));
			assertEquals(row1.get(c), cell(ev, 1, c + 1), "col " + (c + 1));
		}
		StructureGui.close(ev);
	}

	@Test
	void saveMapThenLoadByPositionAndByName() throws Exception {
		Evrevo ev = start("a.csv", "id,name,city\n1,ann,Paris\n", 1);
		EditStructure es = edit(ev);
		select(es, 1);
		edt(es.btnCopy::doClick);
		select(es, 0, 2);
		edt(es.btnConcat::doClick);
		Path map = dir.resolve("m.cmp");
		later(es.btnSave::doClick);
		// chooseFile answers the file chooser opened by the Save click posted just before.
		chooseFile(map.toFile());
		waitUntil(() -> Files.exists(map));
		edt(es.btnCancel::doClick);
		StructureGui.close(ev);

		// same map on a grid whose columns are in another order
		Evrevo other = start("b.csv", "name,city,id\nbob,Oslo,2\n", 1);
		es = edit(other);
		// es is reassigned, so the lambdas below need this final copy.
		EditStructure es2 = es;
		later(es.btnLoad::doClick);
		chooseFile(map.toFile());
		waitUntil(() -> edtGetQuiet(() -> es2.tblTarget.getRowCount()) == 2);
		StructureAction byPos = edtGet(() -> (StructureAction) es2.tblTarget.getValueAt(0, 2));
		// Loading by position keeps source position 1, which on this grid is city, not name.
		assertEquals("city", byPos.colName1);
		later(es.btnLoadNames::doClick);
		chooseFile(map.toFile());
		// Loading by names repoints the first action; the wait ends when its col1 is 1, and Ok
		// then gives bob and 2Oslo, the same as on the first grid.
		waitUntil(() -> edtGetQuiet(() -> ((StructureAction) es2.tblTarget.getValueAt(0, 2)).col1) == 1);
		ok(es);
		assertEquals("bob", cell(other, 0, 1));
		assertEquals("2Oslo", cell(other, 0, 2));
		StructureGui.close(other);
	}

	@Test
	void cancelLeavesGrid() throws Exception {
		Evrevo ev = start("c.csv", "id,name\n1,ann\n", 1);
		EditStructure es = edit(ev);
		select(es, 1);
		edt(es.btnCopy::doClick);
		edt(es.btnCancel::doClick);
		waitUntil(() -> !es.isShowing());
		// A two-column CSV shows three grid columns and column 1 still holds id 1, so the copy
		// made before Cancel was not applied.
		assertEquals(3, (int) edtGet(() -> ev.tblCsv.getColumnCount()));
		assertEquals("1", cell(ev, 0, 1));
		StructureGui.close(ev);
	}

	/**
	 * Lets edtGet be used inside lambdas that may not throw checked exceptions, rethrowing any
	 * failure as an AssertionError that fails the test.
	 */
	static <T> T edtGetQuiet(java.util.concurrent.Callable<T> c) {
		try {
			return edtGet(c);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
