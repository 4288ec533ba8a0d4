package com.qihoo.yunpan.group.activity;

/**
 * Reloads the current folder after files were added to the group.
 */
class GroupChangeHandler implements GroupChangeListener {

    final GroupMainActivity owner;

    GroupChangeHandler(GroupMainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        owner.loadNode(owner.currentNode, true, false);
    }
}
