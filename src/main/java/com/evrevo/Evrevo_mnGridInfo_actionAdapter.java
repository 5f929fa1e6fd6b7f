package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the grid-info menu action to Evrevo, which reports on the grid it holds.
 */
class Evrevo_mnGridInfo_actionAdapter implements ActionListener {
    Evrevo adaptee;

    Evrevo_mnGridInfo_actionAdapter(final Evrevo adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        adaptee.mnGridInfo_actionPerformed(e);
    }
}
