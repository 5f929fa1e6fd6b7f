/*
 * Routes an ActionEvent unchanged to GridProfileControl's btnWizard_actionPerformed handler, so
 * that handler can stay a plain method on the control.
 */
package com.evrevo.profile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GridProfileControl_btnWizard_actionAdapter implements ActionListener {

    GridProfileControl adaptee;

    GridProfileControl_btnWizard_actionAdapter(GridProfileControl adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.btnWizard_actionPerformed(e);
    }
}
