/*
 * On any action, calls GenerateRandomDialog.generateTestRows; the event is discarded because that
 * method takes no arguments.
 */
package com.evrevo.random;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GenerateRandom_btnTestRows_actionAdapter implements ActionListener {

	GenerateRandomDialog adaptee;

	GenerateRandom_btnTestRows_actionAdapter(GenerateRandomDialog adaptee) {
		this.adaptee=adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.generateTestRows();
	}
}
