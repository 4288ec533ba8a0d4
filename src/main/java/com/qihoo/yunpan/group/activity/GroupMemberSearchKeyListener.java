/*
 * Starts a member search when Enter is pressed with non-empty text in the search box and search
 * mode off.
 */
package com.qihoo.yunpan.group.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

class GroupMemberSearchKeyListener implements View.OnKeyListener {
    final GroupMemberManageActivity activity;

    GroupMemberSearchKeyListener(GroupMemberManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (!activity.searchMode) {
                String searchtxt = activity.searchEdit.getText().toString();
                if (!TextUtils.isEmpty(searchtxt)) {
                    activity.search(searchtxt);
                }
            }
            // Enter is reported as handled even when no search runs, so the edit box never
            // receives it; other keys pass through.
            handled = true;
        }

        return handled;
    }
}
