/*
 * Action listener that passes each action event to the held EvrevoOpen object's
 * btnFile_actionPerformed method, keeping no other state.
 */
package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CsvEditOpen_btnFile_actionAdapter implements ActionListener
{
    EvrevoOpen adaptee;

    CsvEditOpen_btnFile_actionAdapter(EvrevoOpen adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.btnFile_actionPerformed(e);
    }
}
