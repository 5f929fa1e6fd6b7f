package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the search-and-replace menu action to Evrevo, which owns the grid being searched.
 */
class Evrevo_mnSearchReplace_actionAdapter implements ActionListener {
    Evrevo adaptee;

    Evrevo_mnSearchReplace_actionAdapter(final Evrevo adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        adaptee.mnSearchReplace_actionPerformed(e);
    }
}
