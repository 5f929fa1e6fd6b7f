/*
 * Passes every action event it receives, unchanged, to btnRemove_actionPerformed on the
 * EditStructure instance given to its constructor.
 */
package com.evrevo.structure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CsvEditStructure_btnRemove_actionAdapter implements ActionListener
{
    EditStructure adaptee;

    CsvEditStructure_btnRemove_actionAdapter(EditStructure adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.btnRemove_actionPerformed(e);
    }
}
