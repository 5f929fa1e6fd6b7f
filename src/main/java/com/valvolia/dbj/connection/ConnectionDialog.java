/*
 * Edits, validates, saves and tests one JDBC connection's settings in a single modal dialog that
 * is created once and then reused. Callers register a parent frame with setFrame before the first
 * getInstance, and a quick-access menu through showDialog or setConnectionsMenu; both are held in
 * static fields shared by every use of the dialog. The public getters and setters pass values
 * between the form fields and ConnectionControl, which loads, stores and positions the dialog. Ok,
 * Test and Copy hand their work to ConnectionControl or SqlToolControl, and Ok also updates the
 * shared menu.
 */
package com.valvolia.dbj.connection;

import com.valvolia.dbj.SqlToolControl;
import com.valvolia.util.basics.PropertiesManager;
import com.valvolia.util.widgets.ScreenPos;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Connections preferences frame
 */
public class ConnectionDialog extends JDialog {
	/**
	 * Lazily created single instance; hiding the dialog keeps it, so later calls reuse the same
	 * fields and layout.
	 */
	private static ConnectionDialog INSTANCE;

	/**
	 * Parent frame for the single instance; it is read only when the instance is first built, so a
	 * later setFrame does not re-parent an existing dialog.
	 */
	private static Frame owner = null;

	/**
	 * Menu that Ok adds this connection to or removes it from; null means Ok only prints a notice.
	 */
	private static JMenu connectionsMenu;

	/**
	 * Column count that sets the preferred width of every text field and of the help area.
	 */
	private static final int NB_CHARS = 40;

	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JTextField jTextName = new JTextField(NB_CHARS);
	JTextField jTextFieldURL = new JTextField(NB_CHARS);
	JTextField jTextFieldView = new JTextField(NB_CHARS);
	JTextField jTextFieldSchema = new JTextField(NB_CHARS);
	JTextField jTextFieldCatalog = new JTextField(NB_CHARS);
	JComboBox<String> jComboBoxConnections = new JComboBox<String>();

	JComboBox<String> jComboBoxDriver = new JComboBox<String>();

	JTextField jTextFieldUser = new JTextField(NB_CHARS);
	JTextArea taHelp = new JTextArea(8, NB_CHARS);
	JPasswordField jTextFieldPassword = new JPasswordField(NB_CHARS);

	JCheckBox jcbxQuickAccess = new JCheckBox("Include in menu for quick-access");

	/**
	 * Factory
	 * 
	 * @return the connection settings dialog
	 */
	public static ConnectionDialog getInstance() {
		// Until setFrame has supplied a frame, the dialog is built without an owner.
		if (INSTANCE == null) {
			if (owner != null) {
				INSTANCE = new ConnectionDialog(owner);
			} else {
				INSTANCE = new ConnectionDialog();
			}
		}
		return INSTANCE;
	}

	/**
	 * @param aFrame
	 */
	public static void setFrame(Frame aFrame) {
		owner = aFrame;
	}

	/**
	 * @param menuToControl 
	 * @param name
	 * @param url
	 * @param catalog
	 * @param schema
	 * @param user
	 * @param password
	 * @param driver
	 * @param viewName
	 * @param quickaccess
	 */
	public void showDialog(JMenu menuToControl, String name, String url, String catalog, String schema, String user, String password,
			String driver, String viewName, boolean quickaccess) {
		// Saved before delegating so that a later Ok click updates the menu this call supplied.
		connectionsMenu = menuToControl;
		ConnectionControl.show(name, url, catalog, schema, user, password, driver, viewName, quickaccess);
	}

	private javax.swing.JLabel jLabelURL = new JLabel();
	private JLabel jLabelName = new JLabel();
	private JLabel jLabelPassword = new JLabel();
	private JLabel jLabelDriver = new JLabel();
	private JLabel jLabelView = new JLabel();
	private JLabel jLabelSchema = new JLabel();
	private JLabel jLabelCatalog = new JLabel();
	private JButton jButtonTest = new JButton();
	private JLabel jLabelUser = new JLabel();
	private JLabel jLabelCopy = new JLabel();
	private JButton jButtonCopy = new JButton();
	private JButton jButtonOk = new JButton();
	private JButton jButtonCancel = new JButton();

