package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the delete-rows menu action to Evrevo, which owns the grid and its selection.
 */
class Evrevo_mnDelRows_actionAdapter implements ActionListener {
    Evrevo adaptee;

    Evrevo_mnDelRows_actionAdapter(final Evrevo adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        adaptee.mnDelRows_actionPerformed(e);
    }
}
