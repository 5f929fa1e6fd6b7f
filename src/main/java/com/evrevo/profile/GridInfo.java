/*
 * Builds a window that profiles each column of a grid table. The constructor fills a summary table
 * from the grid's cells, then lays out the frame and writes a text header. getColsValues scans
 * every grid column from index 1, row by row. It adds one statistics row per column and a final
 * summary row, then calls setAllDistinctBold so the bold marks match the rows. The character total
 * it gathers feeds getBasicInfo, so getBasicInfo must run afterwards. A double-click or the
 * profile button opens a ColumnProfile for the selected rows, and the window position is restored
 * and saved under the key "gridinfo".
 */
package com.evrevo.profile;

import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.smarttable.SmartTable;
import com.valvolia.util.smarttable.SmartTableIntegerBoldCellRenderer;
import com.valvolia.util.smarttable.SmartTableModel;
import com.valvolia.util.smarttable.SortListener;
import com.valvolia.util.widgets.ScreenPos;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.table.TableColumn;

/**
 * Set of infos about a grid file (and not the whole csv file)
 */
public class GridInfo extends JFrame
{
  /**
   * Number of columns in tblModel; each column index constant below must stay under this value.
   */
  static int NBCOLS = 9;
  // Column indexes of tblModel
  private static final int NB_COL = 0;
  private static final int NAME_COL = 1;
  private static final int NONEMPTY_COL = 2;
  private static final int DISTINCT_COL = 3;
  private static final int TOTCHARS_COL = 4;
  private static final int AVG_COL = 5;
  private static final int MIN_COL = 6;
  private static final int MAX_COL = 7;
  private static final int DETAILS_COL = 8;
  GridBagLayout gbl = new GridBagLayout();
  private JTextArea taInfo = new JTextArea(5,30);
  JScrollPane scrCols= new JScrollPane();
  SmartTable tblCols;
  /**
   * Summary model with one row per profiled grid column plus the summary row added last.
   */
  SmartTableModel tblModel = new SmartTableModel(NBCOLS);
  JButton btnClose = new JButton("Close");
  JButton btnColsProfile = new JButton("Get selected cols profile");
  /**
   * Grid being profiled; only its cells, names, counts and selection are read.
   */
  SmartTable tblCsv = null;
  /**
   * Extra text appended at the end of the header built by getBasicInfo.
   */
  String infoTable;
  /**
   * Total length of the non-empty cells over all profiled columns, summed by getColsValues and
   * shown by getBasicInfo.
   */
  long nbChars = 0;
  /**
   * Bolds the non-empty count of rows where every grid row is populated; its bold cells are row
   * indices, refilled by setAllDistinctBold.
   */
  SmartTableIntegerBoldCellRenderer stibempty;
  /**
   * Bolds the distinct count of rows where no value repeats; also indexed by row.
   */
  SmartTableIntegerBoldCellRenderer stibdistinct;

