/*
 * Builds and runs the main window of a JDBC SQL tool: a script editor above a results area with
 * three tabs (text, file and grid), a toolbar of schema object combos, a column of clipboard
 * buttons and a status bar with transaction controls. Nearly all database work goes to the
 * SqlToolControl created first in the constructor, and the frame hands it widgets, combos and
 * script text. Exec, Exec Sel and Repeat all go through execute, which takes the result file name
 * and starts an ExecuteAction thread. That thread locks the editor, sends output to the selected
 * tab and restores the widgets afterwards. Tab indices 0, 1 and 2 are fixed by the order uiInit
 * adds the tabs, and extra grid tabs are appended from index 3. Closing the window starts a
 * CloseAction thread that stores preferences, writes both editor buffers to two temporary files
 * that loadDefaultScript reads back at the next start, closes any open connection and exits the
 * process.
 */
package com.valvolia.dbj;

import com.valvolia.dbj.browser.TableInfo;
import com.valvolia.dbj.connection.CatalogSchemaControl;
import com.valvolia.dbj.connection.ConnectionControl;
import com.valvolia.dbj.connection.ConnectionDialog;
import com.valvolia.dbj.connection.ConnectionListDialog;
import com.valvolia.dbj.multi.MultiExecView;
import com.valvolia.dbj.searchtool.SearchView;
import com.valvolia.dbj.tabletool.SqlTableView;
import com.valvolia.dbj.tabletool.SqlViewView;
import com.valvolia.dbj.tabletool.TableWizardView;
import com.valvolia.util.basics.PropertiesManager;
import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.basics.TextFile;
import com.valvolia.util.exceptions.Console;
import com.valvolia.util.exceptions.ErrorMessageDialog;
import com.valvolia.util.exceptions.LogManager;
import com.valvolia.util.smarttable.SmartTable;
import com.valvolia.util.widgets.AutoCompleteTextArea;
import com.valvolia.util.widgets.FindDialog;
import com.valvolia.util.widgets.MRUCombo;
import com.valvolia.util.widgets.ManageableMenu;
import com.valvolia.util.widgets.ProgressDialog;
import com.valvolia.util.widgets.ScreenPos;
import com.valvolia.util.widgets.SeparatorsCombo;
import com.valvolia.util.widgets.SmartListRenderer;
import com.valvolia.util.widgets.TextInfoDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.sql.SQLException;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableModel;

/**
 * Main dbj frame 
 */
public class SqlTool extends JFrame {
	
	/**
	 * Appears on the splash screen, in the About dialog and in the first info line logged once the
	 * frame is visible.
	 */
	private static String VERSION = "v2024.03.02";
    
	/**
	 * A relative name, so both temporary script files resolve against the process working
	 * directory. File 1 holds the primary editor buffer and file 2 the secondary buffer, whichever
	 * of the two is on screen at close time (see saveDefaultScript).
	 */
	private static String TMP_SCRIPT_FILE_1 = "dbj1.tmp";
	private static String TMP_SCRIPT_FILE_2 = "dbj2.tmp";
	/**
	 * Classpath resource shared by the splash shown in main and the About dialog, so both show the
	 * same image.
	 */
	private static String SPLASH_JPG = "/images/dbj.jpg";
	/**
	 * Fixed pixel width of the Rollback and Commit buttons. Minimum, maximum and preferred sizes
	 * are all set to it, so the status bar layout cannot stretch them.
	 */
	private static final int BUTTON_WIDTH = 80;
	/**
	 * The AutoCommit toggle gets 40 pixels more than the other buttons, 80 + 40 = 120, because it
	 * carries a check-box icon next to a longer label.
	 */
	private static final int AUTOCOMMIT_BUTTON_WIDTH = BUTTON_WIDTH + 40;
	/**
	 * Number of quick-command menu items. The accelerator is built as VK_1 + i, so i from 0 to 8
	 * maps to Ctrl+1 through Ctrl+9. The same count is passed as the limit for the Scripts quick
	 * list in the constructor.
	 */
	public static final int CMD_MAX = 9;
	/**
	 * Text of the last command run by Exec or Exec Sel. It starts empty, so Repeat refuses until
	 * something has run, because the repeat handler requires more than two characters.
	 */
	private String lastExec = "";
    /**
     * One-element array used as a mutable holder. The same array reference goes to every
     * QuickCommand built in uiInit, and ExecuteAction overwrites slot 0 with each new grid, so the
     * quick commands see the newest SmartTable without being rebuilt.
     */
    public SmartTable[] lastTableResult = new SmartTable[1];
    Console console;
    
    /**
     * Created first in the constructor with this frame. It owns the connection, the metadata, the
     * secondary script buffer and the status messages used by the handlers below.
     */
    SqlToolControl controller;

    // Main frame widgets
    GridBagLayout gridBagLayout1 = new GridBagLayout();
	private JMenuBar jMenuBarMain = new JMenuBar();
    JMenu jMenuConnection = new JMenu();
    private JMenu jMenuEdit = new JMenu();
    JMenu jMenuScript = new JMenu();
    private JMenu jMenuCommands = new JMenu();
    private JMenu jMenuTools = new JMenu();
    private JMenu jMenuAbout = new JMenu();    
    JMenuItem jMenuItemConnectionDrivers = new JMenuItem();
    JMenuItem jMenuItemConnectionAdd = new JMenuItem();
    JMenuItem jMenuItemConnectionDisconnect = new JMenuItem();
    JMenuItem jMenuItemConnectionQuit = new JMenuItem();
    private JMenuItem jMenuItemUndo = new JMenuItem();
    private JMenuItem jMenuItemRedo = new JMenuItem();
    private JMenuItem jMenuItemCut = new JMenuItem();
    private JMenuItem jMenuItemCopy = new JMenuItem();
    private JMenuItem jMenuItemPaste = new JMenuItem();
    private JMenuItem jMenuItemFind = new JMenuItem();
    private JMenuItem jMenuItemClearSql = new JMenuItem();
    private JMenuItem jMenuItemClearResults = new JMenuItem();
    private JMenuItem jMenuItemRefreshMeta = new JMenuItem();    
    private JMenuItem jMenuItemScriptOpen = new JMenuItem();
    private JMenuItem jMenuItemScriptSave = new JMenuItem();
    private JMenuItem jMenuItemScriptAdd = new JMenuItem();
    private JMenuItem jMenuItemScriptIns = new JMenuItem();
    private JMenuItem jMenuItemScriptUpd = new JMenuItem();
    private JMenuItem jMenuItemScriptSel = new JMenuItem();
    private JMenuItem[] jMenuItemCmd = new JMenuItem[CMD_MAX];
    private JMenuItem jMenuItemCmdEdit = new JMenuItem();        
    private JMenuItem jMenuItemToolsPrefs = new JMenuItem();    
    private JMenuItem jMenuItemToolsConnectionInfo = new JMenuItem();
    private JMenuItem jMenuItemToolsSchema = new JMenuItem();
    private JMenuItem jMenuItemToolsTable = new JMenuItem();
    private JMenuItem jMenuItemToolsNewTable = new JMenuItem();
    private JMenuItem jMenuItemToolsSearch = new JMenuItem();
    private JMenuItem jMenuItemToolsMulti = new JMenuItem();    
    JMenuItem jMenuItemAbout = new JMenuItem();    
    JMenuItem jMenuItemOnlineHelp = new JMenuItem();    
    JMenuItem jMenuItemAboutLicence = new JMenuItem();    
    JScrollPane jScrollPane1 = new JScrollPane();
    AutoCompleteTextArea jTextAreaScript = new AutoCompleteTextArea();
    JSplitPane jSplitPane1 = new JSplitPane();
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    JScrollPane jScrollPaneTextResult = new JScrollPane();
        /**
         * The permanent grid tab at index 2. ExecuteAction reuses it for the first returned table
         * model and creates new GridResults only for the second and later models.
         */
        GridResults gridResults = new GridResults();
    JPanel jPaneFileResult = new JPanel();
        /**
         * Backing area of the Text Results tab. It also receives output from the Console when
         * Win_Trace is enabled, and from controller.printMessage during text execution.
         */
        JTextArea jTextAreaResult = new JTextArea();
    private JPanel jPanelToolbar = new JPanel();
    private GridBagLayout gridBagLayout3 = new GridBagLayout();
    private GridBagLayout gridBagLayoutFileResult = new GridBagLayout();
    private JButton jButtonExecuteSel = new JButton();
    private JButton jButtonExecute = new JButton();
    private JButton jButtonExecuteRepeat = new JButton();
    /**
     * Typed to TableInfo because loadTablesCombo adds TableInfo objects. loadColsCombo and the
     * table info handler cast the selected item back to TableInfo.
     */
    JComboBox<TableInfo> jComboBoxTable = new JComboBox<>();
    JComboBox jComboBoxTableCol = new JComboBox();
    JComboBox jComboBoxView = new JComboBox();
    JComboBox jComboBoxViewCol = new JComboBox();
    JComboBox jComboBoxProc = new JComboBox();
    private JLabel jLabelCol = new JLabel();
    private JLabel jLabelViewCol = new JLabel();
    private JLabel jLabelTable = new JLabel();
    private JLabel jLabelView = new JLabel();
    private JLabel jLabelProc = new JLabel();
    private Component strut1;
    private Component strut2;
    private Component strut3;
    private JButton jButtonSchema = new JButton();
    private JButton jButtonInfoSchema = new JButton();
    private JButton jButtonInsTable = new JButton();
    private JButton jButtonInsTableCol = new JButton();
    private JButton jButtonInsView = new JButton();
    private JButton jButtonInsViewCol = new JButton();
    private JButton jButtonInsProc = new JButton();    
    private JButton jButtonInfoTable = new JButton();
    private JButton jButtonInfoView = new JButton();
    private JPanel jPanelStatusBar = new JPanel();
    private JButton jButtonStop = new JButton();
    private GridBagLayout gridBagLayoutStatus = new GridBagLayout();
    /**
     * Maximum row count sent to the controller. It starts at "0", and its text is rewritten to a
     * parsed integer each time it loses focus.
     */
    private JTextField jTextFieldMax = new JTextField();
    public JLabel jLabelStatus = new JLabel();
    JButton jButtonIsolation = new JButton();
    JToggleButton jToggleButtonAutoCommit = new JToggleButton();
    JButton jButtonRollback = new JButton();
    JButton jButtonCommit = new JButton();
    private JLabel jLabelFile = new JLabel("File");
        /**
         * Result file name with a recent-values list of 10 entries kept under "result_files". Its
         * text is read into fileForResults at every execution and on focus loss.
         */
        public MRUCombo jFileName = new MRUCombo(10, "result_files", true);
    private JButton jButtonFileSelect = new JButton("...");
    private JLabel jLabelFileBlob = new JLabel("Large object folder");
        /**
         * Folder for large objects. Its raw text goes straight to executeFile during a
         * file-results run, without any check here.
         */
        public MRUCombo jFileNameBlob = new MRUCombo(10, "blob_dirs", true);
    private JButton jButtonFileSelectBlob = new JButton("...");
    private JCheckBox jCheckBoxFileIncludeHeaders = new JCheckBox("include headers", false);
    private JCheckBox jCheckBoxFileAppendFile = new JCheckBox("append to file", false);
    SeparatorsCombo separators = new SeparatorsCombo();
    private JCheckBox cbxCrLf = new JCheckBox("CrLf row-separator", false);
    private JCheckBox jCheckBoxFileHeartbeat = new JCheckBox("Heartbeat execution", false);
    private JLabel jLabelHeartbeatinterval = new JLabel("seconds heartbeat interval");
    /**
     * Heartbeat interval in seconds, parsed only when a file-results run starts. Text that is not
     * a whole number falls back to 10 in ExecuteAction.
     */
    private JTextField jHeartbeatinterval = new JTextField("10");
    private JLabel jRowsInFile = new JLabel("Rows in file : -");
    private Component glue;
    private Component glueBlob;
    /**
     * Written by execute just before each run, by focus loss on the file combo, and by the file
     * chooser. The chooser clears it first and sets it again only when the user approves a file.
     */
    File fileForResults = null;
    private JPanel pnlClip = new JPanel();
    private JButton btnUndo = new JButton();
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    private JButton btnCopy = new JButton();
    private JButton btnCut = new JButton();
    private JButton btnPaste = new JButton();
    private JButton btnRedo = new JButton();
    private JButton btnClear = new JButton();
    private JButton btnClearResult = new JButton();
    private JToggleButton btnSqlEdit = new JToggleButton();
    /**
     * Created lazily on the first Find request. Later requests show the same dialog again instead
     * of building a new one.
     */
    FindDialog findDialog = null;
    
