package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the delete-empty-columns menu action to Evrevo, which owns the grid being edited.
 */
class Evrevo_mnDelEmptyCols_actionAdapter implements ActionListener {
    Evrevo adaptee;

    Evrevo_mnDelEmptyCols_actionAdapter(final Evrevo adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        adaptee.mnDelEmptyCols_actionPerformed(e);
    }
}
