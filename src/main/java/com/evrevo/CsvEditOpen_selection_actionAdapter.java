/*
 * Forwards every action event it receives to selection_actionPerformed on the EvrevoOpen given to
 * its constructor.
 */
package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CsvEditOpen_selection_actionAdapter implements ActionListener {
    EvrevoOpen adaptee;

    CsvEditOpen_selection_actionAdapter(EvrevoOpen adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.selection_actionPerformed(e);
    }
}
