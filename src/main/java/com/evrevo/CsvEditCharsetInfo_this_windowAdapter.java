/*
 * Window listener that forwards each window-closing event to the held CharsetInfo object's
 * this_windowClosing method, keeping no other state.
 */
package com.evrevo;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CsvEditCharsetInfo_this_windowAdapter extends WindowAdapter
{
    CharsetInfo adaptee;

    CsvEditCharsetInfo_this_windowAdapter(CharsetInfo adaptee)
    {
        this.adaptee = adaptee;
    }

    public void windowClosing(WindowEvent e)
    {
        adaptee.this_windowClosing(e);
    }
}
