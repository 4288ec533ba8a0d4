/*
 * Search button handler. When the keyword in the owner's edit field is non-empty, it shows the
 * searching progress and requests public group info, delivered to owner.searchCallback. An empty
 * keyword does nothing, with no toast.
 */
package com.qihoo.yunpan.group.activity;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpannew.R;

class SearchClickListener implements View.OnClickListener {
    final GroupSeachActivity owner;

    SearchClickListener(GroupSeachActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View v) {
        String keyword = owner.searchEdit.getText().toString();
        if (!TextUtils.isEmpty(keyword)) {
            owner.setProgressDialogVisibility(true, R.string.dialog_searching_group, owner.cancelListener);
            GlobalManager.getInstance().getGroupManager().getPublicGroupInfo(owner.searchCallback, keyword);
        }
    }
}
