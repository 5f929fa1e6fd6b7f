package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the recompare menu action to Evrevo, which reruns the comparison on its current data.
 */
class Evrevo_mnRecompare_actionAdapter implements ActionListener {
    Evrevo adaptee;

    Evrevo_mnRecompare_actionAdapter(final Evrevo adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        adaptee.mnRecompare_actionPerformed(e);
    }
}
