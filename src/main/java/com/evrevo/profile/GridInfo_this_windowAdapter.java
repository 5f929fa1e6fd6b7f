/*
 * Window listener: forwards the closing event to GridInfo, which then saves the window position.
 */
package com.evrevo.profile;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class GridInfo_this_windowAdapter extends WindowAdapter
{
  GridInfo adaptee;

  GridInfo_this_windowAdapter(GridInfo adaptee)
  {
    this.adaptee = adaptee;
  }

  public void windowClosing(WindowEvent e)
  {
    adaptee.this_windowClosing(e);
  }
}
