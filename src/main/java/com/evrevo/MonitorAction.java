/*
 * Shows an accumulated progress count in a Swing ProgressMonitor: monitorIncrement adds to the
 * count, and each action event queues a MonitorUpdate on the event dispatch thread, which displays
 * the count unless the monitor was canceled.
 */
package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

class MonitorAction implements ActionListener {
	ProgressMonitor monitor;
	int monitorProgress = 0;

	public MonitorAction(ProgressMonitor monitor) {
		this.monitor = monitor;
	}

	public void actionPerformed(ActionEvent e) {
		try {
			SwingUtilities.invokeLater(new MonitorUpdate());
		} catch (Exception ex) {}
	}

	public void monitorIncrement(int inc) {
		monitorProgress += inc;
	}

	class MonitorUpdate implements Runnable {
		public void run() {
			if (!monitor.isCanceled())  monitor.setProgress(monitorProgress);
		}
	}
}
