package com.qihoo.yunpan.group.activity;

import com.qihoo.yunpan.phone.widget.ActionBarListener;

/**
 * Select-all and back of the multi-select bar.
 */
class MultiActionHandler implements ActionBarListener {

    final GroupMainActivity owner;

    MultiActionHandler(GroupMainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSelectAllClick(boolean isSelectedAll) {
        owner.actionPerformed(406323216);
    }

    @Override
    public void onBackClick() {
        owner.actionPerformed(406323215);
    }
}
