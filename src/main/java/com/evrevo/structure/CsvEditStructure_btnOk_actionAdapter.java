/*
 * Passes every action event it receives, unchanged, to btnOk_actionPerformed on the EditStructure
 * instance given to its constructor.
 */
package com.evrevo.structure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CsvEditStructure_btnOk_actionAdapter implements ActionListener
{
    EditStructure adaptee;

    CsvEditStructure_btnOk_actionAdapter(EditStructure adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.btnOk_actionPerformed(e);
    }
}
