package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the delete-rows-not-selected menu action to Evrevo, which reads the current row
 * selection.
 */
class Evrevo_mnDelRowsNotSelected_actionAdapter implements ActionListener {
    Evrevo adaptee;

    Evrevo_mnDelRowsNotSelected_actionAdapter(final Evrevo adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        adaptee.mnDelRowsNotSelected_actionPerformed(e);
    }
}
