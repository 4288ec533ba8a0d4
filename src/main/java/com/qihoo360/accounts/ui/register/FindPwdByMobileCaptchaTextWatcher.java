/*
 * Keeps the code field's clear button in step with its content: after every edit the button shows
 * if the field holds text and is removed when it is empty.
 */
package com.qihoo360.accounts.ui.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class FindPwdByMobileCaptchaTextWatcher implements TextWatcher {

    final FindPwdByMobileCaptchaView owner;

    FindPwdByMobileCaptchaTextWatcher(FindPwdByMobileCaptchaView owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
            int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads captchaInput directly instead of the Editable s passed in.
        String temp = owner.captchaInput.getText().toString();
        int length = temp.length();
        if (length > 0) {
            owner.deleteButton.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden button takes no layout space.
            owner.deleteButton.setVisibility(View.GONE);
        }
    }
}
