/*
 * A contract for list items that supply their own label, bold and italic flags, and color.
 */
package com.valvolia.util.widgets;

import java.awt.Color;

public interface SmartListElement
{
  public String toString();
  public boolean isBold();
  public boolean isItalic();
  public Color   getColor();
}
