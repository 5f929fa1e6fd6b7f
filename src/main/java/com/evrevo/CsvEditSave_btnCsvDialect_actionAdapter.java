/*
 * Passes every action event it receives straight to btnCsvDialect_actionPerformed on the
 * EvrevoSave held in adaptee.
 */
package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CsvEditSave_btnCsvDialect_actionAdapter implements ActionListener {
	EvrevoSave adaptee;

	CsvEditSave_btnCsvDialect_actionAdapter(EvrevoSave adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnCsvDialect_actionPerformed(e);
	}
}
