/*
 * Action listener that passes each action event to the held EvrevoOpen object's
 * btnCsvDialect_actionPerformed method, keeping no other state.
 */
package com.evrevo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CsvEditOpen_btnCsvDialect_actionAdapter implements ActionListener
{
    EvrevoOpen adaptee;

    CsvEditOpen_btnCsvDialect_actionAdapter(EvrevoOpen adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.btnCsvDialect_actionPerformed(e);
    }
}
