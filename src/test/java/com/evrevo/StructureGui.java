package com.evrevo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * Drives Evrevo as a user does, for the Structure and Cli tests: starts it through main, answers
 * its modal dialogs from the test thread while the EDT runs them.
 */
public final class StructureGui {

	private StructureGui() {
	}

	/**
	 * Like Runnable, but may throw checked exceptions.
	 */
	public interface Action {
		void run() throws Exception;
	}

	/** Runs on the EDT and waits; exceptions are rethrown. */
	public static void edt(Action a) throws Exception {
		edtGet(() -> {
			a.run();
			return null;
		});
	}

	/**
	 * Runs on the EDT and waits; exceptions caught there are rethrown on the calling thread. An
	 * AssertionError is not an Exception, so invokeAndWait wraps it in InvocationTargetException.
	 * Never call from the EDT, where invokeAndWait throws.
	 */
	public static <T> T edtGet(Callable<T> c) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> error = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(c.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (error.get() != null) {
			throw error.get();
		}
		return result.get();
	}

	/** Starts an action that opens a modal dialog, without waiting for it. */
	public static void later(Runnable r) {
		// Returns at once, so the test thread stays free to answer the modal dialog the action
		// opens.
		SwingUtilities.invokeLater(r);
	}

	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Polls every 30 ms and fails after 60 seconds.
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timeout");
			}
			Thread.sleep(30);
		}
	}

	/** The first showing window that matches. */
	@SuppressWarnings("unchecked")
	public static <T extends Window> T waitWindow(Class<T> type, Predicate<T> p) throws InterruptedException {
		AtomicReference<T> found = new AtomicReference<>();
		waitUntil(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && type.isInstance(w) && p.test((T) w)) {
					found.set((T) w);
					return true;
				}
			}
			return false;
		});
		return found.get();
	}

	@SuppressWarnings("unchecked")
	public static <T extends Component> T find(Container c, Class<T> type, Predicate<T> p) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && p.test((T) child)) {
				return (T) child;
			}
			if (child instanceof Container) {
				T t = find((Container) child, type, p);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** The showing file chooser selects the file and approves it. */
	public static void chooseFile(File f) throws Exception {
		Window w = waitWindow(Window.class, x -> find(x, JFileChooser.class, c -> true) != null);
		edt(() -> {
			JFileChooser chooser = find(w, JFileChooser.class, c -> true);
			chooser.setSelectedFile(f);
			chooser.approveSelection();
		});
	}

	/** A menu item of the frame's menu bar, by the menu and item texts. */
	public static JMenuItem menuItem(Evrevo ev, String menu, String item) {
		// Items match by text prefix, since some labels get a suffix such as " (#2)"; submenus are
		// searched one level deep. Throws AssertionError when nothing matches.
		for (int i = 0; i < ev.getJMenuBar().getMenuCount(); i++) {
			JMenu m = ev.getJMenuBar().getMenu(i);
			if (m.getText().equals(menu)) {
				for (Component c : m.getMenuComponents()) {
					JMenuItem found = c instanceof JMenuItem && ((JMenuItem) c).getText().startsWith(item)
							? (JMenuItem) c : null;
					if (found == null && c instanceof JMenu) {
						for (Component sub : ((JMenu) c).getMenuComponents()) {
							if (((JMenuItem) sub).getText().startsWith(item)) {
								found = (JMenuItem) sub;
							}
						}
					}
					if (found != null) {
						return found;
					}
				}
			}
		}
		throw new AssertionError("no menu item " + menu + " > " + item);
	}

	/**
	 * Starts Evrevo through main, with csv as argument when not null, and loads it with the Open
	 * dialog (comma separated, first row as headers); with no file, the dialog is cancelled.
	 */
	public static Evrevo start(Path csv, int rows) throws Exception {
		// main runs on its own thread so this one can answer the Open dialog; the join below waits
		// at most 15 seconds.
		Thread main = new Thread(() -> Evrevo.main(csv == null ? new String[0] : new String[] {csv.toString()}));
		main.start();
		EvrevoOpen open = waitWindow(EvrevoOpen.class, o -> true);
		Evrevo ev = open.view;
		edt(() -> {
			if (csv == null) {
				open.btnCancel.doClick();
				return;
			}
			// The path argument must already be in the file field.
			if (!csv.toString().equals(open.cbFile.getText())) {
				throw new AssertionError("Open dialog not pre-filled: " + open.cbFile.getText());
			}
			open.rbFile.setSelected(true);
			open.cblEncoding.setSelectedItem("UTF-8");
			open.cblSeparator.setCode("COMMA");
			open.cbxHeaders.setSelected(true);
			open.cbxQuotes.setSelected(false);
			open.cbxSkipEmpty.setSelected(false);
			open.cbxContaining.setSelected(false);
			open.rbAllRows.setSelected(true);
			open.rbAllCols.setSelected(true);
			open.btnLoad.doClick();
		});
		main.join(15000);
		// Waits for the frame and, with a file, for the expected row count; the pause and empty
		// invokeAndWait let pending EDT events run first.
		waitUntil(() -> ev.isShowing() && (csv == null || ev.tblCsv.getRowCount() == rows));
		Thread.sleep(100);
		SwingUtilities.invokeAndWait(() -> { });
		return ev;
	}

	/** Disposes every window left showing, e.g. by a failed test. */
	public static void closeAll() throws Exception {
		edt(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing()) {
					w.dispose();
				}
			}
		});
	}

	/** Closes the window without the quit prompt. */
	public static void close(Evrevo ev) throws Exception {
		edt(() -> {
			// Owned windows are disposed first, then the changed flag is cleared so
			// closeApplication shows no prompt.
			for (Window w : ev.getOwnedWindows()) {
				w.dispose();
			}
			ev.setGridChanged(false);
			ev.closeApplication();
		});
	}
}
