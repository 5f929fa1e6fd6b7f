package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the use-row-header menu action to Evrevo, which owns the grid and its header state.
 */
class Evrevo_mnUseRowHeader_actionAdapter implements ActionListener {
    Evrevo adaptee;

    Evrevo_mnUseRowHeader_actionAdapter(final Evrevo adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        adaptee.mnUseRowHeader_actionPerformed(e);
    }
}
