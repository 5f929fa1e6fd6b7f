/*
 * Fills and opens the shared catalog and schema dialog for a controller. show stores the
 * controller's cached metadata in a static field and hands the controller to the dialog. It then
 * clears both combo boxes, loads catalog and schema names when metadata is present, preselects the
 * given values and shows the dialog. Because the dialog is modal, the call blocks until OK or
 * Cancel hides it.
 */
package com.valvolia.dbj.connection;

import com.valvolia.dbj.SqlToolControl;
import com.valvolia.dbj.browser.MetaDataCache;

import java.sql.ResultSet;
import java.sql.SQLException;

public class CatalogSchemaControl {
    /**
     * Static and overwritten on each show call, so it holds the metadata of the latest controller,
     * which may be null.
     */
    static MetaDataCache metadata = null;

    public static void show(SqlToolControl sqlcontroller, String catalog, String schema)
            throws SQLException {
        metadata = sqlcontroller.currentDbMetaData;

        // This must be set before the dialog is shown, because its OK handler writes the choices
        // back to this controller.
        CatalogSchemaDialog.getInstance().sqlcontroller = sqlcontroller;
        // Both lists are cleared so that names from an earlier call or another connection do not
        // remain.
        CatalogSchemaDialog.getInstance().jComboBoxCatalog.removeAllItems();
        CatalogSchemaDialog.getInstance().jComboBoxSchema.removeAllItems();

        if (metadata != null) {
            // Both comparisons are always evaluated. The label is plain "Catalog" for the term
            // "catalog" or an empty term; a term such as "database" gives "Catalog (database)".
            if (metadata.getCatalogTerm().equals("catalog") |
                metadata.getCatalogTerm().equals("")) {
                CatalogSchemaDialog.getInstance().jLabelCatalog.setText(
                        "Catalog");
            } else {
                CatalogSchemaDialog.getInstance().jLabelCatalog.setText(
                        "Catalog (" + metadata.getCatalogTerm() + ")");
            }

            ResultSet rs;

            rs = metadata.getCatalogs();

            // The first column of each result row becomes one combo box item.
            while (rs.next()) {
                CatalogSchemaDialog.getInstance().jComboBoxCatalog.addItem(rs
                        .getString(1));
            }

            rs = metadata.getSchemas();

            while (rs.next()) {
                CatalogSchemaDialog.getInstance().jComboBoxSchema.addItem(rs
                        .getString(1));
            }
        } else {
            CatalogSchemaDialog.getInstance().jLabelCatalog.setText("Catalog");
        }

        // Both combo boxes are editable, so a catalog or schema value that is not in the list is
        // still shown as the current text.
        CatalogSchemaDialog.getInstance().jComboBoxCatalog.setSelectedItem(
                catalog);
        CatalogSchemaDialog.getInstance().jComboBoxSchema.setSelectedItem(schema);
        // The dialog is packed again because the new items and the label text can change its
        // preferred size.
        CatalogSchemaDialog.getInstance().pack();
        CatalogSchemaDialog.getInstance().setVisible(true);
    }
}