	/**
	 * Layout, pack and placement run here; any exception is only printed, which can leave the
	 * dialog partly built.
	 */
	private ConnectionDialog(Frame owner) {
		super(owner);

		try {
			jbInit();
			pack();
			// A saved window position from ConnectionControl takes priority; centring through
			// ScreenPos is used only when none is applied.
			if (!ConnectionControl.posWindow(this)) {
				ScreenPos.posOnScreen(this, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same setup as the frame-owned constructor, but the dialog has no owner.
	 */
	private ConnectionDialog() {

		try {
			jbInit();
			pack();
			if (!ConnectionControl.posWindow(this)) {
				ScreenPos.posOnScreen(this, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a four-column grid: name, URL and driver span columns 1 to 3; user/password and
	 * catalog/schema share rows; copy-from and quick access sit on row 6, the sample URL help on
	 * row 7, and Cancel, Test and Ok along the bottom row 8.
	 */
	private void jbInit() throws Exception {
		jLabelName.setText("Connection");
		// Modal, so showing it blocks the caller until Ok or Cancel hides it.
		this.setModal(true);
		this.setTitle("Connection settings");
		getContentPane().setLayout(gridBagLayout1);
		jLabelURL.setText("Url");
		jButtonOk.setMnemonic('1');
		jButtonOk.setText("Ok");
		jButtonOk.setIcon(ScreenPos.getImageIcon("/images/ok.png"));
		jButtonOk.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonOk_actionPerformed(e);
			}
		});
		jButtonCancel.setText("Cancel");
		jButtonCancel.setIcon(ScreenPos.getImageIcon("/images/cancel.png"));
		jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonCancel_actionPerformed(e);
			}
		});
		jLabelDriver.setText("Driver");
		// Editable, so a driver class that is not in the list can be typed in.
		jComboBoxDriver.setEditable(true);
		jButtonTest.setText("Test");
		jButtonTest.setIcon(ScreenPos.getImageIcon("/images/wheel.png"));
		jButtonTest.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonTest_actionPerformed(e);
			}
		});
		jButtonCopy.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonCopy_actionPerformed(e);
			}
		});
		jLabelCatalog.setText("Catalog");
		jLabelSchema.setText("Schema");
		jLabelUser.setText("User");
		jLabelPassword.setText("Password");
		jLabelView.setText("View objects");
		jLabelCopy.setText("Copy from");
		jButtonCopy.setBorder(null);
		jButtonCopy.setIcon(ScreenPos.getImageIcon("/images/lgGreenBall.gif"));
		jButtonCopy.setMargin(new Insets(2, 2, 2, 2));
		taHelp.setText("Some sample urls below :\njdbc:db2:<databasename>\njdbc:hsqldb:<databaseName>\njdbc:microsoft:sqlserver://<server_name>:<1433>\njdbc:mysql://localhost:3306/dbname\njdbc:odbc:<alias>\njdbc:oracle:oci8:@<database_name>\njdbc:oracle:thin:@<server>[:<1521>]:<database_name>\njdbc:sqlite:<databaseFileName>\njdbc:sybase:Tds:<host>:<port>?ServiceName=<DBNAME>");

		taHelp.setBackground(Color.getColor("LIGHTGRAY"));
		getContentPane().add(jLabelName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5),
				0, 0));
		getContentPane().add(jTextName, new GridBagConstraints(1, 0, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0,
				5), 0, 0));
		getContentPane().add(jLabelURL, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5),
				0, 0));
		getContentPane().add(jTextFieldURL, new GridBagConstraints(1, 1, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5,
				0, 0, 5), 0, 0));
		getContentPane().add(jLabelUser, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0),
				0, 0));
		getContentPane().add(jTextFieldUser, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0,
				0, 5), 0, 0));
		getContentPane().add(jLabelPassword, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.1, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 0,
				5), 0, 0));
		getContentPane().add(jTextFieldPassword, new GridBagConstraints(3, 2, 1, 1, 0.1, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 0, 5), 0, 0));
		getContentPane().add(jLabelDriver, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5),
				0, 0));
		getContentPane().add(jComboBoxDriver, new GridBagConstraints(1, 3, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5,
				0, 0, 5), 0, 0));
		getContentPane().add(jLabelCatalog, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5),
				0, 0));
		getContentPane().add(jTextFieldCatalog, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 0, 5), 0, 0));
		getContentPane().add(jLabelSchema, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.1, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5),
				0, 0));
		getContentPane().add(jTextFieldSchema, new GridBagConstraints(3, 4, 1, 1, 0.1, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(
				5, 0, 0, 5), 0, 0));
		getContentPane().add(jLabelView, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0,
				0));
		getContentPane().add(jTextFieldView, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5,
				0, 0, 5), 0, 0));
		getContentPane().add(jLabelCopy, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 4, 0, 0), 0,
				0));
		getContentPane().add(jComboBoxConnections, new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(12, 0, 0, 0), 0, 0));
		getContentPane().add(jButtonCopy, new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 2, 0, 0),
				0, 0));
		getContentPane().add(jcbxQuickAccess, new GridBagConstraints(3, 6, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(12, 2, 0, 5), 0, 0));
		getContentPane().add(taHelp, new GridBagConstraints(0, 7, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		getContentPane().add(jButtonOk, new GridBagConstraints(3, 8, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5),
				0, 0));
		getContentPane().add(jButtonCancel, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.5, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 5,
				5, 0), 0, 0));
		getContentPane().add(jButtonTest, new GridBagConstraints(2, 8, 1, 1, 0.5, 0.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(0, 5, 5,
				5), 0, 0));
	}

	/**
	 * Copy does nothing until a connection is chosen; the selected name goes to
	 * ConnectionControl.copy.
	 */
	void jButtonCopy_actionPerformed(ActionEvent e) {
		if (jComboBoxConnections.getSelectedItem() != null)
			ConnectionControl.copy((String) jComboBoxConnections.getSelectedItem());
	}

	/**
	 * Checks that name, driver and URL are filled in, showing a warning and returning false at the
	 * first missing one; the null checks come first so the later equals calls cannot fail on null.
	 */
	boolean isConnectionParmsComplete() {
		if (jTextName.getText() == null) {
			JOptionPane.showMessageDialog(this, "Please provide a name for this connection", "Mandatory field", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if (jComboBoxDriver.getSelectedItem() == null) {
			JOptionPane.showMessageDialog(this, "Please select a driver for this connection", "Mandatory field", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if (jTextFieldURL.getText() == null) {
			JOptionPane.showMessageDialog(this, "Please define a JDBC Url for this connection", "Mandatory field", JOptionPane.WARNING_MESSAGE);
			return false;
		}

		if (jTextName.getText().equals("")) {
			JOptionPane.showMessageDialog(this, "Please provide a name for this connection", "Mandatory field", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		// For a typed entry in the editable combo box, the selected item is a String, and an empty
		// one is rejected here.
		if (jComboBoxDriver.getSelectedItem().equals("")) {
			JOptionPane.showMessageDialog(this, "Please select a driver for this connection", "Mandatory field", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if (jTextFieldURL.getText().equals("")) {
			JOptionPane.showMessageDialog(this, "Please define a JDBC Url for this connection", "Mandatory field", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * The name is read before saving; after storing, the quick-access property stored under that
	 * name, defaulting to true, decides whether the menu gains or loses an entry.
	 */
	void jButtonOk_actionPerformed(ActionEvent e) {
		String connection = jTextName.getText();
		if (isConnectionParmsComplete()) {
			ConnectionControl.storeConnection();
			ConnectionControl.storePosWindow(this);

			if (connectionsMenu != null) {
				if (PropertiesManager.getBoolean("Connection_QuickAccess_" + connection, true)) {
					ConnectionControl.addMenuItem(connectionsMenu, connection);
				} else {
					ConnectionControl.delMenuItem(connectionsMenu, connection);
				}
			} else {
				System.out.print("Could not update quick connections menu");
			}
			// Hidden rather than disposed, so the single instance stays ready for the next
			// getInstance.
			this.setVisible(false);
		}
	}

	void jButtonCancel_actionPerformed(ActionEvent e) {
		int modifs = e.getModifiers();

		if (((modifs & ActionEvent.ALT_MASK) != 0) && ((modifs & ActionEvent.CTRL_MASK) != 0)) {
			System.out.println(jTextFieldPassword.getPassword());
		} else {
			// Clearing name and URL means the next opening starts with those two fields empty
			// unless a caller fills them.
			jTextName.setText(null);
			jTextFieldURL.setText(null);
			ConnectionControl.storePosWindow(this);
			this.setVisible(false);
		}
	}

	/**
	 * @return url for dialog entry
	 */
	public String getUrl() {
		// All getters trim surrounding spaces; getUrl and the others are read by ConnectionControl
		// and by the Test button.
		return jTextFieldURL.getText().trim();
	}

	/**
	 * @return connection name
	 */
	@Override
	public String getName() {
		// Overrides Component.getName, so component lookups by name see the connection name; an
		// empty string is returned when no text is present.
		if ((jTextName != null) && (jTextName.getText() != null)) {
			return jTextName.getText().trim();
		}
		return "";
	}

	/**
	 * @return driver code
	 */
	public String getDriver() {
		return ((String) jComboBoxDriver.getSelectedItem()).trim();
	}

	/**
	 * @return user code
	 */
	public String getUser() {
		return jTextFieldUser.getText().trim();
	}

	/**
	 * @return view name
	 */
	public String getView() {
		return jTextFieldView.getText().trim();
	}

	/**
	 * @return user password
	 */
	public String getPassword() {
		// The password chars become a String and are trimmed, so leading or trailing spaces in a
		// password are dropped.
		return new String(jTextFieldPassword.getPassword()).trim();
	}

	/**
	 * @return database catalog
	 */
	public String getCatalog() {
		return new String(jTextFieldCatalog.getText()).trim();
	}

	/**
	 * @return database schema
	 */
	public String getSchema() {
		return new String(jTextFieldSchema.getText()).trim();
	}

	/**
	 * @return boolean
	 */
	public boolean getQuickAccess() {
		return jcbxQuickAccess.isSelected();
	}

	/**
	 * @param txt
	 */
	public void setUrl(String txt) {
		jTextFieldURL.setText(txt);
	}

	/**
	 * @param txt
	 */
	@Override
	public void setName(String txt) {
		// Overrides Component.setName, so any name assigned to this dialog lands in the
		// connection-name field.
		jTextName.setText(txt);
	}

	/**
	 * @param txt
	 */
	public void setDriver(String txt) {
		jComboBoxDriver.setSelectedItem(txt);
	}

	/**
	 * @param txt
	 */
	public void setUser(String txt) {
		jTextFieldUser.setText(txt);
	}

	/**
	 * @param txt
	 */
	public void setPassword(String txt) {
		jTextFieldPassword.setText(txt);
	}

	/**
	 * @param txt
	 */
	public void setCatalog(String txt) {
		jTextFieldCatalog.setText(txt);
	}

	/**
	 * @param txt
	 */
	public void setSchema(String txt) {
		jTextFieldSchema.setText(txt);
	}

	/**
	 * @param isSet
	 */
	public void setQuickAccess(boolean isSet) {
		jcbxQuickAccess.setSelected(isSet);
	}

	/**
	 * Asks first whether to store the settings: Yes stores then tests, No tests without storing,
	 * Cancel stops.
	 */
	void jButtonTest_actionPerformed(ActionEvent e) {
		if (isConnectionParmsComplete()) {
			int store = JOptionPane.showConfirmDialog(this, "Do you want to store connection information first ? Test can crash the application...",
					"Store properties", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (store == JOptionPane.OK_OPTION) {
				ConnectionControl.storeConnection();
			}
			if (store != JOptionPane.CANCEL_OPTION) {
				try {
					// Opens a real connection from the trimmed form values through SqlToolControl.
					Connection con = SqlToolControl.getConnection(getDriver(), getUrl(), getCatalog(), getSchema(), getUser(), getPassword(), getView(),
							0);
					if (con != null) {
						// On success, reports driver, URL and the table types the database lists
						// through DatabaseMetaData.getTableTypes, one per line.
						StringBuffer testResult = new StringBuffer("Driver : " + getDriver());
						testResult.append("\nUrl : ");
						testResult.append(getUrl() + "\nCongratulations");
						testResult.append("\n\nRecognized tables types for this database are :");
						DatabaseMetaData dbm = con.getMetaData();
						ResultSet rs = dbm.getTableTypes();
						while (rs.next()) {
							testResult.append("\n  " + rs.getString(1));
						}
						JOptionPane.showMessageDialog(this, testResult.toString(), "Connection test Ok", JOptionPane.INFORMATION_MESSAGE);
						// The connection is closed only after the user dismisses the success
						// message.
						con.close();
						return;
					}
				} catch (Exception exc) {
					// Any failure, whether while connecting or while reading metadata, is shown
					// with the exception's class and message.
					JOptionPane.showMessageDialog(this, "Driver : " + getDriver() + "\nUrl : " + getUrl() + "\nError message is :\n" + exc.toString() + "\n"
							+ exc.getMessage(), "Connection test failed", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}

	/**
	 * @return menu of connections
	 */
	public static JMenu getConnectionsMenu() {
		// Returns the same static menu that Ok updates.
		return connectionsMenu;
	}

	/**
	 * @param connectionsMenu
	 */
	public static void setConnectionsMenu(JMenu connectionsMenu) {
		ConnectionDialog.connectionsMenu = connectionsMenu;
	}
}
