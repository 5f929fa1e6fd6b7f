/*
 * Passes every action event it receives straight to btnSave_actionPerformed on the EvrevoSave held
 * in adaptee.
 */
package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CsvEditSave_btnSave_actionAdapter implements ActionListener {
	EvrevoSave adaptee;

	CsvEditSave_btnSave_actionAdapter(EvrevoSave adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnSave_actionPerformed(e);
	}
}
