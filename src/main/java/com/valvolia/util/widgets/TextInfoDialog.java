/*
 * Shows a header label over a scrollable text area, with an OK button that closes the dialog.
 * Every constructor builds, packs, positions and shows the dialog itself. Because setModal is
 * never called, the dialog is modeless and construction returns while it is on screen. Exceptions
 * during setup are logged by message rather than thrown. The propertiesInfo variant passes a key
 * to ScreenPos.getPos once the dialog is shown, and to ScreenPos.setPos when OK closes it.
 */
package com.valvolia.util.widgets;

import com.valvolia.util.exceptions.LogManager;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TextInfoDialog extends JDialog
{
  private GridBagLayout     gridBagLayout = new GridBagLayout();
  private JTextArea         taContent;
  private JLabel            lbHeader;
  private JButton           jButtonOk     = new JButton("Ok",ScreenPos.getImageIcon("/images/ok.png"));
  private JScrollPane       scrContent    = new JScrollPane();
  /**
   * This stays null unless the four-argument constructor sets it, and it decides whether closing
   * saves the position.
   */
  private String            propertiesInfo = null;
  // Construct the dialog
  public TextInfoDialog(java.awt.Frame parent,String title,String header,String text,int lines,int rows) {
    super(parent);
    try
    {
      jbInit(title,header,text,lines,rows);
      pack();
      ScreenPos.posOnScreen(this,1);  
      setVisible(true);
    }
    catch(Exception ex)
    {
      // Only the message is logged, so a failure partway through setup can leave the dialog partly
      // built and not shown.
      LogManager.logError(ex.getMessage());
    }
  }
  // Construct the dialog
   public TextInfoDialog(java.awt.Dialog parent,String title,String header,String text,int lines,int rows) {
    super(parent);
    try
    {
      jbInit(title,header,text,lines,rows);
      pack();
      ScreenPos.posOnScreen(this,1);  
      setVisible(true);
    }
    catch(Exception ex)
    {
      LogManager.logError(ex.getMessage());
    }
  }
  // Construct the dialog
  public TextInfoDialog(String title,String header,String text,int lines,int rows) {
    // The cast picks the Frame constructor, because a bare null would match both the Frame and the
    // Dialog overloads.
    this((java.awt.Frame)null,title,header,text,lines,rows);
  }
  // Construct the dialog
  public TextInfoDialog(String title,String header,String text,String propertiesInfo) {
    // The defaults are 10 and 30, passed on as the text area's row and column counts.
    this((java.awt.Frame)null,title,header,text,10,30);
    // This runs after this(...) has already shown the dialog, which works only because a modeless
    // setVisible does not block.
    this.propertiesInfo = propertiesInfo;
    // The position applied for this key moves a dialog that is already visible.
    ScreenPos.getPos(this,propertiesInfo);
  }
    // Component initialization
  private void jbInit(String title,String header,String text,int lines,int rows) throws Exception  {
    getContentPane().setLayout(gridBagLayout);
    jButtonOk.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonOk_actionPerformed(e);
      }
    });
    setTitle(title);
    lbHeader = new JLabel(header);
    taContent = new JTextArea(text,lines,rows);
    scrContent.getViewport().add(taContent,null);
    getContentPane().add(lbHeader,      new GridBagConstraints(0,0, 1,1,0.1,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,     new Insets(6, 2, 6,2), 0, 0));
    // The scroll pane is the only component with vertical weight, so it absorbs extra height on
    // resize.
    getContentPane().add(scrContent,    new GridBagConstraints(0,1, 1,1,0.8,1.0,GridBagConstraints.WEST,GridBagConstraints.BOTH,     new Insets(3, 6, 6,2), 0, 0));
    getContentPane().add(jButtonOk,     new GridBagConstraints(0,2, 1,1,0.1,0.0,GridBagConstraints.EAST,GridBagConstraints.NONE,     new Insets(10,0, 6,6), 0, 0));
  }
  // Close the dialog
  void jButtonOk_actionPerformed(ActionEvent e) {
    // The position is saved only for dialogs created with a properties key.
    if ( propertiesInfo != null)
    {
      ScreenPos.setPos(this,propertiesInfo);
    }
    dispose();
  }
}
