/*
 * On each action event, calls findInTable on the owning window's tblCsv directly, with no handler
 * method on the window in between.
 */
package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Evrevo_btNbRowsSel_actionAdapter implements ActionListener {
    Evrevo adaptee;

    Evrevo_btNbRowsSel_actionAdapter(Evrevo adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.tblCsv.findInTable();
    }
}
