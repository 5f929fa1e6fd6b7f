package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the insert-row menu action to Evrevo, which owns the grid and its selection.
 */
class Evrevo_mnInsRow_actionAdapter implements ActionListener {
    Evrevo adaptee;

    Evrevo_mnInsRow_actionAdapter(final Evrevo adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        adaptee.mnInsRow_actionPerformed(e);
    }
}
