/*
 * Modal dialog in which the user builds an ordered list of column definitions, one
 * RandomColumnDefinition per row of tblCols, and turns them into data. The tabs act as an editor
 * for a single definition: selectColDetails copies the selected definition into the widgets, and
 * btnAddCol_actionAdapter reads the widgets back into a new definition that either replaces the
 * selected row or is appended. Definitions can also be created at random, loaded from a .crn file,
 * converted from .ccn check definitions, or derived by profiling the main grid. Changes to the
 * list are followed by generateTestRows to refresh a twelve-row preview, and enableButtons keeps
 * the widget states consistent. The generate actions either replace the controller's data model,
 * append columns to it, or open RandomExport for direct file output, drawing values from one
 * shared static Random.
 */
package com.evrevo.random;

import com.evrevo.Evrevo;
import com.evrevo.EvrevoController;
import com.evrevo.profile.ColumnCheckDefinition;
import com.valvolia.util.basics.DateUtilities;
import com.valvolia.util.basics.ExtensionFileFilter;
import com.valvolia.util.basics.PropertiesManager;
import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.basics.TextFile;
import com.valvolia.util.exceptions.LogManager;
import com.valvolia.util.smarttable.SmartTable;
import com.valvolia.util.smarttable.SmartTableModel;
import com.valvolia.util.widgets.ScreenPos;
import com.valvolia.util.widgets.SeparatorsCombo;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * Class <code>GenerateRandomDialog</code> Modal dialog for random data generation
 */
public class GenerateRandomDialog extends JDialog {

    /**
     * File chooser filter shared by the save and load handlers. It accepts both extensions;
     * btnLoad_actionPerformed then checks the extension of the chosen file to decide whether each
     * line is a random definition or a check definition to convert.
     */
    public static ExtensionFileFilter STR_FILE_FILTER =
            new ExtensionFileFilter(
                    new String[] {"crn", "ccn"},
                    "Evrevo Random and Control Files (*.crn,*.ccn)");

    private GridBagLayout gridBagLayoutGeneral = new GridBagLayout();
    private JTabbedPane tabPane = new JTabbedPane();
    private JPanel pnlInt = new JPanel();
    private JPanel pnlText = new JPanel();
    private JPanel pnlDate = new JPanel();
    private JPanel pnlUuid = new JPanel();
    private JPanel pnlSpecial = new JPanel();
    private JPanel pnlFile = new JPanel();
    private GridBagLayout gridBagLayoutInt = new GridBagLayout();
    private GridBagLayout gridBagLayoutText = new GridBagLayout();
    private GridBagLayout gridBagLayoutDate = new GridBagLayout();
    private GridBagLayout gridBagLayoutUuid = new GridBagLayout();
    private GridBagLayout gridBagLayoutSpecial = new GridBagLayout();
    private GridBagLayout gridBagLayoutFile = new GridBagLayout();
    private JLabel lblCol = new JLabel("Column");
    private JTextField tfCol = new JTextField();
    private JScrollPane scrlCols = new JScrollPane();
    /**
     * List of column definitions. Cell 0 of each row holds the RandomColumnDefinition object
     * itself, and cells 1 to 3 hold display strings derived from it. Row order is the order of the
     * generated columns, so every generator reads definitions by row index.
     */
    private SmartTable tblCols;

    private JButton btnUp = new JButton("");
    private JButton btnDown = new JButton("");
    private JButton btnLoad = new JButton("");
    private JButton btnWizard = new JButton("");
    private JButton btnSave = new JButton("");
    private JButton btnDelete = new JButton("");
    private JButton btnTestRows = new JButton("Sample rows");

    private JScrollPane scrlTestRows = new JScrollPane();
    /**
     * This instance is replaced in uiInit by a table built on modelCols, and generateTestRows then
     * swaps in its own preview model.
     */
    private SmartTable tblTestRows = new SmartTable();
    /**
     * When ticked, each definition added through btnAddCol_actionAdapter records that some
     * generated values are left empty, at the percentage shown by slidePercent.
     */
    JCheckBox cbxEmptyValues = new JCheckBox();
    JLabel lblpercent = new JLabel("% empty");
    /**
     * Percentage of empty values, from 1 to 99 with a default of 10. It is copied into each added
     * definition and restored from the selected definition in selectColDetails.
     */
    JSlider slidePercent = new JSlider(1,99,10);
    JButton btnAddCol = new JButton();
    JButton btnAddCols = new JButton();

    JLabel lblNbRows = new JLabel("Nb rows");
    /**
     * Editable combo holding the number of rows to generate. The generate handlers and file
     * writers read its text with Integer.parseInt, so text that is not a plain integer throws
     * there.
     */
    JComboBox<String> cblRows = new JComboBox<String>();
    JButton btnGenerate = new JButton();
    JButton btnAddToExisting = new JButton();
    JButton btnGenerateFile = new JButton();

    private JRadioButton rbInt = new JRadioButton("Integer value");
    private JRadioButton rbFloat = new JRadioButton("Decimal value");
    private ButtonGroup grpNumeric = new ButtonGroup();
    private JLabel lblBetween = new JLabel("between", SwingConstants.RIGHT);
    private JTextField tfFrom = new JTextField();
    private JLabel lblAnd = new JLabel("and", SwingConstants.CENTER);
    private JTextField tfTo = new JTextField();
    /**
     * Available only for integers. When ticked, enableButtons hides the upper bound and relabels
     * the lower bound as the start value.
     */
    private JCheckBox cbxAutoIncrement = new JCheckBox();
    private JLabel lblScale = new JLabel("Scale");
    /**
     * Decimal scale choices from 1 to 5, enabled only when the decimal radio button is selected.
     */
    private JComboBox<Integer> cbScale = new JComboBox<Integer>();

    private JLabel lbTypeText = new JLabel("Various random textual values");
    /**
     * Static combo whose instance is replaced in uiInit by the one built by
     * RandomConstants.getTextTypes. Its index decides how tfConstants is interpreted in
     * enableButtons and btnAddCol_actionAdapter.
     */
    static JComboBox<String> cblTypeTextMode = new JComboBox<String>();
    private JLabel lblConstants = new JLabel("Constants comma-separated", SwingConstants.RIGHT);
    private JTextField tfConstants = new JTextField();
    private JCheckBox cbxIncludeSpace = new JCheckBox("Include spaces");
    private JComboBox<String> cblTextFormat = new JComboBox<String>();

    private JLabel lbTypeDate = new JLabel("Random Date values");
    /**
     * Static, so its items outlive a dialog instance; uiInit clears and refills it on each
     * opening, which keeps the list from growing.
     */
    static JComboBox<String> cblTypeDateMode = new JComboBox<String>();
    private JLabel lblFromDate = new JLabel("between (yyyy-MM-dd)", SwingConstants.RIGHT);
    private JTextField tfFromDate = new JTextField(10);
    private JLabel lblAndDate = new JLabel("and", SwingConstants.CENTER);
    private JTextField tfToDate = new JTextField(10);
    private JButton btnBirths = new JButton("Births");
    private JButton btnPast = new JButton("Recent past");
    private JButton btnFuture = new JButton("Near future");

    private JLabel lbTypeUUID = new JLabel("Global Unique Identifiers (UUID)");
    private JCheckBox cbxIncludeDash = new JCheckBox("dash-separated");
    private JCheckBox cbxUppercase = new JCheckBox("Upper-case");

    private JLabel lbTypePhone = new JLabel("Special values : phone numbers, monetary");
    /**
     * Static like the date combo and likewise cleared in uiInit. Its entry order must match the
     * index switch in btnAddCol_actionAdapter, while selectColDetails selects entries by their
     * exact text.
     */
    private static JComboBox<String> cblSpecial = new JComboBox<String>();

    private JLabel lbTypeFileRef = new JLabel("Random values sourced from a file");
    private JLabel lblSeparators = new JLabel("Separator", SwingConstants.RIGHT);
    /**
     * Separator used by reference-file columns. Its index is restored from and saved to the
     * "export.separator" property.
     */
    private SeparatorsCombo separators = new SeparatorsCombo();
    private JCheckBox cbxHeaders = new JCheckBox("File has headers");
    private JLabel lblColNum = new JLabel("Col.#", SwingConstants.RIGHT);
    /**
     * Column number to read from the reference file. It defaults to "1", and 1 is also the
     * fallback when the text does not parse.
     */
    private JTextField tfRefColNum = new JTextField();
    private JCheckBox cbxIsSequence = new JCheckBox("Values in sequence");
    private JLabel lblEncoding = new JLabel("Encoding", SwingConstants.RIGHT);
    private JComboBox<String> cbEncoding = new JComboBox<String>();

    /**
     * Unseeded generator shared by all dialog instances. It decides how many columns
     * btnAddCols_actionAdapter creates and is passed to each getRandomValue and getJsonRandomValue
     * call.
     */
    static Random randomGenerator = new Random(); // Used for random values generation
    EvrevoController controller = null;
    Evrevo view = null;
    /**
     * Backing model of tblCols with four columns: the definition, its type summary, the
     * empty-values note and the details.
     */
    SmartTableModel modelCols = new SmartTableModel(4);

