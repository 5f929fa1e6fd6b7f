package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the duplicate-last-selected-column menu action to Evrevo, which reads the selection
 * when the event fires.
 */
class Evrevo_mnDuplicateLastSelCol_actionAdapter implements ActionListener {
    Evrevo adaptee;

    Evrevo_mnDuplicateLastSelCol_actionAdapter(final Evrevo adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        adaptee.mnDuplicateLastSelCol_actionPerformed(e);
    }
}
