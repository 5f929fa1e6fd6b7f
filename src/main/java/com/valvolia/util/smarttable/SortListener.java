/*
 * Declares an event listener interface whose only method takes an ActionEvent.
 */
package com.valvolia.util.smarttable;

import java.awt.event.ActionEvent;
import java.util.EventListener;

public interface SortListener extends EventListener
{
	public void actionPerformed (ActionEvent e);
}
