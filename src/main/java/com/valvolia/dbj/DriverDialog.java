/*
 * Holds the list of JDBC drivers kept by SqlToolControl in a modal, single-instance dialog, shown
 * as a two-column table of jar path and driver class name. The table is filled from
 * SqlToolControl.getDrivers when the dialog is built. Add scans a chosen jar for classes that
 * implement java.sql.Driver, and Del removes the selected row. Ok writes every row back through
 * SqlToolControl.setDrivers, while Cancel drops unsaved edits by reloading the stored list. Each
 * setVisible call first rebuilds the text listing the drivers that DriverManager has registered.
 */
package com.valvolia.dbj;

import com.valvolia.util.smarttable.SmartTable;
import com.valvolia.util.smarttable.SmartTableModel;
import com.valvolia.util.widgets.ScreenPos;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.jar.JarFile;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;

/**
 * DriverDialog.java.<br>
 * Pops up a dialog to let the tool user select the JDBC drivers to use .
 * <p>
 * The add button brings a FileChooser dialog, where one can select a Jar file;
 * every Driver class found in it is listed with the Jar file path and the
 * class name.
 * <p>
 * Classes that fail with a java.lang.NoClassDefFoundError when loaded are
 * skipped.
 * <br>
 * The singleton pattern is applied over this dialog.
 */
public class DriverDialog extends JDialog {

	/**
	 * Created on the first getInstance call and then reused, so the same table and its rows appear
	 * each time the dialog is shown.
	 */
	private static DriverDialog INSTANCE;

	GridBagLayout gridBagLayout1 = new GridBagLayout();

	private JButton jButtonCancel = new JButton();

	private JButton jButtonOk = new JButton();

	private Connection connect = null;

	private JScrollPane jScrollPaneTable = new JScrollPane();

	private SmartTable tableDriver;

	private JButton jButtonAdd = new JButton();

	private JButton jButtonDel = new JButton();

	/**
	 * Suffix stripped from jar entry names to turn them into class names.
	 */
	private static final String CLASS_EXTENSION = ".class";

	private final JTextArea jTextAreaInfo = new JTextArea();
	private final JTextArea txtHelp = new JTextArea();

