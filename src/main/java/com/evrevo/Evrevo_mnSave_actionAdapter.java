package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * One adapter class serves two save menu items; the clip flag set at construction tells Evrevo
 * which one fired.
 */
class Evrevo_mnSave_actionAdapter implements ActionListener {
    Evrevo adaptee;
    /**
     * Fixed per instance and passed unchanged to Evrevo on every event.
     */
    boolean clip;

    Evrevo_mnSave_actionAdapter(final Evrevo adaptee, final boolean clip) {
        this.adaptee = adaptee;
        this.clip = clip;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        adaptee.mnSave_actionPerformed(e, clip);
    }
}
