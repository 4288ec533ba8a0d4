/*
 * Row data for the More list: a title string resource, plus an icon resource that MoreListAdapter
 * treats as absent when it is not positive.
 */
package com.qihoo.yunpan.phone.fragment;

class MoreItem
{

    int iconResId;
    final MoreFragment moreFragment;
    int titleResId;

    MoreItem(MoreFragment morefragment)
    {
        moreFragment = morefragment;
    }
}
