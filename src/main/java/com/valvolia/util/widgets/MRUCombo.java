/*
 * An editable combo box that remembers recently used entries in an MRUCache named after the combo
 * and restores its last selection from the name + "_last" property. By default every action event
 * stores the selected text as a new entry. With storeValuesOnlyOnDemand set, entries are added
 * only through storeValue. Nothing is written to the properties until store() is called.
 */
package com.valvolia.util.widgets;

import com.valvolia.util.basics.MRUCache;
import com.valvolia.util.basics.PropertiesManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

public class MRUCombo
extends JComboBox
{
	private MRUCache cache;
	static final int DEFAULT_CAPACITY = 10;
	private boolean storeValuesOnlyOnDemand = false; //forces use of storeValue()

	String name = "mrucombo";

	public MRUCombo(String name)
	{
		this(DEFAULT_CAPACITY, name, false);
	}
	public MRUCombo(int capacity, String name)
	{
		this(capacity, name, false);
	}
	
	  public MRUCombo(int capacity, String name, boolean storeValuesOnlyOnDemand)
	  {
		  super();
		  
		  this.name = name;
		  this.storeValuesOnlyOnDemand = storeValuesOnlyOnDemand;
		  setEditable(true);
		  cache = new MRUCache(capacity,name);

		  // The combo is filled from the cache before the action listener exists, so restoring the
		  // last selection does not store it again.
		  for (Object o: cache.values()) addItem(o);
		  
		  // An empty string is selected when no previous value was saved.
		  setSelectedItem(PropertiesManager.getString(name + "_last", ""));

		  addActionListener(new ActionListener(){
			  public void actionPerformed(ActionEvent e){
				  mru_actionPerformed(e);
			  }
		  });
		  
		  // Sixteen visible rows, more than the default capacity of 10, so a full cache normally
		  // shows without scrolling.
		  setMaximumRowCount(16);
	  }

	  //Tells the component to use store values only when storeValue() is called
	  void storeValuesOnlyOnDemand(boolean storeValuesOnlyOnDemand)
	  {
		  this.storeValuesOnlyOnDemand = storeValuesOnlyOnDemand;
	  }

	  public void storeValue(String item)
	  {
		  // Items are keyed by their own text, so a value already in the cache is not added to the
		  // list a second time.
		  if (cache.get(item) == null)
		  {
			  cache.put(item,item);
			  addItem(item);
		  }
	  }

	  void mru_actionPerformed(ActionEvent ae)
	  {
		  if (!storeValuesOnlyOnDemand)
			  storeValue(getSelectedItem().toString());
	  }

	  public String getText()
	  {
		  // Reads the live editor text, which can differ from getSelectedItem while the user is
		  // still typing.
		  return ((JTextComponent) getEditor().getEditorComponent()).getText();
	  }
	  
	  public void setText(String text)
	  {
		  setSelectedItem(text);
	  }

	  public void store()
	  {
		  // Writes the cache entries and the current selection together so both are restored by
		  // the next construction with the same name.
		  cache.saveToProperties(name);
		  PropertiesManager.setString(name + "_last", getSelectedItem().toString());
	  }
}
