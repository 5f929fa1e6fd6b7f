/*
 * Forwards action events from the charset-info menu item to mnCharsetInfo_actionPerformed on the
 * owning Evrevo window.
 */
package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Evrevo_mnCharsetInfo_actionAdapter implements ActionListener {
    Evrevo adaptee;

    Evrevo_mnCharsetInfo_actionAdapter(Evrevo adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.mnCharsetInfo_actionPerformed(e);
    }
}
