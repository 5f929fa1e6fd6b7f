/*
 * Forwards each action event it receives to btnCheck_actionPerformed of the GridProfileControl it
 * was built with.
 */
package com.evrevo.profile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GridProfileControl_btnCheck_actionAdapter implements ActionListener
{
  GridProfileControl adaptee;

  GridProfileControl_btnCheck_actionAdapter(GridProfileControl adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.btnCheck_actionPerformed(e);
  }
}
