package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the compare-file menu action to Evrevo so the comparison runs against its current grid.
 */
class Evrevo_mnCompareFile_actionAdapter implements ActionListener {
    Evrevo adaptee;

    Evrevo_mnCompareFile_actionAdapter(final Evrevo adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        adaptee.mnCompareFile_actionPerformed(e);
    }
}
