/*
 * Delayed step of closing the overlay: removes all child views of the member screen's overlay
 * layout, if that layout still exists.
 */
package com.qihoo.yunpan.group.activity;

class GroupMemberClearViewsTask implements Runnable{
    final GroupMemberAnimationListener parent;

    GroupMemberClearViewsTask(GroupMemberAnimationListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {

        if (parent.activity.overlayLayout != null) {
            parent.activity.overlayLayout.removeAllViews();
        }

    }
}
