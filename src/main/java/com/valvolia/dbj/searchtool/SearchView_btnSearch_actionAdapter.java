/*
 * Forwards the Search button's action events to SearchView.btnSearch_actionPerformed, which runs
 * the search and replaces the results table.
 */
package com.valvolia.dbj.searchtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchView_btnSearch_actionAdapter implements ActionListener {
    SearchView adaptee;

    SearchView_btnSearch_actionAdapter(SearchView adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.btnSearch_actionPerformed(e);
    }
}
