/*
 * Every change to the table model refreshes the owner's status, and changes outside column 0 also
 * mark the grid as changed.
 */
package com.evrevo;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class Evrevo_TableModelListener implements TableModelListener {
    Evrevo adaptee;

    Evrevo_TableModelListener(Evrevo adaptee) {
        this.adaptee = adaptee;
    }

    public void tableChanged(TableModelEvent e) {
        adaptee.updateStatus();
        // ALL_COLUMNS is -1, so an edit that touches only column 0 updates the status alone.
        if ((e.getColumn() == TableModelEvent.ALL_COLUMNS) || (e.getColumn() > 0)) {
            adaptee.setGridChanged(true);
        }
    }
}