	public static DriverDialog getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new DriverDialog();
		}
		return INSTANCE;
	}

	/**
	 * Overwritten to make sure the Drivers that were registered by the
	 * DriverManager when the class is loaded, or that are registered as soon as
	 * a Driver class is loaded are listed again.
	 */
	@Override
	public void setVisible(boolean showme) {

		boolean noDriver = true;
		StringBuffer info = new StringBuffer("Registered drivers :\n");

		// Rebuilt on every setVisible call, including the setVisible(false) made by Ok and Cancel,
		// so the text reflects drivers registered since the last showing.
		Enumeration<Driver> enumDrivers = DriverManager.getDrivers();
		while (enumDrivers.hasMoreElements()) {
			noDriver = false;
			info.append("\t" + enumDrivers.nextElement() + "\n");
		}

		if (noDriver) {
			jTextAreaInfo
					.setText("No Jdbc driver -from the classpath or dynamically loaded-\n"
							+ "is registered yet.");
		} else {
			jTextAreaInfo.setText(info.toString());
		}

		// The text is set before this call because the dialog is modal: setVisible(true) blocks
		// until the dialog is hidden.
		super.setVisible(showme);
	}

	/**
	 * Costructor.
	 */
	private DriverDialog() {
		// Construction failures are only printed, and getInstance still returns the partly built
		// dialog.
		try {
			createTable();
			jbInit();
			pack();
			ScreenPos.posOnScreen(this, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void createTable() {
		SmartTableModel model = new SmartTableModel(2);
		model.setHeader(0, "Class/Jar file");
		model.setHeader(1, "Driver class name");

		// Each stored entry is cast to Object[] and added as a row, so entries must be arrays laid
		// out as the two columns.
		List drivers = SqlToolControl.getDrivers();
		Iterator iter = drivers.iterator();
		while (iter.hasNext()) {
			model.addRow((Object[]) iter.next());
		}

		tableDriver = new SmartTable(model);
		tableDriver.setOwner(this);
		// Single selection lets Del remove exactly one row.
		tableDriver.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

	}

	/**
	 * Creates the components.
	 * 
	 * @exception Exception
	 *                e
	 */
	private void jbInit() throws Exception {

		tableDriver.sizeWidthsToFit();

		jTextAreaInfo.setFont(ScreenPos.smallFont);

		jButtonAdd.setText("add");
		jButtonAdd.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				jButtonAdd_actionPerformed(e);
			}
		});

		this.setModal(true);
		this.setTitle("JDBC Drivers registration");
		this.getContentPane().setLayout(gridBagLayout1);
		jButtonOk.setMaximumSize(new Dimension(80, 27));
		jButtonOk.setMinimumSize(new Dimension(80, 27));
		jButtonOk.setPreferredSize(new Dimension(80, 27));
		jButtonOk.setMnemonic('1');
		jButtonOk.setText("Ok");
		jButtonOk.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				jButtonOk_actionPerformed(e);
			}
		});
		jButtonCancel.setMaximumSize(new Dimension(80, 27));
		jButtonCancel.setMinimumSize(new Dimension(80, 27));
		jButtonCancel.setPreferredSize(new Dimension(80, 27));
		jButtonCancel.setText("Cancel");
		jButtonCancel.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				jButtonCancel_actionPerformed(e);
			}
		});
		jButtonDel.setText("del");
		jButtonDel.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				jButtonDel_actionPerformed(e);
			}
		});
		jScrollPaneTable.setMinimumSize(new Dimension(100, 100));
		jScrollPaneTable.setPreferredSize(new Dimension(400, 200));

		jTextAreaInfo.setBackground(SystemColor.control);
		jTextAreaInfo.setBorder(BorderFactory.createEtchedBorder());
		jTextAreaInfo.setText(" ");

		txtHelp.setBackground(SystemColor.control);
		txtHelp.setFont(new Font("SansSerif", 0, 12));
		txtHelp.setForeground(Color.blue);
		txtHelp.setBorder(BorderFactory.createLoweredBevelBorder());
		txtHelp.setEditable(false);
		txtHelp
				.setText("Before connecting to a JDBC datasource it is mandatory to add the JDBC driver in the classpath or using dynamic load below...");
		txtHelp.setLineWrap(true);
		txtHelp.setWrapStyleWord(true);

		// Layout: help text in row 0, table in rows 1-2 with Add and Del beside it in column 2,
		// driver info across row 3, and Cancel and Ok in row 4. Only the table has vertical
		// weight, so it takes all extra height.
		this.getContentPane().add(
				jButtonOk,
				new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST,
						GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		this.getContentPane().add(
				jButtonCancel,
				new GridBagConstraints(0, 4, 2, 1, 0.5, 0.0,
						GridBagConstraints.EAST,
						GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		this.getContentPane().add(
				jScrollPaneTable,
				new GridBagConstraints(0, 1, 2, 2, 1.0, 1.0,
						GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0,
						0));
		this.getContentPane().add(
				jButtonAdd,
				new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER,
						GridBagConstraints.NONE, new Insets(10, 5, 5, 5), 0, 0));
		this.getContentPane().add(
				jButtonDel,
				new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTH,
						GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		this.getContentPane().add(
				jTextAreaInfo,
				new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0,
						GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0,
						0));
		this.getContentPane().add(
				txtHelp,
				new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
						GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(2, 2, 4, 2), 0,
						0));
		jScrollPaneTable.getViewport().add(tableDriver, null);

	}

	/**
	 * Stores the listed drivers and hides the dialog.
	 * 
	 * @param e
	 *            e.
	 */
	void jButtonOk_actionPerformed(ActionEvent e) {

		// Each row becomes "path[class]", for example "/lib/d.jar" and "org.x.Driver" give
		// "/lib/d.jar[org.x.Driver]".
		ArrayList<String> driversList = new ArrayList<String>();
		for (int i = 0; i < tableDriver.getRowCount(); i++) {
			driversList.add((String) tableDriver.getValueAt(i, 0) + "["
					+ (String) tableDriver.getValueAt(i, 1) + "]");
		}

		SqlToolControl.setDrivers(driversList.iterator());

		setVisible(false);
	}

	/**
	 * Hides the dialog and reloads the table from the stored drivers.
	 * 
	 * @param e
	 *            e.
	 */
	void jButtonCancel_actionPerformed(ActionEvent e) {
		// Clearing and refilling from the stored list discards rows added or deleted since the
		// last Ok.
		tableDriver.delAllRows();
		setVisible(false);

		List drivers = SqlToolControl.getDrivers();
		Iterator iter = drivers.iterator();
		while (iter.hasNext()) {
			tableDriver.addRow((Object[]) iter.next());
		}

	}

	/**
	 * Deletes the selected driver row.
	 * 
	 * @param e
	 *            e.
	 */
	void jButtonDel_actionPerformed(ActionEvent e) {
		// getSelectedRow returns -1 when nothing is selected, so Del then changes nothing and only
		// resizes the columns.
		if (tableDriver.getSelectedRow() >= 0 && tableDriver.getSelectedRow() < tableDriver.getRowCount()) {
			tableDriver.delRow(tableDriver.getSelectedRow());
		}
		
		tableDriver.sizeWidthsToFit();

	}

	/**
	 * Adds the driver classes of the Jar file selected through the FileChooser.
	 * 
	 * @param e
	 *            e.
	 */
	void jButtonAdd_actionPerformed(ActionEvent e) {

		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle("Select driver class file");
		chooser.setDialogType(JFileChooser.OPEN_DIALOG);

		int returnVal = chooser.showOpenDialog(null);
		if (returnVal == JFileChooser.APPROVE_OPTION) {

			File script = chooser.getSelectedFile();
			try {
				// The loader reads from the chosen file; its parent is the system class loader, so
				// java.sql.Driver below resolves to the same type the jar's classes implement.
				ClassLoader loader = new URLClassLoader(
						new URL[] { script.toURL() });
				JarFile jarfile = new JarFile(script);
				Enumeration enumJars = jarfile.entries();

				String entry;
				// CTPTODO the names of the driver class could possibly
				// be encapsulated in some object
				int notJDBC = 0;
				int notInstantiable = 0;

				// Every jar entry is visited, but only names ending in .class are tried.
				while (enumJars.hasMoreElements()) {
					entry = enumJars.nextElement().toString();
					if (entry.endsWith(CLASS_EXTENSION)) {
						try {
							// Turns an entry path into a binary class name, for example
							// "org/x/Driver.class" becomes "org.x.Driver".
							entry = entry.replace('/', '.');
							entry = entry.substring(0, entry.length()
									- CLASS_EXTENSION.length());

							try {
								// ClassLoader.loadClass does not initialize the class, so a
								// driver's static registration with DriverManager does not run
								// during the scan.
								Class loadedClass = loader.loadClass(entry);
								// CTPTODO put that class check in one method
								if (Class.forName("java.sql.Driver")
										.isAssignableFrom(loadedClass)) {

									// Column order matches the table headers: jar path first, then
									// class name.
									Object[] row = new Object[2];
									row[0] = script.getAbsolutePath();
									row[1] = entry;
									tableDriver.addRow(row);

								} else {
									// Counted only for the summary printed after the scan.
									notJDBC++;
								}
							} catch (NoClassDefFoundError ncdefe) {

								// classes that can not be loaded are counted
								// and skipped
								notInstantiable++;
							}

						} catch (ClassNotFoundException cnfe) {
							// Raised by loadClass or Class.forName; the entry is reported and the
							// scan moves on to the next entry.
							System.out
									.println("error while loading class file "
											+ script);
							cnfe.printStackTrace();
						}
					}
				}
				// Both counts are printed whenever either one is non-zero.
				if (notInstantiable > 0 || notJDBC > 0) {
					System.out.println("Could not instantiate " + notInstantiable
							+ " class(es) - skipped.");
					System.out
							.println("Instantiated " + notJDBC
									+ " class(es) that were not a Jdbc driver.");
				}
			} catch (IOException ioe) {
				// Reached when the chosen file cannot be opened as a jar; rows added before the
				// failure stay in the table.
				System.out.println("Error while loading class file " + script);
				ioe.printStackTrace();
			}
			// Refreshes layout and column widths so the new rows are fully visible.
			tableDriver.revalidate();

			tableDriver.sizeWidthsToFit();

		}
	}
}
