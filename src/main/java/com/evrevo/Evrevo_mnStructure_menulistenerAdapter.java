package com.evrevo;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Forwards the selection of the Structure menu to Evrevo, which labels and enables the items that
 * act on the last selected column before the menu is shown.
 */
class Evrevo_mnStructure_menulistenerAdapter implements MenuListener {
    Evrevo adaptee;

    Evrevo_mnStructure_menulistenerAdapter(final Evrevo adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void menuSelected(final MenuEvent e) {
        // Only the opening of the menu is forwarded, so the items are labelled again each time the
        // menu is shown. Closing or cancelling the menu needs nothing.
        adaptee.mnStructure_actionPerformed(e);
    }

    @Override
    public void menuDeselected(final MenuEvent e) {
    }

    @Override
    public void menuCanceled(final MenuEvent e) {
    }
}
