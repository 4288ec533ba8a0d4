package com.qihoo360.accounts.ui.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Shows the clear button only while the input holds text. */
class RegisterUpSmsPasswordWatcher implements TextWatcher {
    final RegisterUpSmsView owner;

    RegisterUpSmsPasswordWatcher(RegisterUpSmsView owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.deletePasswordButton.setVisibility(owner.passwordEdit.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }
}
