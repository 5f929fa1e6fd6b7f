/*
 * Routes an ActionEvent unchanged to GridProfileControl's btnSave_actionPerformed handler, so that
 * handler can stay a plain method on the control.
 */
package com.evrevo.profile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GridProfileControl_btnSave_actionAdapter implements ActionListener {

    GridProfileControl adaptee;

    GridProfileControl_btnSave_actionAdapter(GridProfileControl adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.btnSave_actionPerformed(e);
    }
}
