package com.evrevo;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Hooks window closing so Evrevo can run its own shutdown steps.
 */
class Evrevo_this_windowAdapter extends WindowAdapter {
    Evrevo adaptee;

    Evrevo_this_windowAdapter(final Evrevo adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void windowClosing(final WindowEvent e) {
        adaptee.this_windowClosing(e);
    }
}
