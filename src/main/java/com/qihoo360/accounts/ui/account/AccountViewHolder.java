/*
 * Holds a single username TextView reference for an account view.
 */
package com.qihoo360.accounts.ui.account;

import android.widget.TextView;

class AccountViewHolder {
    TextView usernameView;
}
