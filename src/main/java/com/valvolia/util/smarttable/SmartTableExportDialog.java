/*
 * Shows a modal export dialog for a SmartTable with two tabs. The CSV tab exports to the
 * clipboard, a CSV file or an HTML/XLS file, with options for headers, selected rows, chosen
 * columns and a separator. The XML/JSON tab drives its output from a tree of ReportSection
 * templates. jbInit builds the widgets and restores the CSV options from PropertiesManager; Export
 * writes them back, asks for a target file unless the clipboard is chosen, and passes CSV and HTML
 * work to the table's controller. For XML/JSON, setTemplate builds a root section from the column
 * names and the three text areas edit whichever section is selected; exportToXml sends each row
 * through processXmlRow, which opens and closes groups on break-column changes, and processBodyRow
 * fills the ##k## and ##N## tokens.
 */
package com.valvolia.util.smarttable;

import com.valvolia.util.basics.ExtensionFileFilter;
import com.valvolia.util.basics.PropertiesManager;
import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.basics.TextFile;
import com.valvolia.util.exceptions.LogManager;
import com.valvolia.util.widgets.IconNode;
import com.valvolia.util.widgets.ScreenPos;
import com.valvolia.util.widgets.SeparatorsCombo;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

//The interface for the export as comma separated values to the clipboard or a file includes a separators combobox to
//select a char (could be special like tab) or a text (English keyword) to be used as attribute separator
//The service sets the interface values from the properties and saves them back at export

public  class SmartTableExportDialog extends JDialog implements  TreeSelectionListener {
	private GridBagLayout gridBagLayoutGeneral = new GridBagLayout();
	private JTabbedPane tabPane = new JTabbedPane();
	private JPanel pnlCsv = new JPanel();
	private JPanel pnlXmlAll = new JPanel();
	private JScrollPane pnlXmlPrefix = new JScrollPane();
	private JScrollPane pnlXml = new JScrollPane();
	private JScrollPane pnlXmlSuffix = new JScrollPane();
	private JTree treeReport = new JTree();
	private DefaultTreeModel treeModel;
	private JScrollPane jScrollPaneTree = new JScrollPane();
	private JButton jButtonAddSection = new JButton("+");
	private JButton jButtonRemoveSection = new JButton("-");
	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	private GridBagLayout gridBagLayoutXml = new GridBagLayout();
	private JRadioButton jRadioButtonClipboard = new JRadioButton();
	private JRadioButton jRadioButtonFile = new JRadioButton();
	private JRadioButton jRadioButtonHtml = new JRadioButton();
	private JButton btnLoadTemplate = new JButton("");
	private JButton btnSaveTemplate = new JButton("");
	private JRadioButton jRadioButtonXml = new JRadioButton("Xml");
	private JRadioButton jRadioButtonJson = new JRadioButton("JSon");
	private JPanel pnlSelection = new JPanel();
	private JCheckBox jCheckBoxSelection = new JCheckBox();
	private JCheckBox jCheckBoxHeaders = new JCheckBox();
	private JComboBox<String> jCbEncoding = new JComboBox<String> ();
	private JButton jButtonExport = new JButton();
	private JButton jButtonCancel = new JButton();
	private GridBagLayout gridBagLayout2 = new GridBagLayout();
	/**
	 * The table being exported: its model supplies the column names used in the templates, and its
	 * controller performs the CSV, HTML and clipboard exports.
	 */
	private SmartTable linkedTable;
	private SeparatorsCombo separators = new SeparatorsCombo();
	JScrollPane scrlPane = new JScrollPane();
	/**
	 * Holds one row per column of the linked table, with row i listing column i; its selected row
	 * indexes are passed to the exporters as the column indexes to include.
	 */
	private SmartTable colsTable;
	/**
	 * Default text for the root prefix and the prefix editor; exportToXml writes the root prefix
	 * verbatim, so the tokens mentioned in its XML comment are not substituted there.
	 */
	private static String XML_PREFIX = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Rows>\n<!-- use tokens with ##Pos## to substitute columns values, ##N## to substitute row number-->\n";
	private static String XML_SUFFIX = "</Rows>";
	/**
	 * Allow-list pattern for reading template files: the util packages and their subpackages,
	 * java.lang, java.util, the Swing tree and event packages and the ImageIcon classes are
	 * accepted, and the closing !* rejects every other class.
	 */
	private static final String TEMPLATE_CLASSES = "com.valvolia.util.**;java.lang.*;java.util.*;javax.swing.tree.*;javax.swing.event.*;javax.swing.ImageIcon*;!*";
	/**
	 * Break column chooser: index 0 is All rows and index k stands for table column k-1, which is
	 * why processXmlRow reads column breakCol-1.
	 */
	private JComboBox<String> jCbCols = new JComboBox<> ();
	private JLabel lblXmlPrefix =new JLabel("Section header");
	private JLabel lblXmlBody = new JLabel("Section body");
	private JLabel lblXmlSuffix = new JLabel("Section last row and suffix");
	/**
	 * The prefix, detail and suffix editors are bound to the selected section by document
	 * listeners in jbInit, so every keystroke is stored in the tree without an apply step.
	 */
	private JTextArea taXmlPrefix = new JTextArea(XML_PREFIX);
	private JTextArea taXmlSuffix =new JTextArea(XML_SUFFIX);
	private JTextArea taXml =new JTextArea();
	JPanel pnlExport = new JPanel();
	GridBagLayout gridBagLayout3 = new GridBagLayout();
	
	
	/**
	 * Passes a null table, which resolves to the one-argument SmartTable constructor because it is
	 * the only single-argument one.
	 */
	public SmartTableExportDialog(){
		this(null);
	}
	
