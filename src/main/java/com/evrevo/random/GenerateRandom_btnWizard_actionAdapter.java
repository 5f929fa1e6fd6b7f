/*
 * Routes an ActionEvent unchanged to GenerateRandomDialog's btnWizard_actionPerformed handler,
 * keeping the listener separate from the dialog class.
 */
package com.evrevo.random;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GenerateRandom_btnWizard_actionAdapter implements ActionListener {

	GenerateRandomDialog adaptee;

	GenerateRandom_btnWizard_actionAdapter(GenerateRandomDialog adaptee) {
		this.adaptee=adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnWizard_actionPerformed(e);
	}
}
