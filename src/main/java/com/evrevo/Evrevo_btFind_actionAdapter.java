/*
 * Forwards action events from the find button to btFind_actionPerformed on the owning Evrevo
 * window.
 */
package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Evrevo_btFind_actionAdapter implements ActionListener {
    Evrevo adaptee;

    Evrevo_btFind_actionAdapter(Evrevo adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.btFind_actionPerformed(e);
    }
}
