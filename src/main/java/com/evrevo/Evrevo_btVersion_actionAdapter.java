/*
 * Opens the release-notes web page in the system browser when the version control is used, and
 * shows any failure in an error dialog owned by the Evrevo window.
 */
package com.evrevo;

import com.valvolia.util.exceptions.ErrorMessageDialog;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

class Evrevo_btVersion_actionAdapter implements ActionListener {
    Evrevo adaptee;

    Evrevo_btVersion_actionAdapter(Evrevo adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
		// visit web site page for releases
		try {
			// Desktop.browse throws IOException when the browser cannot be launched, and the URI
			// constructor throws URISyntaxException for a malformed address; both cases show an
			// error dialog with the same title.
			Desktop.getDesktop().browse(new URI("http://releases.example/tools/charsepreleases.html"));
		} catch (IOException io) {
			ErrorMessageDialog.display(adaptee, "Error while displaying release notes", "Failed to define URL\n" + io.getMessage());
		} catch (URISyntaxException uri) {
			ErrorMessageDialog.display(adaptee, "Error while displaying release notes", "Failed to define URL\n" + uri.getMessage());

		}
    }
}
