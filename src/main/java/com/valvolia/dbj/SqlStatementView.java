/*
 * Builds an SQL script for one table from its column metadata and grid data and shows it in an
 * editable text area. Radio buttons pick one of three modes: delete-all plus inserts,
 * change-tracked deletes, inserts and updates, or an update for every row keyed on its primary key
 * columns. Every radio button and checkbox rebuilds the script through createStatements. Save
 * writes the text to a file, and Submit runs it on the given connection, split on DELIMITER, then
 * commits. In colInfo each row describes one data column: index 1 holds its name, index 6 holds
 * "PK" for key columns and index 9 holds the JDBC type name used to format values.
 */
package com.valvolia.dbj;

import com.valvolia.util.basics.TextFile;
import com.valvolia.util.exceptions.LogManager;
import com.valvolia.util.smarttable.SmartTableModel;
import com.valvolia.util.sql.SqlUtilities;
import com.valvolia.util.widgets.ChangeTrackingSmartTableModel;
import com.valvolia.util.widgets.ScreenPos;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class SqlStatementView extends JDialog
{
	/**
	 * Every generator ends its statements with this terminator, and btSubmit_actionPerformed
	 * splits on it; INSERT lines end in ");\n", which contains it.
	 */
	static final String DELIMITER = ";\n";
	private Connection connection;
	private String schema;
	private String table;
	private SmartTableModel	colInfo;
	/**
	 * Grid rows; its column col is paired with colInfo row col by index, so both must line up. A
	 * null key from getKey is treated as a row not yet in the database.
	 */
	private ChangeTrackingSmartTableModel dataInfo;
	/**
	 * PrimaryKey objects of rows removed from the grid; in change mode each one becomes a DELETE.
	 */
	private List deletedRowsPk;
	
	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	private JRadioButton rbInsert = new JRadioButton();
	private JRadioButton rbUpdate = new JRadioButton();
  private JRadioButton rbForcedUpdate = new JRadioButton();
	private JCheckBox cbxSchema = new JCheckBox();
	private JCheckBox cbxIncludePK = new JCheckBox();
	private JScrollPane jScrollPane1 = new JScrollPane();
	private JTextArea taStatement = new JTextArea();
	private JButton btSubmit = new JButton();
	private JButton btSave = new JButton();
	
	public SqlStatementView(Frame owner, Connection connection, String schema, String table, SmartTableModel colInfo, ChangeTrackingSmartTableModel dataInfo, List deletedRowsPk, boolean inserts)
	{
		// Fields are set before jbInit, so the schema checkbox can be disabled when schema is
		// null. jbInit selects Inserts, and the inserts flag then picks Inserts or Updates.
		// createStatements runs afterwards, so the dialog opens already holding the script for
		// that choice.
		super(owner, true);
		this.connection = connection;
		this.schema = schema;
		this.table = table;
		this.colInfo = colInfo;
		this.dataInfo = dataInfo;
		this.deletedRowsPk = deletedRowsPk;
		try 
		{
			jbInit();
			if (inserts)
			{
				rbInsert.setSelected(true);
			}
			else
			{
				rbUpdate.setSelected(true);
			}
		}
		catch(Exception e) 
		{
			e.printStackTrace();
		}	
		this.setSize(640, 480);
		createStatements();
		ScreenPos.posOnScreen(this, 0);
	}
	
	/**
	 * Builds the widgets only; schema is null here, so the schema box is disabled, and no script
	 * is generated.
	 */
	public SqlStatementView() 
	{
		try 
		{
			jbInit();
		}
		catch(Exception e) 
		{
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		// The single ButtonGroup keeps exactly one mode selected, and createStatements relies on
		// this when its final else treats the remaining case as forced updates.
		ButtonGroup bg = new ButtonGroup();
		bg.add(rbInsert);
		bg.add(rbUpdate);
    bg.add(rbForcedUpdate);

		rbInsert.setText("Inserts");
		rbInsert.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				change_actionPerformed(e);
			}
		});
		this.getContentPane().setLayout(gridBagLayout1);
		rbUpdate.setText("Updates");
		rbUpdate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				change_actionPerformed(e);
			}
		});
    rbForcedUpdate.setText("Forced Updates");
    rbForcedUpdate.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        change_actionPerformed(e);
      }
    });
		cbxIncludePK.setText("include Primary Key");
		// Include PK starts checked, so key columns appear in INSERT column lists and in UPDATE
		// SET clauses until it is unchecked.
		cbxIncludePK.setSelected(true);
		cbxIncludePK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				change_actionPerformed(e);
			}
		});
		cbxSchema.setText("include Schema");
		if (schema == null)
		{
			cbxSchema.setEnabled(false);
		}
		cbxSchema.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				change_actionPerformed(e);
			}
		});
		taStatement.setAutoscrolls(true);
		taStatement.setText(" ");
		btSubmit.setText("Submit");
		btSubmit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btSubmit_actionPerformed(e);
			}
		});
		btSave.setText("Save");
		btSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btSave_actionPerformed(e);
			}
		});
		this.setTitle("Sql Statements");
		this.getContentPane().add(rbInsert, 
			new GridBagConstraints(0, 0, 1, 1, 
				0.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, 
				new Insets(0, 5, 0, 5), 0, 0)
		);
		this.getContentPane().add(rbUpdate, 
			new GridBagConstraints(1, 0, 1, 1, 
				0.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, 
				new Insets(0, 5, 0, 5), 0, 0)
		);
    this.getContentPane().add(rbForcedUpdate, 
      new GridBagConstraints(2, 0, 1, 1, 
        0.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, 
        new Insets(0, 5, 0, 5), 0, 0)
    );
		this.getContentPane().add(cbxIncludePK, 
			new GridBagConstraints(3, 0, 1, 1, 
				0.0, 0.0 ,GridBagConstraints.EAST, GridBagConstraints.NONE, 
				new Insets(0, 0, 5, 5), 0, 0)
		);
		this.getContentPane().add(cbxSchema, 
			new GridBagConstraints(4, 0, 1, 1, 
				0.0, 0.0 ,GridBagConstraints.EAST, GridBagConstraints.NONE, 
				new Insets(0, 0, 5, 5), 0, 0)
		);
		this.getContentPane().add(jScrollPane1, 
			new GridBagConstraints(0, 1, 5, 1, 
				1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
				new Insets(0, 5, 5, 5), 0, 0)
		);
		this.getContentPane().add(btSubmit, 
			new GridBagConstraints(4, 2, 1, 1, 
				0.0, 0.0 ,GridBagConstraints.EAST, GridBagConstraints.NONE, 
				new Insets(0, 0, 5, 5), 0, 0)
		);
		this.getContentPane().add(btSave, 
			new GridBagConstraints(3, 2, 1, 1, 
				1.0, 0.0 ,GridBagConstraints.EAST, GridBagConstraints.NONE, 
				new Insets(0, 0, 5, 5), 0, 0)
		);
		jScrollPane1.getViewport().add(taStatement, null);
		this.setFonts();
		
		btSave.setMaximumSize(new Dimension(69, 25));
		btSave.setMinimumSize(new Dimension(69, 25));
		btSave.setPreferredSize(new Dimension(69, 25));		
		rbInsert.setSelected(true);
	}
	
	void setFonts()
	{
		rbInsert.setFont(ScreenPos.smallFont);
		rbUpdate.setFont(ScreenPos.smallFont);
	  rbForcedUpdate.setFont(ScreenPos.smallFont);
    cbxIncludePK.setFont(ScreenPos.smallFont);
		cbxSchema.setFont(ScreenPos.smallFont);
		taStatement.setFont(ScreenPos.smallFont);
		btSubmit.setFont(ScreenPos.smallFont);
		btSave.setFont(ScreenPos.smallFont);
	}
	
	private String getTable()
	{
		// With schema S and table T, the name passed to SqlToolControl.getDbObjCase is "S.T";
		// without the box it is just "T".
		if (cbxSchema.isSelected())
		{
			return (SqlToolControl.getDbObjCase(schema+"."+table));
		}
		else
		{
			return (SqlToolControl.getDbObjCase(table));
		}
	}
	
	private void createStatements()
	{
		String	result;
		
		if (rbInsert.isSelected())
		{
			result = submitInserts();
		}
		else if (rbUpdate.isSelected())
		{
			result = submitChanges();
		}
    else
    {
      result = submitForcedUpdates();
    }
		taStatement.setText(result);
		// Moving the caret to 0 keeps the view at the start of a long script.
		taStatement.setCaretPosition(0);
	}
	
	private String submitChanges()
	{
		StringBuffer result = new StringBuffer("");
		// The column list is built once and copied in front of the values of each new row.
		StringBuffer cmd = new StringBuffer("INSERT INTO "+getTable()+" ( ");
		for (int col=0; col<colInfo.getRowCount(); col++)
		{
			LogManager.logDebug("Check if col is PK : "+colInfo.getValueAt(col, 6));
			if (cbxIncludePK.isSelected() || !"PK".equals(colInfo.getValueAt(col, 6)))
			{
				cmd.append(SqlToolControl.getDbObjCase((String)colInfo.getValueAt(col, 1)));
				cmd.append(", ");
			}
		}
		// Drops the trailing ", " left by the last listed column.
		cmd.delete(cmd.length()-2, cmd.length());
		cmd.append(") VALUES ( ");

		// Deletes
		for (int row=0; row<deletedRowsPk.size(); row++)
		{
      // Deletes are emitted before any insert or update, each limited by its key's own WHERE text.
      PrimaryKey pk = (PrimaryKey)deletedRowsPk.get(row);
      result.append("DELETE FROM "+getTable()+" WHERE "+pk.getWhere()+DELIMITER);
    }
		
		// Inserts and Updates
		for (int row=0; row<dataInfo.getRowCount(); row++)
		{
			// A null key yields an INSERT. A keyed row yields an UPDATE only when dataInfo flags
			// it as changed, and unchanged rows yield nothing. For example, with ID as key, NAME
			// as data and Include PK off, a new row gives INSERT INTO T ( NAME) VALUES ( v); where
			// v is the value text from SqlUtilities.
			PrimaryKey pk = (PrimaryKey)dataInfo.getKey(row);
			if (pk == null)
			{
				result.append(cmd);
				for (int col=0; col<dataInfo.getColumnCount(); col++)
				{
					if (cbxIncludePK.isSelected() || !"PK".equals(colInfo.getValueAt(col, 6)) )
					{
						result.append(SqlUtilities.getStringFromJdbcTypeName((String)colInfo.getValueAt(col, 9), dataInfo.getValueAt(row, col)));
						result.append(", ");
					}
				}
				result.delete(result.length()-2, result.length());
				result.append(");\n");
			}
			else if (dataInfo.getRowUpdated(row))
			{
				result.append("UPDATE "+getTable()+" SET ");
				// With Include PK checked, key columns are also assigned in SET, while the row is
				// still located by pk.getWhere().
				for (int col=0; col<colInfo.getRowCount(); col++)
				{
					if (cbxIncludePK.isSelected() || !"PK".equals(colInfo.getValueAt(col, 6)) )
					{
						result.append(SqlToolControl.getDbObjCase((String)colInfo.getValueAt(col, 1))+" = ");
						result.append(SqlUtilities.getStringFromJdbcTypeName((String)colInfo.getValueAt(col, 9), dataInfo.getValueAt(row, col)));
						result.append(", ");
					}
				}
				result.delete(result.length()-2, result.length());
				result.append(" WHERE "+pk.getWhere()+DELIMITER);
			}
		}
		return (result.toString());
	}
	
	private String submitInserts()
	{
		// Insert mode first empties the whole table and then inserts every grid row whatever its
		// change state, so running the script replaces the table's contents with the grid.
		StringBuffer result = new StringBuffer("DELETE FROM "+getTable()+DELIMITER);
		StringBuffer cmd = new StringBuffer("INSERT INTO "+SqlToolControl.getDbObjCase(getTable())+" ( ");
		for (int col=0; col<colInfo.getRowCount(); col++)
		{
			if (cbxIncludePK.isSelected() || !"PK".equals(colInfo.getValueAt(col, 6)) )
			{
				cmd.append(SqlToolControl.getDbObjCase((String)colInfo.getValueAt(col, 1)));
				cmd.append(", ");
			}
		}
		cmd.delete(cmd.length()-2, cmd.length());
		cmd.append(") VALUES ( ");

		// Inserts
		for (int row=0; row<dataInfo.getRowCount(); row++)
		{
			result.append(cmd);
			for (int col=0; col<dataInfo.getColumnCount(); col++)
			{
				if (cbxIncludePK.isSelected() || !"PK".equals(colInfo.getValueAt(col, 6)) )
				{
					result.append(SqlUtilities.getStringFromJdbcTypeName((String)colInfo.getValueAt(col, 9), dataInfo.getValueAt(row, col)));
					result.append(", ");
				}
			}
			result.delete(result.length()-2, result.length());
			result.append(");\n");
		}
		return (result.toString());
	}
	
  /**
   * Every row gets an UPDATE, whatever its change state and whatever "include Primary Key" says,
   * unless the table has no key column or only key columns.
   * Non-key columns go to SET and key columns to WHERE, joined by AND. For example, with ID as key
   * and NAME as data: UPDATE T SET NAME = 'a' WHERE ID = 1;
   */
  private String submitForcedUpdates()
  {
    StringBuffer result = new StringBuffer("");
    StringBuffer where;

    // One update per row, keyed on the primary key columns
    for (int row=0; row<dataInfo.getRowCount(); row++)
    {
      // rowStart lets a skipped row be cut back out, and setStart shows afterwards whether any SET
      // pair was added.
      int rowStart = result.length();
      where = new StringBuffer(" WHERE ");
      result.append("UPDATE "+getTable()+" SET ");
      int setStart = result.length();
      for (int col=0; col<colInfo.getRowCount(); col++)
      {
        if (!"PK".equals(colInfo.getValueAt(col, 6)) )
        {
          result.append(SqlToolControl.getDbObjCase((String)colInfo.getValueAt(col, 1))+" = ");
          result.append(SqlUtilities.getStringFromJdbcTypeName((String)colInfo.getValueAt(col, 9), dataInfo.getValueAt(row, col)));
          result.append(", ");
        }
        else
        {
          where.append(SqlToolControl.getDbObjCase((String)colInfo.getValueAt(col, 1))+" = ");
          where.append(SqlUtilities.getStringFromJdbcTypeName((String)colInfo.getValueAt(col, 9), dataInfo.getValueAt(row, col)));
          where.append(" AND ");
        }
      }
      // A row with no SET pair or no key column has nothing to update by key, and gives no
      // statement.
      if (result.length() == setStart || where.length() == " WHERE ".length())
      {
        result.setLength(rowStart);
        continue;
      }
      // Trims the final ", " from SET; the next line trims the trailing " AND " (five characters)
      // from WHERE.
      result.delete(result.length()-2, result.length());
      where.delete(where.length()-5, where.length());
      result.append(where+";\n");
    }
    return (result.toString());
  }
  
	void change_actionPerformed(ActionEvent e) 
	{
		// Any option change regenerates the script and replaces the text, discarding manual edits
		// made in the text area.
		createStatements();
	}
	
	void btSave_actionPerformed(ActionEvent e) 
	{
		// Saves the text as shown, manual edits included, in SqlToolControl.encoding.
		TextFile.save("Save script", TextFile.SQL_FILE_FILTER, taStatement.getText(), SqlToolControl.encoding, "File read error");
	}
	
	void btSubmit_actionPerformed(ActionEvent e) 
	{
		try
		{
			// Runs the text area's current contents, not a fresh build, so manual edits are
			// executed. The commit comes only after execMultipleStatements returns without error,
			// and then the dialog closes.
			Statement st = connection.createStatement();
			SqlUtilities.execMultipleStatements(st, taStatement.getText(), DELIMITER);
			st.close();
			connection.commit();
			this.setVisible(false);
			this.dispose();
		}
		catch (SQLException sqle)
		{
			// On an error the dialog stays open, and the driver's error code and message are
			// appended below the script.
			taStatement.append("\n\n Result raised a Sql error "+sqle.getErrorCode()+"\n"+sqle.getMessage());
		}
	}

}

//-EOF-
