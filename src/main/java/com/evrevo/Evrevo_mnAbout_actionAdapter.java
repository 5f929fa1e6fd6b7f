/*
 * Forwards action events from the About menu item to mnAbout_actionPerformed on the owning Evrevo
 * window.
 */
package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Evrevo_mnAbout_actionAdapter implements ActionListener {
    Evrevo adaptee;

    Evrevo_mnAbout_actionAdapter(Evrevo adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.mnAbout_actionPerformed(e);
    }
}
