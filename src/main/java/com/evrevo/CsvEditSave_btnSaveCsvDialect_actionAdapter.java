/*
 * Relays every action event, unchanged, to btnSaveCsvDialect_actionPerformed on the EvrevoSave
 * instance stored in adaptee.
 */
package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CsvEditSave_btnSaveCsvDialect_actionAdapter implements ActionListener {
    EvrevoSave adaptee;

    CsvEditSave_btnSaveCsvDialect_actionAdapter(EvrevoSave adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.btnSaveCsvDialect_actionPerformed(e);
    }
}
