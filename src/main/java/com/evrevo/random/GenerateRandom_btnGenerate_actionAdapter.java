/*
 * Routes an ActionEvent unchanged to GenerateRandomDialog's btnGenerate_actionAdapter method,
 * keeping the listener separate from the dialog class.
 */
package com.evrevo.random;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GenerateRandom_btnGenerate_actionAdapter implements ActionListener {

	GenerateRandomDialog adaptee;

	GenerateRandom_btnGenerate_actionAdapter(GenerateRandomDialog adaptee) {
		this.adaptee=adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnGenerate_actionAdapter(e);
	}
}
