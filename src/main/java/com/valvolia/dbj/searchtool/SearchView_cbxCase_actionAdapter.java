/*
 * Forwards the case checkbox's action events to SearchView.cbxCase_actionPerformed, which enables
 * the case function list while ticked.
 */
package com.valvolia.dbj.searchtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchView_cbxCase_actionAdapter implements ActionListener {
    SearchView adaptee;

    SearchView_cbxCase_actionAdapter(SearchView adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.cbxCase_actionPerformed(e);
    }
}
