package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the generate-random menu action to Evrevo, which fills or builds the grid it owns.
 */
class Evrevo_mnGenerateRandom_actionAdapter implements ActionListener {
    Evrevo adaptee;

    Evrevo_mnGenerateRandom_actionAdapter(final Evrevo adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        adaptee.mnGenerateRandom_actionPerformed(e);
    }
}
