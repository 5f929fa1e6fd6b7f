package com.valvolia.util.smarttable;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import com.valvolia.util.basics.PropertiesManager;
import com.valvolia.util.widgets.MRUCombo;

/**
 * A grid built as Evrevo builds its main grid (model, SmartTable owned by the frame, column 0 the
 * row number kept out of searches), and the means to drive its dialogs from the test thread.
 */
class GridFixture {

	/**
	 * Tests rely on these values: Paris in view rows 0, 2 and 4; Score 25 twice; the only null,
	 * Score of view row 2.
	 */
	static final Object[][] ROWS = {
		{"1", "Alice", "Paris", "30"},
		{"2", "Bob", "Lyon", "25"},
		{"3", "Carol", "Paris", null},
		{"4", "Dave", "Nice", "25"},
		{"5", "Eve", "Paris", "40"},
	};

	JFrame frame;
	SmartTable tbl;
	SmartTableModel model;

	GridFixture(File dir) throws Exception {
		PropertiesManager.init(new File(dir, "evrevo.properties").getPath());
		edt(() -> {
			model = new SmartTableModel(4);
			String[] hd = {"#", "Name", "City", "Score"};
			for (int i = 0; i < 4; i++) model.setHeader(i, hd[i]);
			// Each row goes in as a fresh array, so nothing the model does with it can reach the
			// static ROWS that every test starts from.
			for (Object[] r : ROWS) model.addRow(r.clone());
			frame = new JFrame("grid");
			tbl = new SmartTable(model);
			tbl.setOwner(frame);
			// Column 0 holds the row number and is kept out of searches.
			tbl.setColExcludedForSearch(0);
			tbl.setEditable();
			// The row number column stays read-only while the other columns are editable.
			model.setEditableCol(0, false);
			frame.getContentPane().add(new JScrollPane(tbl));
			frame.setSize(500, 300);
			frame.setVisible(true);
		});
	}

	void close() throws Exception {
		edt(() -> {
			// Disposes every window, dialogs left open by a failed test included, so no showing
			// window is left for window() to find in the next test.
			for (Window w : Window.getWindows()) w.dispose();
		});
	}

	String cell(int viewRow, int col) throws Exception {
		Object[] v = new Object[1];
		// The one-slot array carries the value out of the lambda, which can only capture
		// effectively final locals.
		edt(() -> v[0] = tbl.getValueAt(viewRow, col));
		return (String) v[0];
	}

	/** Runs the Search/Replace dialog on a column with the given operation. */
	void replace(int col, int op, String src, String tgt, boolean onlySel) throws Exception {
		edt(() -> tbl.setLastSelectedColumn(col));
		// The dialog is modal, so the call is queued; waiting for it here would block until the
		// dialog closed.
		later(() -> tbl.searchReplaceInTable());
		SmartTableReplaceDialog d = window(SmartTableReplaceDialog.class);
		edt(() -> {
			GridFixture.<JComboBox<?>>get(d, "cbReplace").setSelectedIndex(op);
			GridFixture.<MRUCombo>get(d, "mruValueSrc").setText(src);
			GridFixture.<MRUCombo>get(d, "mruValueTgt").setText(tgt);
			GridFixture.<JCheckBox>get(d, "onlyInSelection").setSelected(onlySel);
			GridFixture.<JButton>get(d, "jButtonOk").doClick();
		});
	}

	interface Task { void run() throws Exception; }

	/**
	 * Runs the task on the event thread and waits for it. A checked or runtime exception it throws
	 * is rethrown here on the test thread.
	 */
	static void edt(Task t) throws Exception {
		Exception[] ex = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try { t.run(); } catch (Exception e) { ex[0] = e; }
		});
		if (ex[0] != null) throw ex[0];
	}

	/** For calls that open a modal dialog and so return only once it is closed. */
	static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	/**
	 * Polls on the event thread up to 100 times, 50 ms apart (about 5 s), then fails the test.
	 */
	static void waitFor(BooleanSupplier c) throws Exception {
		for (int i = 0; i < 100; i++) {
			boolean[] ok = new boolean[1];
			SwingUtilities.invokeAndWait(() -> ok[0] = c.getAsBoolean());
			if (ok[0]) return;
			Thread.sleep(50);
		}
		fail("condition not met");
	}

	/** Waits until a window of that class is showing and returns it. */
	static <T extends Window> T window(Class<T> cls) throws Exception {
		Object[] found = new Object[1];
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (cls.isInstance(w) && w.isShowing()) { found[0] = w; return true; }
			return false;
		});
		return cls.cast(found[0]);
	}

	/** Answers the file chooser that is showing with the given file. */
	static void choose(File f) throws Exception {
		JFileChooser[] fc = new JFileChooser[1];
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && (fc[0] = find(w, JFileChooser.class)) != null) return true;
			return false;
		});
		edt(() -> {
			fc[0].setSelectedFile(f);
			fc[0].approveSelection();
		});
	}

	/**
	 * Depth-first in component order; the first match wins, and null means none.
	 */
	static <T> T find(Container c, Class<T> cls) {
		for (Component k : c.getComponents()) {
			if (cls.isInstance(k)) return cls.cast(k);
			if (k instanceof Container) {
				T t = find((Container) k, cls);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** get, for lambdas that may not throw. */
	static <T> T getQuiet(Object o, String name) {
		try {
			return get(o, name);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Walks up the superclasses, so a field declared in a parent class is found too;
	 * NoSuchFieldException only when no class declares it.
	 */
	@SuppressWarnings("unchecked")
	static <T> T get(Object o, String name) throws Exception {
		Class<?> c = o.getClass();
		while (true) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				c = c.getSuperclass();
				if (c == null) throw e;
			}
		}
	}
}