  /**
   * Construit une popup donnant l'information sur la table en cours.
   * Decomposition de la table en cols :
   * - Nb de valeurs non vides
   * - Nb de valeurs distinctes
   * - Nb total de chars pour cet element
   * - Nb moyen de chars pour cet element
   * - Nb min de chars pour cet element
   * - Nb max de chars pour cet element
   * - Tentative d'information sur le contenu
   */
  public GridInfo(SmartTable tblCsv, String infoTable) throws HeadlessException
  {
    super();
    this.infoTable = infoTable;
    this.tblCsv = tblCsv;
    setIconImage(ScreenPos.getApplicationIcon().getImage());
    // Any exception during setup is printed and the constructor still returns normally.
    try
    {
      // Default columns
      tblModel.setHeader(NB_COL, "#");
      tblModel.setHeader(NAME_COL, "Column name");
      tblModel.setHeader(NONEMPTY_COL, "Nb of non empty values");
      tblModel.setHeader(DISTINCT_COL, "Nb of distinct values");
      tblModel.setHeader(TOTCHARS_COL, "Total nb of chars");
      tblModel.setHeader(AVG_COL, "Average nb of chars");
      tblModel.setHeader(MIN_COL, "Min nb of chars");
      tblModel.setHeader(MAX_COL, "Max nb of chars");
      tblModel.setHeader(DETAILS_COL,"Details");
      tblModel.setIntegerCol(NAME_COL, false);
      tblModel.setIntegerCol(NONEMPTY_COL,true);
      tblModel.setIntegerCol(DISTINCT_COL,true);
      tblModel.setIntegerCol(TOTCHARS_COL,true);
      tblModel.setIntegerCol(AVG_COL,true);
      tblModel.setIntegerCol(MIN_COL,true);
      tblModel.setIntegerCol(MAX_COL,true);
      tblModel.setIntegerCol(DETAILS_COL, false);
      tblCols = new SmartTable(tblModel);
      tblCols.setOwner(this);
      // Only the non-empty and distinct columns get the bold renderers. They must exist before
      // getColsValues runs, because it ends by marking bold cells.
      Enumeration<TableColumn> cols = tblCols.getColumnModel().getColumns();
      int colNum = 0;
      stibempty = new SmartTableIntegerBoldCellRenderer();
      stibdistinct = new SmartTableIntegerBoldCellRenderer();
      while(cols.hasMoreElements())
      {
        TableColumn theCol = cols.nextElement();
        if (colNum == NONEMPTY_COL)
          theCol.setCellRenderer(stibempty);
        if (colNum == DISTINCT_COL)
          theCol.setCellRenderer(stibdistinct);
        colNum++;
      }
      // Rows are computed before getBasicInfo, which reads the nbChars total filled here.
      getColsValues(true);
      tblCols.setSortable(true);
      tblCols.sizeWidthsToFit();
      jbInit();
      taInfo.setText(getBasicInfo());
      pack();
      ScreenPos.getPos(this, "gridinfo");
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    this.addWindowListener(new GridInfo_this_windowAdapter(this));
    getContentPane().setLayout(gbl);
    scrCols.setBorder(BorderFactory.createLoweredBevelBorder());
    btnClose.setMnemonic('C');
    btnClose.setIcon(ScreenPos.getImageIcon("/images/cancel.png"));
    btnColsProfile.setMnemonic('G');
    btnColsProfile.setIcon(ScreenPos.getImageIcon("/images/zoom.png"));
    setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    setTitle("Grid Information");
    taInfo.setOpaque(false);
    // Row 0 holds the info text across both grid cells, row 1 holds the column table with the
    // largest vertical weight, and row 2 has the profile button on the left and Close on the
    // right.
    getContentPane().add(taInfo, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.2
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 3, 3, 3), 0, 0));
    getContentPane().add(scrCols, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 3, 3, 3), 0, 0));
    getContentPane().add(btnColsProfile, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.2
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
    getContentPane().add(btnClose, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
    btnClose.addActionListener(new GridInfo_btnClose_actionAdapter(this));
    btnColsProfile.addActionListener(new GridInfo_btnColsProfile_actionAdapter(this));
    scrCols.getViewport().add(tblCols, null);
    // Cells are read by fixed column index, and JTable.getValueAt takes view columns, so moving
    // columns would make those indexes read the wrong data.
    tblCols.getTableHeader().setReorderingAllowed(false);
    tblCols.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        if (e.getClickCount() == 2)
        {
          showColumnProfile();
        }
      }
    });
    // Bold marks are stored by row index, so they are recomputed after every sort for the new row
    // order.
    tblCols.addSortListener(new SortListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        setAllDistinctBold();
      }
    });
  }

  /**
   * Bolds a row's non-empty cell when it equals the grid's row count. It bolds the distinct cell
   * when distinct is at least non-empty. The last table row is left out, and getColsValues adds
   * the summary row last. Rows with null or non-Integer cells are skipped, the latter through the
   * swallowed ClassCastException.
   */
  private void setAllDistinctBold()
  {
    stibempty.clearBoldCells();
    stibdistinct.clearBoldCells();
    for(int i = 0; i < (tblCols.getRowCount()-1); i++)
    {
      try
      {
        if (tblCols.getValueAt(i, NONEMPTY_COL)!=null)
        {
          // For a 10-row grid, a column with 10 non-empty values gets bold.
          if (((Integer)tblCols.getValueAt(i, NONEMPTY_COL)).intValue() ==
            tblCsv.getRowCount())
             stibempty.addBoldCell(i);
          // For example, 7 non-empty values with 7 distinct keys gets bold. Real empty strings
          // count as keys, so distinct can exceed non-empty.
          if ((tblCols.getValueAt(i, DISTINCT_COL) != null) &&
              ((Integer)tblCols.getValueAt(i, DISTINCT_COL)).intValue() >=
              ((Integer)tblCols.getValueAt(i, NONEMPTY_COL)).intValue())
            stibdistinct.addBoldCell(i);
        }
      }
      catch(ClassCastException e){}
    }
  }

  /**
   * Builds the row count, column count, selected rows (1-based when only one is selected),
   * character total, then infoTable. The column count leaves out column 0, as getColsValues does.
   */
  private String getBasicInfo()
  {
    int maxcols = (tblCsv.getColumnCount() - 1);
    int maxrows = tblCsv.getRowCount();
    StringBuffer info = new StringBuffer(StringUtilities.plural(maxrows, "row in total (headers excluded) - ",
                                                                "rows in total (headers excluded) - "));
    info.append(StringUtilities.plural(maxcols, "column in total\n", "columns in total\n"));
    info.append(StringUtilities.plural(tblCsv.getSelectedRowCount(), "selected row ", "selected rows"));
    if (tblCsv.getSelectedRowCount() == 1)
      info.append("(row " + (tblCsv.getSelectedRow() + 1) + ")\n");
    else
      info.append("\n");
    info.append(StringUtilities.plural(nbChars, "character (headers and separators excluded)\n",
                                     "characters (headers and separators excluded)\n"));
    info.append(infoTable);
    return info.toString();
  }



  /**
   * Get the # of non-empty values for each cols and its distinct values
   * @param calc boolean
   */
  private void getColsValues(boolean calc)
  {
    // Totals for the summary row, combined from each column's results.
    int nbColsNonEmpty = 0;
    int nbColsTotCh = 0;
    int nbColsAvgCh = 0;
    int nbColsMinCh = 0;
    int nbColsMaxCh = 0;

    // Column 0 of the grid is skipped. The # cell holds the grid column index padded by getNum,
    // which showColumnProfile parses back.
    for(int i = 1; i < tblCsv.getColumnCount(); i++)
    {
      Object[] row = new Object[NBCOLS];
      row[NB_COL] = getNum(i);
      row[NAME_COL] = tblCsv.getColumnName(i);
      int nbNonEmpty = 0;
      int nbTotCh = 0;
      int nbAvgCh = 0;
      int nbMinCh = 0;
      int nbMaxCh = 0;
      boolean hasSameValueForAll = true;
      boolean isNumeric = true;
      String sameValueForAll = "";

      // With calc false the row gets only # and name; the statistics stay 0 and the other cells
      // stay null.
      if (calc)
      {
        int nbRowsWithMax = 0;
        int nbRowsWithMin = 0;
        int rowWithMax = 0;
        int rowWithMin = 0;
        ArrayList<Float> floatValues = new ArrayList<Float>();
        Map<String,Integer> valuesMap = new HashMap<String,Integer>();
        for (int nbRow = 0; nbRow < tblCsv.getRowCount(); nbRow++)
        {
          // Cells are cast to String, so the grid must hold strings or null. A null becomes ""
          // only after the distinct count, so it is not counted as a value while a real empty
          // string is.
          String val = (String) tblCsv.getValueAt(nbRow,i);
          if (val == null)
            val = "";
          else
          {
            // Count occurrences of each distinct value
            Integer countDistinct = valuesMap.get(val);
            if (countDistinct == null)
              countDistinct = 0;
            countDistinct = new Integer(countDistinct.intValue() + 1);
            valuesMap.put(val, countDistinct);
          }
          // Reflexion on the column if all values are numeric or not
          if (isNumeric && !val.equals(""))
          {
          	try
          	{
          		Float floatVal = Float.valueOf(val);
          		// Keep trace of all numeric values for future stats
          		floatValues.add(floatVal);
          	}
          	catch(NumberFormatException nfe)
          	{
          		isNumeric = false;
          	}
          }
          int valLength = 0;
          valLength = val.length();
          // sameValueForAll ends up as the first non-empty value, and empty cells never break the
          // match. For example, "", "a", "", "a" stays true with "a", and a later "b" sets it
          // false.
          if (hasSameValueForAll)
          {
            if (sameValueForAll.equals(""))
              sameValueForAll = val;
            else
              if (!val.equals(""))
                hasSameValueForAll = val.equals(sameValueForAll);
          }
          if (valLength > 0)
          {
            nbNonEmpty++;
            nbTotCh += valLength;
            // A min of 0 means none seen yet, since only lengths above 0 get here. With lengths 3,
            // 1, 1, 5 on rows 1 to 4, min 1 is first on row 2 with 2 rows, and max 5 is on row 4
            // with 1 row.
            if (nbMinCh == 0)
            {
              nbMinCh = valLength;
              nbRowsWithMin = 1;
              rowWithMin = nbRow + 1;
            }
            else
              if (nbMinCh > valLength)
              {
                nbMinCh = valLength;
                nbRowsWithMin = 1;
                rowWithMin = nbRow + 1;
              }
            else
            	if (nbMinCh == valLength)
            		nbRowsWithMin++;

            if (nbMaxCh < valLength)
            {
              nbMaxCh = valLength;
              nbRowsWithMax = 1;
              rowWithMax = nbRow + 1;
            }
            else
              if (nbMaxCh == valLength)
              {
                nbRowsWithMax++;
              }
          }
          // Integer average: 10 characters over 3 values gives 3.
          if (nbNonEmpty > 0)
            nbAvgCh = nbTotCh / nbNonEmpty;
        }
        row[NONEMPTY_COL] = nbNonEmpty;
        row[DISTINCT_COL] = valuesMap.size();
        row[TOTCHARS_COL] = nbTotCh;
        row[AVG_COL] = nbAvgCh;
        row[MIN_COL] = nbMinCh;
        row[MAX_COL] = nbMaxCh;
        String lastCol = "";
        int maxrows = tblCsv.getRowCount();
	      // The detail text is chosen in this order: no values; one value (rowWithMax is then its
	      // only row); all rows filled with equal lengths; some rows filled with equal lengths.
	      // Otherwise it says where the min and max lengths were first found and how many other
	      // rows share them.
	      if (nbNonEmpty == 0)
          lastCol = (maxrows == 1?"Single row in file is empty":"All "+maxrows+" rows are empty");
        else if (nbNonEmpty == 1)
          lastCol = "Only 1 row is populated : row #"+rowWithMax+". Value is '"+sameValueForAll+"'";
        else if (nbNonEmpty == maxrows && (nbMinCh == nbMaxCh))
          lastCol = "All rows are populated. Same size of cell for all rows."+
            	(hasSameValueForAll?" Same value for all rows : '"+sameValueForAll+"'":"");
        else if (nbNonEmpty > 0 && (nbMinCh == nbMaxCh))
          lastCol = "The "+nbNonEmpty+" rows that are populated all have the same size."+
            	(hasSameValueForAll?" Same value for all populated rows : '"+sameValueForAll+"'":"");
        else
        {
        	String maxInfo = "";
        	if (nbRowsWithMax == 1)
        		maxInfo = "Max.length found on row #"+ rowWithMax+ ".";
        	else if (nbRowsWithMax > 1)
        		maxInfo = "Max.length found on row #"+ rowWithMax+ " and "+
        			StringUtilities.plural(nbRowsWithMax - 1, "other.","others.");
        	String minInfo = "";
        	if (nbRowsWithMin == 1)
        		minInfo = "Min.length found on row #"+ rowWithMin+ ". ";
        	else if (nbRowsWithMin > 1)
        		minInfo = "Min.length found on row #"+ rowWithMin+ " and "+
        			StringUtilities.plural(nbRowsWithMin - 1, "other. ","others. ");

        	lastCol = minInfo + maxInfo;
        }

	      // Above MAX_CHAR_DISPLAY distinct values only their count is added. From 2 up to that
	      // limit the values are listed in HashMap order. A single distinct value adds nothing
	      // here.
	      if (valuesMap.size() > 0)
	      {
	        if (valuesMap.size() > GridInfoColDetails.MAX_CHAR_DISPLAY)
	          lastCol+=" "+valuesMap.size()+" distinct values. ";
	        else
	        {
	          if (valuesMap.size() > 1)
	          {
	            String distinctValues = "";
	            Iterator<String> iter = valuesMap.keySet().iterator();
	            while(iter.hasNext())
	              distinctValues+=" "+iter.next();
	            lastCol+=" "+StringUtilities.plural(valuesMap.size(), "unique value :"+distinctValues+". ",
                                    "distinct values :"+distinctValues+". ");
	          }
	        }
	      }
		    // Numeric statistics are built only when at least one value exists and every value
		    // parsed; GridInfoColDetails then sorts floatValues.
		    if (isNumeric && (nbNonEmpty > 0))
		    {
		    	row[DETAILS_COL] = new GridInfoColDetails("All values are numeric. "+lastCol,true,floatValues);
		    }
		    else
	      	row[DETAILS_COL] = new GridInfoColDetails(lastCol,false,null);
      }
      // These totals are added even when calc is false, but the column's figures are then 0.
      nbChars += nbTotCh;
      nbColsNonEmpty += nbNonEmpty;
      nbColsTotCh += nbTotCh;
      // 0 counts as unset: column mins 4, 0, 2 give 4, then 0, then 2.
      if (nbColsMinCh == 0)
        nbColsMinCh = nbMinCh;
      if (nbColsMinCh > nbMinCh)
        nbColsMinCh = nbMinCh;
      if (nbColsMaxCh < nbMaxCh)
        nbColsMaxCh = nbMaxCh;
      tblModel.addRow(row);
    }
    // Summary in last line
    Object[] summaryRow = new Object[NBCOLS];
    if (nbColsNonEmpty > 0)
      nbColsAvgCh = nbColsTotCh / nbColsNonEmpty;
    int nbMaxColsPerRow = 0;
    int nbRowsWithMaxCols = 0;
    int rowWithMaxCol = 0;
    // A second pass counts the non-empty cells in each grid row across all columns, including
    // column 0. It keeps the highest count and how many rows reach it. rowWithMaxCol ends at the
    // last such row, because ties also update it.
    for(int nbRow=0; nbRow < tblCsv.getRowCount(); nbRow++)
    {
      int nbNonEmpty = 0;
      for(int nbCol = 0; nbCol < tblCsv.getColumnCount(); nbCol++)
      {
        String val = (String)tblCsv.getValueAt(nbRow, nbCol);
        if ((val != null) && (val.length() > 0))
          nbNonEmpty++;
      }
      if (nbNonEmpty >= nbMaxColsPerRow)
      {
        if (nbNonEmpty > nbMaxColsPerRow)
          nbRowsWithMaxCols = 1;
        else
          nbRowsWithMaxCols++;
        rowWithMaxCol = nbRow;
        nbMaxColsPerRow = nbNonEmpty;
      }
    }
    // "NNNN" does not parse as an int, so selecting this row makes showColumnProfile warn instead
    // of opening a profile.
    summaryRow[NB_COL] = "NNNN";
    summaryRow[NAME_COL] = "   *** Summary ***";
    summaryRow[NONEMPTY_COL] = nbColsNonEmpty;
    summaryRow[TOTCHARS_COL] = nbColsTotCh;
    summaryRow[AVG_COL] = nbColsAvgCh;
    summaryRow[MIN_COL] = nbColsMinCh;
    summaryRow[MAX_COL] = nbColsMaxCh;
    summaryRow[DETAILS_COL] = new GridInfoColDetails("All rows are empty...",false,null);
    // Column counts subtract 1 for column 0, which the scan above includes, and rows are shown
    // 1-based. With no grid rows the default "All rows are empty..." text stays.
    if (nbRowsWithMaxCols == 1)
    	summaryRow[DETAILS_COL] = new GridInfoColDetails("Row #"+(rowWithMaxCol + 1)+
                                     " has the max nb of cols non-empty : "+(nbMaxColsPerRow - 1),false,null);
    else if (nbRowsWithMaxCols > 1)
    {
    	if (nbRowsWithMaxCols == tblCsv.getRowCount())
    		summaryRow[DETAILS_COL] = new GridInfoColDetails("All rows have the same nb of cols non-empty : "+(nbMaxColsPerRow - 1),false,null);
    	else
	      summaryRow[DETAILS_COL] = new GridInfoColDetails("Row #"+(rowWithMaxCol + 1)+" and "+
	      									StringUtilities.plural(nbRowsWithMaxCols - 1,"other","others")+
	                                " have the max nb of cols non-empty : "+(nbMaxColsPerRow - 1),false,null);
    }
    tblModel.addRow(summaryRow);
    // Update bold cells
    setAllDistinctBold();
  }

  /**
   * Creates column profile on 1 or more cols
   */
  public void showColumnProfile()
  {
    // Each selected row maps back to a grid column by parsing its padded # cell, so the mapping
    // still holds after sorting. The name and detail text go to ColumnProfile, and nothing happens
    // without a selection.
    if (tblCols.getSelectedRowCount()>0)
    {
      try
      {
        int[] colNums = new int[tblCols.getSelectedRowCount()];
        String[] colNames = new String[tblCols.getSelectedRowCount()];
        String[] colRecaps = new String[tblCols.getSelectedRowCount()];
        int [] selRows = tblCols.getSelectedRows();
        for(int iterCols = 0; iterCols < tblCols.getSelectedRowCount(); iterCols++)
        {
          colNums[iterCols] = Integer.parseInt((String)tblCols.getValueAt(selRows[iterCols], NB_COL));
          colNames[iterCols] = (String)tblCols.getValueAt(selRows[iterCols], NAME_COL);
          colRecaps[iterCols] = ((GridInfoColDetails)tblCols.getValueAt(selRows[iterCols], DETAILS_COL)).getDetails();
        }
        ColumnProfile colProfileDialog = new ColumnProfile(this, tblCsv, colNums, colNames, colRecaps);
        colProfileDialog.setVisible(true);
      }
      catch(NumberFormatException nfe)
      {
        JOptionPane.showMessageDialog(this, "Please do not include Summary row in the selection for columns profiles");
      }
    }
  }

  /**
   * Pads a String with leading 0s so length is 4
   * @param i int
   * @return String
   */
  String getNum(int i)
  {
  	return StringUtilities.lPad("" + i, 4, "0000");
  }

  /**
   * Saves the window position
   * @param e WindowEvent
   */
  void this_windowClosing(WindowEvent e)
  {
    // Saved under the same key the constructor reads with ScreenPos.getPos.
    ScreenPos.setPos(this, "gridinfo");
  }

}