	/**
	 * Modal dialog owned by a frame; any exception while building the layout is only logged,
	 * leaving the dialog as far as it was built.
	 */
	public SmartTableExportDialog(Frame parent,SmartTable table) {
		super (parent, true) ;
		this.linkedTable=table;
		try	{
			jbInit () ;
			pack () ;
			ScreenPos.posOnScreen(parent, this, 2) ;
		}
		catch (Exception ex) {
			LogManager.logError (ex.getMessage ()) ;
		}
	}

	/**
	 * Same as the frame version, but owned by another dialog so it stays modal above it.
	 */
	public SmartTableExportDialog(Dialog dialog, SmartTable table) {
		super (dialog, true) ;
		this.linkedTable=table;
		try	{
			jbInit () ;
			pack () ;
			ScreenPos.posOnScreen(dialog, this, 2) ;
		}
		catch (Exception ex) {
			LogManager.logError (ex.getMessage ()) ;
		}
	}
	
	/**
	 * The cast selects the Frame constructor rather than the Dialog one for a dialog without an
	 * owner.
	 */
	public SmartTableExportDialog(SmartTable table) {
		this((Frame)null,table);
	}
	
	/**
	 * Replaces the whole section tree with a single root section for the chosen format, so
	 * sections added or loaded earlier are discarded whenever the format radio is clicked.
	 */
	private void setTemplate(){
		IconNode node;
		if (jRadioButtonXml.isSelected()){
			String detail="   <row rownum=\"##N##\">\n";
			for (int i=0;i<linkedTable.getModel().getColumnCount();i++){
				String hd = StringUtilities.removeNonAlphaNumeric(linkedTable.getModel().getColumnName(i), false);
				// An empty header falls back to col plus the 0-based index, so column 0 becomes
				// col0 while its token is still ##1##.
				if (hd.length() == 0){hd = "col"+i;}
				detail+="      <"+hd+">##"+(i+1)+"##</"+hd+">\n";
			}
			detail+="   </row>\n";
			// The root suffix is one more detail followed by the closing text, because exportToXml
			// writes the last row only through the suffix.
			node=new IconNode(new ReportSection("General",XML_PREFIX,detail,detail+XML_SUFFIX,-1));
		} else {
			String detail="   {\n";
			for (int i=0;i<linkedTable.getModel().getColumnCount();i++){
				// JSON keys only lose their spaces, e.g. a header Unit Price becomes the key
				// UnitPrice.
				String hd = StringUtilities.replace(linkedTable.getModel().getColumnName(i), " ", "");
				if (hd.length() == 0){hd = "col"+i;}
				// The last key gets no trailing comma so each object stays valid JSON.
				if (i < linkedTable.getModel().getColumnCount()-1){
					detail+="      \""+hd+"\":\"##"+(i+1)+"##\",\n";
				} else {
					detail+="      \""+hd+"\":\"##"+(i+1)+"##\"\n";
				}
			}
			detail+="   }";
			// Each row's detail ends with a comma, and the suffix repeats the object without one
			// and closes the array; with three rows that gives two comma-terminated objects, the
			// last object, then the closing bracket and brace.
			node=new IconNode(new ReportSection("General","{\n \"rows\":[\n",detail+",\n",detail+"\n   ]\n}\n",-1));
		}
		treeModel = new DefaultTreeModel(node, false);
		treeReport.setModel(treeModel);
		treeReport.setShowsRootHandles(true);
		treeReport.setScrollsOnExpand(true);
		treeReport.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		// A new model starts with no selection; selecting the root row fires valueChanged, which
		// loads the root's texts into the three editors.
		treeReport.setSelectionInterval(0, 0);
	}

