/*
 * Passes every action event it receives, unchanged, to btnLoadNames_actionPerformed on the
 * EditStructure instance given to its constructor, so that class handles the click.
 */
package com.evrevo.structure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CsvEditStructure_btnLoadNames_actionAdapter implements ActionListener
{
    EditStructure adaptee;

    CsvEditStructure_btnLoadNames_actionAdapter(EditStructure adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.btnLoadNames_actionPerformed(e);
    }
}
