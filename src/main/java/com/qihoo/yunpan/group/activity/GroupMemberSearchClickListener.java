/*
 * Search button that acts as a toggle. Outside search mode it searches for the typed text and
 * ignores empty input. In search mode it empties the edit box and starts no search. Nothing
 * happens when searchEdit is null.
 */
package com.qihoo.yunpan.group.activity;

import android.text.TextUtils;
import android.view.View;

class GroupMemberSearchClickListener implements View.OnClickListener {
    final GroupMemberManageActivity activity;

    GroupMemberSearchClickListener(GroupMemberManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        if (activity.searchEdit != null) {
            if (!activity.searchMode) {
                String searchtxt = activity.searchEdit.getText().toString();
                if (!TextUtils.isEmpty(searchtxt)) {
                    activity.search(searchtxt);
                }
            } else {
                if (activity.searchEdit != null) {
                    activity.searchEdit.setText("");
                }
            }
        }

    }
}
