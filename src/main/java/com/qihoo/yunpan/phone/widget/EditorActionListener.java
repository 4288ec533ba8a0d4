package com.qihoo.yunpan.phone.widget;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's done (or enter) key submits the typed address.
 */
class EditorActionListener implements TextView.OnEditorActionListener {
    final EMailEditText owner;

    EditorActionListener(EMailEditText owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any editor action submits, whatever actionId is. Returning true marks the action as
        // consumed.
        owner.submitEmail(v.getText().toString().trim());
        return true;
    }
}
