/*
 * Holds the row views and the bound contact for one contact row. The adapter keeps it in the row
 * view's tag so a recycled row can reuse it.
 */
package com.qihoo.yunpan.phone.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.UserContactInfo;

class ContactViewHolder {
    TextView emailView;
    public UserContactInfo info;
    TextView nameView;
    ImageView checkBox;
    final ContactsEmailActivity activity;

    ContactViewHolder(ContactsEmailActivity activity) {
        this.activity = activity;
    }
}
