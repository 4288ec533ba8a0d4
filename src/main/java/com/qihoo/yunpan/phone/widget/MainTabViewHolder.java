/*
 * Holds one tab's icon, title and badge views and its index, tied to the owning MainTabBar.
 */
package com.qihoo.yunpan.phone.widget;

import android.widget.ImageView;
import android.widget.TextView;

class MainTabViewHolder
{

    final MainTabBar owner;
    ImageView icon;
    TextView title;
    TextView badge;
    int index;

    MainTabViewHolder(MainTabBar owner)
    {
        super();
        this.owner = owner;
    }
}
