package com.valvolia.util.smarttable;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

public class SmartTableCellEditor extends DefaultCellEditor {

    SmartTableCellEditor(JTextField textField) {
        super(textField);
    }

    /**
     * Editing is not stopped automatically; stopping it is left to the caller.
     */
    @Override
    protected void fireEditingStopped() {
        ;
    }

}
