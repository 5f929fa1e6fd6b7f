package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the insert-columns menu action to Evrevo, which owns the grid and its selection.
 */
class Evrevo_mnInsCols_actionAdapter implements ActionListener {
    Evrevo adaptee;

    Evrevo_mnInsCols_actionAdapter(final Evrevo adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        adaptee.mnInsCols_actionPerformed(e);
    }
}
