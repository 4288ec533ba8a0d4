/*
 * Holds the views of one inflated trends row so getView can rebind a recycled row through its tag
 * without repeated findViewById calls; the fields are filled once when the row is created.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpan.phone.widget.TrendsTextView;

class TrendsViewHolder {

    final TrendsAdapter outerAdapter;
    
    TrendsViewHolder(TrendsAdapter outerAdapter) {
        this.outerAdapter = outerAdapter;
    }

    /**
     * Per row, yearChanged and dateChanged choose which one of yearLineLayout, lineLayout or
     * sortLineLayout is shown.
     */
    LinearLayout lineLayout;
    LinearLayout sortLineLayout;
    LinearLayout contentLayout;

    LinearLayout leftLayout;

    TextView dateText;
    TextView yearText;
    TrendsTextView titleText;
    ImageView originIcon;
    ImageButton photoButton1;
    ImageButton photoButton2;
    ImageButton photoButton3;
    TextView fileNameText1;
    TextView fileNameText2;
    TextView fileNameText3;

    TextView timeText;
    LinearLayout yearLineLayout;
    TextView preYearText;
    
}