	//Component initialization
	private void jbInit() throws Exception {
		// Builds the widgets, restores saved options, wires the listeners and lays out both tabs;
		// it reads linkedTable, so the table must be set before it runs.
		ButtonGroup fmtGp = new ButtonGroup();
		fmtGp.add(jRadioButtonJson);
		fmtGp.add(jRadioButtonXml);
		jRadioButtonXml.setSelected(true);
		btnSaveTemplate.setToolTipText("Save Export template file");
		btnSaveTemplate.setBorderPainted(false);
		btnSaveTemplate.setMargin(new Insets(0, 0, 0, 0));
		btnSaveTemplate.setText("");
		btnSaveTemplate.setIcon(ScreenPos.getImageIcon("/images/save.png"));
		btnLoadTemplate.setToolTipText("Open Export template file");
		btnLoadTemplate.setBorderPainted(false);
		btnLoadTemplate.setMargin(new Insets(0, 0, 0, 0));
		btnLoadTemplate.setText("");
		btnLoadTemplate.setIcon(ScreenPos.getImageIcon("/images/open.gif"));
		this.getContentPane().setLayout(gridBagLayoutGeneral);
		pnlCsv.setLayout(gridBagLayout1);
		jRadioButtonClipboard.setText("export to clipboard");
		jRadioButtonFile.setText("export to csv file");
		jRadioButtonHtml.setText("export to Html or Xls file");
		ButtonGroup exportType = new ButtonGroup();
		pnlExport.setBorder(BorderFactory.createEtchedBorder());
		pnlExport.setLayout(gridBagLayout3);
		
		exportType.add(jRadioButtonClipboard);
		exportType.add(jRadioButtonFile);
		exportType.add(jRadioButtonHtml);
		jCheckBoxSelection.setText("only selected row(s)");
		jCheckBoxHeaders.setText("including Headers");
		pnlSelection.setLayout(gridBagLayout2);
		pnlSelection.setBorder(BorderFactory.createEtchedBorder());
		TextFile.getCharsetNames(jCbEncoding);
		jButtonExport.setText("Export");
		jButtonExport.setIcon(ScreenPos.getImageIcon("/images/save.png"));
		this.getRootPane().setDefaultButton(jButtonExport);
		jButtonCancel.setText("Cancel");
		jButtonCancel.setMnemonic('c');
		jButtonCancel.setIcon(ScreenPos.getImageIcon("/images/cancel.png"));
		// Restores the choices saved by the last export under the same keys; within a button
		// group, if several saved flags are true, the last one set stays selected.
		jCheckBoxSelection.setSelected(PropertiesManager.getBoolean("export.selected", false));
		jCheckBoxHeaders.setSelected(PropertiesManager.getBoolean("export.headers", true));
		jRadioButtonClipboard.setSelected(PropertiesManager.getBoolean("export.clipboard", false));
		jRadioButtonFile.setSelected(PropertiesManager.getBoolean("export.file", true));
		jRadioButtonHtml.setSelected(PropertiesManager.getBoolean("export.html", false));
		separators.setSelectedIndex(PropertiesManager.getInt("export.separator", 0));
		// Brings the separator combo and the Export icon in line with the restored radio choice.
		checkSeparators();
		
		jButtonCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				SmartTableExportDialog.this.jButtonCancel_actionPerformed(event);
			}
		});
		jButtonExport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				SmartTableExportDialog.this.jButtonExport_actionPerformed(event);
			}
		});
		jRadioButtonClipboard.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				SmartTableExportDialog.this.checkSeparators();
			}
		});
		jRadioButtonFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				SmartTableExportDialog.this.checkSeparators();
			}
		});
		jRadioButtonHtml.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				SmartTableExportDialog.this.checkSeparators();
			}
		});
		
		// Switching tabs matters because the clipboard icon applies only on the CSV tab.
		tabPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				SmartTableExportDialog.this.checkSeparators();
			}
		}); 
		// Clicking either format radio rebuilds the tree through setTemplate, discarding any
		// unsaved sections.
		jRadioButtonXml.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				SmartTableExportDialog.this.setTemplate();
			}
		});
		jRadioButtonJson.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				SmartTableExportDialog.this.setTemplate();
			}
		});
		
		jButtonAddSection.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				SmartTableExportDialog.this.jButtonAddSection_actionPerformed(event);
			}
		});
		
		jButtonRemoveSection.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				SmartTableExportDialog.this.jButtonRemoveSection_actionPerformed(event);
			}
		});
		btnSaveTemplate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				SmartTableExportDialog.this.saveTemplate_actionPerformed(event);
			}
		});
		btnLoadTemplate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				SmartTableExportDialog.this.loadTemplate_actionPerformed(event);
			}
		});
		
		// Each edit of the detail area is stored straight into the selected section, and nothing
		// is stored while no node is selected.
		taXml.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent arg0) {
				set();
			}

			public void removeUpdate(DocumentEvent arg0) {
				set();
			}

			public void insertUpdate(DocumentEvent arg0) {
				set();
			}

			public void set() {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeReport
						.getLastSelectedPathComponent();
				if (node != null) {
					((ReportSection) node.getUserObject())
							.setDetail(taXml.getText());
				}
			}
		});
		taXmlSuffix.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent arg0) {
				set();
			}

			public void removeUpdate(DocumentEvent arg0) {
				set();
			}

			public void insertUpdate(DocumentEvent arg0) {
				set();
			}

			public void set() {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeReport
						.getLastSelectedPathComponent();
				if (node != null) {
					((ReportSection) node.getUserObject())
							.setSuffix(taXmlSuffix.getText());
				}
			}
		});
		taXmlPrefix.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent arg0) {
				set();
			}

			public void removeUpdate(DocumentEvent arg0) {
				set();
			}

			public void insertUpdate(DocumentEvent arg0) {
				set();
			}

			public void set() {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeReport
						.getLastSelectedPathComponent();
				if (node != null) {
					((ReportSection) node.getUserObject())
							.setPrefix(taXmlPrefix.getText());
				}
			}
		});
		// Selecting a node loads its texts and break column into the editors through valueChanged.
		treeReport.addTreeSelectionListener(this);
		// Entry 0 means no break column; the loop below appends one entry per table column, so
		// entry k maps to column k-1.
		jCbCols.addItem("All rows");
		SmartTableModel m = new SmartTableModel(2);
		m.setHeader(0, "#");
		m.setHeader(1, "Column");
		colsTable = new SmartTable(m);
		// Row i lists column i by index and name, and the same name is added to the break combo.
		for (int i = 0; i < linkedTable.getColumnCount(); i++) {
			String[] row = new String[2];
			row[0] = "" + i;
			row[1] = linkedTable.getColumnName(i);
			m.addRow(row);
			jCbCols.addItem(linkedTable.getColumnName(i));
		}
		// All columns are chosen by default; the user narrows the export by deselecting rows here.
		colsTable.selectAll();
		colsTable.sizeWidthsToFit();
		// Sorting stays off so a selected row index keeps equalling the column index it lists.
		colsTable.setSortable(false);
		scrlPane.getViewport().add(colsTable,null);
		this.setTitle("Export");
		jCbCols.setEnabled(false) ;
		jScrollPaneTree.getViewport().add(treeReport,null);
		pnlXmlPrefix.getViewport().add(taXmlPrefix,null);
		pnlXml.getViewport().add(taXml,null);
		pnlXmlSuffix.getViewport().add(taXmlSuffix,null);
		pnlXmlAll.setLayout(gridBagLayoutXml);
		tabPane.add(pnlCsv,"Csv Export");
		tabPane.add(pnlXmlAll,"Xml/JSon Export");
		this.getContentPane().add(
				tabPane,
				new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		pnlXmlAll.add(
				jScrollPaneTree,
				new GridBagConstraints(0, 0, 4, 7, .3, .5,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		pnlXmlAll.add(jCbCols,
				new GridBagConstraints (4, 0, 1, 1, .5, .1,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(5, 0, 5, 5), 0, 0));
		pnlXmlAll.add(
				lblXmlPrefix,
				new GridBagConstraints(4, 1, 3, 1, .1, .1,
						GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 5), 0, 0));
		pnlXmlAll.add(
				pnlXmlPrefix,
				new GridBagConstraints(4, 2, 3, 1, .5, .3,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 0, 5, 5), 0, 0));
		pnlXmlAll.add(
				lblXmlBody,
				new GridBagConstraints(4, 3, 3, 1, .1, .1,
						GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 5), 0, 0));
		pnlXmlAll.add(
				pnlXml,
				new GridBagConstraints(4, 4, 3, 1, .7, 1,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 0, 5, 5), 0, 0));
		pnlXmlAll.add(
				lblXmlSuffix,
				new GridBagConstraints(4, 5, 3, 1, .1, .1,
						GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 5), 0, 0));
		pnlXmlAll.add(
				pnlXmlSuffix,
				new GridBagConstraints(4, 6, 3, 1, .7, 1,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 0, 5, 5), 0, 0));
		pnlXmlAll.add(jButtonAddSection,
				new GridBagConstraints(0, 7, 1, 1, 0, 0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(5, 5, 0, 0), 0, 0));
		pnlXmlAll.add(jButtonRemoveSection,
				new GridBagConstraints(1, 7, 1, 1, 0, 0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(5, 5, 0, 0), 0, 0));
		pnlXmlAll.add(btnLoadTemplate,
				new GridBagConstraints(2, 7, 1, 1, 0, 0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(5, 5, 0, 0), 0, 0));
		pnlXmlAll.add(btnSaveTemplate,
				new GridBagConstraints(3, 7, 1, 1, 0, 0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(5, 5, 0, 0), 0, 0));
		pnlXmlAll.add(jRadioButtonXml,
				new GridBagConstraints(4, 7, 1, 1, 1, 0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(5, 5, 0, 0), 0, 0));
		pnlXmlAll.add(jRadioButtonJson,
				new GridBagConstraints(5, 7, 1, 1, 1, 0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(5, 5, 0, 0), 0, 0));
		pnlCsv.add(
				pnlSelection,
				new GridBagConstraints(0, 2, 2, 1, .5, .5, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10, 0, 10), 0, 0));
		pnlSelection.add(
				jCheckBoxHeaders,
				new GridBagConstraints(0, 0, 1, 1, 1, 0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 64, 0));
		pnlSelection.add(
				jCheckBoxSelection,
				new GridBagConstraints(0, 1, 1, 1, 0, 0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 64, 0));
		pnlSelection.add(
				scrlPane,
				new GridBagConstraints(0, 2, 1, 1, .5, .5,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(4, 4, 4, 4), 64, 0));
		pnlCsv.add(
				pnlExport,
				new GridBagConstraints(0, 0, 2, 1, 0, 0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(5, 10, 0, 10), 0, 0));
		pnlExport.add(
				jRadioButtonClipboard,
				new GridBagConstraints(0, 0, 1, 1, 1, 0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
		pnlExport.add(
				jRadioButtonFile,
				new GridBagConstraints(0, 1, 1, 1, 0, 0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
		pnlExport.add(
				jRadioButtonHtml,
				new GridBagConstraints(0, 2, 1, 1, 0, 0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
		pnlExport.add(separators,
				new GridBagConstraints(0, 3, 1, 1, 1, 0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(0, 4, 4, 4), 0, 0));
		this.getContentPane().add(
				jCbEncoding,
				new GridBagConstraints(0, 3, 1, 1, .2, 0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(10, 10, 6, 10), 0, 0));
		this.getContentPane().add(
				jButtonExport,
				new GridBagConstraints(2, 3, 1, 1, .2, 0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(10, 0, 6, 10), 0, 0));
		this.getContentPane().add(
				jButtonCancel,
				new GridBagConstraints(1, 3, 1, 1, .8, 0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(10, 0, 6, 0), 0, 0));
		// setTemplate selects the root and, through valueChanged, fills the editors; the break
		// combo's listener is attached only after that.
		setTemplate();
		jCbCols.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				SmartTableExportDialog.this.jCbCols_actionPerformed(event);
			}
		});
	}
	
	/**
	 * HTML export takes no separator, so the combo is disabled for it; the clipboard icon shows
	 * only when the clipboard is chosen on tab 0, the CSV tab.
	 */
	void checkSeparators() {
		separators.setEnabled(!(jRadioButtonHtml.isSelected()));
		if (jRadioButtonClipboard.isSelected()&&tabPane.getSelectedIndex()==0){
			jButtonExport.setIcon(ScreenPos.getImageIcon("/images/clip.png"));
		} else {
			jButtonExport.setIcon(ScreenPos.getImageIcon("/images/save.png"));
		}
	}
	
	void jButtonCancel_actionPerformed(ActionEvent event) {
		dispose();
	}
	
	/**
	 * Stores the combo index as the selected section's break column; index 0 turns break grouping
	 * off for that section.
	 */
	void jCbCols_actionPerformed(ActionEvent e) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeReport
				.getLastSelectedPathComponent();
		if (node!=null){
			((ReportSection) node.getUserObject()).setBreakCol(jCbCols
				.getSelectedIndex());
		}
	}

	/**
	 * Adds a child under the selected section, offering the parent's toString plus a dash and the
	 * next child number as the label, or Section-n under the root; e.g. a root with two children
	 * offers Section-3. Cancelling the input dialog returns null and adds nothing.
	 */
	void jButtonAddSection_actionPerformed(ActionEvent event) {
		DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) treeReport.getLastSelectedPathComponent();
		if (parentNode!=null){
			String defVal="";
			if (parentNode.isRoot()){
				defVal="Section-"+(treeModel.getChildCount(parentNode)+1);
			} else {
				defVal= ((ReportSection)parentNode.getUserObject()).toString() + "-"+(treeModel.getChildCount(parentNode)+1);
			}
			String title=JOptionPane.showInputDialog(this, "Please enter new section label",defVal);
			if (title!=null){
				IconNode childNode=new IconNode(new ReportSection(title," "," "," ",0));
				// Inserting at the current child count makes the new section the last child, so it
				// runs after its siblings in processXmlRow.
				treeModel.insertNodeInto(childNode, parentNode, treeModel.getChildCount(parentNode));
				treeReport.scrollPathToVisible(new TreePath(childNode.getPath()));
				// Selection goes back to the root row after the insert.
				treeReport.setSelectionRow(0);
			}

		}
	}

	/**
	 * The root is never removed, so the tree always keeps at least one section.
	 */
	void jButtonRemoveSection_actionPerformed(ActionEvent event) {
		DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) treeReport.getLastSelectedPathComponent();
		if (parentNode!=null&&!parentNode.isRoot()){
			treeModel.removeNodeFromParent(parentNode);
		}
	}

	/**
	 * Serializes the whole DefaultTreeModel with its nodes to the chosen .xtm file; failures are
	 * only printed to the console.
	 */
	void saveTemplate_actionPerformed(ActionEvent event) {
		File file=TextFile.getSaveFile("Save Export Template as..", new ExtensionFileFilter(new String[]{"xtm"},"Export Template File (*.xtm)"));
		if(file!= null){
			try {
				FileOutputStream fout = new FileOutputStream(file);
				ObjectOutputStream oos = new ObjectOutputStream(fout);
				oos.writeObject(treeModel);
				oos.close();
				fout.close();
			} catch (Exception ioe) {
				System.out.println("Failure occurred while saving Export Template file...");
				ioe.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads a tree model saved by saveTemplate_actionPerformed and installs it in place of the
	 * current one.
	 */
	void loadTemplate_actionPerformed(ActionEvent event) {
		File file=TextFile.getLoadFile("Load Export Template", new ExtensionFileFilter(new String[]{"xtm"},"Export Template File (*.xtm)"));
		if(file!= null){
			try {
				FileInputStream fin = new FileInputStream(file);
				ObjectInputStream ois = new ObjectInputStream(fin);
				// The filter must be set before readObject; a class outside TEMPLATE_CLASSES makes
				// readObject throw, and because treeModel is assigned only after a successful
				// read, the current tree is kept.
				ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter(TEMPLATE_CLASSES));
				treeModel=(DefaultTreeModel)ois.readObject();
				ois.close();
				fin.close();
				treeReport.setModel(treeModel);
				// Selecting the root refreshes the editors from the loaded tree.
				treeReport.setSelectionRow(0);
			} catch (Exception ioe) {
				System.out.println("Failure occurred while saving Export Template file...");
				ioe.printStackTrace();
			}
		}
	}

	/**
	 * Saves the CSV options, hides the dialog, picks a destination, runs the export for the active
	 * tab and finally disposes the dialog.
	 */
	void jButtonExport_actionPerformed(ActionEvent event) {
		boolean headers = jCheckBoxHeaders.isSelected();
		boolean selected = jCheckBoxSelection.isSelected();
		// Options are written back before exporting so the next dialog opens with them.
		PropertiesManager.setBoolean("export.selected",
				jCheckBoxSelection.isSelected());
		PropertiesManager.setBoolean("export.headers",
				jCheckBoxHeaders.isSelected());
		PropertiesManager.setBoolean("export.clipboard",
				jRadioButtonClipboard.isSelected());
		PropertiesManager
				.setBoolean("export.file", jRadioButtonFile.isSelected());
		PropertiesManager
				.setBoolean("export.html", jRadioButtonHtml.isSelected());
		PropertiesManager.setInt("export.separator", separators.getSelectedIndex());
		setVisible(false);
		// The XML/JSON tab always writes a file, so the file radio is forced on to route past the
		// clipboard branch below.
		if (tabPane.getSelectedIndex()==1){
			jRadioButtonFile.setSelected(true);
		} else {
			// An empty column selection is widened to every column before the exporters receive
			// it.
			if (colsTable.getSelectedRowCount() == 0){
				colsTable.selectAll();
			}
		}
		if (jRadioButtonClipboard.isSelected()) {
			linkedTable.controller.exportToClipboard(headers, selected, separators.getValue(), colsTable.getSelectedRows());
		} else {
			File file = null;
			String extention="";
			JFileChooser fileChooser = new JFileChooser();
			fileChooser.setDialogTitle("Export to file");
			fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
			// The filter and default extension follow the CSV-tab radio choice and are overridden
			// below for the XML/JSON tab.
			if (jRadioButtonFile.isSelected()) {
				fileChooser.setFileFilter(TextFile.CSV_FILE_FILTER);
				extention=TextFile.CSV_FILE_FILTER.getDefaultExtension();
			} else {
				fileChooser.setFileFilter(TextFile.HTMLXLS_FILE_FILTER);
				extention=TextFile.HTMLXLS_FILE_FILTER.getDefaultExtension();
			}
			if (tabPane.getSelectedIndex()==1){
				if (jRadioButtonXml.isSelected()) {
					fileChooser.setFileFilter(TextFile.XML_FILE_FILTER);
					extention=TextFile.XML_FILE_FILTER.getDefaultExtension();
				} else {
					fileChooser.setFileFilter(TextFile.JSON_FILE_FILTER);
					extention=TextFile.JSON_FILE_FILTER.getDefaultExtension();
				}
			}
			boolean ok = false;
			// Repeats until a file is accepted or the chooser is cancelled; answering Cancel to
			// the overwrite question reopens the chooser.
			while (!ok) {
				int returnVal = fileChooser.showSaveDialog(this);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					file = fileChooser.getSelectedFile();
					// Adds a dot and the filter's default extension only when the absolute path
					// contains no dot at all.
					if (file.getAbsolutePath().lastIndexOf(".") == -1) {
						file = new File(file.getAbsolutePath() + "." + extention);
					}
					if (file.exists()) {
						int result = JOptionPane.showConfirmDialog (this,
						        "Do you really want to override "+file.getName()+" ?", 
						        "File exists", 
						        JOptionPane.OK_CANCEL_OPTION) ;
						if (result == JOptionPane.OK_OPTION) {
								// The existing file is deleted once the overwrite is confirmed,
								// before anything new is written.
								file.delete() ;
								ok = true ;
						}						
					} else {
						ok = true;
					}
				} else {
					// A cancelled chooser leaves file null, so nothing is exported.
					file = null;
					ok = true;
				}
			}
			if (file != null) {
				try {
					if (tabPane.getSelectedIndex()==0){
						if (jRadioButtonFile.isSelected()) {
							linkedTable.controller.exportToFile(file,
									(String) jCbEncoding.getSelectedItem(),
									headers, selected, separators.getValue(),
									colsTable.getSelectedRows());
						} else {
							linkedTable.controller.exportToHtmlFile(file, (String) jCbEncoding
									.getSelectedItem(), headers, selected,
									separators.getValue(), colsTable.getSelectedRows());
						}
					} else {
						// XML and JSON share this writer; only the section texts differ between
						// the two formats.
						exportToXml(file, (String) jCbEncoding.getSelectedItem());
					}
				} catch (IOException ioe) {
					// I/O errors are reported in a message box, and the dialog is still disposed
					// afterwards.
					JOptionPane.showMessageDialog (this,
							"Failed to export table.\n"+ioe.getMessage (), 
								"Export to file error",
								JOptionPane.ERROR_MESSAGE) ;
				}


			}
		}
		dispose();
	}
	/**
	 * Writes the tree-driven export: the root prefix as it stands, every row through the sections,
	 * then the root suffix filled with the last row's values.
	 */
	void exportToXml(File file, String encoding) throws IOException {
		FileOutputStream fos=new FileOutputStream(file);
		// With no encoding selected, the writer uses the charset named Unicode.
		if (encoding==null){
			encoding="Unicode";
		}
		OutputStreamWriter osw = new OutputStreamWriter(fos, encoding);
		BufferedWriter bw = new BufferedWriter(osw);
		
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)treeModel.getRoot();
		if (node!=null){
			ReportSection rs=((ReportSection)node.getUserObject());
			bw.write(rs.getPrefix());
			// The loop stops one row short: the last row's root detail is written only through the root suffix
			// below, so the root suffix carries the last detail row plus the closing text
			// (setTemplate builds it as detail+XML_SUFFIX). With 5 rows, rows 0..3 go through
			// processXmlRow and row 4 through the suffix.
			for (int i=0;i<linkedTable.getRowCount()-1;i++){
				processXmlRow(bw, i, node, rs);
			}
			// The child sections of the root still run for the last row so their groups are closed.
			if (linkedTable.getRowCount()>0){
				for (int i=0;i<node.getChildCount();i++){
					DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(i);
					processXmlRow(bw, linkedTable.getRowCount()-1, child, ((ReportSection)child.getUserObject()));
				}
			}
			// With an empty table this passes row -1 to processBodyRow, which substitutes empty
			// values for the column tokens.
			bw.write(processBodyRow(rs.getSuffix(), linkedTable.getRowCount()-1));
		}
		// Closing the buffered writer flushes it and closes the streams beneath it; the two later
		// closes act on streams that are already closed.
		bw.close();
		osw.close();
		fos.close();
	}
	/**
	 * Writes one table row for a section and, recursively, for its children. With breakCol above
	 * 0, the section groups consecutive rows that share the value of column breakCol-1: its prefix
	 * opens a group when the value differs from the previous row, and its suffix closes it when
	 * the value differs from the next row. With breakCol 0 or below, the section writes its detail
	 * and then runs every child.
	 */
	void processXmlRow(BufferedWriter bw,int row,DefaultMutableTreeNode parentNode, ReportSection rs) throws IOException{
		String currValue="";
		String prevValue="";
		String nextValue="";
		if (rs.breakCol>0){
			// Null cells compare as empty strings.
			currValue=linkedTable.getValueAt(row,rs.breakCol-1)==null?"":linkedTable.getValueAt(row,rs.breakCol-1).toString();
			nextValue="";
			prevValue="";
			// Row 0 has no previous row, so it is compared against an empty string.
			if (row>0){
				prevValue=linkedTable.getValueAt(row-1,rs.breakCol-1)==null?"":linkedTable.getValueAt(row-1,rs.breakCol-1).toString();
			}
			if (row<linkedTable.getRowCount()-1){
				nextValue=linkedTable.getValueAt(row+1,rs.breakCol-1)==null?"":linkedTable.getValueAt(row+1,rs.breakCol-1).toString();
			} else {
				// Appending text guarantees a difference on the last row, which forces the suffix
				// and closes the final group.
				nextValue=currValue+"XXX";
			}
			// Example with break values A, A, B in rows 0 to 2: row 0 writes the prefix and body,
			// row 1 writes the body and suffix, and row 2 writes the prefix, body and suffix.
			if (prevValue.equals(currValue)){
				// A breaking section with children writes only its children's output between its
				// prefix and suffix, never its own detail.
				if (parentNode.getChildCount()==0){
					bw.write(processBodyRow(rs.getDetail(), row));
				} else {
					for (int i=0;i<parentNode.getChildCount();i++){
						DefaultMutableTreeNode node = (DefaultMutableTreeNode)parentNode.getChildAt(i);
						processXmlRow(bw, row, node, ((ReportSection)node.getUserObject()));
					}
				}
			} else {
				bw.write(processBodyRow(rs.getPrefix(), row));
				if (parentNode.getChildCount()==0){
					bw.write(processBodyRow(rs.getDetail(), row));
				} else {
					for (int i=0;i<parentNode.getChildCount();i++){
						DefaultMutableTreeNode node = (DefaultMutableTreeNode)parentNode.getChildAt(i);
						processXmlRow(bw, row, node, ((ReportSection)node.getUserObject()));
					}
				}
			}
			if (!nextValue.equals(currValue)){
				bw.write(processBodyRow(rs.getSuffix(), row));
			}
		} else {
			// Without a break column, the detail comes before the children, so each child's output
			// follows the parent's detail for the same row.
			if (parentNode.getChildCount()==0){
				bw.write(processBodyRow(rs.getDetail(), row));
			} else {
				bw.write(processBodyRow(rs.getDetail(), row));
				for (int i=0;i<parentNode.getChildCount();i++){
					DefaultMutableTreeNode node = (DefaultMutableTreeNode)parentNode.getChildAt(i);
					processXmlRow(bw, row, node, ((ReportSection)node.getUserObject()));
				}
			}
		}
	}
	/**
	 * Replaces each ##k## token, for k from 1 to the column count, with the text of column k-1 in
	 * the given row, and ##N## with the 0-based row number. Null cells and a negative row give
	 * empty text, while ##N## still receives the number, e.g. -1. With row 4 and cells Ada and 36,
	 * ##2## becomes 36 and ##N## becomes 4.
	 */
	String processBodyRow(String template,int row){
		String result=template;
		for (int r=0;r<linkedTable.getColumnCount();r++){
			result=StringUtilities.replace(result, "##"+(r+1)+"##", row<0||linkedTable.getValueAt(row,r)==null?"":linkedTable.getValueAt(row,r).toString());
		}
		return StringUtilities.replace(result, "##N##", ""+row);
	}

	/**
	 * Loads the newly selected section into the editors. The root's break combo is forced to All
	 * rows and disabled; the other sections show their stored break column.
	 */
	public void valueChanged(TreeSelectionEvent event) {
		DefaultMutableTreeNode node =
			(DefaultMutableTreeNode) treeReport.getLastSelectedPathComponent();
		// An empty selection is replaced by the root, which fires this listener again with the
		// root selected, so there is always a section to edit.
		if (node == null) { 
			treeReport.setSelectionInterval(0,0);
		} else {
			    ReportSection rs = (ReportSection) node.getUserObject();
			 if (node.isRoot()) {
				 jCbCols.setSelectedIndex(0);
				 jCbCols.setEnabled(false) ;
				}  else {
					jCbCols.setSelectedIndex(rs.getBreakCol());
					jCbCols.setEnabled (true) ;
				}
			 // setText fires the document listeners, which write the same text back into this
			 // section; each getter runs before its own setText, so no value is lost.
			 taXml.setText(rs.getDetail());
			 taXmlPrefix.setText(rs.getPrefix());
			 taXmlSuffix.setText(rs.getSuffix());
		}
	}
}
