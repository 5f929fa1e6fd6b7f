package com.valvolia.dbj.searchtool;

import com.valvolia.dbj.browser.ColInfo;
import com.valvolia.dbj.browser.MetaDataCache;
import com.valvolia.dbj.browser.TableInfo;
import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.smarttable.SmartTableModel;
import com.valvolia.util.sql.SqlUtilities;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.List;

public class SearchControl {

    /**
     * Match modes for search(); any value other than CONTAINS or EQUALS builds a STARTS query.
     */
    static final int CONTAINS = 0;
    static final int EQUALS = 1;
    static final int STARTS = 2;

    /**
     * Not read anywhere in this class.
     */
    static final int TABLE = 3;
    static final int COL = 4;
    static final int TYPE = 6;

    String catalog, schema;
    MetaDataCache dbMetadata;
    Connection connection;
    Statement searchStatement;
    ResultSet searchResult;

    /**
     * Nombre de colonnes utilisees pour la cle primaire de la table en cours
     */
    private int nbKeys;
    /**
     * Libelles contenant les noms des colonnes utilisees pour la cle primaire de la table en cours
     */
    private StringBuffer keysLabels;

    /** requete sql en cours */
    private StringBuffer sqlStatement;

    /**
     * Libelle associe a la valeur trouvee
     */
    private String tableLabel;

    /**
     * Reads the catalog once here, so later catalog changes on the connection are not seen.
     */
    public SearchControl(Connection connect, String schemaName, MetaDataCache metadata) throws SQLException {

        catalog = connect.getCatalog();
        schema = schemaName;
        connection = connect;
        dbMetadata = metadata;
    }

    public SmartTableModel getColumns() throws SQLException {
        int nbCols = 3;
        SmartTableModel result = new SmartTableModel(nbCols);

        // intitules des colonnes
        result.setHeader(0, "Table");
        result.setHeader(1, "Column");
        result.setHeader(2, "Datatype");

        // Builds one row per column of every table in the schema; this is the list the view offers
        // for searching.
        Iterator iterTables = dbMetadata.getTables(catalog, schema, false).iterator();
        Iterator iterCols;
        while (iterTables.hasNext()) {
            // pour chaque table
            TableInfo table = (TableInfo) iterTables.next();
            iterCols = dbMetadata.getCols(catalog, schema, table.getName()).iterator();
            while (iterCols.hasNext()) {
                ColInfo colInfo = (ColInfo) iterCols.next();
                Object[] row = new Object[nbCols];
                row[0] = table.getName();
                row[1] = colInfo.getName();
                row[2] = colInfo.getType();
                result.addRow(row);
            }
        }
        return result;
    }

    /**
     * <DL>
     * <DT><B>R&eacute;sum&eacute; :</B></DT>
     * </DL>
     * D&eacute;clenche la recherche de toutes les occurences de la chaine value dans les colonnes
     * cols.
     * 
     * <DL>
     * <DT><B>Exception :</B></DT>
     * <DD>SQLException, probl&egrave;me lors de l'ex&eacute;cution de la commande SQL.</DD>
     * </DL>
     * 
     * @param <var>value</var> sous-chaine &agrave; rechercher dans la base.
     * @param <var>searchType</var> SearchControl.STARTS, SearchControl.EQUALS ou SearchControl.CONTAINS
     * @param <var>cols</var> liste de cols de type SearchCol.
     * @return resultat de la recherche sous forme d'un SmartTableModel.
     */
    public SmartTableModel search(String value, int searchType, boolean caseInsensitive, String caseFunction, List cols)
        throws SQLException {
        // Same three headers as getEmptyResult, so the view can swap models without relayout.
        int nbCols = 3;
        SmartTableModel result = new SmartTableModel(nbCols);

        // intitules des colonnes
        result.setHeader(0, "Table");
        result.setHeader(1, "Key");
        result.setHeader(2, "Value");

        Iterator iter = cols.iterator();
        SearchCol searchCol;
        // Upper-casing the value only matches if caseFunction also upper-cases the column.
        if (caseInsensitive) value = value.toUpperCase();
        while (iter.hasNext()) {
            // rechercher pour chaque table choisie
            searchCol = (SearchCol) iter.next();

            // Sets nbKeys, keysLabels, tableLabel, searchStatement and searchResult as shared
            // fields, so calls must not overlap.
            search(searchCol, value, searchType, caseInsensitive, caseFunction);

            if (searchResult != null) {
                // Key columns come first in the SELECT, so with 2 keys the value is column 3.
                int posValue = nbKeys + 1;
                while (searchResult.next()) {
                    Object[] row = new Object[nbCols];

                    row[0] = tableLabel;

                    String keyValue;
                    if (nbKeys > 0) {
                        keyValue = "{" + keysLabels.toString() + "} ";
                        for (int posKey = 1; posKey <= nbKeys; posKey++) {
                            // A null key value would throw here.
                            keyValue += searchResult.getObject(posKey).toString();
                            if (posKey < nbKeys) keyValue += ",";
                        }
                    } else {
                        keyValue = "No defined key.";
                    }
                    row[1] = keyValue;
                    row[2] = searchResult.getString(posValue);
                    result.addRow(row);
                }
            }
            // Closed after each column so only one statement is open at a time; a failing query
            // leaves the last pair open.
            searchResult.close();
            searchStatement.close();
        }
        return result;
    }

