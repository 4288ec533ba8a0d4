/*
 * Cached views of one folder picker row, together with the file currently bound to that row.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

class SdcardFileViewHolder {
    final SdcardFileAdapter adapter;
    ImageView icon;
    TextView name;
    TextView size;
    View hover;
    File file;

    SdcardFileViewHolder(SdcardFileAdapter adapter){
        this.adapter = adapter;
    }
}
