package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * One adapter class serves two menu items; the clip flag passed at construction tells Evrevo
 * which one fired.
 */
class Evrevo_mnOpen_actionAdapter implements ActionListener {
    Evrevo adaptee;
    /**
     * Fixed per instance and passed unchanged to Evrevo on every event.
     */
    boolean clip;

    Evrevo_mnOpen_actionAdapter(final Evrevo adaptee, final boolean clip) {
        this.adaptee = adaptee;
        this.clip = clip;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        adaptee.mnOpen_actionPerformed(e, clip);
    }
}
