/*
 * Caches one More row's child views, so that MoreListAdapter.getView finds them through the row's
 * tag instead of calling findViewById again.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class MoreViewHolder
{

    final MoreListAdapter adapter;
    ImageView icon;
    RelativeLayout rootLayout;
    TextView title;
    ImageView transferringIcon;
    View divider;

    MoreViewHolder(MoreListAdapter morelistadapter)
    {
        adapter = morelistadapter;
    }
}
