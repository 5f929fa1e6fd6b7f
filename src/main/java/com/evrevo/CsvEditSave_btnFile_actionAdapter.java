/*
 * Passes every action event it receives straight to btnFile_actionPerformed on the EvrevoSave held
 * in adaptee.
 */
package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CsvEditSave_btnFile_actionAdapter implements ActionListener {
	EvrevoSave adaptee;

	CsvEditSave_btnFile_actionAdapter(EvrevoSave adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnFile_actionPerformed(e);
	}
}
