/*
 * Routes an ActionEvent unchanged to GenerateRandomDialog's btnUp_actionPerformed handler, keeping
 * the listener separate from the dialog class.
 */
package com.evrevo.random;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GenerateRandom_btnUp_actionAdapter implements ActionListener {

	GenerateRandomDialog adaptee;

	GenerateRandom_btnUp_actionAdapter(GenerateRandomDialog adaptee) {
		this.adaptee=adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnUp_actionPerformed(e);
	}
}
