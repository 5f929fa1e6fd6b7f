/*
 * Forwards the All button's action events to SearchView.btnAll_actionPerformed, which reselects
 * every column in the column list.
 */
package com.valvolia.dbj.searchtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchView_btnAll_actionAdapter implements ActionListener {
    SearchView adaptee;

    SearchView_btnAll_actionAdapter(SearchView adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.btnAll_actionPerformed(e);
    }
}
