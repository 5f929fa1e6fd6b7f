/*
 * Routes an ActionEvent unchanged to GenerateRandomDialog's btnAddToExisting_actionAdapter method,
 * keeping the listener separate from the dialog class.
 */
package com.evrevo.random;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GenerateRandom_btnAddToExisting_actionAdapter implements ActionListener {

	GenerateRandomDialog adaptee;

	GenerateRandom_btnAddToExisting_actionAdapter(GenerateRandomDialog adaptee) {
		this.adaptee=adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnAddToExisting_actionAdapter(e);
	}
}
