package com.valvolia.dbj;

import static com.valvolia.dbj.DbjFixture.*;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.sql.Statement;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFileChooser;

/**
 * Helpers of the Tools tests, over DbjFixture.
 */
public class ToolsSupport {

	/** Runs DDL/DML on the main connection, then Edit › Refresh meta-data. */
	public static void sql(DbjFixture f, String... statements) throws Exception {
		Statement st = f.connection().createStatement();
		for (String s : statements) st.execute(s);
		st.close();
		// Refreshing makes tables created here selectable in the main window's combo, which open()
		// and the wizard read from.
		edt(() -> f.item("Edit", "Refresh meta-data").doClick());
	}

	/** Waits for the next file chooser dialog, picks the file and approves it. */
	public static void choose(File file) throws Exception {
		AtomicReference<JFileChooser> ref = new AtomicReference<JFileChooser>();
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				// A disposed chooser from an earlier call can stay in Window.getWindows(), so only
				// showing dialogs count.
				JFileChooser fc = w instanceof Dialog && w.isShowing() ? find(w, JFileChooser.class, c -> true) : null;
				// If several choosers show, the last one found wins.
				if (fc != null) ref.set(fc);
			}
			return ref.get() != null;
		});
		edt(() -> {
			ref.get().setSelectedFile(file);
			ref.get().approveSelection();
		});
		// Waiting for it to close keeps the next choose() from finding this same chooser again.
		waitFor(() -> !ref.get().isShowing());
	}

	/** Waits for a showing window of that class. */
	public static <T extends Window> T window(Class<T> cls) throws Exception {
		AtomicReference<T> ref = new AtomicReference<T>();
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (cls.isInstance(w) && w.isShowing()) ref.set(cls.cast(w));
			}
			return ref.get() != null;
		});
		return ref.get();
	}

	/** A field of the object, private ones included. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name) throws Exception {
		// Walks up to Object, so inherited private fields are found too; a field declared lower in
		// the chain hides one of the same name higher up.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field fd = c.getDeclaredField(name);
				fd.setAccessible(true);
				return (T) fd.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		// No class in the chain declares it.
		throw new NoSuchFieldException(name);
	}
}
