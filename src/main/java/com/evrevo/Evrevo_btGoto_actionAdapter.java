/*
 * Forwards action events from the goto button to btGoto_actionPerformed on the owning Evrevo
 * window.
 */
package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Evrevo_btGoto_actionAdapter implements ActionListener {
    Evrevo adaptee;

    Evrevo_btGoto_actionAdapter(Evrevo adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.btGoto_actionPerformed(e);
    }
}
