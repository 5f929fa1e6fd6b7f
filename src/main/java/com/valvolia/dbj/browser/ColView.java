/*
 * A white one-row panel that shows a column's name, its formatted type and a constraint icon taken
 * from a ColInfo. jbInit fixes the label widths at 180, 100 and 15 pixels and adds the labels in
 * that order. The ColInfo constructor then fills in the labels. Primary keys get a key icon and
 * bold, underlined text one point larger. Non-null columns that are not keys get a not-null icon,
 * and all other columns get no icon.
 */
package com.valvolia.dbj.browser;

import com.valvolia.util.widgets.ScreenPos;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ColView extends JPanel {
  private JLabel lblColName = new JLabel();
  private JLabel lblType = new JLabel();
  private JLabel lblConstraints = new JLabel();

  /**
   * Without a ColInfo the labels keep their placeholder texts "Column Name" and "Type".
   */
  public ColView() {

    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public ColView(ColInfo info) {
    try {
      // jbInit must run first: it sets the small font and placeholder texts that the lines below
      // overwrite.
      jbInit();
      lblColName.setText(info.name);
      lblType.setText(info.getType());
      // The key check comes first, so a key column shows only the key icon even when it is also
      // not nullable.
      if (info.isPkey) {
        lblConstraints.setIcon(ScreenPos.getImageIcon("/images/treePk.gif"));
        Font font = lblColName.getFont();
        // Derived from the label's current font, which is the small font set in jbInit, made bold
        // and one point larger.
        Font font1 = new Font(font.getName(), Font.BOLD, font.getSize() + 1);
        // Adding UNDERLINE_ON to the attribute map and calling deriveFont yields an underlined
        // font, applied to both name and type.
        Map attributes = font1.getAttributes();
        attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        lblColName.setFont(font1.deriveFont(attributes));
        lblType.setFont(font1.deriveFont(attributes));
      } else if (!info.isNullable) {
        lblConstraints.setIcon(ScreenPos.getImageIcon("/images/treeNotNull.gif"));
      }
    }
    catch (Exception e) {
      // A null info fails at info.name, and like any other exception here it is printed and
      // swallowed.
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    lblColName.setFont(ScreenPos.smallFont);
    lblColName.setMaximumSize(new Dimension(180, 17));
    lblColName.setMinimumSize(new Dimension(180, 17));
    lblColName.setPreferredSize(new Dimension(180, 17));
    lblColName.setToolTipText("");
    lblColName.setIconTextGap(0);
    lblType.setFont(ScreenPos.smallFont);
    lblType.setMaximumSize(new Dimension(100, 17));
    lblType.setMinimumSize(new Dimension(100, 17));
    lblType.setPreferredSize(new Dimension(100, 17));
    lblType.setIconTextGap(0);
    lblConstraints.setFont(ScreenPos.smallFont);
    lblConstraints.setMaximumSize(new Dimension(15, 16));
    lblConstraints.setMinimumSize(new Dimension(15, 16));
    lblConstraints.setPreferredSize(new Dimension(15, 16));
    lblConstraints.setToolTipText("");
    lblConstraints.setIconTextGap(0);
    lblColName.setText("Column Name");
    lblColName.setVerticalAlignment(SwingConstants.TOP);
    lblType.setText("Type");
    lblType.setVerticalAlignment(SwingConstants.TOP);
    lblConstraints.setText("");
    this.setBackground(Color.white);
    lblColName.setForeground(Color.black);
    lblType.setForeground(Color.black);
    this.setForeground(Color.black);
    // With null constraints the labels go to the panel's default FlowLayout, left to right.
    this.add(lblColName, null);
    this.add(lblType, null);
    this.add(lblConstraints, null);
    this.setPreferredSize(new Dimension(294, 17));
  }
}
