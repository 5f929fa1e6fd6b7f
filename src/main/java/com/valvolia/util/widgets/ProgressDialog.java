package com.valvolia.util.widgets;

import java.awt.BorderLayout;
import java.awt.Component;
import java.lang.reflect.InvocationTargetException;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Small window telling that a long task is running, while the caller goes on working. Every
 * method may be called from any thread: the window is built and changed on the event thread.
 */
public class ProgressDialog {

	private JDialog dialog;
	private JLabel lblInfo;

	public ProgressDialog(String title, String info) {
		final String t = title;
		final String i = info;
		// Built synchronously, so dialog and lblInfo exist before the constructor returns; the
		// other methods queue work that uses them.
		runOnEventThread(new Runnable() {
			public void run() {
				// No owner and not modal, so the caller keeps running while the window is shown.
				dialog = new JDialog((java.awt.Frame) null, t, false);
				// The user cannot close it; only finished() does.
				dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
				lblInfo = new JLabel(i);
				lblInfo.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
				JProgressBar bar = new JProgressBar();
				bar.setIndeterminate(true);
				dialog.getContentPane().add(lblInfo, BorderLayout.CENTER);
				dialog.getContentPane().add(bar, BorderLayout.SOUTH);
				dialog.pack();
				// At least 320 pixels wide, so a short message still gives a usable bar.
				dialog.setSize(Math.max(dialog.getWidth(), 320), dialog.getHeight());
				dialog.setLocationRelativeTo(null);
			}
		});
	}

	/**
	 * Shows the window and returns at once.
	 */
	public void start() {
		// The caller does not wait for the window. Calls are queued in order, so finished() after
		// start() always closes it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dialog.setVisible(true);
			}
		});
	}

	/**
	 * Replaces the message.
	 */
	public void changeInfo(String info) {
		final String i = info;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				lblInfo.setText(i);
			}
		});
	}

	/**
	 * Closes the window.
	 */
	public void finished() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dialog.dispose();
			}
		});
	}

	/**
	 * Same as JOptionPane.showMessageDialog, callable from any thread: it is shown on the event
	 * thread and the call returns once the message is closed.
	 */
	public static void showMessageDialog(Component parent, Object message, String title, int messageType) {
		final Component p = parent;
		final Object m = message;
		final String t = title;
		final int type = messageType;
		runOnEventThread(new Runnable() {
			public void run() {
				JOptionPane.showMessageDialog(p, m, t, type);
			}
		});
	}

	private static void runOnEventThread(Runnable r) {
		if (SwingUtilities.isEventDispatchThread()) {
			// Already on the event thread, so run directly; invokeAndWait throws when called from
			// there.
			r.run();
		} else {
			try {
				SwingUtilities.invokeAndWait(r);
			} catch (InterruptedException e) {
				// Keeps the interrupt visible to the caller.
				Thread.currentThread().interrupt();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

}
