/*
 * Passes every action event it receives, unchanged, to btnSave_actionPerformed on the
 * EditStructure instance given to its constructor.
 */
package com.evrevo.structure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CsvEditStructure_btnSave_actionAdapter implements ActionListener
{
    EditStructure adaptee;

    CsvEditStructure_btnSave_actionAdapter(EditStructure adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.btnSave_actionPerformed(e);
    }
}
