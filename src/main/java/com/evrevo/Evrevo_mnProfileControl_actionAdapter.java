package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the profile-control menu action to Evrevo, which owns the profile state.
 */
class Evrevo_mnProfileControl_actionAdapter implements ActionListener {
    Evrevo adaptee;

    Evrevo_mnProfileControl_actionAdapter(final Evrevo adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        adaptee.mnProfileControl_actionPerformed(e);
    }
}