    public SqlTool() {
        // The controller must exist before uiInit, because uiInit reads controller.getIsolation
        // for the isolation icon and many listeners call into the controller.
        controller = new SqlToolControl(this);
        // Registers this frame and the Connection menu with ConnectionDialog's static state before
        // any connection dialog can be opened from the menus built below.
        ConnectionDialog.setFrame(this);
        ConnectionDialog.setConnectionsMenu(jMenuConnection);
        try {        	
        	// When Win_Trace is false, no Console is created and messages are not redirected into
        	// the results area. Console.stop later receives the null field.
        	if (PropertiesManager.getBoolean("Win_Trace", true)) {
        		console = new Console(jTextAreaResult);
        	} else { System.out.println("win_Trace set to FALSE"); }
            // Runs before the quick-connection and quick-script entries are added, so the
            // Connection and Script menus already contain their fixed items and
            // jMenuItemConnectionAdd already has its label when addPropsItems receives it.
            uiInit();
			// Fills the Connection menu from the QuickConnections properties with three per-entry
			// actions: connect, edit and remove. The menu built by addPropsItems is then handed to
			// ConnectionControl.
			ConnectionControl.setConnectionsMenu(
	        		controller.addPropsItems(
	        				jMenuConnection,
	        	            "QuickConnections",
	        	            jMenuItemConnectionAdd,
	        	            new ManageableMenu.Action() {
	        	            	// Connect action. On success it refreshes the isolation icon,
	        	            	// loads the view combos, checks for a stored schema and enables
	        	            	// the connection-dependent menu items.
	        	            	public boolean action(String connName) {
	        	            		if (controller.setConnection(connName)) {
	        	            			jButtonIsolation.setIcon(controller.getIsolation());
	        	            			controller.loadViewCombos();
	        	            			attemptSchema();
	        	            			enableMenus(true);
	        	            		} else {
	        	            			// Failure branch: every object combo is emptied, its
	        	            			// selection cleared and the combo disabled, so names from
	        	            			// an earlier connection cannot be inserted into scripts
	        	            			// against a connection that failed.
	        	            			jComboBoxTableCol.removeAllItems();
	        	            			jComboBoxTable.removeAllItems();
	        	            			jComboBoxViewCol.removeAllItems();
	        	            			jComboBoxView.removeAllItems();
	        	            			jComboBoxProc.removeAllItems();
	        	            			jComboBoxTableCol.setSelectedItem(null);
	        	            			jComboBoxTable.setSelectedItem(null);
	        	            			jComboBoxViewCol.setSelectedItem(null);
	        	            			jComboBoxView.setSelectedItem(null);
	        	            			jComboBoxTable.setEnabled(false); 
	        	            			jComboBoxView.setEnabled(false);
	        	            			jComboBoxProc.setEnabled(false);
	        	            			jComboBoxTableCol.setEnabled(false);
	        	            			jComboBoxViewCol.setEnabled(false);
	        	            			// Forces the emptied and disabled combos to re-render
	        	            			// right away.
	        	            			jComboBoxTable.updateUI();
	        	            			jComboBoxTableCol.updateUI();
	        	            			jComboBoxViewCol.updateUI();
	        	            			jComboBoxView.updateUI();
	        	            			jComboBoxProc.updateUI();
	        	            			// Connection-dependent menus are turned off so the schema,
	        	            			// table, search and info tools cannot open without a
	        	            			// connection.
	        	            			enableMenus(false);
	        	            		}
	        	            		// Returns true in both branches. A failed connect is reported
	        	            		// only through the cleared widgets and whatever the controller
	        	            		// itself shows.
	        	            		return true;
	        	            	}
	        	            },
	        	            "Connect",
	        	            new ManageableMenu.AddAction() {
	        	            	// The add action only opens the connection list dialog and returns
	        	            	// null instead of a connection name.
	        	            	public String action() {
	        	            		new ConnectionListDialog(jMenuConnection);
	        	            		return null;
	        	            	}
	        	            },
	        	            new ManageableMenu.Action() {
        	                	// Edit action: opens the connection editor for the chosen entry.
        	                	public boolean action(String connName) {
        	                		ConnectionControl.show(connName);
        	                		return true;
        	                	}
        	                },
        	                "Edit connection",
        	                new ManageableMenu.Action() {
        	                	// Remove action: deletes the chosen connection through
        	                	// ConnectionControl.
        	                	public boolean action(String connName) {
        	                		ConnectionControl.delConnection(connName);
        	                		return true;
        	                	}
        	                },
        	                "Remove connection",
	        	            3
	        	    )
	        	);
			// The same helper fills the Script menu from the Scripts properties, with actions
			// supplied by the controller and CMD_MAX as the limit. Its return value is not kept,
			// unlike the connections menu above.
			controller.addPropsItems(
					jMenuScript,
		            "Scripts",
		            jMenuItemScriptAdd,
		            controller.getScriptExecute(),
		            "Load script",
		            controller.getScriptAdd(),
		            null, // No create
		            "change script",
		            controller.getScriptDel(),
		            "Remove quick script",
		            CMD_MAX
		    );
            // Preferences are loaded only after both property-driven menus exist, and before the
            // saved script text is restored.
            controller.getPreferences();
            loadDefaultScript(); // script text from previous use from tmp file	        
	        ScreenPos.getPos(this, "Main", true);
	        jSplitPane1.setDividerSize(8);
	        // Restores the divider position from Main.divider, or 300 pixels when it is absent.
	        // The 8-pixel divider size is set first so the stored position is applied with the
	        // final divider width.
	        jSplitPane1.setDividerLocation(PropertiesManager.getInt("Main.divider", 300));            
            try {
            	// sets look and feel
				UIManager.setLookAndFeel(PropertiesManager.getString("plaf", UIManager.getSystemLookAndFeelClassName()));
                // The look and feel is changed after every component already exists, so the whole
                // component tree has to be restyled explicitly, or the existing widgets would keep
                // the previous look.
                SwingUtilities.updateComponentTreeUI(this);
            } catch(Exception e) {
				// A failing look and feel is only logged; startup goes on with the default look
				// and the window is still shown.
				System.err.print("Could not set Pluggable Look&Feel " + PropertiesManager.getString("plaf", UIManager.getSystemLookAndFeelClassName()) + "\n");
				e.printStackTrace();
			} 
            // The frame becomes visible only after menus, preferences, the saved script and the
            // look and feel are in place.
            setVisible(true);
            LogManager.logInfo("DBJ Database Access Tool for JDBC - " + VERSION);
            LogManager.logInfo("(c) dbj.example  http://dbj.example/tools/dbj.html");
        } catch(Exception e) {
        	e.printStackTrace();
        }
    }

        
    /**
     * Sets the main frame widgets.
     * @throws Exception
     */
    private void uiInit() throws Exception {
    	// Relies on main having called ScreenPos.setApplicationIcon before the frame was
    	// constructed.
    	setIconImage(ScreenPos.getApplicationIcon().getImage());
    	// Fixed horizontal spacers that separate the toolbar groups. The glue components absorb
    	// spare width in the File Results panel.
    	strut1 = Box.createHorizontalStrut(10);
    	strut2 = Box.createHorizontalStrut(8);
    	strut3 = Box.createHorizontalStrut(8);
    	glue = Box.createHorizontalGlue();
    	glueBlob = Box.createHorizontalGlue();
            
        setJMenuBar(jMenuBarMain);
        setTitle("Dbj");
        // A JFrame hides itself on close by default. Here closing also starts CloseAction, which
        // saves state and ends the process.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closeSqlTool(e);
            }
        });
        getContentPane().setLayout(gridBagLayout1);
        // Builds the nine quick-command items. For i = 0 the label comes from
        // quick_command_label_1 (default "Quick Command 1") and the accelerator is Ctrl+1. For i =
        // 8 they are quick_command_label_9 and Ctrl+9.
        for (int i = 0; i < CMD_MAX; i++) {
        	jMenuItemCmd[i] = new JMenuItem();
        	jMenuItemCmd[i].setText(PropertiesManager.getString("quick_command_label_" + (i + 1), "Quick Command " + (i + 1)));
        	jMenuItemCmd[i].setAccelerator(KeyStroke.getKeyStroke (KeyEvent.VK_1 + i, ActionEvent.CTRL_MASK));
        	jMenuCommands.add(jMenuItemCmd[i]);
        	// Each QuickCommand gets its 1-based number, the editor, the table and column combos,
        	// and the shared lastTableResult holder, so it can act on the current selection and
        	// the most recent grid.
        	jMenuItemCmd[i].addActionListener(new QuickCommand(jTextAreaScript, jComboBoxTable, jComboBoxTableCol, lastTableResult, i + 1));
        }
        jMenuItemCmdEdit.setText("Edit commands...");
        jMenuCommands.addSeparator();
        jMenuCommands.add(jMenuItemCmdEdit);
        jMenuCommands.setText("Commands");
        // A monospaced 11-point font keeps SQL columns aligned in the editor.
        jTextAreaScript.setFont(new Font("Monospaced", Font.PLAIN, 11));
        jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        // Minimum sizes of 100x5 on both split halves let the divider push either pane almost
        // closed. The 400x300 preferred sizes set the initial proportions.
        jScrollPane1.setMinimumSize(new Dimension(100, 5));
        jTabbedPane1.setMinimumSize(new Dimension(100, 5));
        jScrollPane1.setPreferredSize(new Dimension(400, 300));
        jTabbedPane1.setPreferredSize(new Dimension(400, 300));
        jSplitPane1.setTopComponent(jScrollPane1);
        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jSplitPane1.setBottomComponent(jTabbedPane1);
        jSplitPane1.setContinuousLayout(true);
        jSplitPane1.setOneTouchExpandable(true);
        jMenuConnection.setText("Connection");
        jMenuScript.setText("Script");
        jMenuAbout.setText("About");       
        jMenuItemAbout.setText("About Dbj...");
        // Initializes the autocomplete editor with a null argument. Table names are later added to
        // its dictionary by loadTablesCombo.
        jTextAreaScript.initUI(null);
        jMenuItemAbout.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                	ScreenPos.showAbout("About dbj...", null, SPLASH_JPG, VERSION);
                }
        });
        jMenuItemOnlineHelp.setText("Online help");
        jMenuItemOnlineHelp.setAccelerator(KeyStroke.getKeyStroke (KeyEvent.VK_F1, 0));
        jMenuItemOnlineHelp.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {				
				try {
					// Opens the online help page in the system browser. I/O and URI errors are
					// ignored, so a missing browser simply does nothing.
					Desktop.getDesktop().browse(new URI("http://dbj.example/tools/dbjHelp.html"));
				} catch (IOException | URISyntaxException e1) {}
        	}
        });
        jMenuItemAboutLicence.setText("About Dbj licence...");
        jMenuItemAboutLicence.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		// The licence item opens the same PrefsDialog as Preferences, but with an extra
        		// true argument to its constructor.
        		PrefsDialog pd = new PrefsDialog(controller.view, true);
    			ScreenPos.posOnScreen(pd, 1);
    	        pd.setVisible(true);
        	}
        });        
        jMenuItemCmdEdit.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		// The dialog receives the live array of quick-command menu items, not copies of
        		// their labels.
        		QuickCommandDialog qcd = new QuickCommandDialog(jMenuItemCmd);
        		ScreenPos.posOnScreen(qcd, 1);
        		qcd.setVisible(true);
        	}
        });
        jMenuItemConnectionDisconnect.setText("Disconnect");
        jMenuItemConnectionQuit.setText("Quit");
        jMenuItemConnectionDisconnect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	// Disconnect closes the connection and disables the connection-dependent menus.
            	// Unlike a failed connect, it leaves the object combos filled.
            	controller.closeConnection();
            	enableMenus(false);
            }
        });
        jMenuItemConnectionQuit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controller.quitView(e);
            }
        });
        jMenuItemConnectionDrivers.setText("Manage Drivers");
        jMenuItemConnectionDrivers.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		// The driver dialog is a shared single instance. It is also the one main opens
        		// when no driver is configured.
        		DriverDialog.getInstance().setVisible(true);
        	}
        });        
        jMenuItemConnectionAdd.setText("Manage Connections");
        jMenuItemScriptOpen.setText("Open script");
        // Ctrl+O opens a script into the editor and Ctrl+S below saves the editor text. Both go
        // through the controller.
        jMenuItemScriptOpen.setAccelerator(KeyStroke.getKeyStroke (KeyEvent.VK_O, ActionEvent.CTRL_MASK));
        jMenuItemScriptOpen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	controller.loadScript(jTextAreaScript);
            }
        });
        jMenuItemScriptSave.setText("Save script");
        jMenuItemScriptSave.setAccelerator(KeyStroke.getKeyStroke (KeyEvent.VK_S, ActionEvent.CTRL_MASK));
        jMenuItemScriptSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controller.saveScript(jTextAreaScript);
            }
        });
        jMenuItemScriptAdd.setText("Add to quick list");
        // Tabs sit below the results so the tab strip stays next to the status bar.
        jTabbedPane1.setTabPlacement(JTabbedPane.BOTTOM);
        jTabbedPane1.setFont(new java.awt.Font("Dialog", 0, 11));
        jTextAreaResult.setText("");
        jButtonExecute.setMargin(new Insets(1, 2, 1, 2));
        jButtonExecuteSel.setMargin(new Insets(1, 2, 1, 2));
        jButtonExecuteRepeat.setMargin(new Insets(1, 2, 1, 2));
        jButtonExecuteSel.setToolTipText("Execute the selected text");
        jButtonExecuteSel.setText("Exec Sel");
        jButtonExecuteSel.setIcon(ScreenPos.getImageIcon("/images/execsel.gif"));
        jButtonExecuteSel.setPressedIcon(ScreenPos.getImageIcon("/images/execseldown.gif"));
        jButtonExecuteSel.setRolloverIcon(ScreenPos.getImageIcon("/images/execselroll.gif"));
        jButtonExecuteSel.setRolloverEnabled(true);
        jButtonExecuteSel.setBorderPainted(false);
        jButtonExecuteSel.setFocusPainted(false);
        // Alt+S runs the selection, Alt+E runs the whole script and Alt+R repeats the last
        // command.
        jButtonExecuteSel.setMnemonic(KeyEvent.VK_S);
        jButtonExecuteSel.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButtonExecuteSel_actionPerformed(e);
                }
            });
        jButtonExecute.setToolTipText("Execute the SQL command");
        jButtonExecute.setText("Exec");
        jButtonExecute.setIcon(ScreenPos.getImageIcon("/images/exec.gif"));
        jButtonExecute.setPressedIcon(ScreenPos.getImageIcon("/images/execdown.gif"));
        jButtonExecute.setRolloverIcon(ScreenPos.getImageIcon("/images/execroll.gif"));
        jButtonExecute.setRolloverEnabled(true);
        jButtonExecute.setBorderPainted(false);
        jButtonExecute.setFocusPainted(false);
        jButtonExecute.setMnemonic(KeyEvent.VK_E);
        jButtonExecute.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButtonExecute_actionPerformed(e);
                }
            });
        jButtonExecuteRepeat.setToolTipText("Repeat the last SQL command");
        jButtonExecuteRepeat.setText("Repeat");
        jButtonExecuteRepeat.setIcon(ScreenPos.getImageIcon("/images/execrep.gif"));
        jButtonExecuteRepeat.setPressedIcon(ScreenPos.getImageIcon("/images/execrepdown.gif"));
        jButtonExecuteRepeat.setRolloverIcon(ScreenPos.getImageIcon("/images/execreproll.gif"));
        jButtonExecuteRepeat.setRolloverEnabled(true);
        jButtonExecuteRepeat.setBorderPainted(false);
        jButtonExecuteRepeat.setFocusPainted(false);
        jButtonExecuteRepeat.setMnemonic(KeyEvent.VK_R);
        jButtonExecuteRepeat.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButtonExecuteRepeat_actionPerformed(e);
                }
            });
        // Reacts only to SELECTED events, so a change of table loads columns once and not again
        // for the DESELECTED event. The first addItem into the emptied combo also selects that
        // table, so filling the tables combo loads the first table's columns as well.
        jComboBoxTable.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent evt) {
                	if (evt.getStateChange() == ItemEvent.SELECTED) {
                		// Reads the static current schema when the event fires, not the schema
                		// that was current when the tables were loaded.
                		loadColsCombo(SqlToolControl.currentSchema);
                	}
                }
            });
        jComboBoxView.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent evt) {
                	// Same selection-only rule for views. The first view added by loadViewsCombo
                	// also triggers loading its columns.
                	if (evt.getStateChange() == ItemEvent.SELECTED) {
                		loadViewColsCombo();
                	}
                }
            });
        // Opens the catalog and schema chooser and then reloads the table, view and procedure
        // combos.
        jButtonSchema.setText("Catalog/Schema");
        jButtonSchema.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButtonSchema_actionPerformed(e);
                }
            });
        jLabelCol.setText("Col");
        jLabelTable.setText("Table");
        jLabelProc.setText("Proc");
        jLabelViewCol.setText("Col");
        jLabelView.setText("View");
        // The four insert buttons for names share one style: borderless with a triangle icon. Each
        // calls its handler, which replaces the editor selection.
        jButtonInsView.setBorderPainted(false);
        jButtonInsView.setToolTipText("Insert view name");
        jButtonInsView.setText("");
        jButtonInsView.setIcon(ScreenPos.getImageIcon("/images/lgRedTriangle.gif"));
        jButtonInsView.setMargin(new Insets(2, 2, 2, 2));
        jButtonInsView.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonInsView_actionPerformed(e);
            }
        });
        jButtonInsViewCol.setBorderPainted(false);
        jButtonInsViewCol.setToolTipText("Insert column name");
        jButtonInsViewCol.setText("");
        jButtonInsViewCol.setIcon(ScreenPos.getImageIcon("/images/lgRedTriangle.gif"));
        jButtonInsViewCol.setMargin(new Insets(2, 2, 2, 2));
        jButtonInsViewCol.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonInsViewCol_actionPerformed(e);
            }
        });
        jButtonInsTable.setBorderPainted(false);
        jButtonInsTable.setToolTipText("Insert table name");
        jButtonInsTable.setText("");
        jButtonInsTable.setIcon(ScreenPos.getImageIcon("/images/lgRedTriangle.gif"));
        jButtonInsTable.setMargin(new Insets(2, 2, 2, 2));
        jButtonInsTable.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonInsTable_actionPerformed(e);
            }
        });
        jButtonInsTableCol.setBorderPainted(false);
        jButtonInsTableCol.setToolTipText("Insert column name");
        jButtonInsTableCol.setText("");
        jButtonInsTableCol.setIcon(ScreenPos.getImageIcon("/images/lgRedTriangle.gif"));
        jButtonInsTableCol.setMargin(new Insets(2, 2, 2, 2));
        jButtonInsTableCol.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonInsTableCol_actionPerformed(e);
            }
        });
        jButtonInsProc.setBorderPainted(false);
        jButtonInsProc.setToolTipText("Insert procedure name");
        jButtonInsProc.setText("");
        jButtonInsProc.setIcon(ScreenPos.getImageIcon("/images/lgRedTriangle.gif"));
        jButtonInsProc.setMargin(new Insets(2, 2, 2, 2));
        jButtonInsProc.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonInsProc_actionPerformed(e);
            }
        });
        
        jMenuItemScriptIns.setText("Insert");
        jMenuItemScriptUpd.setText("Update");
        jMenuItemScriptSel.setText("Select");
        // Script templates are generated only when a table and a column are both selected.
        // Otherwise the menu item does nothing.
        jMenuItemScriptIns.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	if (jComboBoxTable.getSelectedItem() != null & jComboBoxTableCol.getSelectedItem() != null) controller.setScript(jTextAreaScript, controller.getScriptIns(jComboBoxTable, jComboBoxTableCol));
            }
        });
        jMenuItemScriptUpd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	if (jComboBoxTable.getSelectedItem() != null & jComboBoxTableCol.getSelectedItem() != null) controller.setScript(jTextAreaScript, controller.getScriptUpd(jComboBoxTable, jComboBoxTableCol));
            }
        });
        jMenuItemScriptSel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	if (jComboBoxTable.getSelectedItem() != null & jComboBoxTableCol.getSelectedItem() != null) controller.setScript(jTextAreaScript, controller.getScriptSel(jComboBoxTable, jComboBoxTableCol));
            }
        });
        // Exec and Exec Sel are held at exactly 60x60. Repeat gets no size limits and follows its
        // own preferred size.
        Dimension smallButton = new Dimension(60, 60);
        jButtonExecuteSel.setMinimumSize(smallButton);
        jButtonExecute.setMinimumSize(smallButton);
        jButtonExecuteSel.setMaximumSize(smallButton);
        jButtonExecute.setMaximumSize(smallButton);
        // All five object combos get the same 125x25 minimum and maximum, so long object names
        // cannot widen the toolbar.
        Dimension shortCombo = new Dimension(125, 25);
        jComboBoxTable.setMaximumSize(shortCombo);
        jComboBoxTable.setMinimumSize(shortCombo);
        jComboBoxTableCol.setMaximumSize(shortCombo);
        jComboBoxTableCol.setMinimumSize(shortCombo);
        jComboBoxView.setMaximumSize(shortCombo);
        jComboBoxView.setMinimumSize(shortCombo);
        jComboBoxViewCol.setMaximumSize(shortCombo);
        jComboBoxViewCol.setMinimumSize(shortCombo);
        jComboBoxProc.setMaximumSize(shortCombo);
        jComboBoxProc.setMinimumSize(shortCombo);
        jButtonInfoSchema.setBorderPainted(false);
        jButtonInfoSchema.setMargin(new Insets(2, 2, 2, 2));
        jButtonInfoSchema.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButtonInfoSchema_actionPerformed(e);
                }
            });
        jButtonInfoTable.setBorderPainted(false);
        jButtonInfoTable.setMargin(new Insets(2, 2, 2, 2));
        jButtonInfoTable.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButtonInfoTable_actionPerformed(e);
                }
            });
        jButtonInfoView.setBorderPainted(false);
        jButtonInfoView.setMargin(new Insets(2, 2, 2, 2));
        jButtonInfoView.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButtonInfoView_actionPerformed(e);
                }
            });
        jPanelStatusBar.setLayout(gridBagLayoutStatus);
        jLabelStatus.setFont(ScreenPos.smallFont);
        jLabelStatus.setBorder(BorderFactory.createLoweredBevelBorder());
        jLabelStatus.setText("Not connected.");
        // 13x13 status bar button whose icon shows the current isolation level. A click changes
        // the level in the controller and then reads the icon back, so the icon follows what the
        // controller actually set.
        jButtonIsolation.setBorderPainted(false);
        jButtonIsolation.setMaximumSize(new Dimension(13, 13));
        jButtonIsolation.setPreferredSize(new Dimension(13, 13));
        jButtonIsolation.setMinimumSize(new Dimension(13, 13));
        jButtonIsolation.setIcon(controller.getIsolation());
        jButtonIsolation.setMargin(new Insets(1, 1, 1, 1));
        jButtonIsolation.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		controller.setIsolation();
        		jButtonIsolation.setIcon(controller.getIsolation());
        	}
        });
        jButtonStop.setBorderPainted(false);
        // A 1-point font keeps the text out of the way; the red or gray ball icon shows whether a
        // run can be stopped. The button stays disabled except while ExecuteAction is running.
        jButtonStop.setFont(new java.awt.Font("Dialog", Font.PLAIN, 1));
        jButtonStop.setMaximumSize(new Dimension(13, 13));
        jButtonStop.setPreferredSize(new Dimension(13, 13));
        jButtonStop.setMinimumSize(new Dimension(13, 13));
        jButtonStop.setIcon(ScreenPos.getImageIcon("/images/lgRedBall.gif"));
        jButtonStop.setDisabledIcon(ScreenPos.getImageIcon("/images/lgGrayBall.gif"));
        jButtonStop.setEnabled(false);
        jButtonStop.setMargin(new Insets(1, 1, 1, 1));
        jButtonStop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controller.stopExecution();
            }
        });
        jTextFieldMax.setBackground(Color.lightGray);
        jTextFieldMax.setBorder(BorderFactory.createLoweredBevelBorder());
        jTextFieldMax.setMaximumSize(new Dimension(60, 21));
        jTextFieldMax.setMinimumSize(new Dimension(60, 21));
        jTextFieldMax.setPreferredSize(new Dimension(60, 21));
        jTextFieldMax.setText("0");
        jTextFieldMax.setHorizontalAlignment(SwingConstants.RIGHT);
        // The typed value reaches the controller only when the field loses focus, not on every
        // keystroke.
        jTextFieldMax.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                jTextFieldMax_focusLost(e);
            }
        });
        // Rollback and Commit share a 10-point font and the fixed BUTTON_WIDTH x 21 size.
        jButtonRollback.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
        jButtonRollback.setMaximumSize(new Dimension(BUTTON_WIDTH, 21));
        jButtonRollback.setMinimumSize(new Dimension(BUTTON_WIDTH, 21));
        jButtonRollback.setPreferredSize(new Dimension(BUTTON_WIDTH, 21));
        jButtonRollback.setMargin(new Insets(2, 2, 2, 2));
        jButtonRollback.setText("Rollback");
        jButtonRollback.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButtonRollback_actionPerformed(e);
                }
            });
        jButtonCommit.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
        jButtonCommit.setMaximumSize(new Dimension(BUTTON_WIDTH, 21));
        jButtonCommit.setMinimumSize(new Dimension(BUTTON_WIDTH, 21));
        jButtonCommit.setPreferredSize(new Dimension(BUTTON_WIDTH, 21));
        jButtonCommit.setMargin(new Insets(2, 2, 2, 2));
        jButtonCommit.setText("Commit");
        jButtonCommit.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButtonCommit_actionPerformed(e);
                }
            });
        // Two check-box icons show the toggle state. The handler passes the selected state
        // directly to controller.setAutoCommit.
        jToggleButtonAutoCommit.setIcon(ScreenPos.getImageIcon("/images/chbox.gif"));
        jToggleButtonAutoCommit.setSelectedIcon(ScreenPos.getImageIcon("/images/chbox1.gif"));
        jToggleButtonAutoCommit.setFont(new java.awt.Font("Dialog", 0, 10));
        jToggleButtonAutoCommit.setMaximumSize(new Dimension(AUTOCOMMIT_BUTTON_WIDTH, 21));
        jToggleButtonAutoCommit.setMinimumSize(new Dimension(AUTOCOMMIT_BUTTON_WIDTH, 21));
        jToggleButtonAutoCommit.setPreferredSize(new Dimension(AUTOCOMMIT_BUTTON_WIDTH, 21));
        jToggleButtonAutoCommit.setMargin(new Insets(2, 2, 2, 2));
        jToggleButtonAutoCommit.setText("AutoCommit");
        jToggleButtonAutoCommit.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jToggleButtonAutoCommit_actionPerformed(e);
                }
            });
        jPanelToolbar.setLayout(gridBagLayout3);
        jButtonFileSelect.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButtonFileSelect_actionPerformed(e);
                }
            });
        jButtonFileSelectBlob.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButtonFileSelectBlob_actionPerformed(e);
                }
        });
        // The clipboard buttons below are icon-only and have zero margins so they fit the narrow
        // column to the left of the editor.
        btnUndo.setToolTipText("Undo Ctrl-Z");
        btnUndo.setBorderPainted(false);
        btnUndo.setMargin(new Insets(0, 0, 0, 0));
        btnUndo.setText("");
        btnUndo.setIcon(ScreenPos.getImageIcon("/images/tbUndo.gif"));
        btnUndo.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnUndo_actionPerformed(e);
                }
            });
        pnlClip.setLayout(gridBagLayout2);
        btnCopy.setToolTipText("Copy Ctrl-C");
        btnCopy.setBorderPainted(false);
        btnCopy.setMargin(new Insets(0, 0, 0, 0));
        btnCopy.setText("");
        btnCopy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnCopy_actionPerformed(e);
            }
        });
        btnCopy.setIcon(ScreenPos.getImageIcon("/images/tbCopy.gif"));
        btnCut.setToolTipText("Cut Ctrl-X");
        btnCut.setBorderPainted(false);
        btnCut.setMargin(new Insets(0, 0, 0, 0));
        btnCut.setText("");
        btnCut.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnCut_actionPerformed(e);
                }
        });
        btnCut.setIcon(ScreenPos.getImageIcon("/images/tbCut.gif"));
        btnPaste.setToolTipText("Paste Ctrl-V");
        btnPaste.setBorderPainted(false);
        btnPaste.setMargin(new Insets(0, 0, 0, 0));
        btnPaste.setText("");
        btnPaste.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnPaste_actionPerformed(e);
                }
        });
        btnPaste.setIcon(ScreenPos.getImageIcon("/images/tbPaste.gif"));
        btnRedo.setToolTipText("Redo Ctrl-Y");
        btnRedo.setBorderPainted(false);
        btnRedo.setMargin(new Insets(0, 0, 0, 0));
        btnRedo.setText("");
        btnRedo.setIcon(ScreenPos.getImageIcon("/images/tbRedo.gif"));
        btnRedo.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnRedo_actionPerformed(e);
                }
            });
        btnClear.setBorderPainted(false);
        btnClear.setToolTipText("Clear edit area");
        btnClear.setMargin(new Insets(0, 0, 0, 0));
        btnClear.setMnemonic('T');
        btnClear.setText("");
        btnClear.setIcon(ScreenPos.getImageIcon("/images/tbNew.gif"));
        btnClear.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnClear_actionPerformed(e);
                }
            });
        btnClearResult.setBorderPainted(false);
        btnClearResult.setToolTipText("Clear result area");
        btnClearResult.setMargin(new Insets(0, 0, 0, 0));
        btnClearResult.setMnemonic('A');
        btnClearResult.setText("");
        btnClearResult.setIcon(ScreenPos.getImageIcon("/images/tbNewT.gif"));
        btnClearResult.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnClearResult_actionPerformed(e);
                }
            });
        // Selected means the secondary buffer is on screen, shown by the "two" icon.
        // saveDefaultScript reads this state to decide which file gets which text.
        btnSqlEdit.setFocusPainted(false);
        btnSqlEdit.setBorderPainted(false);
        btnSqlEdit.setToolTipText("Select Sql editor 1/2");
        btnSqlEdit.setMargin(new Insets(0, 0, 0, 0));
        btnSqlEdit.setMnemonic('Y');
        btnSqlEdit.setText("");
        btnSqlEdit.setIcon(ScreenPos.getImageIcon("/images/tbOne.gif"));
        btnSqlEdit.setSelectedIcon(ScreenPos.getImageIcon("/images/tbTwo.gif"));
        btnSqlEdit.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnSqlEdit_actionPerformed(e);
                }
        });
        // Five columns are enough for the heartbeat seconds field.
        jHeartbeatinterval.setColumns(5);
        jMenuEdit.setText("Edit");
        jMenuItemUndo.setText("Undo");
        // The Edit menu items call the same handlers as the toolbar buttons, so menu and toolbar
        // act the same way on the editor.
        jMenuItemUndo.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                	btnUndo_actionPerformed(e);
                }                
        });
        jMenuItemRedo.setText("Redo");
        jMenuItemRedo.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		btnRedo_actionPerformed(e);
        	}
        });
        jMenuItemCut.setText("Cut");
        jMenuItemCut.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		btnCut_actionPerformed(e);
        	}
        });
        jMenuItemCopy.setText("Copy");
        jMenuItemCopy.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		btnCopy_actionPerformed(e);
        	}
        });
        jMenuItemPaste.setText("Paste");
        jMenuItemPaste.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		btnPaste_actionPerformed(e);
        	}
        });
        jMenuItemFind.setText("Find");
        // Ctrl+F opens the find dialog, which is created once and reused.
        jMenuItemFind.setAccelerator(KeyStroke.getKeyStroke (KeyEvent.VK_F, ActionEvent.CTRL_MASK));
        jMenuItemFind.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		btnFind_actionPerformed(e);
        	}
        });
        jMenuItemClearSql.setText("Clear SQL Area");
        jMenuItemClearSql.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		btnClear_actionPerformed(e);
        	}
        });
        jMenuItemClearResults.setText("Clear Results Area");
        jMenuItemClearResults.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		btnClearResult_actionPerformed(e);
        	}
        });
        jMenuItemRefreshMeta.setText("Refresh meta-data");
        jMenuItemRefreshMeta.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		// Asks the controller to reload database metadata. The combos are not refilled by
        		// this item.
        		controller.refreshMetadata();
        	}
        });
        jMenuTools.setText("Tools");
        jMenuItemToolsPrefs.setText("Preferences...");
        jMenuItemToolsPrefs.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		PrefsDialog pd = new PrefsDialog(controller.view);
        		ScreenPos.posOnScreen(pd, 1);
        		pd.setVisible(true);
        	}
        });
        jMenuItemToolsConnectionInfo.setText("Connection information");
        jMenuItemToolsConnectionInfo.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		jMenuItemToolsConnectionInfo_actionPerformed(e);
        	}
        });
        // Schema tools and Table tools reuse the toolbar info handlers instead of having their
        // own.
        jMenuItemToolsSchema.setText("Schema tools");
        jMenuItemToolsSchema.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		jButtonInfoSchema_actionPerformed(e);
        	}
        });
        jMenuItemToolsTable.setText("Table tools");
        jMenuItemToolsTable.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		jButtonInfoTable_actionPerformed(e);
        	}
        });
        jMenuItemToolsNewTable.setText("Table creation wizard");
        jMenuItemToolsNewTable.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		jMenuItemToolsNewTable_actionPerformed(e);
        	}
        });
        jMenuItemToolsSearch.setText("Search Tool");
        jMenuItemToolsSearch.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		jMenuItemToolsSearch_actionPerformed(e);
        	}
        });
        jMenuItemToolsMulti.setText("Multiple connections execution");
        jMenuItemToolsMulti.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		jMenuItemToolsMulti_actionPerformed(e);
        	}
        });
        
        jMenuBarMain.add(jMenuConnection);
        jMenuBarMain.add(this.jMenuEdit);
        jMenuBarMain.add(jMenuScript);
        jMenuBarMain.add(jMenuCommands);
        jMenuBarMain.add(this.jMenuTools);
        jMenuBarMain.add(this.jMenuAbout);
        jMenuAbout.add(this.jMenuItemOnlineHelp);
        jMenuAbout.add(jMenuItemAbout);
        jMenuAbout.add(jMenuItemAboutLicence);
        jMenuConnection.add(jMenuItemConnectionDrivers);
        jMenuConnection.add(jMenuItemConnectionAdd);
        jMenuConnection.addSeparator();
        jMenuConnection.addSeparator();
        jMenuConnection.add(jMenuItemConnectionDisconnect);
        jMenuConnection.add(jMenuItemConnectionQuit);
        jMenuScript.add(jMenuItemScriptOpen);
        jMenuScript.add(jMenuItemScriptSave);
        jMenuScript.addSeparator();
        jMenuScript.add(jMenuItemScriptAdd);
        jMenuScript.addSeparator();
        jMenuScript.add(jMenuItemScriptIns);
        jMenuScript.add(jMenuItemScriptUpd);
        jMenuScript.add(jMenuItemScriptSel);
        jMenuScript.addSeparator();
        // Content pane grid: column 0 holds the clipboard panel in rows 2–3, and column 1 holds
        // the toolbar in rows 0–1, the split pane in row 2 and the status bar in row 3. The split
        // pane alone takes both weights of 1.0 and so gets all extra space.
        getContentPane().add(jSplitPane1, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        jScrollPane1.getViewport().add(jTextAreaScript, null);
        // Adding the tabs in this order fixes Text at index 0, File at 1 and Grid at 2.
        // ExecuteAction and btnClearResult compare the selected index against these values.
        this.jTabbedPane1.add(jScrollPaneTextResult, "Text Results");
        this.jTabbedPane1.add(jPaneFileResult, "File Results");
        this.jTabbedPane1.add(this.gridResults, "Grid Results");
        
        // Changes to the file name are also picked up when the combo loses focus, not only when a
        // run starts.
        jFileName.addFocusListener(new FocusAdapter() { public void focusLost(FocusEvent e) { jFileName_focusLost(e);}});
        
        jButtonFileSelect.setMargin(new Insets(0, 0, 0, 0));
        jButtonFileSelectBlob.setMargin(new Insets(0, 0, 0, 0));
        jPaneFileResult.setLayout(gridBagLayoutFileResult);
        // File Results rows: row 0 holds the result file, row 1 the large object folder, and rows
        // 2 to 7 the options. Each glue has weight 0.9 against 0.1 for its combo, so most extra
        // width goes to the glue.
        this.jPaneFileResult.add(jLabelFile, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0, 0));
        this.jPaneFileResult.add(this.jFileName, new GridBagConstraints(1, 0, 2, 1, 0.1, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
        this.jPaneFileResult.add(jButtonFileSelect, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
        this.jPaneFileResult.add(glue, new GridBagConstraints(4, 0, 1, 1, 0.9, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        this.jPaneFileResult.add(jLabelFileBlob, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0, 0));
        this.jPaneFileResult.add(jFileNameBlob, new GridBagConstraints(1, 1, 2, 1, 0.1, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
        this.jPaneFileResult.add(jButtonFileSelectBlob, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
        this.jPaneFileResult.add(glueBlob, new GridBagConstraints(4, 1, 1, 1, 0.9, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        
        this.jPaneFileResult.add(jCheckBoxFileIncludeHeaders, new GridBagConstraints(0, 2, 3, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        this.jPaneFileResult.add(jCheckBoxFileAppendFile, new GridBagConstraints(0, 3, 3, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        this.jPaneFileResult.add(separators, new GridBagConstraints(0, 4, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        this.jPaneFileResult.add(cbxCrLf, new GridBagConstraints(2, 4, 3, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        this.jPaneFileResult.add(jCheckBoxFileHeartbeat, new GridBagConstraints(0, 5, 3, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        this.jPaneFileResult.add(jHeartbeatinterval, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        this.jPaneFileResult.add(jLabelHeartbeatinterval, new GridBagConstraints(1, 6, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // The rows label is the only component in this panel with a vertical weight, so it absorbs
        // leftover height and keeps the other rows pinned to the top.
        this.jPaneFileResult.add(jRowsInFile, new GridBagConstraints(0, 7, 3, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        
        this.jScrollPaneTextResult.getViewport().add(jTextAreaResult, null);
        jButtonInfoSchema.setIcon(ScreenPos.getImageIcon("/images/lgYelAsk.gif"));
        jButtonInfoTable.setIcon(ScreenPos.getImageIcon("/images/lgYelAsk.gif"));
        jButtonInfoView.setIcon(ScreenPos.getImageIcon("/images/lgYelAsk.gif"));
        
        // The status label has horizontal weight 1.0 and an internal padding of 264 pixels, so it
        // takes the spare width while the buttons keep their fixed sizes.
        getContentPane().add(jPanelStatusBar, new GridBagConstraints(1, 3, 1, 1, 0.1, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        jPanelStatusBar.add(jLabelStatus, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 264, 0));
        jPanelStatusBar.add(jButtonRollback, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanelStatusBar.add(jButtonCommit, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanelStatusBar.add(jToggleButtonAutoCommit, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanelStatusBar.add(jButtonIsolation, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanelStatusBar.add(jTextFieldMax, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanelStatusBar.add(jButtonStop, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 1, 1));
        getContentPane().add(jPanelToolbar, new GridBagConstraints(1, 0, 1, 2, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // The three exec buttons each span toolbar rows 0 and 1. The object combos are arranged as
        // name and column pairs, one above the other.
        jPanelToolbar.add(jButtonExecute, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        jPanelToolbar.add(jButtonExecuteSel, new GridBagConstraints(1, 0, 1, 2, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        jPanelToolbar.add(jButtonExecuteRepeat, new GridBagConstraints(2, 0, 1, 2, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        jPanelToolbar.add(strut1, new GridBagConstraints(3, 0, 1, 1, 0.2, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        jPanelToolbar.add(jButtonSchema, new GridBagConstraints(4, 0, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        jPanelToolbar.add(jButtonInfoSchema, new GridBagConstraints(7, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanelToolbar.add(strut2, new GridBagConstraints(8, 0, 1, 2, 0.2, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        jPanelToolbar.add(jLabelTable, new GridBagConstraints(9, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanelToolbar.add(jComboBoxTable, new GridBagConstraints(10, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        jPanelToolbar.add(jButtonInsTable, new GridBagConstraints(11, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanelToolbar.add(jButtonInfoTable, new GridBagConstraints(12, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanelToolbar.add(jLabelCol, new GridBagConstraints(9, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanelToolbar.add(jComboBoxTableCol, new GridBagConstraints(10, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        jPanelToolbar.add(jButtonInsTableCol, new GridBagConstraints(11, 1, 1, 1, 0.1, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanelToolbar.add(strut3, new GridBagConstraints(13, 0, 1, 2, 0.4, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        jPanelToolbar.add(jLabelView, new GridBagConstraints(14, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanelToolbar.add(jComboBoxView, new GridBagConstraints(15, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        jPanelToolbar.add(jButtonInsView, new GridBagConstraints(16, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanelToolbar.add(jButtonInfoView, new GridBagConstraints(17, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanelToolbar.add(jLabelViewCol, new GridBagConstraints(14, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanelToolbar.add(jComboBoxViewCol, new GridBagConstraints(15, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        jPanelToolbar.add(jButtonInsViewCol, new GridBagConstraints(16, 1, 1, 1, 0.1, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // The procedure combo sits in row 1 under the Catalog/Schema button, which spans columns 4
        // to 6.
        jPanelToolbar.add(jLabelProc, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanelToolbar.add(jComboBoxProc, new GridBagConstraints(5, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        jPanelToolbar.add(jButtonInsProc, new GridBagConstraints(6, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // Vertical clipboard column. The 11-pixel top insets split it into four groups: undo/redo,
        // copy/paste/cut, the two clear buttons, and the editor toggle.
        getContentPane().add(pnlClip, new GridBagConstraints(0, 2, 1, 2, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnlClip.add(btnUndo, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnlClip.add(btnRedo, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnlClip.add(btnCopy, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(11, 0, 0, 0), 0, 0));
        pnlClip.add(btnPaste, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnlClip.add(btnCut, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnlClip.add(btnClear, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(11, 0, 0, 0), 0, 0));
        pnlClip.add(btnClearResult, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnlClip.add(btnSqlEdit, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(11, 0, 0, 0), 0, 0));
        jMenuEdit.add(jMenuItemUndo);
        jMenuEdit.add(jMenuItemRedo);
        this.jMenuEdit.addSeparator();
        jMenuEdit.add(jMenuItemCut);
        jMenuEdit.add(jMenuItemCopy);
        jMenuEdit.add(jMenuItemPaste);
        jMenuEdit.add(jMenuItemFind);
        jMenuEdit.addSeparator();
        jMenuEdit.add(jMenuItemClearSql);
        jMenuEdit.add(jMenuItemClearResults);
        this.jMenuEdit.addSeparator();
        this.jMenuEdit.add(jMenuItemRefreshMeta);
        jMenuTools.add(this.jMenuItemToolsPrefs);
        jMenuTools.add(this.jMenuItemToolsConnectionInfo);
        jMenuTools.addSeparator();
        jMenuTools.add(this.jMenuItemToolsSchema);
        jMenuTools.add(this.jMenuItemToolsTable);
        jMenuTools.add(this.jMenuItemToolsNewTable);
        jMenuTools.addSeparator();
        jMenuTools.add(this.jMenuItemToolsSearch);
        jMenuTools.add(this.jMenuItemToolsMulti);
        
        // The frame starts with connection-dependent menus disabled and the Text Results tab
        // selected. The separator choice is restored from properties.
        enableMenus(false);
        jTabbedPane1.setSelectedComponent(jScrollPaneTextResult);
        separators.loadFromProperties();
    }
        
    /**
     * Main loop for application: loads startup parameters and instanciates the main view.
     * @param args command-line is optional
     */
    public static void main(String[] args) {
    	// The splash appears before anything else, including property loading.
    	ScreenPos.showSplash(SPLASH_JPG, VERSION);
    	// Properties must be loaded before the frame is built, because the constructor and uiInit
    	// read many settings through PropertiesManager.
    	PropertiesManager.init("dbj.properties");
    	ScreenPos.setApplicationIcon("/images/dbj.gif");
    	PropertiesManager.loadLogLevel();
    	// When no JDBC driver is defined, the driver dialog opens before the main frame is
    	// created.
    	if (SqlToolControl.getDrivers().size() == 0) {
    		// No driver defined -> automatically launch driver dialog
    		DriverDialog.getInstance().setVisible(true);
    	}
        // The constructor shows the frame itself, so no reference needs to be kept here.
        new SqlTool();
    }
	    
    /**
     * On close, prefs are stored and connection is closed in close-action thread
     * @param e
     */
    void closeSqlTool(WindowEvent e) {
        // The saving and disconnecting run on a separate thread, so the window event returns while
        // the progress dialog is shown.
        new CloseAction(this).start();
    }

    void jButtonExecute_actionPerformed(ActionEvent e) {
    	// The whole editor text is executed, and the same text is then kept for Repeat.
    	execute(jTextAreaScript.getText());
    	lastExec = jTextAreaScript.getText();
    }

    void jButtonExecuteSel_actionPerformed(ActionEvent e) {
    	// Requires a selection of more than two characters. "ab" is rejected with a status
    	// message, and "a;b" is accepted.
    	if (jTextAreaScript.getSelectedText() != null && jTextAreaScript.getSelectedText().length() > 2) {
    		execute(jTextAreaScript.getSelectedText());
    		lastExec = jTextAreaScript.getSelectedText();            
    	} else {
    		controller.setStatus("Please select a statement before 'Executing selection'.");
    	}
    }

    void jButtonExecuteRepeat_actionPerformed(ActionEvent e) {
    	// Repeat uses the same three-character minimum. The initial empty lastExec therefore gives
    	// the status message until something has run.
    	if (lastExec.length() > 2) execute(lastExec);
    	else controller.setStatus("Dbj cannot repeat an empty command...");
    }

    /**
     * Executes the given sql String in a separate thread. Output goes to the
     * currently selected results tab (text, file or grid).
     * @param sql
     */
    void execute(String sql) {
    	// Takes the current combo text at every run, even when the File tab is not selected, so a
    	// name typed without leaving the field is still used.
    	fileForResults = new File(jFileName.getText());
		new ExecuteAction(this, sql).start();
		// Focus goes back to Exec Sel while the worker thread runs.
		jButtonExecuteSel.requestFocus();
    }
    
    /**
     * Uses schema to set buttons tooltip
     * @param schema
     */
    void setSchemaTooltip(String schema) {
    	// Both schema buttons show the schema name as their tooltip.
    	jButtonSchema.setToolTipText(schema);
    	jButtonInfoSchema.setToolTipText(schema);
    }
    
    void jButtonSchema_actionPerformed(ActionEvent e) {
    	try {
    		// The dialog can change the static current catalog and schema. The three combos are
    		// reloaded afterwards from whatever schema is current when it returns.
    		CatalogSchemaControl.show(controller, SqlToolControl.currentCatalog, SqlToolControl.currentSchema);
    		loadTablesCombo(SqlToolControl.currentSchema);
    		loadViewsCombo(SqlToolControl.currentSchema);
    		loadProcCombo(SqlToolControl.currentSchema);
    		controller.setSchemaTooltip(SqlToolControl.currentSchema, SqlToolControl.currentCatalog);
    	} catch(SQLException sqle) {
    		// A SQLException from the dialog or from loading the combos is reported as a single
    		// message, and the combos may be left partly reloaded.
    		controller.printMessage("Error while opening catalog and schema dialog");
    	}
    }

    void jButtonInsTable_actionPerformed(ActionEvent e) {
    	if (jComboBoxTable.getSelectedItem() != null) {
    		// The name goes through getDbObjCase and then replaces the current selection. With no
    		// selection, start equals end and the name is inserted at the caret.
    		jTextAreaScript.replaceRange(SqlToolControl.getDbObjCase(jComboBoxTable.getSelectedItem().toString()), jTextAreaScript.getSelectionStart(), jTextAreaScript.getSelectionEnd());
    		jTextAreaScript.requestFocus();
    	}
    }

    void jButtonInsView_actionPerformed(ActionEvent e) {
    	if (jComboBoxView.getSelectedItem() != null) {
    		jTextAreaScript.replaceRange(SqlToolControl.getDbObjCase(jComboBoxView.getSelectedItem().toString()), jTextAreaScript.getSelectionStart(), jTextAreaScript.getSelectionEnd());
    		jTextAreaScript.requestFocus();
    	}
    }

    void jButtonInsProc_actionPerformed(ActionEvent e) {
    	if (jComboBoxProc.getSelectedItem() != null) {
    		jTextAreaScript.replaceRange(SqlToolControl.getDbObjCase(jComboBoxProc.getSelectedItem().toString()), jTextAreaScript.getSelectionStart(), jTextAreaScript.getSelectionEnd());
    		jTextAreaScript.requestFocus();
    	}
    }

    void jButtonInsTableCol_actionPerformed(ActionEvent e) {
    	// The column name comes from the controller's combo helper with -1 as its second argument,
    	// then takes the same case conversion and replace-selection path as the table name.
    	jTextAreaScript.replaceRange(SqlToolControl.getDbObjCase(controller.getColFromCombo(jComboBoxTableCol, -1)), jTextAreaScript.getSelectionStart(), jTextAreaScript.getSelectionEnd());
    	jTextAreaScript.requestFocus();
    }

    void jButtonInsViewCol_actionPerformed(ActionEvent e) {
    	jTextAreaScript.replaceRange(SqlToolControl.getDbObjCase(controller.getColFromCombo(jComboBoxViewCol, -1)), jTextAreaScript.getSelectionStart(), jTextAreaScript.getSelectionEnd());
    	jTextAreaScript.requestFocus();
    }

    /**
     * Bad input falls back to 0: "abc" becomes 0, " 50 " becomes 50 after trim, "-5" stays -5, and
     * a value beyond int range such as 99999999999 throws and becomes 0. The field is rewritten so
     * it shows the value actually sent.
     */
    void jTextFieldMax_focusLost(FocusEvent e) {
    	Integer integer;
    	try {
    		integer = Integer.valueOf(jTextFieldMax.getText().trim());
    	} catch (NumberFormatException nfe) {
    		integer = 0;
    	}
    	jTextFieldMax.setText(integer.toString());
    	controller.setMaxRow(integer);
    }

    /**
     * Shows details dialog about the selected table.
     */
    void jButtonInfoTable_actionPerformed(ActionEvent e) {
    	if (jComboBoxTable.getSelectedItem() != null) {
    		// Opens the table detail view with the live connection, current catalog and schema,
    		// the selected TableInfo and the cached metadata. Nothing opens when no table is
    		// selected.
    		SqlTableView stv = new SqlTableView(controller.currentConnection, controller.getCurrentCatalog(), controller.getCurrentSchema(), (TableInfo) jComboBoxTable.getSelectedItem(), controller.currentDbMetaData);
    		ScreenPos.posOnScreen(stv, 1);
    		stv.setVisible(true);
    	}
    }
    
    /**
     * Shows details dialog about the selected view.
     */
    void jButtonInfoView_actionPerformed(ActionEvent e) {
    	if (jComboBoxView.getSelectedItem() != null) {
    		// Uses the same TableInfo cast as the table view, so entries in the view combo must be
    		// TableInfo objects.
    		SqlViewView stv = new SqlViewView(controller.currentConnection, controller.getCurrentCatalog(), controller.getCurrentSchema(), (TableInfo) jComboBoxView.getSelectedItem(), controller.currentDbMetaData);
    		ScreenPos.posOnScreen(stv, 1);
    		stv.setVisible(true);
    	}
    }
    
    /**
     * Launches the search tool
     */
    void jMenuItemToolsSearch_actionPerformed(ActionEvent e) {
    	// Opens the search tool on the current connection, metadata and schema.
    	SearchView sv = new SearchView(controller.currentConnection, controller.currentDbMetaData, controller.getCurrentSchema());
		ScreenPos.posOnScreen(sv, 1);
		sv.setVisible(true);
    }

    /**
     * Launches the multiple connections execution view
     */
    void jMenuItemToolsMulti_actionPerformed(ActionEvent e) {
    	// The multi-connection view is built without the current connection, so it does not depend
    	// on being connected.
    	new MultiExecView().setVisible(true);
    }
    
    /**
     * Show console-like frame with details about connection and driver
     */
    void jMenuItemToolsConnectionInfo_actionPerformed(ActionEvent e) {
    	// Does nothing while there is no metadata, which is the case before a connection is
    	// opened.
    	if (controller.currentDbMetaData != null) {
    		new TextInfoDialog("Connection Details", "Connection " + controller.connectionName, controller.currentDbMetaData.getConnectionDetails(), "connectiondetails");
    	}
    }

    /**
     * Launches Schema tool
     */
    void jButtonInfoSchema_actionPerformed(ActionEvent e) {
    	// Opens the schema tool on the current connection, metadata and schema. It is reached both
    	// from the toolbar info button and from the Tools menu.
    	SqlSchemaView ssv = new SqlSchemaView(controller.currentConnection, controller.currentDbMetaData, controller.getCurrentSchema());
		ScreenPos.posOnScreen(ssv, 1);
		ssv.setVisible(true);
    }
    
    void jToggleButtonAutoCommit_actionPerformed(ActionEvent e) {
    	// Passes the toggle's new state after the click.
    	controller.setAutoCommit(jToggleButtonAutoCommit.isSelected());
    }
    
    void jButtonRollback_actionPerformed(ActionEvent e) {
    	controller.rollback();
    }
    
    void jButtonCommit_actionPerformed(ActionEvent e) {
    	controller.commit();
    }

    /**
     * Checks for a stored schema of the current connection; nothing is restored yet
     */
    void attemptSchema() {
    	if (PropertiesManager.getString("Connection_Schema_" + controller.connectionName, null) != null) {
    	}
    }    

    /**
     * Opens result file dialog
     */
    void jButtonFileSelect_actionPerformed(ActionEvent e) {
    	// fileForResults is cleared before the dialog opens and set again only on approval. The
    	// chosen absolute path is written into the combo and stored in its recent-values list.
    	JFileChooser chooser = TextFile.getFileChooser();
    	chooser.setDialogTitle("Save results to file");
    	chooser.setDialogType(JFileChooser.SAVE_DIALOG);
    	fileForResults = null;
    	if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
    		fileForResults = chooser.getSelectedFile();
    		jFileName.setText(fileForResults.getAbsolutePath());
    		jFileName.store();
    	}
    }

    /**
     * Opens large object dir
     */
    void jButtonFileSelectBlob_actionPerformed(ActionEvent e) {
    	// The chooser is switched to folders only. The result is kept in the combo text alone, not
    	// in a field.
    	JFileChooser chooser = TextFile.getFileChooser();
    	chooser.setDialogTitle("Select folder for binary objects");
    	chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    	chooser.setDialogType(JFileChooser.OPEN_DIALOG);
    	File fileForBlobs = null;
    	if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
    		fileForBlobs = chooser.getSelectedFile();
    		jFileNameBlob.setText(fileForBlobs.getAbsolutePath());
    		jFileNameBlob.store();
    	}
    }
    
    void jFileName_focusLost(FocusEvent e) {
    	fileForResults = new File(jFileName.getText());
    }
    
    /**
     * Loads SQL script from temp files.
     */
    void loadDefaultScript() {
    	// f1 fills the visible editor and f2 fills the controller's secondary buffer. A missing
    	// file leaves its buffer as it was.
    	File f1 = new File(TMP_SCRIPT_FILE_1);
    	File f2 = new File(TMP_SCRIPT_FILE_2); 
		if (f1.exists()) {
			controller.loadScript(jTextAreaScript, f1);
		}
		if (f2.exists()) {
			controller.secondarySQLscrap = controller.loadScript(f2);
		}
    }
    
    /**
     * Stores script text into temporary files.
     */
    void saveDefaultScript() {
    	File f1 = new File(TMP_SCRIPT_FILE_1);
    	File f2 = new File(TMP_SCRIPT_FILE_2);		
		// Example: with the toggle selected, the editor shows the secondary text, so that text
		// goes to f2 and the hidden primary text goes to f1. File 1 thus holds the primary buffer
		// whichever one is on screen.
		if (btnSqlEdit.isSelected()) { // if selected, primaryScript FALSE
			TextFile.save(jTextAreaScript.getText(), f2, SqlToolControl.encoding, "Error while saving Sql command");
			TextFile.save(controller.secondarySQLscrap, f1, SqlToolControl.encoding, "Error while saving Sql command");
		} else {
			TextFile.save(jTextAreaScript.getText(), f1, SqlToolControl.encoding, "Error while saving Sql command");
			TextFile.save(controller.secondarySQLscrap, f2, SqlToolControl.encoding, "Error while saving Sql command");
		}
    }

    /**
     * Launches undo procedure on AutoCompleteTextArea
     */
    void btnUndo_actionPerformed(ActionEvent e) {
    	// Undo and redo are handled by the autocomplete text area itself.
    	jTextAreaScript.undo();
    }
    
    /**
     * Launches redo procedure on AutoCompleteTextArea
     */
    void btnRedo_actionPerformed(ActionEvent e) {
    	jTextAreaScript.redo();
    }
    
    /**
     * Clears content of AutoCompleteTextArea 
     */
    void btnClear_actionPerformed(ActionEvent e) {
    	// Only the visible buffer is cleared; the hidden secondary buffer keeps its text.
    	jTextAreaScript.setText("");
    	jTextAreaScript.requestFocus();
    }
    
    /**
     * Clears content of results tabs for current selection:
     * If Text panel: clear JTextArea
     * Else: remove extra grid tabs and reset the first grid
     */
    void btnClearResult_actionPerformed(ActionEvent e) {
    	// Only the Text tab clears the text area. Any other tab, File Results included, resets the
    	// grids instead.
    	if (jTabbedPane1.getSelectedIndex() == 0) jTextAreaResult.setText("");
    	else {
    		while (jTabbedPane1.getTabCount() > 3) jTabbedPane1.removeTabAt(3);
        	// Removes every grid tab beyond index 2, then gives the permanent grid an empty
        	// SmartTable and its original title.
        	SmartTable st = new SmartTable(null);
        	st.setOwner(this);
    		gridResults.setResults(st);
    		jTabbedPane1.setTitleAt(2, "Grid Results");
    	}
    }
    
    /**
     * Stores values of AutoCompleteTextArea before interchange with "other"
     */
    void btnSqlEdit_actionPerformed(ActionEvent e) {
    	// Swaps the visible and hidden buffers. With editor "A" and hidden "B", the editor shows
    	// "B" and "A" becomes hidden. The toggle's selected state flips on each click and so
    	// tracks which buffer is on screen.
    	String currentSql = jTextAreaScript.getText();
    	jTextAreaScript.setText(controller.secondarySQLscrap);
    	controller.secondarySQLscrap = currentSql;
		jTextAreaScript.requestFocus();
    }

    /**
     * Fills tables of given schema into tables combo.
     */    
    void loadTablesCombo(String schema) {
    	// Skipped entirely when View_Tables is false. In that case the combos keep their previous
    	// contents.
    	if (PropertiesManager.getBoolean("View_Tables", true)) {
			jComboBoxTableCol.removeAllItems();
			jComboBoxTableCol.setSelectedItem(null);
			jComboBoxTable.removeAllItems();
			jComboBoxTable.setSelectedItem(null);
			Iterator it = controller.getTablesList(schema);
			if (it != null) {
				TableInfo ti = null;
				while (it.hasNext()) {
					ti = (TableInfo) it.next();
					jComboBoxTable.addItem(ti);
					// Each table name is also added to the editor's autocomplete dictionary.
					jTextAreaScript.addDictionnaryWord(ti.getName());
				}				
				// The combo is re-enabled only when the controller returned an iterator; a null
				// result leaves both combos empty.
				jComboBoxTable.setEnabled(true);
				jComboBoxTable.updateUI();
				jComboBoxTableCol.updateUI();
			}
    	}
    }

    /**
     * Fills table.colname into cols combo.
     */    
    void loadColsCombo(String schema) {
    	if (PropertiesManager.getBoolean("View_Tables", true)) {
    		jComboBoxTableCol.removeAllItems();
    		jComboBoxTableCol.setSelectedItem(null);
			// Columns are fetched only when a table is selected. Otherwise the column combo stays
			// empty.
			if (jComboBoxTable.getSelectedItem() != null) {
				String tableName = ((TableInfo) jComboBoxTable.getSelectedItem()).getName(); 
				Iterator it = controller.getColsList(schema, tableName);
				if (it != null) { 
					while (it.hasNext()) jComboBoxTableCol.addItem(it.next());
				}
				else controller.printMessage("Warning: Could not fetch columns list for " + tableName + "\n");
			}
    	}
    	else controller.printMessage("Warning: Load_Cols setting to false -> does not fetch columns list\n");
		// The renderer is reinstalled and the combo enabled after every call, including when
		// View_Tables is false and nothing was loaded.
		jComboBoxTableCol.setRenderer(new SmartListRenderer());
		jComboBoxTableCol.setEnabled(true);
		jComboBoxTableCol.updateUI();
    }

    /**
     * Fills driver-rendered names of views from schema into view combo.
     */    
    void loadViewsCombo(String schema) {
    	// Both view combos are emptied before the View_Views setting is checked, so turning the
    	// setting off leaves them empty instead of stale.
    	jComboBoxView.removeAllItems();
    	jComboBoxViewCol.removeAllItems();
    	if (PropertiesManager.getBoolean("View_Views", true)) {
			jComboBoxView.setSelectedItem(null);
			Iterator it = controller.getViewsList(schema);
			if (it != null) {
				while (it.hasNext()) {
					jComboBoxView.addItem(it.next());
				}
				jComboBoxView.setEnabled(true);
				jComboBoxView.updateUI();
			}
    	}
    }    
    
    /**
     * Fills the columns of the selected view into combo.
     */
    void loadViewColsCombo() {
    	if (PropertiesManager.getBoolean("View_Views", true)) {
    		jComboBoxViewCol.removeAllItems();
    		jComboBoxViewCol.setSelectedItem(null);
			if (jComboBoxView.getSelectedItem() != null) {
				// View columns are fetched through the same controller call as table columns,
				// using the view's text form and the static current schema.
				Iterator iv = controller.getColsList(SqlToolControl.currentSchema, jComboBoxView.getSelectedItem().toString());
				if (iv != null) { 
					while (iv.hasNext()) {
						jComboBoxViewCol.addItem(iv.next());
					}
				}
			}
			jComboBoxViewCol.setRenderer(new SmartListRenderer());
			jComboBoxViewCol.setEnabled(true);
			jComboBoxViewCol.updateUI();
    	}
    }

    /**
     * Fills driver-rendered names of procedures in schema.
     */    
    void loadProcCombo(String schema) {
    	// The combo is emptied first, so with View_Procs false it stays empty.
    	jComboBoxProc.removeAllItems();
    	if (PropertiesManager.getBoolean("View_Procs", true)) {
    		jComboBoxProc.setSelectedItem(null);
			Iterator it = controller.getProcsList(schema);
			while (it.hasNext()) {
				jComboBoxProc.addItem(it.next());
			}
			jComboBoxProc.setEnabled(true);
			jComboBoxProc.updateUI();
    	}
    }

    /**
     * Copies content of AutoCompleteTextArea to system clipboard
     */
    void btnCopy_actionPerformed(ActionEvent e) {
    	// Copy, paste and cut work on the editor and the system clipboard.
    	jTextAreaScript.copy();
    }
    
    /**
     * Paste content of system clipboard to AutoCompleteTextArea 
     */
    void btnPaste_actionPerformed(ActionEvent e) {
    	jTextAreaScript.paste();
    }
    
    /**
     * Launches find procedure on AutoCompleteTextArea
     */
    void btnFind_actionPerformed(ActionEvent e) {
    	// Built on first use with this frame and the editor. Later calls show the same instance
    	// again.
    	if (findDialog == null) {
    		findDialog = new FindDialog(this, jTextAreaScript);
    	}
    	findDialog.setVisible(true);
    }
    
    /**
     * Cuts content of AutoCompleteTextArea 
     */
    void btnCut_actionPerformed(ActionEvent e) {
    	jTextAreaScript.cut();
    }
    
    /**
     * Launches new table tool
     */
    void jMenuItemToolsNewTable_actionPerformed(ActionEvent e) {
		// Opens the table creation wizard on the current connection, metadata, catalog and schema.
		TableWizardView tw = new TableWizardView(controller.currentConnection, controller.currentDbMetaData, controller.getCurrentCatalog(), controller.getCurrentSchema());
		ScreenPos.posOnScreen(tw, 1);
		tw.setVisible(true);        
    }
    
    /**
     * Enables Tools menu items if connected to database.
     */
    void enableMenus(boolean d) {
        // Only these five items depend on a connection. Preferences, multiple-connection execution
        // and the script menus stay available while disconnected.
        jMenuItemConnectionDisconnect.setEnabled(d);
        jMenuItemToolsSchema.setEnabled(d);
        jMenuItemToolsTable.setEnabled(d);
        jMenuItemToolsNewTable.setEnabled(d);
        jMenuItemToolsSearch.setEnabled(d);
        jMenuItemToolsConnectionInfo.setEnabled(d);
    }    

    /**
	 * Sets the text in the rows in file status field.
	 * @param str
	 */
	public void setRowsInFileText(String str) {
		// ExecuteAction passes in the string returned by controller.executeFile after each
		// file-results run.
		jRowsInFile.setText(str);
	}

	/**
	 * Close sequence: store preferences, save both script buffers, close any open connection, stop
	 * the console, then hide, dispose and exit. Preferences and scripts are written before the
	 * connection is closed, so a slow close cannot lose them.
	 */
	private class CloseAction extends Thread {
		
		SqlTool sqlTool;
		
		public CloseAction(SqlTool sqlTool) {
			this.sqlTool = sqlTool;
		}
		
		public void run() {
			try {
				// The progress dialog stays up during the close, and its text changes if a
				// connection has to be closed.
				ProgressDialog pd = new ProgressDialog("Closing SqlTool", "Saving preferences");
				pd.start();
				controller.storePreferences();
				saveDefaultScript();
				if (controller.isConnected) {
						pd.changeInfo("please wait while connection is closed...");
						controller.closeConnection();
				}
				Console.stop(console);
				pd.finished();
				sqlTool.setVisible(false);
				sqlTool.dispose();
				System.exit(0);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}

	} // end of private class
	
	/**
	 * Runs one execution off the event thread. It disables the run controls, sends the SQL by
	 * selected tab index, and re-enables everything at the end.
	 */
	private class ExecuteAction extends Thread {
		
		SqlTool sqlTool;
		String sql;
		
		public ExecuteAction(SqlTool sqlTool, String sql) {
			this.sqlTool = sqlTool;
			this.sql = sql;
		}
		
		public void run() {
	    	// The original background is saved so it can be restored after the gray "busy" colour.
	    	Color backColor = sqlTool.jTextAreaScript.getBackground();
	        sqlTool.jTextAreaScript.setBackground(Color.gray);
	        // The editor is read-only and all three run buttons are disabled while this thread
	        // runs, so a second execution cannot start until this one ends. Only the stop button
	        // is enabled.
	        sqlTool.jTextAreaScript.setEditable(false);
	        sqlTool.jButtonExecute.setEnabled(false);
	        sqlTool.jButtonExecuteSel.setEnabled(false);
	        sqlTool.jButtonExecuteRepeat.setEnabled(false);
	        sqlTool.jButtonStop.setEnabled(true);
	        // Index 0 is Text Results, index 1 File Results, and anything else is treated as Grid
	        // Results.
	        if (jTabbedPane1.getSelectedIndex() == 0) {
	        	// A separator line with a short timestamp precedes each text-mode result, so
	        	// successive runs can be told apart in the text area.
	        	controller.printMessage(">------------------------------ exec " + StringUtilities.getDateTimeShort() + "\n");
	        	controller.printMessage(controller.executeTxt(sql));
	        } else if (jTabbedPane1.getSelectedIndex() == 1) {
        		// Without a result file, the run shows an error dialog and nothing is executed.
        		if (sqlTool.fileForResults == null) {
	        		ErrorMessageDialog.display(
	        				sqlTool,
	        				"Results to file exec failed",
	        				"Please select a valid file name for results"
	        		);        			
        		} else {
        			// The interval defaults to 10. parseInt does not trim, so "15" gives 15 while
        			// " 15" and "" both keep 10. The console note is printed only when heartbeat
        			// mode is checked.
        			int interval = 10;
        			try {
        				interval = Integer.parseInt(sqlTool.jHeartbeatinterval.getText());
        			} catch(NumberFormatException e) { 
        				if (sqlTool.jCheckBoxFileHeartbeat.isSelected()) {
        					System.out.print("Heartbeat interval not an integer - will process with 10 seconds");
        				}
        			}
        			// All file options are read from the widgets at run time. The returned string
        			// becomes the "rows in file" label.
        			setRowsInFileText(controller.executeFile(
        					sql,
        					sqlTool.fileForResults,
        					sqlTool.jFileNameBlob.getText(),
        					sqlTool.jCheckBoxFileIncludeHeaders.isSelected(),
        					sqlTool.jCheckBoxFileAppendFile.isSelected(),
        					sqlTool.separators.getValue(),
        					sqlTool.cbxCrLf.isSelected(),
        					sqlTool.jCheckBoxFileHeartbeat.isSelected(),
        					interval
        			));
        		}
	        } else { 
	        	// one grid tab per returned table model
	        	TableModel[] tma = controller.executeTable(sql);
	        	while (jTabbedPane1.getTabCount() > 3) jTabbedPane1.removeTabAt(3);
	        	// Example with two models of 5 and 3 rows: tab 2 is retitled "Grid Results (0) -5
	        	// row(s)-" and a new tab "Grid Results (1) -3 row(s)-" is added at index 3. An
	        	// empty array leaves tab 2 with its old title and contents.
	        	for (int i = 0; i < tma.length; i++) {
	        		GridResults gr;
	        		// The first model reuses the permanent grid at index 2. Later models each get
	        		// a new tab added after it.
	        		if (i > 0) {
	        			gr = new GridResults();
	        			jTabbedPane1.add(gr, "Grid Results (" + i + ") -" + tma[i].getRowCount() + " row(s)-");
	        		} else { gr = gridResults; jTabbedPane1.setTitleAt(2, "Grid Results (0) -" + tma[i].getRowCount() + " row(s)-"); }
	            	SmartTable st = new SmartTable(tma[i]);
	            	st.setOwner(sqlTool);
	            	gr.setResults(st);
	            	st.setVisible(true);
	            	// Grids are editable only when Edit_Grid is true; it defaults to false.
	            	if (PropertiesManager.getBoolean("Edit_Grid", false)) st.setEditable();
	            	// Column widths are fitted after the table is placed in its grid.
	            	st.sizeWidthsToFit();
	            	// After the loop the holder contains the table of the last model, so quick
	            	// commands act on the highest-numbered grid.
	            	lastTableResult[0] = st;
	        	}
	        }
	        // Restores the editor colour and editing, disables stop and re-enables the three run
	        // buttons. This runs after every branch, including the missing-file error.
	        sqlTool.jTextAreaScript.setBackground(backColor);
	        sqlTool.jTextAreaScript.setEditable(true);
	        sqlTool.jButtonStop.setEnabled(false);
	        sqlTool.jButtonExecute.setEnabled(true);
	        sqlTool.jButtonExecuteSel.setEnabled(true); 
	        sqlTool.jButtonExecuteRepeat.setEnabled(true);
		}
		
	}
    
}
