package com.evrevo;

import com.valvolia.util.exceptions.ErrorMessageDialog;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens the help page in the system browser instead of delegating to Evrevo.
 */
class Evrevo_mnOnlineHelp_actionAdapter implements ActionListener {
    Evrevo adaptee;

    Evrevo_mnOnlineHelp_actionAdapter(final Evrevo adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        try {
            // Desktop.getDesktop throws UnsupportedOperationException where desktop browsing is
            // unavailable, and neither catch below handles it.
            Desktop.getDesktop().browse(new URI("http://apps.example/tools/evrevo.html"));
        } catch (IOException io) {
            // Browser launch failures surface as IOException; the dialog is parented on the
            // Evrevo window.
            ErrorMessageDialog.display(adaptee, "Error while displaying help",
                    "Failed to define URL\n" + io.getMessage());
        } catch (URISyntaxException uri) {
            // Only reached if the fixed URI string fails to parse.
            ErrorMessageDialog.display(adaptee, "Error while displaying help",
                    "Failed to define URL\n" + uri.getMessage());
        }
    }
}
