/*
 * Relays the item picked in the sort dialog to the fragment's group tree view, which reorders its
 * entries.
 */
package com.qihoo.yunpan.group.fragment;

import com.qihoo.yunpan.phone.helper.dialog.SortSelectListener;

class SortOptionListener implements SortSelectListener {

    final GroupListFragment fragment;

    SortOptionListener(GroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(int item) {
        this.fragment.groupTreeView.changeSortOrder(item);
    }

}
