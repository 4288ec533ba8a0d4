/*
 * Groups an icon view, a title view and a position number with the PhotoPickerAdapter passed in at
 * construction.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class TextImageHolder {
    final PhotoPickerAdapter owner;
    ImageView iconView;
    int position;
    TextView titleView;

    TextImageHolder(PhotoPickerAdapter owner) {
        this.owner = owner;
    }
}
