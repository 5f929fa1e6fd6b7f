/*
 * Action listener that passes each action event to the held EvrevoOpen object's
 * btnLoad_actionPerformed method, keeping no other state.
 */
package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CsvEditOpen_btnLoad_actionAdapter implements ActionListener
{
    EvrevoOpen adaptee;

    CsvEditOpen_btnLoad_actionAdapter(EvrevoOpen adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.btnLoad_actionPerformed(e);
    }
}
