/*
 * Serves as both an action and a change listener on GenerateRandomDialog. Action events refresh
 * the buttons and then reapply the constants, while change events only refresh the buttons.
 */
package com.evrevo.random;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class GenerateRandom_type_actionAdapter implements ActionListener, ChangeListener {

	GenerateRandomDialog adaptee;

	GenerateRandom_type_actionAdapter(GenerateRandomDialog adaptee) {
		this.adaptee=adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.enableButtons();
		adaptee.setConstants();
	}

	public void stateChanged(ChangeEvent event) {
		adaptee.enableButtons();
	}
}
