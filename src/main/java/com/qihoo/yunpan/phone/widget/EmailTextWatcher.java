/*
 * Only afterTextChanged does any work. It stores the text as the owner's current input and shows
 * the delete button only while text is present. It then lets the owner rebuild its suggestions and
 * installs a fresh adapter over them on the input.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;

/**
 * Rebuilds the address suggestions on each change and shows the delete button while there is text.
 */
class EmailTextWatcher implements TextWatcher {
    final EMailEditText owner;
    final Context context;

    EmailTextWatcher(EMailEditText owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String input = s.toString();
        owner.currentInput = input;
        owner.deleteButton.setVisibility(input.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        owner.updateSuggestions(input);
        // A new adapter is built on each change, after updateSuggestions, so it wraps the
        // refreshed list.
        owner.suggestionAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, owner.suggestions);
        owner.emailInput.setAdapter(owner.suggestionAdapter);
        // Until dropDownSet is true, every change resets the drop-down width to the owner's
        // current width.
        if (!owner.dropDownSet) {
            owner.setDropDownWidth(owner.getWidth());
        }
    }
}
