/*
 * Action listener that passes each action event to the held EvrevoOpen object's
 * btnCancel_actionPerformed method, keeping no other state.
 */
package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CsvEditOpen_btnCancel_actionAdapter implements ActionListener
{
    EvrevoOpen adaptee;

    CsvEditOpen_btnCancel_actionAdapter(EvrevoOpen adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.btnCancel_actionPerformed(e);
    }
}
