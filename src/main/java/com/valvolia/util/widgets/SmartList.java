/*
 * A JList over a Vector with helpers that clear the selection, or select every row, through its
 * selection model.
 */
package com.valvolia.util.widgets;

import java.util.Vector;

import javax.swing.JList;

public class SmartList extends JList
{
  public SmartList(Vector v)
  {
    super(v);     
  }
  public void selectNone() {
    getSelectionModel().clearSelection() ; 
  }
  public void selectAll() {
    getSelectionModel().clearSelection() ; 
    getSelectionModel().addSelectionInterval(0,getModel().getSize()-1);
  }
}
