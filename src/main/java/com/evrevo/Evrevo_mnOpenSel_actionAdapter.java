/*
 * Forwards the open-selection menu action unchanged to Evrevo's mnOpenSel_actionPerformed.
 */
package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Evrevo_mnOpenSel_actionAdapter implements ActionListener {
    Evrevo adaptee;

    Evrevo_mnOpenSel_actionAdapter(final Evrevo adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        adaptee.mnOpenSel_actionPerformed(e);
    }
}
