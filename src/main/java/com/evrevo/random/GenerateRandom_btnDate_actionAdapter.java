/*
 * Keeps a fixed from/to pair set at construction and, on any action, passes that same pair to
 * GenerateRandomDialog.setDates. The event itself is ignored.
 */
package com.evrevo.random;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

class GenerateRandom_btnDate_actionAdapter implements ActionListener {

	GenerateRandomDialog adaptee;
	Date from;
	Date to;

	GenerateRandom_btnDate_actionAdapter(GenerateRandomDialog adaptee, Date from, Date to) {
		this.adaptee=adaptee;
		this.from=from;
		this.to=to;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.setDates(from, to);
	}
}
