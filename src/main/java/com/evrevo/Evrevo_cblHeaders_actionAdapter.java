/*
 * Forwards action events from the headers combo to cblHeaders_actionPerformed on the owning Evrevo
 * window.
 */
package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Evrevo_cblHeaders_actionAdapter implements ActionListener {
    Evrevo adaptee;

    Evrevo_cblHeaders_actionAdapter(Evrevo adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.cblHeaders_actionPerformed(e);
    }
}
