/*
 * Passes every action event it receives, unchanged, to btnLoad_actionPerformed on the
 * EditStructure instance given to its constructor.
 */
package com.evrevo.structure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CsvEditStructure_btnLoad_actionAdapter implements ActionListener
{
    EditStructure adaptee;

    CsvEditStructure_btnLoad_actionAdapter(EditStructure adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.btnLoad_actionPerformed(e);
    }
}
