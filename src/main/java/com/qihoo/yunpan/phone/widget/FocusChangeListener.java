package com.qihoo.yunpan.phone.widget;

import android.text.TextUtils;
import android.view.View;

/**
 * The delete button shows only while the field has focus and text.
 */
class FocusChangeListener implements View.OnFocusChangeListener {
    final EMailEditText owner;

    FocusChangeListener(EMailEditText owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        boolean show = hasFocus && !TextUtils.isEmpty(owner.emailInput.getText());
        owner.deleteButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }
}
