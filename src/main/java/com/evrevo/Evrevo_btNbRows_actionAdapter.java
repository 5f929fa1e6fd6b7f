/*
 * On each action event, asks the owning window's ctrl to run getGridInfo.
 */
package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Evrevo_btNbRows_actionAdapter implements ActionListener {
    Evrevo adaptee;

    Evrevo_btNbRows_actionAdapter(Evrevo adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.ctrl.getGridInfo();
    }
}