    /**
     * Pattern for the two date range fields, kept separate from the output format chosen in
     * cblTypeDateMode so the fields always parse with yyyy-MM-dd.
     */
    SimpleDateFormat standardFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Because the dialog is modal, setVisible(true) blocks until the dialog is hidden, so the
     * constructor returns only after the user has generated data or closed the window. Headers are
     * set before uiInit because tblCols and tblTestRows are built on modelCols there. An exception
     * during setup is printed and the dialog is not shown.
     */
    public GenerateRandomDialog(Evrevo owner, EvrevoController ctrl) throws HeadlessException {
        super(owner,true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Generate random grid");
        controller = ctrl;
        view = owner;

        modelCols.setHeader(0, "Column");
        modelCols.setHeader(1, "Type");
        modelCols.setHeader(2, "Empty");
        modelCols.setHeader(3, "Details");
        try {
            uiInit();
            pack();
            // Restores the saved position under the key "csveditrandomgrid". The generate handlers
            // save the position under the same key with ScreenPos.setPos.
            ScreenPos.getPos(this, "csveditrandomgrid");
            setVisible(true);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the widgets, lays them out and wires the listeners. The tab order matters:
     * btnAddCol_actionAdapter maps selected tab index 0 to numeric, 2 to date, 3 to UUID, 4 to
     * special, 5 to file reference, and any other index (the Text tab, index 1) to text.
     */
    private void uiInit() throws Exception {
        getContentPane().setLayout(gridBagLayoutGeneral);
        tabPane.add(pnlInt, "Numeric");
        tabPane.add(pnlText, "Text");
        tabPane.add(pnlDate, "Date");
        tabPane.add(pnlUuid, "UUID");
        tabPane.add(pnlSpecial, "Special");
        tabPane.add(pnlFile, "Reference from file");

        pnlInt.setBorder(BorderFactory.createEtchedBorder());
        pnlText.setBorder(BorderFactory.createEtchedBorder());
        pnlDate.setBorder(BorderFactory.createEtchedBorder());
        pnlUuid.setBorder(BorderFactory.createEtchedBorder());
        pnlSpecial.setBorder(BorderFactory.createEtchedBorder());
        pnlFile.setBorder(BorderFactory.createEtchedBorder());

        pnlInt.setLayout(gridBagLayoutInt);
        pnlText.setLayout(gridBagLayoutText);
        pnlDate.setLayout(gridBagLayoutDate);
        pnlUuid.setLayout(gridBagLayoutUuid);
        pnlSpecial.setLayout(gridBagLayoutSpecial);
        pnlFile.setLayout(gridBagLayoutFile);

        // The six toolbar buttons share the same flat, margin-free icon style. Only their icons
        // and tooltips tell them apart.
        btnUp.setToolTipText("Move column order");
        btnUp.setBorderPainted(false);
        btnUp.setMargin( new Insets(0,0,0,0));
        btnUp.setText("");
        btnUp.setIcon(ScreenPos.getImageIcon("/images/lgRedTriangle.gif"));
        btnDown.setToolTipText("Move column order");
        btnDown.setBorderPainted(false);
        btnDown.setMargin( new Insets(0,0,0,0));
        btnDown.setText("");
        btnDown.setIcon(ScreenPos.getImageIcon("/images/lgRedTriangleUp.gif"));
        btnSave.setToolTipText("Save definition file");
        btnSave.setBorderPainted(false);
        btnSave.setMargin( new Insets(0,0,0,0));
        btnSave.setText("");
        btnSave.setIcon(ScreenPos.getImageIcon("/images/save.png"));
        btnLoad.setToolTipText("Open definition file");
        btnLoad.setBorderPainted(false);
        btnLoad.setMargin( new Insets(0,0,0,0));
        btnLoad.setText("");
        btnLoad.setIcon(ScreenPos.getImageIcon("/images/open.gif"));
        btnWizard.setToolTipText("Discover profiles to match current grid");
        btnWizard.setBorderPainted(false);
        btnWizard.setMargin( new Insets(0,0,0,0));
        btnWizard.setText("");
        btnWizard.setIcon(ScreenPos.getImageIcon("/images/wizard.png"));
        btnDelete.setToolTipText("Delete row");
        btnDelete.setBorderPainted(false);
        btnDelete.setMargin( new Insets(0,0,0,0));
        btnDelete.setText("");
        btnDelete.setIcon(ScreenPos.getImageIcon("/images/delete.gif"));
        btnTestRows.setIcon(ScreenPos.getImageIcon("/images/zoom.png"));

        lblCol.setText("Column label");
        tfCol.setText("Column #1");
        lblBetween.setText("between");
        lblAnd.setText("and");
        cbScale.addItem(1);
        cbScale.addItem(2);
        cbScale.addItem(3);
        cbScale.addItem(4);
        cbScale.addItem(5);
        // The button group makes the integer and decimal choices mutually exclusive. Integer is
        // the default, which enableButtons relies on for its first layout.
        grpNumeric.add(rbInt);
        grpNumeric.add(rbFloat);
        rbInt.setSelected(true);
        cbxAutoIncrement.setText("auto-increment");
        slidePercent.setMajorTickSpacing(5);
        slidePercent.setPaintTicks(false);
        slidePercent.setPaintLabels(false);

        // Reassigns the static combo before it is added to pnlText and before its action listener
        // is attached further down. Moving this line below those calls would lay out and wire the
        // previous instance instead.
        cblTypeTextMode = RandomConstants.getTextTypes();
        // Removing every item first keeps the static combo from collecting duplicate formats each
        // time the dialog opens. The selected text becomes the date column's typeDetails.
        cblTypeDateMode.removeAllItems();
        cblTypeDateMode.addItem("yyyy-MM-dd");
        cblTypeDateMode.addItem("yyyy-MM-dd'T'HH:mmZ");
        cblTypeDateMode.addItem("yyyy-MM-dd HH:mm:ss");
        cblTypeDateMode.addItem("yyyy-MM-dd h:mm:ss a");
        cblTypeDateMode.addItem("dd/MM/yyyy");
        cblTypeDateMode.addItem("dd/MM/yyyy HH:mm:ss");
        cblTypeDateMode.addItem("dd/MM/yyyy h:mm:ss a");
        cblTypeDateMode.addItem("dd/MM/yy");
        cblTypeDateMode.addItem("MM/dd/yyyy");
        cblTypeDateMode.addItem("MM/dd/yyyy HH:mm:ss");
        cblTypeDateMode.addItem("MM/dd/yyyy h:mm:ss a");
        cblTypeDateMode.addItem("MMM, d, yyyy");
        cblTypeDateMode.addItem("EEE MMM, d, yyyy h:mm a");
        cblTypeDateMode.addItem("HH:mm:ss");
        cblTypeDateMode.addItem("h:mm:ss a");
        cblTypeDateMode.addItem("yyyy-MM-dd'T'HH:mm:ss.0");
        cblTypeDateMode.addItem("yyyy-MM-dd'T'00:00:00.0");

        // Special definitions, add entries here and code the details into
        // btnAddCol_actionAdapter
        cblSpecial.removeAllItems();
        // Index 0 to 4 here correspond to cases 0 to 4 in btnAddCol_actionAdapter. Renaming an
        // entry also requires changing the matching text in selectColDetails.
        cblSpecial.addItem("International Phone numbers");
        cblSpecial.addItem("Monetary values");
        cblSpecial.addItem("Monetary values - with currency");
        cblSpecial.addItem("Postal addresses");
        cblSpecial.addItem("IP addresses V4");

        cblTextFormat.removeAllItems();
        // Index 0 lowercase, 1 UPPERCASE, 2 Pretty Print. The index is passed to
        // setTextTypeDetails and restored with setSelectedIndex(cd.textCase); the load and wizard
        // mappings use the same 0, 1 and 2 values for textCase.
        cblTextFormat.addItem("lowercase");
        cblTextFormat.addItem("UPPERCASE");
        cblTextFormat.addItem("Pretty Print");
        cbxIncludeDash.setSelected(true);

        // Fills the encoding list with the available charset names, with UTF-8 preselected for
        // reference-file columns.
        TextFile.getCharsetNames(cbEncoding);
        cbEncoding.setSelectedItem("UTF-8");

        cbxEmptyValues.setText("Include some empty values");
        // Fills the row-count choices and preselects the third entry. The combo is then made
        // editable so any count can be typed, with IntVerifier rejecting non-integer text.
        EvrevoController.getFirstColsOrRows(cblRows);
        cblRows.setSelectedIndex(2);
        cblRows.setEditable(true);
        cblRows.setInputVerifier(new IntVerifier()); // Allow only numeric chars in the number of rows

        btnAddCol.setToolTipText("Add column to list");
        btnAddCol.setText("Add column");
        btnAddCol.setIcon(ScreenPos.getImageIcon("/images/add.png"));
        btnAddCols.setText("Add random columns");
        btnAddCols.setMnemonic('A');
        btnAddCols.setIcon(ScreenPos.getImageIcon("/images/wizard.png"));
        btnGenerate.setToolTipText("Generate random grid");
        btnGenerate.setText("Generate - New grid");
        btnGenerate.setIcon(ScreenPos.getImageIcon("/images/ok.png"));
        btnAddToExisting.setToolTipText("Add defined cols to existing grid");
        btnAddToExisting.setText("Generate - Add to current grid");
        // Appending to the current grid is offered only when the main grid already has rows. This
        // is decided once, when the dialog opens.
        btnAddToExisting.setVisible(view.tblCsv.getRowCount() > 0);
        btnAddToExisting.setIcon(ScreenPos.getImageIcon("/images/addtogrid.png"));
        btnGenerateFile.setText("Export direct file...");
        btnGenerateFile.setToolTipText("Generate random data file without in-memory view");
        btnGenerateFile.setIcon(ScreenPos.getImageIcon("/images/save.png"));

        // Pressing Enter triggers "Generate - New grid".
        getRootPane().setDefaultButton(btnGenerate);
        // The natural height of tfCol is reused so that the fixed widths given below keep the
        // platform's normal field height.
        int CTRL_HEIGHT = (int)tfCol.getMinimumSize().getHeight();
        tfCol.setMinimumSize(new Dimension(200, CTRL_HEIGHT));
        tfCol.setPreferredSize(new Dimension(200, CTRL_HEIGHT));
        tfFrom.setMinimumSize(new Dimension(80, CTRL_HEIGHT));
        tfFrom.setMaximumSize(new Dimension(80, CTRL_HEIGHT));
        tfFrom.setPreferredSize(new Dimension(80, CTRL_HEIGHT));
        tfTo.setMinimumSize(new Dimension(80, CTRL_HEIGHT));
        tfTo.setMaximumSize(new Dimension(80, CTRL_HEIGHT));
        tfTo.setPreferredSize(new Dimension(80, CTRL_HEIGHT));
        tfFrom.setHorizontalAlignment(SwingConstants.RIGHT);
        tfTo.setHorizontalAlignment(SwingConstants.RIGHT);
        // Restores the last separator index, or index 0 when none is stored. The generate and
        // export handlers write it back.
        separators.setSelectedIndex(PropertiesManager.getInt("export.separator", 0));
        cbxHeaders.setSelected(true);
        tfRefColNum.setText("1");
        tfRefColNum.setMinimumSize(new Dimension(80, CTRL_HEIGHT));
        tfRefColNum.setMaximumSize(new Dimension(80, CTRL_HEIGHT));
        tfRefColNum.setPreferredSize(new Dimension(80, CTRL_HEIGHT));
        tfRefColNum.setHorizontalAlignment(SwingConstants.RIGHT);
        // Single selection and no sorting, because a row's position in this table is the position
        // of its generated column.
        tblCols = new SmartTable(modelCols);
        tblCols.sizeWidthsToFit();
        tblCols.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblCols.setSortable(false);
        tblCols.selectOnlyRow(0);
        tblCols.setOwner(this);
        // A double click delivers a click count of 1 and then 2, so the definition is first loaded
        // into the editor. On the second event, renameColLabel edits it, and clearing the
        // selection before selectColDetails puts the editor back into "Add column" mode with the
        // next default label.
        tblCols.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if ( e.getClickCount()>=1 ) { selectColDetails(); }
                if ( e.getClickCount()==2 ) {
                    renameColLabel();
                    tblCols.selectNone();
                    selectColDetails();
                }
            }
        });

        btnTestRows.setVerticalAlignment(SwingConstants.BOTTOM);
        // The preview table starts on modelCols only until generateTestRows, called just below,
        // installs its own model.
        tblTestRows = new SmartTable(modelCols);
        tblTestRows.sizeWidthsToFit();
        tblTestRows.selectOnlyRow(0);
        tblTestRows.setOwner(this);
        // tblCols is still empty at this point, so the preview shows only the "#" and "No col.
        // defined" placeholder headers.
        generateTestRows();

        scrlCols.getViewport().add(tblCols, null);
        scrlTestRows.getViewport().add(tblTestRows, null);

        pnlInt.add(rbInt, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
        pnlInt.add(rbFloat, new GridBagConstraints(0, 1, 4, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
        pnlInt.add(lblBetween, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
        pnlInt.add(tfFrom,  new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
        pnlInt.add(lblAnd,  new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
        pnlInt.add(tfTo, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
        pnlInt.add(lblScale, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
        pnlInt.add(cbScale,  new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
        pnlInt.add(cbxAutoIncrement,  new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
        // A glue cell with non-zero weights in the bottom-right corner absorbs spare space, which
        // keeps the numeric controls packed at the top left. The other tabs use the same pattern.
        pnlInt.add(Box.createGlue(),  new GridBagConstraints(4, 5, 1, 1, 0.1, 0.1
            ,GridBagConstraints.SOUTHEAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        pnlText.add(lbTypeText, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(3, 3, 0, 0), 0, 0));
        pnlText.add(cblTypeTextMode, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
        pnlText.add(lblConstants,  new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
        pnlText.add(tfConstants,  new GridBagConstraints(1, 2, 1, 1, 0.2, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 0), 0, 0));
        pnlText.add(cbxIncludeSpace,  new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(3, 3, 0, 0), 0, 0));
        pnlText.add(cblTextFormat,  new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
        pnlText.add(Box.createGlue(),  new GridBagConstraints(2, 4, 1, 1, 0.1, 0.1
            ,GridBagConstraints.SOUTHEAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        pnlDate.add(lbTypeDate, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(3, 3, 0, 0), 0, 0));
        pnlDate.add(cblTypeDateMode, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(12, 3, 0, 0), 0, 0));
        pnlDate.add(lblFromDate, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(3, 3, 0, 0), 0, 0));
        pnlDate.add(tfFromDate, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(3, 3, 0, 0), 0, 0));
        pnlDate.add(lblAndDate,  new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 3, 0, 0), 0, 0));
        pnlDate.add(tfToDate, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(3, 3, 0, 0), 0, 0));
        pnlDate.add(btnBirths, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
        pnlDate.add(btnPast, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
        pnlDate.add(btnFuture, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
        pnlDate.add(Box.createGlue(),  new GridBagConstraints(4, 4, 1, 1, 0.1, 0.1
            ,GridBagConstraints.SOUTHEAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        pnlUuid.add(lbTypeUUID, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(3, 3, 0, 0), 0, 0));
        pnlUuid.add(cbxIncludeDash, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(3, 3, 0, 0), 0, 0));
        pnlUuid.add(cbxUppercase, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(3, 3, 0, 0), 0, 0));
        pnlUuid.add(Box.createGlue(),  new GridBagConstraints(1, 3, 1, 1, 0.1, 0.1
            ,GridBagConstraints.SOUTHEAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        pnlSpecial.add(lbTypePhone, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(3, 3, 0, 0), 0, 0));
        pnlSpecial.add(cblSpecial, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(3, 3, 0, 0), 0, 0));
        pnlSpecial.add(Box.createGlue(),  new GridBagConstraints(1, 2, 1, 1, 0.1, 0.1
            ,GridBagConstraints.SOUTHEAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        pnlFile.add(lbTypeFileRef, new GridBagConstraints(0, 0, 5, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 0), 0, 0));
        pnlFile.add(cbxHeaders, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 0), 0, 0));
        pnlFile.add(lblSeparators,  new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 0), 0, 0));
        pnlFile.add(separators,  new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 0), 0, 0));
        pnlFile.add(lblColNum, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 18, 0, 0), 0, 0));
        pnlFile.add(tfRefColNum, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 3), 0, 0));
        pnlFile.add(cbxIsSequence,  new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 0), 0, 0));
        pnlFile.add(lblEncoding, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 0), 0, 0));
        pnlFile.add(cbEncoding,  new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 0), 0, 0));
        pnlFile.add(Box.createGlue(),  new GridBagConstraints(5, 3, 1, 1, 0.1, 0.1
            ,GridBagConstraints.SOUTHEAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        getContentPane().add(lblCol, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
        getContentPane().add(tfCol, new GridBagConstraints(1, 0, 4, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
        // The definition list sits to the right of the label field and tabs, spanning seven grid
        // rows, with the toolbar buttons in column 9 beside it.
        getContentPane().add(scrlCols, new GridBagConstraints(6, 0, 3, 7, 0.8, 0.8
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(3, 3, 0, 0), 0, 0));
        getContentPane().add(btnDown, new GridBagConstraints(9, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
        getContentPane().add(tabPane, new GridBagConstraints(0, 1, 6, 5, 0.2, 0.2
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 1, 0), 0, 0));
        getContentPane().add(btnUp, new GridBagConstraints(9, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
        getContentPane().add(btnLoad, new GridBagConstraints(9, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
        getContentPane().add(btnSave, new GridBagConstraints(9, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
        getContentPane().add(btnDelete, new GridBagConstraints(9, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
        getContentPane().add(btnWizard, new GridBagConstraints(9, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
        // Vertical glue under the toolbar buttons keeps them stacked at the top of column 9.
        getContentPane().add(Box.createGlue(),  new GridBagConstraints(9, 6, 1, 1, 0.0, 1.0
            ,GridBagConstraints.SOUTHEAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        getContentPane().add(btnTestRows,  new GridBagConstraints(0, 7, 2, 1, 0.1, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));

        // The preview table spans the width under the editor and, with its 0.8 weights, takes most
        // of the extra space when the dialog is resized.
        getContentPane().add(scrlTestRows,  new GridBagConstraints(0, 8, 9, 1, 0.8, 0.8
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(3, 3, 0, 0), 0, 0));
        getContentPane().add(cbxEmptyValues,  new GridBagConstraints(0, 9, 2, 1, 0.0, 0.0
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH, new Insets(3, 3, 0, 0), 0, 0));
        getContentPane().add(lblpercent,  new GridBagConstraints(2, 9, 1, 1, 0.0, 0.0
            ,GridBagConstraints.SOUTHEAST, GridBagConstraints.BOTH, new Insets(3, 3, 0, 0), 0, 0));
        getContentPane().add(slidePercent,  new GridBagConstraints(3, 9, 1, 1, 0.0, 0.0
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH, new Insets(3, 3, 0, 0), 0, 0));
        getContentPane().add(btnAddCol,  new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
        getContentPane().add(btnAddCols,  new GridBagConstraints(1, 10, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
        getContentPane().add(lblNbRows,  new GridBagConstraints(2, 10, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(3, 3, 3, 3), 0, 0));
        getContentPane().add(cblRows, new GridBagConstraints(3, 10, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(3, 3, 3, 3), 0, 0));

        getContentPane().add(btnGenerateFile, new GridBagConstraints(6, 10, 1, 1, 0.1, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
        getContentPane().add(btnAddToExisting, new GridBagConstraints(7, 10, 1, 1, 0.1, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
        getContentPane().add(btnGenerate, new GridBagConstraints(8, 10, 1, 1, 0.1, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));

        btnAddCol.addActionListener(new GenerateRandom_btnAddCol_actionAdapter(this));
        btnAddCols.addActionListener(new GenerateRandom_btnAddCols_actionAdapter(this));
        btnGenerate.addActionListener(new GenerateRandom_btnGenerate_actionAdapter(this));
        btnAddToExisting.addActionListener(new GenerateRandom_btnAddToExisting_actionAdapter(this));
        btnGenerateFile.addActionListener(new GenerateRandom_btnGenerateFile_actionAdapter(this));
        // The empty-values checkbox, auto-increment checkbox, both radio buttons, text mode combo
        // and slider share one adapter type. The slider is registered as a change listener rather
        // than an action listener.
        cbxEmptyValues.addActionListener(new GenerateRandom_type_actionAdapter(this));
        cbxAutoIncrement.addActionListener(new GenerateRandom_type_actionAdapter(this));
        rbFloat.addActionListener(new GenerateRandom_type_actionAdapter(this));
        rbInt.addActionListener(new GenerateRandom_type_actionAdapter(this));
        cblTypeTextMode.addActionListener(new GenerateRandom_type_actionAdapter(this));
        slidePercent.addChangeListener(new GenerateRandom_type_actionAdapter(this));
        btnUp.addActionListener(new GenerateRandom_btnUp_actionAdapter(this));
        btnDown.addActionListener(new GenerateRandom_btnDown_actionAdapter(this));
        btnSave.addActionListener(new GenerateRandom_btnSave_actionAdapter(this));
        btnLoad.addActionListener(new GenerateRandom_btnLoad_actionAdapter(this));
        btnDelete.addActionListener(new GenerateRandom_btnDelete_actionAdapter(this));
        btnWizard.addActionListener(new GenerateRandom_btnWizard_actionAdapter(this));
        // One Date is captured so that the three presets are relative to the same moment the
        // dialog opened: births span 70 to 18 years ago, near future spans tomorrow to two years
        // ahead, and recent past spans two years ago to yesterday.
        Date now = new Date();
        btnBirths.addActionListener(new GenerateRandom_btnDate_actionAdapter(this,DateUtilities.addYear(now,-70),
        DateUtilities.addYear(now,-18)));
        btnFuture.addActionListener(new GenerateRandom_btnDate_actionAdapter(this,DateUtilities.addDay(now,1),
        DateUtilities.addYear(now,2)));
        btnPast.addActionListener(new GenerateRandom_btnDate_actionAdapter(this,DateUtilities.addYear(now,-2),
        DateUtilities.addDay(now,-1)));
        btnTestRows.addActionListener(new GenerateRandom_btnTestRows_actionAdapter(this));
        // Called last so that the initial states match the defaults. For example, the generate
        // buttons start disabled because tblCols is empty.
        enableButtons();
    }

    /**
     * Derives the enabled, visible and label state of the editor widgets from the current
     * selections and table size. It changes no definition, so it can be called after any event,
     * but in random-length text mode it rewrites tfConstants.
     */
    void enableButtons() {
        // The spaces option applies only to random-length text, which is text mode 0.
        cbxIncludeSpace.setEnabled(cblTypeTextMode.getSelectedIndex() == 0);
        switch(cblTypeTextMode.getSelectedIndex()) {
        case 0 : {
            tfConstants.setEnabled(true);
            lblConstants.setText("Min,Max text length");
            // In random-length mode the field is normalized through getTwoIntValues and rewritten
            // as "min,max". Each call of this method therefore reformats whatever the user typed
            // into that canonical form.
            Integer[] vals = RandomColumnDefinition.getTwoIntValues(tfConstants.getText());
            tfConstants.setText(vals[0]+","+vals[1]);
            cblTextFormat.setEnabled(true);
            break;
        }
        case 2 : {
            tfConstants.setEnabled(true);
            lblConstants.setText("Mask (i for digit, a for alpha)");
            cblTextFormat.setEnabled(true);
            break;
        }
        case 3 :
        case 4 : {
                tfConstants.setEnabled(false);
                lblConstants.setText("Constants comma-separated");
                cblTextFormat.setEnabled(true);
                break;
            }
        // Any mode not listed above disables the text case choice. The constants field stays
        // editable only for mode indexes above 10.
        default: {
                tfConstants.setEnabled(cblTypeTextMode.getSelectedIndex() > 10);
                lblConstants.setText("Constants comma-separated");
                cblTextFormat.setEnabled(false);
                break;
            }
        }
        // With integers, auto-increment replaces the "between ... and ..." range with a single
        // start value. With decimals, auto-increment is disabled (its tick is kept) and the scale
        // combo and both bounds are shown.
        if (rbInt.isSelected()) {
            cbxAutoIncrement.setEnabled(true);
            cbScale.setEnabled(false);
            tfTo.setVisible(!cbxAutoIncrement.isSelected());
            lblAnd.setVisible(!cbxAutoIncrement.isSelected());
            if (cbxAutoIncrement.isSelected()) {
                lblBetween.setText("starting from");
            } else {
                lblBetween.setText("between");
            }
        } else {
            cbxAutoIncrement.setEnabled(false);
            cbScale.setEnabled(true);
            lblBetween.setText("between");
            tfTo.setVisible(true);
            lblAnd.setVisible(true);
        }
        // A column needs a label to be added, and each generate action needs at least one
        // definition.
        btnAddCol.setEnabled(!tfCol.getText().isEmpty());
        btnGenerateFile.setEnabled(tblCols.getRowCount()>0);
        btnGenerate.setEnabled(tblCols.getRowCount()>0);
        btnAddToExisting.setEnabled(tblCols.getRowCount()>0);

        lblpercent.setEnabled(cbxEmptyValues.isSelected());
        slidePercent.setEnabled(cbxEmptyValues.isSelected());
        // The label tracks the slider value even while both are disabled, so it is already correct
        // when the checkbox is ticked.
        lblpercent.setText(slidePercent.getValue()+"% empty");
    }

    /**
     * Fills the date range fields from a preset range, formatting both dates with standardFormat
     * so btnAddCol_actionAdapter can parse them back with the same pattern.
     */
    void setDates(Date from, Date to) {
        // The fields always take yyyy-MM-dd, whatever the selected date format.
        SimpleDateFormat sdf = standardFormat;

        tfFromDate.setText(sdf.format(from));
        tfToDate.setText(sdf.format(to));
    }

    /**
     * Joins an array into one comma-separated string; for example, {"red","blue","green"} gives
     * "red,blue,green". The array must have at least one element, because the first element is
     * read without a length check.
     */
    String getConstants(String[] constants) {
        StringBuilder returnedValue= new StringBuilder(constants[0]);
        for (int i=1;i<constants.length;i++) {
            returnedValue.append( "," + constants[i]);
        }
        return returnedValue.toString();
    }

    /**
     * Set predefined constants values
     */
    void setConstants() {
        setConstants(cblTypeTextMode.getSelectedIndex());
    }

    /**
     * @param constantsType index of the text type whose predefined constants are shown
     */
    void setConstants(int constantsType) {
        // The case labels are RandomConstants identifiers, which a Java switch requires to be
        // compile-time constants. Any other index leaves tfConstants as it was.
        switch(constantsType) {
         case RandomConstants.COLORS : tfConstants.setText(getConstants(RandomConstants.colors)); break;
         case RandomConstants.BOOLEANS : tfConstants.setText(getConstants(RandomConstants.booleans)); break;
         case RandomConstants.ABC : tfConstants.setText(getConstants(RandomConstants.abc)); break;
         case RandomConstants.FIRSTNAMES : tfConstants.setText(getConstants(RandomConstants.firstnames)); break;
         case RandomConstants.LASTNAMES : tfConstants.setText(getConstants(RandomConstants.lastnames)); break;
         case RandomConstants.OS : tfConstants.setText(getConstants(RandomConstants.os)); break;
         case RandomConstants.BROWSERS : tfConstants.setText(getConstants(RandomConstants.browsers)); break;
         case RandomConstants.CITIES : tfConstants.setText(getConstants(RandomConstants.cities)); break;
         default : {
             break;
         }
        }
    }

    /**
     * Appends between 5 and 9 definitions, since nextInt(5) returns 0 to 4. Each is built by the
     * constructor that takes the next 1-based position: with 3 rows already present, the first new
     * definition receives 4. The new rows are appended even when a row is selected. The display
     * cells are filled the same way as in btnAddCol_actionAdapter.
     */
    void btnAddCols_actionAdapter(ActionEvent e) {
        int nbCols = 5 + randomGenerator.nextInt(5); // 5 to 9 cols added
        for(int i = 0;i<nbCols;i++) {
            Object[] data = new Object[4];
            RandomColumnDefinition cd = new RandomColumnDefinition(tblCols.getRowCount()+1);
            data[0] = cd;
            data[1] = cd.getInformations();

            data[2] = (cd.isAddBlanks() ? "Yes [" + cd.getPercentBlanks() + "%]" : "");
            data[3] = cd.getFullInfo();
            tblCols.addRow(data);
        }
        tblCols.selectOnlyRow(tblCols.getRowCount()-1);
        tblCols.sizeWidthsToFit();
        // The default label is advanced past the new rows, then the preview is rebuilt. Clearing
        // the selection makes selectColDetails reset the editor to "Add column" mode.
        tfCol.setText("Column #" + (tblCols.getRowCount()+1));
        generateTestRows();
        tblCols.selectNone();
        selectColDetails();
    }

    /**
     * Builds a fresh definition from whichever tab is showing. It replaces the selected row when
     * there is one and is appended otherwise. With an empty label nothing is added, but the label,
     * preview and editor state are still reset below.
     */
    void btnAddCol_actionAdapter(ActionEvent e) {
        Object[] data;

        if (!tfCol.getText().isEmpty()) {
            data = new Object[4];
            RandomColumnDefinition cd = new RandomColumnDefinition();
            cd.setColName(tfCol.getText());
            // Constants start empty; only text modes 9 and above replace them from tfConstants.
            cd.setConstants(new String[]{});
            // Date columns use type code 3 and store the chosen output pattern as typeDetails. The
            // range fields are always parsed as yyyy-MM-dd, with the literal passed as the third
            // argument when a field does not yield a date.
            if (tabPane.getSelectedIndex() == 2) {
                cd.setColType(3); // Date
                cd.setTypeDetails(cblTypeDateMode.getSelectedItem().toString());
                cd.setFromDate(StringUtilities.parseDate(tfFromDate.getText(), "yyyy-MM-dd", "1900-01-01"));
                cd.setToDate(StringUtilities.parseDate(tfToDate.getText(), "yyyy-MM-dd", "2019-12-31"));
            } else if  (tabPane.getSelectedIndex() == 0) {
                if (rbInt.isSelected()) {
                    cd.setColType(0); // Integer
                    cd.setAutoIncrement(cbxAutoIncrement.isSelected());
                    // Integer bounds fall back to 0 and 99999 when the fields do not parse. An
                    // upper bound below the lower bound is replaced by lower plus 100; for
                    // example, from 500 and to 200 become 500 to 600.
                    int fromInt = StringUtilities.parseInt(tfFrom.getText(), 0);
                    int toInt = StringUtilities.parseInt(tfTo.getText(), 99999);
                    if (toInt < fromInt) {
                        toInt = fromInt + 100;
                    }
                    cd.setFromInt(fromInt);
                    cd.setToInt(toInt);
                } else {
                    // Decimals reuse the integer bounds and the same correction, never
                    // auto-increment, and take their scale from the combo.
                    cd.setColType(1); // Decimal
                    cd.setAutoIncrement(false);
                    int fromInt = StringUtilities.parseInt(tfFrom.getText(), 0);
                    int toInt = StringUtilities.parseInt(tfTo.getText(), 99999);
                    if (toInt < fromInt) {
                        toInt = fromInt + 100;
                    }
                    cd.setFromInt(fromInt);
                    cd.setToInt(toInt);
                    cd.setScale((Integer)cbScale.getSelectedItem());
                }
            } else if  (tabPane.getSelectedIndex() == 3) {
                // UUID columns pass the dash flag and an uppercase flag of 1 or 0.
                // selectColDetails restores the two checkboxes from addSpaces and from textCase
                // being 1.
                cd.setColType(4); // UUID
                cd.setTextTypeDetails(cbxIncludeDash.isSelected(), (cbxUppercase.isSelected()? 1 : 0));
            } else if  (tabPane.getSelectedIndex() == 4) { // Special generation cases
                // The index selects type codes 5 to 8. Both monetary entries share type 6 and are
                // told apart only by the boolean flag, which selectColDetails reads back from
                // addSpaces. An index outside 0 to 4 keeps the type set by the constructor.
                switch (cblSpecial.getSelectedIndex()) {
                case 0: cd.setColType(5); break; // Phone numbers
                case 1: {
                    cd.setColType(6); // Monetary
                    cd.setTextTypeDetails(false,0);
                    break;
                }
                case 2: {
                    cd.setColType(6); // Monetary with currency
                    cd.setTextTypeDetails(true,0);
                    break;
                }
                case 3: {
                    cd.setColType(7); // Postal addresses
                    cd.setTextTypeDetails(false,0);
                    break;
                }
                case 4: {
                    cd.setColType(8); // IP addresses
                    cd.setTextTypeDetails(false,0);
                    break;
                }
                default : break;
                }
            } else if  (tabPane.getSelectedIndex() == 5) {
                // Reference columns record the header flag, separator code, column number,
                // sequence flag and encoding. If a NumberFormatException still escapes the first
                // call, the catch repeats it with column 1.
                cd.setColType(9); // Reference from file
                try {
                    cd.setRefFileTypeDetails(cbxHeaders.isSelected(), separators.getCode(),
                                       StringUtilities.parseInt(tfRefColNum.getText(),1),
                                       cbxIsSequence.isSelected(),
                                       (String)cbEncoding.getSelectedItem());
                } catch (NumberFormatException nfe) {
                    cd.setRefFileTypeDetails(cbxHeaders.isSelected(), separators.getCode(),1,
                               cbxIsSequence.isSelected(), (String)cbEncoding.getSelectedItem());
                }
            } else { // Textual generation
                // Text columns store the mode text as typeDetails, which two modes then override.
                // Mode 0 stores "Random" plus the two lengths: a field of "5,12" read as 5 and 12
                // becomes "Random5,12". Mode 2 stores "Mask" and keeps the field as the mask.
                // Modes 9 and above split the field on commas into constants. selectColDetails
                // reverses this by testing for the "Random" prefix and the "Mask" text.
                cd.setColType(2);
                cd.setTypeDetails(cblTypeTextMode.getSelectedItem().toString());
                if (cblTypeTextMode.getSelectedIndex() == 0) {
                    Integer[] vals = RandomColumnDefinition.getTwoIntValues(tfConstants.getText());
                    cd.setTypeDetails("Random" + vals[0] + "," + vals[1]);
                }
                if (cblTypeTextMode.getSelectedIndex() == 2) {
                    cd.setTypeDetails("Mask");
                    cd.setMask(tfConstants.getText());
                }
                if (cblTypeTextMode.getSelectedIndex() >=9) {
                    cd.setConstants(StringUtilities.parseString(tfConstants.getText(), ","));
                }
                cd.setTextTypeDetails(cbxIncludeSpace.isSelected(), cblTextFormat.getSelectedIndex());
            }

            // The empty-values settings are applied to every type, after the type-specific
            // branches.
            cd.setAddBlanks(cbxEmptyValues.isSelected());
            cd.setPercentBlanks(slidePercent.getValue());
            data[0] = cd;
            data[1] = cd.getInformations();
            data[2] = (cbxEmptyValues.isSelected() ? "Yes [" + cd.getPercentBlanks() + "%]" : "");
            data[3] = cd.getFullInfo();
            // With a selected row, its four cells are overwritten in place. Otherwise the row is
            // appended.
            if (tblCols.getSelectedRow()>=0) {
                tblCols.updateRow(tblCols.getSelectedRow(), data);
            } else {
                tblCols.addRow(data);
            }
            tblCols.selectOnlyRow(tblCols.getRowCount()-1);
            tblCols.sizeWidthsToFit();
        }
        // Runs even when nothing was added, so the editor always returns to "Add column" mode with
        // the next default label and a fresh preview.
        tfCol.setText("Column #" + (tblCols.getRowCount()+1));
        generateTestRows();
        tblCols.selectNone();
        selectColDetails();
    }

    /**
     * Builds one row of nbCols+1 cells. Cell 0 is the 1-based row number padded to 5 characters,
     * or 7 when nbRows exceeds 99999, so index 41 gives "00042". Cells 1 to firstNewCol stay null
     * for the caller to fill. Each later cell uses the definition at row iterCol-firstNewCol-1:
     * with firstNewCol 3 and nbCols 5, cells 4 and 5 come from definitions 0 and 1. testMode is
     * passed through unchanged to getRandomValue.
     */
    Object[] generateOneRow(int rowNum, int nbCols, int nbRows, int firstNewCol, boolean testMode) {
        int iterCol;
        Object[] data = new Object[nbCols+1]; // +1 for first column (#)

        // 1st column (#)
        if (nbRows > 99999) { data[0] = StringUtilities.lPad((rowNum + 1) + "", 7, "0000000"); }
        else { data[0] = StringUtilities.lPad((rowNum + 1) + "", 5, "00000"); }
        for (iterCol=1+firstNewCol;iterCol<nbCols+1;iterCol++) {
            RandomColumnDefinition dc = (RandomColumnDefinition)tblCols.getValueAt(iterCol-firstNewCol-1, 0);
            data[iterCol] = dc.getRandomValue(rowNum, randomGenerator, testMode);
        }
        return data;
    }

    /**
     * Generate rows
     * @param targetModel SmartTableModel reference to the target data model
     * @param nbRows Number of rows to generate
     * @param nbAdditionalCols Number of columns to generate
     * @param existingValues Optional existing values from previous (partial) generation
     * @return SmartTableModel targetModel fed with generated rows
     */
    SmartTableModel generateRows(SmartTableModel targetModel, int nbRows,
            int nbAdditionalCols, SmartTableModel existingValues) {
        // targetModel's first column is the row number, so nbCols counts only data columns, and
        // firstNewCol is the number of existing data columns kept. For a new grid firstNewCol is 0
        // and existingValues is never read. For an append, with an existing model of "#" plus 3
        // columns and 2 new definitions, the target has 6 columns, nbCols is 5 and firstNewCol is
        // 3.
        int iterRow, iterCol;
        int nbCols = targetModel.getColumnCount() - 1;
        int firstNewCol = nbCols - nbAdditionalCols;
        for (iterRow = 0; iterRow < nbRows; iterRow++) {
            Object[] data = generateOneRow(iterRow, nbCols, nbRows, firstNewCol, false);
            targetModel.addRow(data);
            // Cells 1 to firstNewCol are copied from the same row of existingValues, while the "#"
            // cell is regenerated. existingValues must have at least nbRows rows;
            // btnAddToExisting_actionAdapter guarantees this by taking nbRows from that model's
            // row count.
            if (firstNewCol>0) {
                for (iterCol=1;iterCol<=firstNewCol;iterCol++) {
                    data[iterCol] = existingValues.getValueAt(iterRow, iterCol);
                }
            }
        } // loop iterRow
        return targetModel;
    } // generateRows

    /**
     * Rebuilds the preview from scratch with 12 rows generated in test mode, so the row numbers
     * use 5-digit padding. Headers are "#" plus each definition's name. With no definitions, a
     * two-column placeholder model is shown.
     */
    void generateTestRows() {
        int nbRows = 12; // Generates values for the first 12 rows only
        SmartTableModel testRowsModel;
        int nbCols = tblCols.getRowCount();
        int iterRow,iterCol;

        if (nbCols>0) {
            testRowsModel = new SmartTableModel(nbCols+1);

            int firstNewCol = 0;
            for (iterRow = 0; iterRow < nbRows; iterRow++) {
                Object[] data = generateOneRow(iterRow, nbCols, nbRows, firstNewCol, true);
                testRowsModel.addRow(data);
            }
            testRowsModel.setHeader(0,"#");
            for (iterCol=1;iterCol<=nbCols;iterCol++) {
                testRowsModel.setHeader(iterCol, ((RandomColumnDefinition)tblCols.getValueAt(iterCol-1, 0)).getColName());
            }
        } else {
            testRowsModel = new SmartTableModel(2);
            testRowsModel.setHeader(0,"#");
            testRowsModel.setHeader(1,"No col. defined");
        }
        // The new model is installed and its structure change fired so the table rebuilds its
        // columns. Sizing comes last so the widths fit the new headers and values.
        tblTestRows.setModel(testRowsModel);
        testRowsModel.fireTableStructureChanged();
        tblTestRows.sizeWidthsToFit();
    } // generateTestRows

    /**
     * Replaces the main grid with a new one. The dialog position and separator index are persisted
     * first. The row count is parsed from the combo text, so non-numeric text throws from parseInt
     * before anything changes.
     */
    void btnGenerate_actionAdapter(ActionEvent e) {
        long startTime = System.currentTimeMillis();

        ScreenPos.setPos(this, "csveditrandomgrid");
        PropertiesManager.setInt("export.separator", separators.getSelectedIndex());
        PropertiesManager.store();
        int nbCols = tblCols.getRowCount();
        int nbRows = Integer.parseInt(cblRows.getSelectedItem().toString());

        // One header per definition after "#". Passing nbCols as the number of additional columns
        // makes firstNewCol 0 in generateRows, so all cells are generated and no existing model is
        // needed.
        SmartTableModel targetModel = new SmartTableModel(nbCols+1); // One for row #
        targetModel.setHeader(0, "#");
        for (int iterCol = 0; iterCol < nbCols; iterCol++) {
            RandomColumnDefinition dc = (RandomColumnDefinition)tblCols.getValueAt(iterCol, 0);
            targetModel.setHeader(iterCol+1, dc.getColName());
        }
        // The new model becomes the controller's data model and is pushed to the view table. Its
        // structure change is fired before the controller's headers are copied from it.
        controller.dataModel = generateRows(targetModel, nbRows, nbCols, null);
        view.tblCsv.setModel(controller.dataModel);
        controller.dataModel.fireTableStructureChanged();
        controller.setColHeaders(controller.dataModel.getHeaders());
        view.tblCsv.sizeWidthsToFit();
        controller.setGridEditable(view.tblCsv);

        // The logged column count excludes the "#" column.
        LogManager.logInfo("Random grid has been generated ("
            +StringUtilities.plural(targetModel.getColumnCount()-1, "column, ","columns, ")
            +StringUtilities.plural(targetModel.getRowCount(),"row)","rows)"));
        LogManager.logInfo("Random values generation processing time : "
            + StringUtilities.getTime(System.currentTimeMillis() - startTime));
        view.setTitle("Evrevo - Randomely generated");
        view.setSourceLabel("Randomely generated");
        view.enableControls();
        view.setGridChanged(true);
        // Hiding and disposing the modal dialog lets the constructor return to its caller.
        setVisible(false);
        dispose();
    }

    /**
     * Adds the defined columns to the right of the current grid, generating one value per existing
     * row. The existing model, including its "#" column, is passed to generateRows as
     * existingValues.
     */
    void btnAddToExisting_actionAdapter(ActionEvent e) {
        long startTime = System.currentTimeMillis();

        ScreenPos.setPos(this, "csveditrandomgrid");
        PropertiesManager.setInt("export.separator", separators.getSelectedIndex());
        PropertiesManager.store();

        // existingNbCols includes the "#" column, so copying headers 0 to existingNbCols-1 keeps
        // "#" in position 0 and the new names follow directly after.
        int existingNbCols = controller.dataModel.getColumnCount();
        int nbCols = tblCols.getRowCount();
        int nbRows = controller.dataModel.getRowCount();

        SmartTableModel targetModel = new SmartTableModel(existingNbCols + nbCols);
        for (int iterCol = 0; iterCol < existingNbCols; iterCol++) {
            targetModel.setHeader(iterCol, controller.getColHeader(iterCol));
        }
        for (int iterCol = 0; iterCol < nbCols; iterCol++) {
            RandomColumnDefinition dc = (RandomColumnDefinition)tblCols.getValueAt(iterCol, 0);
            targetModel.setHeader(existingNbCols + iterCol, dc.getColName());
        }

        controller.dataModel = generateRows(targetModel, nbRows, nbCols, controller.dataModel);
        view.tblCsv.setModel(controller.dataModel);
        controller.dataModel.fireTableStructureChanged();
        controller.setColHeaders(controller.dataModel.getHeaders());
        view.tblCsv.sizeWidthsToFit();
        controller.setGridEditable(view.tblCsv);

        LogManager.logInfo("Random grid has been generated ("+
            StringUtilities.plural(targetModel.getColumnCount()-1,"column, ","columns, ")
            + StringUtilities.plural(targetModel.getRowCount(),"row)","rows)"));
        LogManager.logInfo("Random values generation processing time : "
            + StringUtilities.getTime(System.currentTimeMillis() - startTime));
        view.enableControls();
        view.setGridChanged(true);

        setVisible(false);
        dispose();
    }

    /**
     * Generate a delimited file.
     * Does not use the model but generates the lines in memory for processing speed
     * @param exportFile File
     * @param separator String
     * @param addHeaders boolean
     * @param encoding String
     */
    void generateFile(File exportFile, String separator, boolean addHeaders, String encoding) {
        int iterCol,rowNum;
        int nbRows = Integer.parseInt(cblRows.getSelectedItem().toString());
        if (encoding==null) { encoding = "UTF-8"; }

        StringBuilder row = new StringBuilder("");
        int nbCols = tblCols.getRowCount();

        if (exportFile!=null) {
            try {
                FileOutputStream fos = new FileOutputStream(exportFile);
                OutputStreamWriter osw = new OutputStreamWriter( fos, encoding);
                BufferedWriter bw = new BufferedWriter(osw);

                if (addHeaders) {
                    // The separator is appended after every name except the last, so the header
                    // has exactly nbCols-1 separators, matching the data lines.
                    for (iterCol=0;iterCol<nbCols;iterCol++) {
                        RandomColumnDefinition dc = (RandomColumnDefinition)tblCols.getValueAt(iterCol, 0);
                        row.append(dc.getColName());
                        if (iterCol<nbCols-1) { row.append(separator); }
                    }
                    bw.write(row.toString());
                    bw.write("\n");
                }

                for (rowNum = 0; rowNum < nbRows; rowNum++) {
                    Object[] data = generateOneRow(rowNum, nbCols, nbRows, 0, false);

                    row = new StringBuilder("");
                    for (iterCol=1;iterCol<=nbCols;iterCol++) {
                        row.append(data[iterCol]);
                        if (iterCol<nbCols) { row.append(separator); }
                    }
                    bw.write(row.toString());
                    bw.write("\n");
                }
                bw.close();
                osw.close();
                fos.close();
                LogManager.logInfo("Random file has been generated ("+
                    StringUtilities.plural(nbCols,"column, ","columns, ")
                    + StringUtilities.plural(nbRows,"row)","rows)"));
                setVisible(false);
                dispose();
            } catch (IOException ioe) {
                JOptionPane.showMessageDialog(this,
                    "Failed to generate file.\n"+ioe.getMessage(),
                    "Export to file error",
                    JOptionPane.ERROR_MESSAGE);
            }
        }
    } // generateFile

    /**
     * Generate a Json file.
     * Does not use the model but generates the lines in memory for processing speed
     * @param exportFile File
     */
    void generateJsonFile(File exportFile) {
        int iterCol,rowNum;
        int nbRows = Integer.parseInt(cblRows.getSelectedItem().toString());
        String encoding = "Unicode";

        StringBuilder row = new StringBuilder("");
        int nbCols = tblCols.getRowCount();

        if (exportFile!=null) {
            try {
                FileOutputStream fos = new FileOutputStream(exportFile);
                OutputStreamWriter osw = new OutputStreamWriter( fos, encoding);
                BufferedWriter bw = new BufferedWriter(osw);
                bw.write("{\n \"rows\":[\n");
                for (rowNum = 0; rowNum < nbRows; rowNum++) {
                    row = new StringBuilder("\t{\n");
                    for (iterCol=0;iterCol<nbCols;iterCol++) {
                        RandomColumnDefinition dc = (RandomColumnDefinition)tblCols.getValueAt(iterCol, 0);
                        row.append("\t\t\"");
                        row.append(dc.getColName());
                        row.append("\":");
                        row.append(dc.getJsonRandomValue(rowNum, randomGenerator));
                        // A comma follows every property except the last in each object.
                        if (iterCol<nbCols-1) { row.append(",\n"); } else {row.append("\n"); }
                    }
                    bw.write(row.toString());
                    // Objects are separated by "\t},\n". The last row closes its object, the array
                    // and the document.
                    if (rowNum<nbRows-1) {
                        bw.write("\t},\n");
                    } else {
                        bw.write("\t}\n ]\n}\n");
                    }
                }
                bw.close();
                osw.close();
                fos.close();
                LogManager.logInfo("Random file has been generated ("+
                    StringUtilities.plural(nbCols,"column, ","columns, ")
                    + StringUtilities.plural(nbRows,"row)","rows)"));
                setVisible(false);
                dispose();
            } catch (IOException ioe) {
                JOptionPane.showMessageDialog(this,
                    "Failed to generate file.\n"+ioe.getMessage(),
                    "Export to file error",
                    JOptionPane.ERROR_MESSAGE);
            }
        }
    } // generateJsonFile

    // Generate Random values directly into a file
    void btnGenerateFile_actionAdapter(ActionEvent e) {
        ScreenPos.setPos(this, "csveditrandomgrid");
        PropertiesManager.setInt("export.separator", separators.getSelectedIndex());
        PropertiesManager.store();
        RandomExport exportDialog = new RandomExport(this);
        exportDialog.setVisible(true);
    }

    /**
     * Expects a selected row, which the double-click handler provides. The definition is passed to
     * RandomColumnRenameDialog, then all four cells of the row are rewritten from it and the
     * preview is rebuilt so that any change made there is shown.
     */
    void renameColLabel() {
        int rowToChange = tblCols.getSelectedRow();
        RandomColumnDefinition cd = (RandomColumnDefinition)tblCols.getValueAt(rowToChange, 0);
        // The column number is reset to the row's 1-based position before the rename dialog reads
        // it, except for a reference column, whose number is the column read from its file.
        if (cd.colType != RandomColumnDefinition.TYPE_REF) cd.setColNum(rowToChange+1);
        new RandomColumnRenameDialog(this,cd);
        tblCols.setValueAt(cd,rowToChange, 0);
        tblCols.setValueAt(cd.getInformations(), rowToChange, 1);
        tblCols.setValueAt(cd.isAddBlanks() ? "Yes [" + cd.getPercentBlanks() + "%]" : "", rowToChange, 2);
        tblCols.setValueAt(cd.getFullInfo(), rowToChange, 3);
        tblCols.sizeWidthsToFit();
        generateTestRows();
    }

    /**
     * Loads the selected definition into the editor tab that matches its type and switches the add
     * button to "Update column". With no selection, it resets the label to the next "Column #n"
     * and restores "Add column". It always ends with enableButtons so the widget states match what
     * was loaded.
     */
    void selectColDetails() {
        int rowSelected = tblCols.getSelectedRow();
        if (rowSelected>=0) {
            RandomColumnDefinition cd = (RandomColumnDefinition)tblCols.getValueAt(rowSelected, 0);
            tfCol.setText(cd.getColName());
            switch(cd.colType) {
            case 0: { // Integer
                tabPane.setSelectedComponent(pnlInt);
                rbInt.setSelected(true);
                tfFrom.setText(""+cd.fromInt);
                tfTo.setText(""+cd.toInt);
                cbxAutoIncrement.setSelected(cd.autoIncrement);
                break;
            }
            case 1: { // Decimal
                tabPane.setSelectedComponent(pnlInt);
                rbFloat.setSelected(true);
                tfFrom.setText(""+cd.fromInt);
                tfTo.setText(""+cd.toInt);
                cbScale.setSelectedItem(cd.getScale());
                cbxAutoIncrement.setSelected(cd.autoIncrement);
                break;
            }
            case 2: { // Text
                tabPane.setSelectedComponent(pnlText);
                // Index 0 is chosen first so that random-length details such as "Random5,12",
                // which match no entry, leave mode 0 selected. This holds when the combo is not
                // editable, since a non-editable JComboBox ignores items outside its list.
                cblTypeTextMode.setSelectedIndex(0); // To handle the "Random" details
                cblTypeTextMode.setSelectedItem(cd.typeDetails);
                cbxIncludeSpace.setSelected(cd.addSpaces);
                // The "Random" prefix shows the field as "min,max" lengths, "Lorem Ipsum" clears
                // it, "Mask" forces mode 2 and shows the mask, and any other mode shows its
                // constants joined with commas.
                if (cd.typeDetails.startsWith("Random")) { // Positional constants (Min,Max text length)
                    tfConstants.setText(cd.getTextMinLength() + "," + cd.getTextMaxLength());
                } else if (cd.typeDetails.equals("Lorem Ipsum")) {
                    tfConstants.setText("");
                } else if (cd.typeDetails.equals("Mask")) {
                    cblTypeTextMode.setSelectedIndex(2);
                    LogManager.logDebug("MASK :" + cd.mask);
                    LogManager.logDebug("CONSTANTS :" + cd.getConstantsList("?"));
                    tfConstants.setText(cd.mask);
                } else {
                    tfConstants.setText(cd.getConstantsList(","));
                }
                cblTextFormat.setSelectedIndex(cd.textCase);
                cbxIncludeSpace.setSelected(cd.addSpaces);
                break;
            }
            case 3: { // Date
                tabPane.setSelectedComponent(pnlDate);
                // An empty typeDetails falls back to the first date format. The range is shown
                // with the fixed yyyy-MM-dd pattern whatever output format is chosen.
                cblTypeDateMode.setSelectedItem(cd.getTypeDetails().equals("")?"yyyy-MM-dd":cd.typeDetails);
                tfFromDate.setText(standardFormat.format(cd.fromDate));
                tfToDate.setText(standardFormat.format(cd.toDate));
                break;
            }
            case 4: { // UUID
                tabPane.setSelectedComponent(pnlUuid);
                cbxUppercase.setSelected(cd.textCase == 1);
                cbxIncludeDash.setSelected(cd.addSpaces);
                break;
            }
            case 5: { // Phone numbers
                tabPane.setSelectedComponent(pnlSpecial);
                cblSpecial.setSelectedItem("International Phone numbers");
                break;
            }
            case 6: { // Monetary
                tabPane.setSelectedComponent(pnlSpecial);
                cblSpecial.setSelectedItem( cd.addSpaces
                    ? "Monetary values - with currency" : "Monetary values");
                break;
            }
            case 7: { // Postal addresses
                tabPane.setSelectedComponent(pnlSpecial);
                cblSpecial.setSelectedItem("Postal addresses");
                break;
            }
            case 8: { // IP addresses
                tabPane.setSelectedComponent(pnlSpecial);
                cblSpecial.setSelectedItem("IP addresses V4");
                break;
            }
            // For reference columns, colNum is the column read from the file and autoIncrement is
            // the sequence flag. The separator code is converted back to the combo text with
            // getTextFromCode.
            case 9: { // Reference from file
                tabPane.setSelectedComponent(pnlFile);
                cbEncoding.setSelectedItem(cd.encoding);
                tfRefColNum.setText(""+cd.colNum);
                separators.setSelectedItem(SeparatorsCombo.getTextFromCode(cd.separator));
                cbxIsSequence.setSelected(cd.autoIncrement);
                cbxHeaders.setSelected(cd.headerRow);
                break;
            }
            default : break;
            } // Switch
            // Empty-value settings are restored for every type, after the switch.
            cbxEmptyValues.setSelected(cd.addBlanks);
            slidePercent.setValue(cd.percentBlanks);

            btnAddCol.setToolTipText("Update column #"+(rowSelected+1));
            btnAddCol.setText("Update column");
            btnAddCol.setIcon(ScreenPos.getImageIcon("/images/rightarrow.png"));
        } else {
            tfCol.setText("Column #" + (tblCols.getRowCount()+1));
            btnAddCol.setToolTipText("Add column to list");
            btnAddCol.setText("Add column");
            btnAddCol.setIcon(ScreenPos.getImageIcon("/images/add.png"));
        }
        enableButtons();
    }

    /**
     * Needs a selected row that is not the last. The row below is copied, deleted and reinserted
     * at the selected position, so the selected definition moves one place down and stays
     * selected. For example, A, B, C with A selected becomes B, A, C with A selected.
     */
    void btnUp_actionPerformed(ActionEvent e) {
        int pos = tblCols.getSelectedRow();
        Object[] rowAfter = null;
        int tblTargetCount = tblCols.getRowCount();
        if ((pos>=0) && (pos<tblTargetCount-1)) {
            rowAfter = new Object[4];
            rowAfter[0] = tblCols.getValueAt(pos+1, 0);
            rowAfter[1] = tblCols.getValueAt(pos+1, 1);
            rowAfter[2] = tblCols.getValueAt(pos+1, 2);
            rowAfter[3] = tblCols.getValueAt(pos+1, 3);
            tblCols.delRow(pos+1);
            tblCols.insertRow(pos, rowAfter);
            tblCols.selectOnlyRow(pos+1);
            generateTestRows();
        }
    }

    /**
     * Needs a selected row that is not the first. The row above is copied and deleted, which
     * shifts the selected row to pos-1, and is reinserted at pos, so the selected definition moves
     * one place up. For example, A, B, C with C selected becomes A, C, B with C selected.
     */
    void btnDown_actionPerformed(ActionEvent e) {
        int pos = tblCols.getSelectedRow();
        Object[] rowBefore = null;
        int tblTargetCount = tblCols.getRowCount();

        if ((pos>0) && (pos<tblTargetCount)) {
            rowBefore = new Object[4];
            rowBefore[0] = tblCols.getValueAt(pos-1, 0);
            rowBefore[1] = tblCols.getValueAt(pos-1, 1);
            rowBefore[2] = tblCols.getValueAt(pos-1, 2);
            rowBefore[3] = tblCols.getValueAt(pos-1, 3);
            tblCols.delRow(pos-1);
            tblCols.insertRow(pos, rowBefore);
            tblCols.selectOnlyRow(pos-1);
            generateTestRows();
        }
    }

    /**
     * After deleting, the selection stays at the same index, or moves to the new last row when the
     * deleted row was last. Deleting the only row leaves pos at -1.
     */
    void btnDelete_actionPerformed(ActionEvent e) {
        int pos = tblCols.getSelectedRow();
        if (pos>-1) {
            tblCols.delRow(pos);
            if (tblCols.getRowCount()<=pos) { pos--; }
            generateTestRows();
            tblCols.selectOnlyRow(pos);
            selectColDetails();
        }
    }

    /**
     * Saves one line per definition, in table order, using getAllValues. The chooser starts from
     * the location remembered under "lastSavedRandom". The caller's current directory is captured
     * first and restored afterwards, so this dialog's location does not leak into other file
     * dialogs.
     */
    void btnSave_actionPerformed(ActionEvent e) {
        int iterCol;
        int nbCols = tblCols.getRowCount();
        StringBuilder strc = new StringBuilder();

        for (iterCol=0;iterCol<nbCols;iterCol++) {
            RandomColumnDefinition dc = (RandomColumnDefinition)tblCols.getValueAt(iterCol, 0);
            strc.append(dc.getAllValues()+"\n");
        }
        File memFile = TextFile.getCurrentUserDir();
        TextFile.setCurrentUserDir(PropertiesManager.getString("lastSavedRandom",""));
        File file = TextFile.save("Store random file as...",
            STR_FILE_FILTER, strc.toString(), "UTF-8",
            "Failed to save random file");
        // A cancelled or failed save returns null and leaves the remembered location unchanged.
        if (file!=null) {
            PropertiesManager.setString("lastSavedRandom", file.getPath());
        }
        TextFile.setCurrentUserDir(memFile);
    }

    /**
     * Replaces every definition with those read from a file, using the same directory handling as
     * btnSave_actionPerformed. A .ccn extension means each line is a check definition mapped to a
     * generator here. Any other extension means each line is parsed by setAllValues, and lines it
     * rejects are skipped.
     */
    void btnLoad_actionPerformed(ActionEvent e) {
        File memFile = TextFile.getCurrentUserDir();
        TextFile.setCurrentUserDir(PropertiesManager.getString("lastSavedRandom",""));
        String strc = TextFile.load("Load random file",  STR_FILE_FILTER,
            "UTF-8", "Failed to open random file");
        if (TextFile.getCurrentUserDir()!=null) {
            PropertiesManager.setString("lastSavedRandom",TextFile.getCurrentUserDir().getPath());
        }
        TextFile.setCurrentUserDir(memFile);
        if (strc!=null) {
            int i;
            boolean isControlFile = "ccn".equals(TextFile.getCurrentExtension());

            LogManager.logDebug("Loaded file extension : "+TextFile.getCurrentExtension());
            if (isControlFile) {
                LogManager.logInfo("Loading definition from a Evrevo Control file..");
            } else {
                LogManager.logInfo("Loading definition from a Evrevo Random Definition file..");
            }
            Object[] data;
            tblCols.delAllRows();
            String[] allRows = StringUtilities.parseString(strc,"\n");
            for (i=0;i<allRows.length;i++) {
                RandomColumnDefinition cd = new RandomColumnDefinition();
                if (isControlFile) { // Convert check items to random definition
                    ColumnCheckDefinition ccd = new ColumnCheckDefinition("");
                    ccd.setAllValues(allRows[i]);
                    cd.setColNum(i);
                    cd.setColName(ccd.getColName());
                    // A required column gets no empty values. Any other column gets 20 percent
                    // empty values.
                    if (ccd.getNotEmpty()) { cd.addBlanks = false; cd.percentBlanks = 0; } else {
                    cd.addBlanks = true;  cd.percentBlanks = 20; }

                    // A zero minimum or maximum is replaced by 6 and 8, so the mappings below
                    // always start from non-zero lengths.
                    if ((ccd.getMin() == 0) || (ccd.getMax() == 0)) {
                        ccd.setMinMax(6, 8);
                    }

                    // The check types map to generators as follows. Types 1 and 6 give random text
                    // in Pretty Print, 2 in uppercase and 3 in lowercase, each with the check's
                    // lengths. Type 4 gives integers and 5 gives decimals, type 7 dates, 8 e-mail
                    // text, 9 and 10 UUIDs, 12 a mask and 13 constants. Any other type gives
                    // random text with spaces.
                    switch(ccd.getIntCheckType()) { // Mapping of control checks to General data generation
                    case 1: case 6: {
                        cd.colType = 2;
                        cd.addSpaces = false;
                        cd.textCase = 2;
                        cd.typeDetails = "Random" + ccd.getMin() + "," + ccd.getMax();
                        break;
                    }
                    case 2: {
                        cd.colType = 2;
                        cd.addSpaces = false;
                        cd.textCase = 1;
                        cd.typeDetails = "Random" + ccd.getMin() + "," + ccd.getMax();
                        break;
                    }
                    case 3: {
                        cd.colType = 2;
                        cd.addSpaces = false;
                        cd.textCase = 0;
                        cd.typeDetails = "Random" + ccd.getMin() + "," + ccd.getMax();
                        break;
                    }
                    // Digit lengths become a numeric range: minimum 2 and maximum 4 give 10 to
                    // 9999. When a power reaches Integer.MAX_VALUE, the column becomes a mask of
                    // that many 'i' digit characters, such as 12 'i's for a maximum of 12. A
                    // maximum that overflows replaces a minimum's mask. An inverted range, such as
                    // minimum 5 and maximum 3 giving 10000 to 999, becomes 0 to 99999.
                    case 4: {
                        cd.colType = 0;
                        cd.typeDetails = "";
                        if (Math.pow(10,ccd.getMin()-1)<Integer.MAX_VALUE) {
                            cd.fromInt = (int)Math.pow(10,ccd.getMin()-1);
                        } else {
                            cd.colType = 2;
                            cd.typeDetails = "Mask";
                            cd.setMask(StringUtilities.getString('i',ccd.getMin()));
                        }
                        if ((Math.pow(10, ccd.getMax()) - 1)<Integer.MAX_VALUE) {
                            cd.toInt = (int)Math.pow(10, ccd.getMax()) - 1;
                        } else {
                            cd.colType = 2;
                            cd.typeDetails = "Mask";
                            cd.setMask(StringUtilities.getString('i',ccd.getMax()));
                        }
                        if (cd.toInt<cd.fromInt) {
                            cd.fromInt = 0;
                            cd.toInt = 99999;
                        }
                        cd.addSpaces = false;
                        break;
                    }
                    case 5: {
                        cd.colType = 1;
                        cd.typeDetails = "";
                        if (Math.pow(10,ccd.getMin()-1)<Integer.MAX_VALUE) {
                            cd.fromInt = (int)Math.pow(10,ccd.getMin()-1);
                        } else {
                            cd.colType = 2;
                            cd.typeDetails = "Mask";
                            cd.setMask(StringUtilities.getString('i',ccd.getMin()));
                        }
                        if (Math.pow(10, ccd.getMax()) - 1 < Integer.MAX_VALUE) {
                            cd.toInt = (int) Math.pow(10, ccd.getMax()) - 1;
                        } else {
                            cd.colType = 2;
                            cd.typeDetails = "Mask";
                            cd.setMask(StringUtilities.getString('i',ccd.getMax()));
                        }
                        if (cd.toInt<cd.fromInt) {
                            cd.fromInt = 0;
                            cd.toInt = 99999;
                        }
                        // Converted decimals get a scale of 2.
                        cd.scale = 2; // Default scale
                        cd.addSpaces = false;
                        break;
                    }
                    // Dates use the check's mask as the output format and cover two years ago to
                    // yesterday.
                    case 7: {
                        cd.colType = 3;
                        cd.setTypeDetails(ccd.getMask());
                        cd.fromDate = DateUtilities.addYear(new Date(), -2);
                        cd.toDate = DateUtilities.addDay(new Date(), -1);
                        break;
                    }
                    case 8: {
                        cd.colType = 2;
                        cd.typeDetails = "eMail";
                        break;
                    }
                    // Both UUID mappings are uppercase. Type 10 also sets addSpaces, which
                    // selectColDetails reads as the dash option.
                    case 9: {
                        cd.colType = 4;
                        cd.addSpaces = false;
                        cd.textCase = 1;
                        break;
                    }
                    case 10: {
                        cd.colType = 4;
                        cd.addSpaces = true;
                        cd.textCase = 1;
                        break;
                    }
                    case 12: {
                        cd.colType = 2;
                        cd.typeDetails = "Mask";
                        cd.setMask(ccd.getMask());
                        break;
                    }
                    case 13: {
                        cd.colType = 2;
                        cd.typeDetails = "Set of Constants";
                        cd.setConstants(ccd.getValues());
                        break;
                    }
                    default : {
                            cd.colType = 2;
                            cd.addSpaces = true;
                            cd.textCase = 2;
                            cd.typeDetails = "Random" + ccd.getMin() + "," + ccd.getMax();
                            // Only this load path copies the minimum and maximum into fromInt and
                            // toInt as well. The wizard's fallback mapping does not.
                            cd.setFromInt(ccd.getMin());
                            cd.setToInt(ccd.getMax());
                            break;
                        }
                    // switch
                    }
                    // Converted definitions with an empty name are not listed.
                    if (!"".equals(cd.getColName())) {
                        data = new Object[4];
                        data[0] = cd;
                        data[1] = cd.getInformations();
                        data[2] = (cd.isAddBlanks() ? "Yes [" + cd.getPercentBlanks() + "%]" : "");
                        data[3] = cd.getFullInfo();
                        tblCols.addRow(data);
                    }
                } else {
                    if (cd.setAllValues(allRows[i])) {
                        data = new Object[4];
                        data[0] = cd;
                        data[1] = cd.getInformations();
                        data[2] = (cd.isAddBlanks() ? "Yes [" + cd.getPercentBlanks() + "%]" : "");
                        data[3] = cd.getFullInfo();
                        tblCols.addRow(data);
                    }
                }
            }
            tblCols.sizeWidthsToFit();
            tfCol.setText("Column #" + (tblCols.getRowCount()+1));
            generateTestRows();
            tblCols.selectNone();
            selectColDetails();
        } // strc
    } // LOAD

    /**
     * Replaces every definition with one derived from each data column of the main grid. Grid
     * column 0 holds line numbers and is skipped, so grid column i+1 yields definition i. Each
     * column is profiled by ColumnCheckDefinition.discoverProfile, and the result is mapped
     * through the same table as .ccn loading, except that the fallback case leaves fromInt and
     * toInt unset.
     */
    void btnWizard_actionPerformed(ActionEvent e) {
        int i;
        LogManager.logInfo("Discover definitions from current matrix..");
        long startTime = System.currentTimeMillis();

        Object[] data;
        tblCols.delAllRows();
        for (i=0;i<view.tblCsv.getColumnCount()-1;i++) {            // Grid first col is the line #, skipped
            RandomColumnDefinition cd = new RandomColumnDefinition();
            ColumnCheckDefinition ccd = new ColumnCheckDefinition(view.tblCsv.getColumnName(i+1));
            LogManager.logDebug("Analyzing column #"+(i+1)+" "+ccd.getColName());
            LogManager.logDebug(ccd.discoverProfile(view.tblCsv, i+1, 0.9999, true)
                    + " rules defined for column #"+(i+1));
            // colNum is the 0-based definition index here, as in .ccn loading, whereas
            // renameColLabel sets it to the 1-based row position.
            cd.setColNum(i);
            cd.setColName(ccd.getColName());
            if (ccd.getNotEmpty()) { cd.addBlanks = false; cd.percentBlanks = 0; } else {
            cd.addBlanks = true;  cd.percentBlanks = 20; }

            if ((ccd.getMin() == 0) || (ccd.getMax() == 0)) {
                ccd.setMinMax(6, 8);
            }

            switch(ccd.getIntCheckType()) { // Mapping of control checks to General data generation
            case 1:
            case 6: {
                cd.colType = 2;
                cd.addSpaces = false;
                cd.textCase = 2;
                cd.typeDetails = "Random"+ccd.getMin()+","+ccd.getMax();
                break;
            }
            case 2: {
                cd.colType = 2;
                cd.addSpaces = false;
                cd.textCase = 1;
                cd.typeDetails = "Random"+ccd.getMin()+","+ccd.getMax();
                break;
            }
            case 3: {
                cd.colType = 2;
                cd.addSpaces = false;
                cd.textCase = 0;
                cd.typeDetails = "Random"+ccd.getMin()+","+ccd.getMax();
                break;
            }
            case 4: {
                cd.colType = 0;
                cd.typeDetails = "";
                if (Math.pow(10,ccd.getMin()-1)<Integer.MAX_VALUE) {
                    cd.fromInt = (int)Math.pow(10,ccd.getMin()-1);
                } else {
                    cd.colType = 2;
                    cd.typeDetails = "Mask";
                    cd.setMask(StringUtilities.getString('i',ccd.getMin()));
                }
                if ((Math.pow(10, ccd.getMax()) - 1) < Integer.MAX_VALUE) {
                    cd.toInt = (int)Math.pow(10, ccd.getMax()) - 1;
                } else {
                    cd.colType = 2;
                    cd.typeDetails = "Mask";
                    cd.setMask(StringUtilities.getString('i',ccd.getMax()));
                }
                if (cd.toInt<cd.fromInt) {
                    cd.fromInt = 0;
                    cd.toInt = 99999;
                }
                cd.addSpaces = false;
                break;
            }
            case 5: {
                cd.colType = 1;
                cd.typeDetails = "";
                if (Math.pow(10,ccd.getMin()-1)<Integer.MAX_VALUE) {
                    cd.fromInt = (int)Math.pow(10,ccd.getMin()-1);
                } else {
                    cd.colType = 2;
                    cd.typeDetails = "Mask";
                    cd.setMask(StringUtilities.getString('i',ccd.getMin()));
                }
                if (Math.pow(10, ccd.getMax()) - 1 < Integer.MAX_VALUE) {
                    cd.toInt =  (int) Math.pow(10, ccd.getMax()) - 1;
                } else {
                    cd.colType = 2;
                    cd.typeDetails = "Mask";
                    cd.setMask(StringUtilities.getString('i',ccd.getMax()));
                }
                if (cd.toInt<cd.fromInt) {
                    cd.fromInt = 0;
                    cd.toInt = 99999;
                }
                cd.scale = 2;
                cd.addSpaces = false;
                break;
            }
            case 7: {
                cd.colType = 3;
                cd.setTypeDetails(ccd.getMask());
                cd.fromDate = DateUtilities.addYear(new Date(), -2);
                cd.toDate = DateUtilities.addDay(new Date(), -1);
                break;
            }
            case 8: {
                cd.colType = 2;
                cd.typeDetails = "eMail";
                break;
            }
            case 9: {
                cd.colType = 4;
                cd.addSpaces = false;
                cd.textCase = 1;
                break;
            }
            case 10: {
                cd.colType = 4;
                cd.addSpaces = true;
                cd.textCase = 1;
                break;
            }
            case 12: {
                cd.colType = 2;
                cd.typeDetails = "Mask";
                cd.setMask(ccd.getMask());
                break;
            }
            case 13: {
                cd.colType = 2;
                cd.typeDetails = "Set of Constants";
                cd.setConstants(ccd.getValues());
                break;
            }
            default : {
                cd.colType = 2;
                cd.addSpaces = true;
                cd.textCase = 2;
                cd.typeDetails = "Random"+ccd.getMin()+","+ccd.getMax();
                break;
            }
            // switch
            }
            if (!"".equals(cd.getColName())) {
                data = new Object[4];
                data[0] = cd;
                data[1] = cd.getInformations();
                data[2] = (cd.isAddBlanks() ? "Yes [" + cd.getPercentBlanks() + "%]" : "");
                data[3] = cd.getFullInfo();
                tblCols.addRow(data);
            }
        }
        // Logs the profiling time. Sizing the list, rebuilding the preview and clearing the
        // selection leave the editor in "Add column" mode.
        LogManager.logInfo("Column profile discovery processing time : "
            + StringUtilities.getTime(System.currentTimeMillis() - startTime));
        tblCols.sizeWidthsToFit();
        generateTestRows();
        tblCols.selectNone();
        selectColDetails();
    } // Wizard

    // Only allow numeric results for JComboBox (e.g. nb rows)
    public static class IntVerifier extends InputVerifier {
        public boolean verify(JComponent input) {
          String text = (input instanceof JComboBox)
                  ? String.valueOf(((JComboBox<?>) input).getEditor().getItem())
                  : ((JTextField) input).getText();
          try {
              Integer.parseInt(text);
              return true;
          } catch(NumberFormatException nfe) {
              return false;
          }
        }
    } // IntVerifier
}
