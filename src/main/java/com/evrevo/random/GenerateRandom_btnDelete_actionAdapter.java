/*
 * Routes an ActionEvent unchanged to GenerateRandomDialog's btnDelete_actionPerformed handler,
 * keeping the listener separate from the dialog class.
 */
package com.evrevo.random;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GenerateRandom_btnDelete_actionAdapter implements ActionListener {

	GenerateRandomDialog adaptee;

	GenerateRandom_btnDelete_actionAdapter(GenerateRandomDialog adaptee) {
		this.adaptee=adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnDelete_actionPerformed(e);
	}
}
