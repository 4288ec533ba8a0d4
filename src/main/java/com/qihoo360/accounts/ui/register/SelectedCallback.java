package com.qihoo360.accounts.ui.register;

/** Told when the user picks an entry from QAccountEditText's drop-down list. */
interface SelectedCallback {
    /**
     * account is the picked entry as text, in the form name@domain.
     */
    void onSelected(String account);
}
