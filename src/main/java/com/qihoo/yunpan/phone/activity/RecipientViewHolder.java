/*
 * Holds the views of one recipient row and the address bound to that row, which the delete
 * listener reads.
 */
package com.qihoo.yunpan.phone.activity;

import android.widget.ImageButton;
import android.widget.TextView;

class RecipientViewHolder {
    final SendEmailActivity activity;
    ImageButton deleteButton;
    TextView title;
    String address;

    RecipientViewHolder(SendEmailActivity activity){
        this.activity = activity;
    }
}
