package com.evrevo.structure;

import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.exceptions.LogManager;
import com.valvolia.util.smarttable.SmartTable;

/**
 * Rebuilds the target column list from a saved map definition, resolving each source column
 * against the current structure.
 */
public class StructureProcess {
	
	public StructureProcess(SmartTable tblCurrent, SmartTable tblTarget) {
		this.tblCurrent = tblCurrent;
		this.tblTarget = tblTarget;
	}
	
	SmartTable tblCurrent, tblTarget;
	
	/**
	 * Resolves one source column, either by name (mapNames) or by 1-based position. An empty
	 * errorMessage means success.
	 */
	ColReturned getColMap(int pos, String label, boolean mapNames){
		ColReturned cr = new ColReturned();

		if (mapNames) {
			int nbCols = tblCurrent.getRowCount();
			// Loop in reverse so that if there are multiple cols with the same name, the one with lowest number gets mapped
			for (int iterCol = nbCols - 1; iterCol >= 0; iterCol--) {
				if (label.equals((String) tblCurrent.getValueAt(iterCol, 1))) {
					cr.colName = label;
					cr.colPos = StructureAction.getColNumFromString((String) tblCurrent.getValueAt(iterCol, 0));
				}
			}
			// An empty colName after the search means no row matched the label.
			if (cr.colName.equals(""))
				cr.errorMessage = "(Column name from map was not found in current structure)\n";
		} else {
			int nbCols = tblCurrent.getRowCount();
			// pos is 1-based. For example, pos 3 needs at least 3 rows and reads row index 2.
			if (nbCols >= pos) {
				cr.colPos = pos;
				cr.colName = (String) tblCurrent.getValueAt(pos - 1, 1);
				LogManager.logDebug("mapping source col position " + pos);
			} else
				cr.errorMessage = "(Column number not compliant with current structure)\n";
		}

		return cr;
	}
	
	/**
	 * Returns the accumulated mapping warnings. An empty string means every column mapped.
	 */
	public String loadMap(String mapDefinition, boolean mapNames) {

		StringBuffer errorMsg = new StringBuffer("");
		/* delete all currently defined cols */
		tblTarget.delAllRows();
		/* from mapping, inserts cols with single step map in target array */

		String[] allRows = StringUtilities.parseString(mapDefinition, "\n");
		ColReturned cr;
		StructureAction sa;
		/* for each col found */
		for (int i=0; i<allRows.length-1; i++) {
			sa=new StructureAction(i+1,allRows[i]);

			// New-column steps (action 1) have no source column to check.
			if(sa.action != 1) {
				// test for Col1 if step is Concat or test for Col if step is Copy
				cr = getColMap(sa.col1,sa.colName1,mapNames);
				if (cr.errorMessage.equals("")) {
					sa.col1 = cr.colPos;
					sa.colName1 = cr.colName;
				} else {
					// switch mapping step to a simple creation
					sa.action = 1;
					sa.transform = 0;
					errorMsg.append("Col."+(i+1)+" : "+(mapNames?sa.colName1+" ":sa.col1)+" mapping failed, adding as new col. "+cr.errorMessage);
				}
			}
			
			if(sa.action == 2) {
				// test for Col2 if step is Concat
				cr = getColMap(sa.col2,sa.colName2,mapNames);
				if (cr.errorMessage.equals("")) {
					sa.col2 = cr.colPos;
					sa.colName2 = cr.colName;
					// A third column is checked only when col3 is above 0, because 0 means it is
					// unused.
					if(sa.col3>0) {
						// test for Col3 if step is Concat and there is a 3rd column
						cr = getColMap(sa.col3,sa.colName3,mapNames);
						if (cr.errorMessage.equals("")) {
							sa.col3 = cr.colPos;
							sa.colName3 = cr.colName;
						} else {
							// switch mapping step to a simple creation
							sa.action = 1;
							sa.transform = 0;
							errorMsg.append("Col."+(i+1)+" : "+(mapNames?sa.colName3+" ":sa.col3)+" mapping failed, adding as new col. "+cr.errorMessage);
						}
					}
				} else {
					// switch mapping step to a simple creation
					sa.action = 1;
					sa.transform = 0;
					errorMsg.append("Col."+(i+1)+" : "+(mapNames?sa.colName2+" ":sa.col2)+" mapping failed, adding as new col. "+cr.errorMessage);
				}
			}

			/* actually map the column */
			tblTarget.addRow(sa.toTableRow());
		}

		return errorMsg.toString();
	}
}
