package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the find menu action to Evrevo, which searches its own grid and selection.
 */
class Evrevo_mnFind_actionAdapter implements ActionListener {
    Evrevo adaptee;

    Evrevo_mnFind_actionAdapter(final Evrevo adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        adaptee.mnFind_actionPerformed(e);
    }
}
