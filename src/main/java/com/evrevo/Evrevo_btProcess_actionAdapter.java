/*
 * Forwards action events from the process button to btProcess_actionPerformed on the owning Evrevo
 * window.
 */
package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Evrevo_btProcess_actionAdapter implements ActionListener {
    Evrevo adaptee;

    Evrevo_btProcess_actionAdapter(Evrevo adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.btProcess_actionPerformed(e);
    }
}
