/*
 * Moves saved database connection settings between the properties store and the shared
 * ConnectionDialog instance. Each connection is a group of keys built as a prefix plus its name,
 * such as "Connection_Url_"+name. The names themselves are kept as pipe-separated lists under
 * "Connections" and "QuickConnections". loadAllConnections parses those lists into the two static
 * sorted sets, and storeAllConnections writes the sets back. show fills the dialog, copy refills
 * it from another connection, and storeConnection saves the dialog's values and persists them.
 */
package com.valvolia.dbj.connection;

import com.valvolia.util.basics.PropertiesManager;
import com.valvolia.util.smarttable.SmartTableModel;
import com.valvolia.util.widgets.ManageableMenu;
import com.valvolia.util.widgets.ScreenPos;

import java.awt.Component;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.swing.JMenu;

/**
 * show() the ConnectionDialog(), from there all connection-specific
 *  methods will be called: copy, loadAllConnection, store ressources...
 */

public class ConnectionControl
{
  /**
   * Connection names in alphabetical order without duplicates; it only reflects the store after
   * loadAllConnections has run.
   */
  static SortedSet <String> allConnections=new TreeSet<String>();
  /**
   * Names whose QuickAccess flag is set, kept in step with the checkbox by storeConnection.
   */
  static SortedSet <String> quickConnections=new TreeSet<String>();
  /**
   * Stays null until setConnectionsMenu is called; addMenuItem checks for null, delMenuItem does
   * not.
   */
  static ManageableMenu connectionsMenu=null;

/**
 * Reads each stored key for the name and passes the values on; catalog and schema default to
 * empty, view to "VIEW" and quick access to true.
 */
public static void show(String connName)
{
  ConnectionControl.show(connName, 
  		PropertiesManager.getString("Connection_Url_"+connName),
  		PropertiesManager.getString("Connection_Catalog_"+connName,""),
  		PropertiesManager.getString("Connection_Schema_"+connName,""),	
  		PropertiesManager.getString("Connection_User_"+connName),
  		PropertiesManager.getCryptedString("Connection_Password_"+connName),
      PropertiesManager.getString("Connection_Driver_"+connName),
      PropertiesManager.getString("Connection_View_"+connName,"VIEW"),
      PropertiesManager.getBoolean("Connection_QuickAccess_"+connName, true));
}

/**
 * The sets are reloaded first so the connection list is current; a non-empty name locks the name
 * field for editing an existing entry, and an empty name unlocks it for a new one; a null name
 * throws at length().
 */
static void show(String connName, String url, String catalog, String schema, String user, String password, String drivers, String viewName, boolean quickaccess)
{
	Iterator iterDrivers;
	String itemString;
	Iterator iter;
	
  loadAllConnections();
  if(connName.length()>0)
  {
  	ConnectionDialog.getInstance().jTextName.setEnabled(false);
  	ConnectionDialog.getInstance().jTextName.setEditable(false);
  }
  else
  {
  	ConnectionDialog.getInstance().jTextName.setEnabled(true);
  	ConnectionDialog.getInstance().jTextName.setEditable(true);
  }
  ConnectionDialog.getInstance().jTextName.setText(connName);
  ConnectionDialog.getInstance().jTextFieldURL.setText(url);
  ConnectionDialog.getInstance().jTextFieldUser.setText(user);
  ConnectionDialog.getInstance().jTextFieldPassword.setText(password);
  ConnectionDialog.getInstance().jTextFieldCatalog.setText(catalog);
  ConnectionDialog.getInstance().jTextFieldSchema.setText(schema);
  ConnectionDialog.getInstance().jTextFieldView.setText(viewName);
  
  // Both combo boxes are cleared before refilling, so reopening the dialog does not duplicate
  // entries.
  ConnectionDialog.getInstance().jComboBoxDriver.removeAllItems();
  iterDrivers=PropertiesManager.getProperties("driver");
  while(iterDrivers.hasNext())
  	{
  		itemString=(String)iterDrivers.next();
  		ConnectionDialog.getInstance().jComboBoxDriver.addItem(itemString);
  	}

  ConnectionDialog.getInstance().jComboBoxConnections.removeAllItems();
  iter=allConnections.iterator();
  while(iter.hasNext())
    ConnectionDialog.getInstance().jComboBoxConnections.addItem((String) iter.next());
  
  // The driver is selected only after the list is filled; on a non-editable Swing combo box, a
  // value not in the list leaves the selection unchanged.
  ConnectionDialog.getInstance().jComboBoxDriver.setSelectedItem(drivers);
  ConnectionDialog.getInstance().jcbxQuickAccess.setSelected(quickaccess);
  
  // Shown last, after every field holds its value.
  ConnectionDialog.getInstance().setVisible(true);
}

/**
 * Only an editable name field (a new connection) is renamed, e.g. "prod" becomes "prod_copy";
 * otherwise the locked name is kept and only the settings are copied. Unlike show, catalog, schema
 * and view are read without defaults here.
 */
static void copy(String connName)
{
  if(ConnectionDialog.getInstance().jTextName.isEditable())
  	ConnectionDialog.getInstance().jTextName.setText(connName+"_copy");
  ConnectionDialog.getInstance().jTextFieldURL.setText(PropertiesManager.getString("Connection_Url_"+connName));
  ConnectionDialog.getInstance().jTextFieldUser.setText(PropertiesManager.getString("Connection_User_"+connName));
  ConnectionDialog.getInstance().jTextFieldView.setText(PropertiesManager.getString("Connection_View_"+connName));
  ConnectionDialog.getInstance().jTextFieldPassword.setText(PropertiesManager.getCryptedString("Connection_Password_"+connName));
  ConnectionDialog.getInstance().jComboBoxDriver.setSelectedItem(PropertiesManager.getString("Connection_Driver_"+connName));
  ConnectionDialog.getInstance().jTextFieldCatalog.setText(PropertiesManager.getString("Connection_Catalog_"+connName));
  ConnectionDialog.getInstance().jTextFieldSchema.setText(PropertiesManager.getString("Connection_Schema_"+connName));
  ConnectionDialog.getInstance().jcbxQuickAccess.setSelected(PropertiesManager.getBoolean("Connection_QuickAccess_"+connName, true));
  
}

/**
 * Does nothing when the dialog reports a null name; it relies on the sets already being loaded,
 * since storeAllConnections rewrites both lists from whatever they hold.
 */
static void storeConnection()
{
	if(ConnectionDialog.getInstance().getName()!=null)
  {
		PropertiesManager.setString("Connection_Url_"+ConnectionDialog.getInstance().getName(), ConnectionDialog.getInstance().getUrl());
		PropertiesManager.setString("Connection_Driver_"+ConnectionDialog.getInstance().getName(),ConnectionDialog.getInstance().getDriver());
		PropertiesManager.setString("Connection_User_"+ConnectionDialog.getInstance().getName(), ConnectionDialog.getInstance().getUser());
		PropertiesManager.setString("Connection_Catalog_"+ConnectionDialog.getInstance().getName(), ConnectionDialog.getInstance().getCatalog());
		PropertiesManager.setString("Connection_Schema_"+ConnectionDialog.getInstance().getName(), ConnectionDialog.getInstance().getSchema());
		PropertiesManager.setString("Connection_View_"+ConnectionDialog.getInstance().getName(), ConnectionDialog.getInstance().getView());
    PropertiesManager.setBoolean("Connection_QuickAccess_"+ConnectionDialog.getInstance().getName(), ConnectionDialog.getInstance().getQuickAccess());
		// The password is written only when "Store_passwords" is true (default false); otherwise
		// any stored password is left as it was.
		if(PropertiesManager.getBoolean("Store_passwords",false))
			PropertiesManager.setCryptedString("Connection_Password_"+ConnectionDialog.getInstance().getName(), ConnectionDialog.getInstance().getPassword());
		allConnections.add(ConnectionDialog.getInstance().getName());
		// An unchecked QuickAccess box drops the name from the quick list, so the lists follow the
		// dialog each time.
		if(ConnectionDialog.getInstance().getQuickAccess())
		  quickConnections.add(ConnectionDialog.getInstance().getName());
		else
		  quickConnections.remove(ConnectionDialog.getInstance().getName());
	  storeAllConnections();
    // Persists the changed keys and both rewritten lists in one go.
    PropertiesManager.store();
  }
}

/**
 * Removes the key group for the name and then rewrites both name lists without it.
 */
public static void delConnection(String connName)
{
  PropertiesManager.remove("Connection_Url_"+connName);
  PropertiesManager.remove("Connection_Catalog_"+connName);
  PropertiesManager.remove("Connection_Schema_"+connName);
  PropertiesManager.remove("Connection_Driver_"+connName);
  PropertiesManager.remove("Connection_User_"+connName);
  PropertiesManager.remove("Connection_Password_"+connName);
  PropertiesManager.remove("Connection_View_"+connName);
  // The sets are reloaded first: they are only filled when a connection dialog opens.
  loadAllConnections();
	allConnections.remove(connName);
  quickConnections.remove(connName);
	storeAllConnections();
}

/**
 * Removes the item through the shared connectionsMenu, which must have been set first.
 */
public static void delMenuItem(JMenu menu, String strName)
{
	connectionsMenu.delMenuItem(strName);
}

/**
 * Item texts of the given menu are compared, skipping null entries, so adding "prod" twice adds it
 * once; nothing is added while connectionsMenu is null.
 */
public static void addMenuItem(JMenu menu, String strName)
{
	boolean exists=false;
	
  for(int loop=0;loop<menu.getItemCount();loop++)
  {
    if((menu.getItem(loop)!=null) && (strName.equals(menu.getItem(loop).getText())))
      exists=true;
  }
	if(!exists && connectionsMenu!=null)
	{
	  connectionsMenu.addMenuItem(strName);
	}
}

/**
 * Splits on "|" and trims each name, e.g. "b | a" gives {a, b}; StringTokenizer skips empty tokens
 * from doubled or trailing pipes, and a missing key gives empty sets.
 */
static void loadAllConnections()
{
  String itemString;
  StringTokenizer tk;

  allConnections.clear();
  tk=new StringTokenizer(PropertiesManager.getString("Connections",""), "|");
  while(tk.hasMoreTokens())
  {
  	itemString=tk.nextToken();
		allConnections.add(itemString.trim());
  }

  quickConnections.clear();
  tk=new StringTokenizer(PropertiesManager.getString("QuickConnections",""), "|");
  while(tk.hasMoreTokens())
  {
    itemString=tk.nextToken();
    quickConnections.add(itemString.trim());
  }
}

/**
 * Rebuilds a four-column table from the store on each call; the QuickAccess column reads each
 * connection's own key, defaulting to true, so an entry without that key shows "Y".
 */
static SmartTableModel getAllConnections()
{
	SmartTableModel model;
	Iterator iter;
	String connectionName;
	
  model=new SmartTableModel(4);
  loadAllConnections();  
  model.setHeader(0, " Connection ");
  model.setHeader(1, " URL ");
  model.setHeader(2, " User ");
  model.setHeader(3,"QuickAccess");
	iter=allConnections.iterator();
	while(iter.hasNext())
	{
		Object[] aConnection=new Object[4];
		connectionName=(String)iter.next();
    aConnection[0]=connectionName;		
    aConnection[1]=PropertiesManager.getString("Connection_Url_"+connectionName);
    aConnection[2]=PropertiesManager.getString("Connection_User_"+connectionName);
    aConnection[3]=(PropertiesManager.getBoolean("Connection_QuickAccess_"+connectionName, true))?"Y":"";
    model.addRow(aConnection);
	}
	return model;
}	

/**
 * Joins names with "|" and no trailing separator, e.g. {a, b} becomes "a|b" and an empty set
 * becomes ""; this sets the keys but does not persist them.
 */
static void storeAllConnections()
{
	StringBuffer ressourceValue=new StringBuffer("");
	Iterator iter;
	Iterator quickIter;
	StringBuffer quickRessourceValue;

  iter=allConnections.iterator();
	while(iter.hasNext())
	{
    ressourceValue.append(iter.next());
		if(iter.hasNext())
		  ressourceValue.append("|");
	}
	PropertiesManager.setString("Connections", ressourceValue.toString());
  
  quickRessourceValue=new StringBuffer("");

  quickIter=quickConnections.iterator();
  while(quickIter.hasNext())
  {
  	quickRessourceValue.append(quickIter.next());
		if(quickIter.hasNext())
			quickRessourceValue.append("|");
  }
  PropertiesManager.setString("QuickConnections", quickRessourceValue.toString());
}

static boolean posWindow(Component view)
{
  // A stored width above -1 marks saved bounds; then they are applied and true is returned,
  // otherwise false so the caller can place the window itself. X and Y default to 0.
  if(PropertiesManager.getInt("WinConnection_Width",-1)>-1)
  {
    ScreenPos.posComponent(view,
                             PropertiesManager.getInt("WinConnection_X",0),
                             PropertiesManager.getInt("WinConnection_Y",0),
                             PropertiesManager.getInt("WinConnection_Width",-1),
                             PropertiesManager.getInt("WinConnection_Height",-1));
    return(true);
  }
  else
    return(false);
}

/** store position and size of the (frame/dialog/window ...) in the properties
 *  @param view a Frame/Dialog/Window
 */
static void storePosWindow(Component view)
{
  // Bounds are written and persisted right away, so the next posWindow call finds them.
  PropertiesManager.setInt("WinConnection_X",view.getX());
  PropertiesManager.setInt("WinConnection_Y",view.getY());
  PropertiesManager.setInt("WinConnection_Width",view.getWidth());
  PropertiesManager.setInt("WinConnection_Height",view.getHeight());
  PropertiesManager.store();
}

public static ManageableMenu getConnectionsMenu()
{
	return(connectionsMenu);
}

/**
 * The assigned menu is what addMenuItem and delMenuItem act on.
 */
public static void setConnectionsMenu(ManageableMenu connectionsMenu)
{
	ConnectionControl.connectionsMenu=connectionsMenu;
}

}
