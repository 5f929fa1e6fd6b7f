/*
 * Reads and writes plain text on the system clipboard through static methods, catching every
 * exception and printing its stack trace instead of passing it to the caller.
 */
package com.valvolia.util.basics;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;

/*
 * Set of utilities to access clipboard content.
 * Implemented as simple static methods not extending a super-class.
 */
public class ClipboardUtilities {

    /**
     * A private constructor prevents instances, since all access goes through the static methods.
     */
    private ClipboardUtilities() {
    }

    public static String getContentString() {
        // The empty string is returned when the clipboard is missing, holds no text flavor, or any
        // step throws.
        String content = "";
        try {
            Clipboard theClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            if (theClipboard != null) {
                if (theClipboard.getContents(null).isDataFlavorSupported(DataFlavor.stringFlavor))
                content = (String)theClipboard.getContents(null).getTransferData(DataFlavor.stringFlavor);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    public static void setContent(String content) {
        try {
            Clipboard theClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            if (theClipboard != null) {
                StringSelection stringio = new StringSelection(content);
                // The same StringSelection is passed as the owner, so it receives the
                // lost-ownership notice when other content replaces it.
                theClipboard.setContents(stringio, stringio );
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

}
