/*
 * Submits the tapped suggestion to the owner through submitEmail.
 */
package com.qihoo.yunpan.phone.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * A picked suggestion is submitted at once.
 */
class DropDownItemClickListener implements AdapterView.OnItemClickListener {
    final EMailEditText owner;

    DropDownItemClickListener(EMailEditText owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast relies on the adapter holding Strings, as the ArrayAdapter<String> set in
        // EmailTextWatcher does.
        owner.submitEmail((String) parent.getItemAtPosition(position));
    }
}
