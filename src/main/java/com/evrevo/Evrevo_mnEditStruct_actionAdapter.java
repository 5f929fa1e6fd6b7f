package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the edit-structure menu action to Evrevo, which owns the grid whose structure is
 * edited.
 */
class Evrevo_mnEditStruct_actionAdapter implements ActionListener {
    Evrevo adaptee;

    Evrevo_mnEditStruct_actionAdapter(final Evrevo adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        adaptee.mnEditStruct_actionPerformed(e);
    }
}
