/*
 * Forwards each action event it receives to btnLoad_actionPerformed of the GridProfileControl it
 * was built with.
 */
package com.evrevo.profile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GridProfileControl_btnLoad_actionAdapter implements ActionListener
{
  GridProfileControl adaptee;

  GridProfileControl_btnLoad_actionAdapter(GridProfileControl adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.btnLoad_actionPerformed(e);
  }
}
