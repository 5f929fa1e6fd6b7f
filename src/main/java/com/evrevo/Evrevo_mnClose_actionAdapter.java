package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the close menu action to the owning Evrevo window, which holds all the handling logic.
 */
class Evrevo_mnClose_actionAdapter implements ActionListener {
    Evrevo adaptee;

    Evrevo_mnClose_actionAdapter(final Evrevo adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        adaptee.mnClose_actionPerformed(e);
    }
}
