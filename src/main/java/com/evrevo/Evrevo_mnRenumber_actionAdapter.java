package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the renumber menu action to Evrevo, which owns the grid being renumbered.
 */
class Evrevo_mnRenumber_actionAdapter implements ActionListener {
    Evrevo adaptee;

    Evrevo_mnRenumber_actionAdapter(final Evrevo adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        adaptee.mnRenumber_actionPerformed(e);
    }
}
