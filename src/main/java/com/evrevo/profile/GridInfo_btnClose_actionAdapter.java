/*
 * Close button listener: hides and then disposes the GridInfo window it was built with.
 */
package com.evrevo.profile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GridInfo_btnClose_actionAdapter implements ActionListener
{
  GridInfo adaptee;

  GridInfo_btnClose_actionAdapter(GridInfo adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.setVisible(false);
    adaptee.dispose();
  }
}
