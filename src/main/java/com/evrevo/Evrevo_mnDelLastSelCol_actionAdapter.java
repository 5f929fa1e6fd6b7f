package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the delete-last-selected-column menu action to Evrevo, which decides which column that
 * is.
 */
class Evrevo_mnDelLastSelCol_actionAdapter implements ActionListener {
    Evrevo adaptee;

    Evrevo_mnDelLastSelCol_actionAdapter(final Evrevo adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        adaptee.mnDelLastSelCol_actionPerformed(e);
    }
}
