/*
 * Profile button listener: forwards each click to GridInfo.showColumnProfile, which acts on the
 * selected rows.
 */
package com.evrevo.profile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GridInfo_btnColsProfile_actionAdapter implements ActionListener
{
  GridInfo adaptee;

  GridInfo_btnColsProfile_actionAdapter(GridInfo adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.showColumnProfile();
  }
}
