package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the duplicate-rows menu action to Evrevo, which reads the row selection when the event
 * fires.
 */
class Evrevo_mnDuplicateRows_actionAdapter implements ActionListener {
    Evrevo adaptee;

    Evrevo_mnDuplicateRows_actionAdapter(final Evrevo adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        adaptee.mnDuplicateRows_actionPerformed(e);
    }
}
