/*
 * A titled Swing panel where the user picks a letter case (upper, lower or pretty) and two counts
 * of prefix and suffix characters to remove. It moves these choices to and from PropertiesManager.
 * Every key is the prefix given at construction plus "_Case", "_Prefix" or "_Suffix", so panels
 * with different prefixes keep separate settings. The constructor only builds the widgets through
 * jbInit. The panel never calls load or store itself: load copies stored values into the widgets,
 * and store writes the widget values back.
 */
package com.valvolia.dbj;

import com.valvolia.util.basics.PropertiesManager;
import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.widgets.ScreenPos;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class StylePanel extends JPanel {
  private Border border1;
  private TitledBorder titledBorder1;
  private String title;
  /**
   * Stem for every property key this panel reads and writes; the no-arg constructor uses "style",
   * giving keys such as "style_Case".
   */
  private String propertiesPrefix;
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private JRadioButton rbUpper = new JRadioButton();
  private JRadioButton rbLower = new JRadioButton();
  private JRadioButton rbPretty = new JRadioButton();
  private JLabel lblPrefix = new JLabel();
  private JTextField tfPrefix = new JTextField();
  private JLabel lblSuffix = new JLabel();
  private JTextField tfSuffix = new JTextField();

  public StylePanel() {
    this("Title", "style");
  }

  public StylePanel(String titleName, String propertiesPrefix) {
    // The fields are assigned before jbInit because jbInit reads title for the border.
    try {
      title = titleName;
      this.propertiesPrefix = propertiesPrefix;
      jbInit();
    } catch (Exception e) {
      // Exceptions from jbInit are printed and swallowed, so construction itself never throws.
      e.printStackTrace();
    }
  }

  public void load() {
    // A missing key defaults to "pretty", and lowercasing lets "LOWER" or "Upper" match; any
    // unrecognised value, for example "mixed", selects PrettyCase.
    String styleCase = PropertiesManager.getString(propertiesPrefix + "_Case", "pretty").
        toLowerCase();
    if (styleCase.equals("lower")) {
      rbLower.setSelected(true);
    } else if (styleCase.equals("upper")) {
      rbUpper.setSelected(true);
    } else {
      rbPretty.setSelected(true);
    }
    // Concatenating with "" turns the stored int into field text; a missing key shows "0".
    tfPrefix.setText("" + PropertiesManager.getInt(propertiesPrefix + "_Prefix", 0));
    tfSuffix.setText("" + PropertiesManager.getInt(propertiesPrefix + "_Suffix", 0));
  }

  public void store() {
    // If no button is selected (for example store before load), the else branch still writes
    // "pretty".
    if (rbLower.isSelected()) {
      PropertiesManager.setString(propertiesPrefix + "_Case", "lower");
    } else if (rbUpper.isSelected()) {
      PropertiesManager.setString(propertiesPrefix + "_Case", "upper");
    } else {
      PropertiesManager.setString(propertiesPrefix + "_Case", "pretty");
    }
    PropertiesManager.setInt(propertiesPrefix + "_Prefix",
                             StringUtilities.parseInt(tfPrefix.getText()));
    PropertiesManager.setInt(propertiesPrefix + "_Suffix",
                             StringUtilities.parseInt(tfSuffix.getText()));
  }

  /**
   * Runs last in jbInit so that every widget, once created and labelled, shares the small font.
   */
  private void setFonts() {
    rbUpper.setFont(ScreenPos.smallFont);
    rbLower.setFont(ScreenPos.smallFont);
    rbPretty.setFont(ScreenPos.smallFont);
    lblPrefix.setFont(ScreenPos.smallFont);
    tfPrefix.setFont(ScreenPos.smallFont);
    lblSuffix.setFont(ScreenPos.smallFont);
    tfSuffix.setFont(ScreenPos.smallFont);
  }

  private void jbInit() throws Exception {
    // Etched border with a white highlight and grey shadow; the title is drawn in the small font.
    border1 = BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134));
    titledBorder1 = new TitledBorder(border1, title, TitledBorder.DEFAULT_JUSTIFICATION,
                                     TitledBorder.DEFAULT_POSITION, ScreenPos.smallFont);
    rbUpper.setText("UPPERCASE");
    this.setBorder(titledBorder1);
    this.setLayout(gridBagLayout1);
    rbLower.setText("lowercase");
    rbPretty.setText("PrettyCase");
    lblPrefix.setText("Nb of prefix chars to remove");
    // Maximum, minimum and preferred are all 18x21; with fill NONE below, GridBagLayout keeps the
    // field at this narrow width.
    tfPrefix.setMaximumSize(new Dimension(18, 21));
    tfPrefix.setMinimumSize(new Dimension(18, 21));
    tfPrefix.setPreferredSize(new Dimension(18, 21));
    tfPrefix.setText("0");
    tfPrefix.setHorizontalAlignment(SwingConstants.RIGHT);
    lblSuffix.setText("Nb of suffix chars to remove");
    tfSuffix.setMaximumSize(new Dimension(18, 21));
    tfSuffix.setMinimumSize(new Dimension(18, 21));
    tfSuffix.setPreferredSize(new Dimension(18, 21));
    tfSuffix.setText("0");
    tfSuffix.setHorizontalAlignment(SwingConstants.RIGHT);
    // Grid: the three radio buttons span columns 0-1 in rows 0-2; rows 3 and 4 hold a label in
    // column 0 and its field in column 1.
    this.add(rbUpper,
             new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                    GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
    this.add(rbLower,
             new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                    GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
    this.add(rbPretty,
             new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                    GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
    this.add(lblPrefix,
             new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                    GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
    this.add(tfPrefix,
             new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    this.add(lblSuffix,
             new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                    GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    this.add(tfSuffix,
             new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    // Grouping makes the three radio buttons mutually exclusive, so load and store see at most one
    // selected.
    ButtonGroup bg = new ButtonGroup();
    bg.add(rbUpper);
    bg.add(rbLower);
    bg.add(rbPretty);
    setFonts();
  }
}
