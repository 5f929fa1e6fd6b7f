package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * One class backs several transpose menu items; the header and col flags captured at construction
 * select the variant Evrevo applies.
 */
class Evrevo_mnTranspose_actionAdapter implements ActionListener {
    Evrevo adaptee;

    boolean header;
    boolean col;

    Evrevo_mnTranspose_actionAdapter(final Evrevo adaptee, final boolean header, final boolean col) {
        this.adaptee = adaptee;
        this.header = header;
        this.col = col;
    }

    /**
     * Both flags are fixed per instance, so each menu item needs its own adapter.
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        adaptee.mnTranspose_actionPerformed(e, header, col);
    }
}
