/*
 * Passes window-closing events to GridRowsList.windowClosing; every other window event keeps
 * WindowAdapter's empty handling.
 */
package com.evrevo;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class GridRowsList_windowAdapter extends WindowAdapter {
	GridRowsList adaptee;

	GridRowsList_windowAdapter(GridRowsList adaptee) {
		this.adaptee = adaptee;
	}

	public void windowClosing(WindowEvent e) {
		adaptee.windowClosing(e);
	}
}
