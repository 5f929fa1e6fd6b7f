/*
 * Forwards clicks on either destination radio button of EvrevoSave to clipboard_actionPerformed,
 * which switches the dialog between file and clipboard mode.
 */
package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EvrevoSave_clipboard_actionAdapter implements ActionListener {
    EvrevoSave adaptee;

    EvrevoSave_clipboard_actionAdapter(EvrevoSave adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.clipboard_actionPerformed(e);
    }
}
