package com.qihoo.yunpan.group.activity;

import com.qihoo.yunpan.phone.widget.OnIndexClickListener;

/**
 * Toolbar items of the group file view (bit values of setItems(186)) mapped to its actions.
 */
class GroupFileActionListener implements OnIndexClickListener {

    final GroupMainActivity owner;

    GroupFileActionListener(GroupMainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(int index) {
        switch (index) {
            case 2:
                owner.actionPerformed(209780738);
                break;
            case 8:
                owner.actionPerformed(406323211);
                break;
            case 16:
                owner.actionPerformed(406323214);
                break;
            case 32:
                owner.actionPerformed(406323213);
                break;
            case 128:
                owner.actionPerformed(209780737);
                break;
            default:
                break;
        }
    }
}
