/*
 * Puts a user-defined quick command into a text area when its action fires. The template is read
 * from PropertiesManager by command number. Its %T, %C, %GH and %GC markers are replaced
 * case-insensitively with the selected table, the selected column, and the first grid's last
 * selected header and cell. The result replaces the current selection.
 */
package com.valvolia.dbj;

import com.valvolia.util.basics.PropertiesManager;
import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.smarttable.SmartTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JTextArea;

public class QuickCommand implements ActionListener{

private JTextArea textArea;
private int command_Num;
private JComboBox tbl;
private JComboBox col;
private SmartTable[] grid;

   public QuickCommand(JTextArea textArea,JComboBox tbl,JComboBox col, SmartTable[] grid,int command_Num){
      this.textArea = textArea;
      this.command_Num = command_Num;
      this.tbl = tbl;
      this.col = col;
      this.grid = grid;
   }

   public void actionPerformed(ActionEvent e) {
   // If no template is saved, the inserted text is a reminder that names this command number.
   String value = PropertiesManager.getString("quick_command_value_"+command_Num,"<<Use 'Edit commands' menu to setup #"+command_Num+">>");
   String tblName = "<TABLE>";
   if(tbl.getSelectedItem()!=null) tblName = SqlToolControl.getDbObjCase(tbl.getSelectedItem().toString());
   String colName = "<COL>";
      if(col.getSelectedItem()!=null) {
         colName = col.getSelectedItem().toString();
         // The item text must contain a space; the part before the first space is the column name,
         // so "ID NUMBER" gives "ID".
         colName = colName.substring(0,colName.indexOf(" "));
         colName = SqlToolControl.getDbObjCase(colName);
      }
   String gridColName = "<GridHeader>";
   String gridCellName = "<GridCell>";
   // Only grid[0] is read; an empty array or a null entry keeps both grid placeholders.
   if(grid.length>0){
     if(grid[0]!=null){
       gridColName = grid[0].getColumnName(grid[0].getLastSelectedColumn());
       // A grid without rows keeps the placeholder; a SQL NULL cell gives NULL.
       if(grid[0].getRowCount()>0){
         Object cell = grid[0].getValueAt(grid[0].getLastSelectedRow(),grid[0].getLastSelectedColumn());
         gridCellName = (cell==null ? "NULL" : cell.toString());
       }
     }
   }
     value = StringUtilities.replaceCaseInsensitive(value,"%T",tblName);
     value = StringUtilities.replaceCaseInsensitive(value,"%C",colName);
     value = StringUtilities.replaceCaseInsensitive(value,"%GH",gridColName);
     value = StringUtilities.replaceCaseInsensitive(value,"%GC",gridCellName);
     // With no selection, start equals end, so the text is inserted at the caret.
     textArea.replaceRange(value, textArea.getSelectionStart(), textArea.getSelectionEnd());
     textArea.requestFocus();
   }
}
