/*
 * Watches a text input and, after each change, shows the clear button when the input holds at
 * least one character.
 */
package com.qihoo360.accounts.ui.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/** Shows the clear button only while the input holds text. */
class ClearButtonWatcher implements TextWatcher {
    private final TextView input;
    private final View clearButton;

    ClearButtonWatcher(TextView input, View clearButton) {
        this.input = input;
        this.clearButton = clearButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // GONE rather than INVISIBLE, so the button takes no layout space while the field is
        // empty.
        clearButton.setVisibility(input.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }
}
