/*
 * Routes an ActionEvent unchanged to GenerateRandomDialog's btnGenerateFile_actionAdapter method,
 * keeping the listener separate from the dialog class.
 */
package com.evrevo.random;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GenerateRandom_btnGenerateFile_actionAdapter implements ActionListener {

	GenerateRandomDialog adaptee;

	GenerateRandom_btnGenerateFile_actionAdapter(GenerateRandomDialog adaptee) {
		this.adaptee=adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnGenerateFile_actionAdapter(e);
	}
}
