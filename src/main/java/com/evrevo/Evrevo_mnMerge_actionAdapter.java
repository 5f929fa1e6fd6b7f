package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the merge menu action to Evrevo, which owns the grid being merged into.
 */
class Evrevo_mnMerge_actionAdapter implements ActionListener {
    Evrevo adaptee;

    Evrevo_mnMerge_actionAdapter(final Evrevo adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        adaptee.mnMerge_actionPerformed(e);
    }
}
