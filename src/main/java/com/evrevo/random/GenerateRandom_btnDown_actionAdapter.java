/*
 * Routes an ActionEvent unchanged to GenerateRandomDialog's btnDown_actionPerformed handler,
 * keeping the listener separate from the dialog class.
 */
package com.evrevo.random;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GenerateRandom_btnDown_actionAdapter implements ActionListener {

	GenerateRandomDialog adaptee;

	GenerateRandom_btnDown_actionAdapter(GenerateRandomDialog adaptee) {
		this.adaptee=adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnDown_actionPerformed(e);
	}
}