    /**
     * <DL>
     * <DT><B>R&eacute;sum&eacute; :</B></DT>
     * <DD>Recherche les enregistrements contenant value dans la colonne searchCol.</DD>
     * </DL>
     * 
     * @param <var>searchCol</var>
     * @param <var>value</var>
     * @param <var>searchType</var>
     */
    private void search(SearchCol searchCol, String value, int searchType, boolean caseInsensitive, String caseFunction)
        throws SQLException {
        // Must run before the query because it builds sqlStatement and the key fields read by the
        // caller.
        setTableValues(searchCol.table, searchCol.col, value, searchType, caseInsensitive, caseFunction);

        searchStatement = connection.createStatement();
        searchResult = searchStatement.executeQuery(sqlStatement.toString());
    }

    /**
     * <DL>
     * <DT><B>Exception :</B></DT>
     * <DD>SQLException, probl&egrave;me lors de l'obtention des cl&eacute;s primaires.</DD>
     * </DL>
     * <DL>
     * <DD>Recherche des informations n&eacute;cessaires sur la table <var>table </var> dans les
     * m&eacute;tadonn&eacute;es de la base.</DD>
     * </DL>
     * 
     * @param <var>table</var> nom de la table dans laquelle vas s'effectuer l'op&eacute;ration de
     *        recherche.
     */
    private void setTableValues(String table, String col, String value, int searchType, boolean caseInsensitive,
            String caseFunction) throws SQLException {
        // Column 4 of the JDBC primary-key result is COLUMN_NAME.
        ResultSet rsPK = dbMetadata.getPrimaryKeys(catalog, schema, table);

        tableLabel = table + "." + col;
        // prepare table's primary keys
        nbKeys = 0;
        keysLabels = new StringBuffer();

        // With no key nbKeys stays 0 and keysLabels empty, so the SELECT holds only the searched
        // column.
        while (rsPK.next()) {
            nbKeys++;
            if (nbKeys > 1) keysLabels.append(",");
            keysLabels.append(rsPK.getString(4));
        }

        // creer l'ordre de recherche
        sqlStatement = new StringBuffer("SELECT ");
        sqlStatement.append(keysLabels);
        // For table T with keys A,B and column C: SELECT A,B,C FROM T WHERE C LIKE ...
        if (nbKeys > 0) sqlStatement.append(",");

        sqlStatement.append(col);
        sqlStatement.append(" FROM ");
        sqlStatement.append(table);
        sqlStatement.append(" WHERE ");
        if (caseInsensitive) {
            // Every "%" in caseFunction is replaced by the column, e.g. "UPPER(%)" becomes
            // "UPPER(C)".
            sqlStatement.append(StringUtilities.replace(caseFunction, "%", col));
        } else {
            sqlStatement.append(col);
        }

        switch (searchType) {
        case CONTAINS:
            // SqlUtilities.getString turns the value into an SQL literal; a "%" or "_" in value
            // still acts as a LIKE wildcard.
            sqlStatement.append(" LIKE " + SqlUtilities.getString("%" + value + "%"));
            break;
        case EQUALS:
            sqlStatement.append(" = " + SqlUtilities.getString(value));
            break;
        default: // STARTS
            sqlStatement.append(" LIKE " + SqlUtilities.getString(value + "%"));
            break;
        }
    }

    /**
     * Headers must match search() so the first result model drops into the same table.
     */
    public SmartTableModel getEmptyResult() {
        int nbCols = 3;
        SmartTableModel result = new SmartTableModel(nbCols);

        // intitules des colonnes
        result.setHeader(0, "Table");
        result.setHeader(1, "Key");
        result.setHeader(2, "Value");

        return result;
    }
}
