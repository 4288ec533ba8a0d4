/*
 * View holder for a failed-transfer row: TransFailAdapter's newView fills the view fields, and
 * bindView records the row's cursor position and status.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class TransFailHolder {

    public int position;
    public ImageView icon;
    final TransFailAdapter owner;
    public TextView nameView;
    public TextView reasonView;
    public TextView sizeView;
    public int status;
    public TransferItem task;

    public TransFailHolder(TransFailAdapter transfailaDapter) {
        owner = transfailaDapter;
    }

}
