/*
 * Appends one page of loaded members to the member screen, or replaces the list when the static
 * loadedCount is zero. Both outcomes end the loading state and clear loadingMore, so the last-item
 * listener can ask for the next page. A failure also blanks the footer, shows the network-error
 * state and toasts the manager's message.
 */
package com.qihoo.yunpan.group.activity;

import java.util.ArrayList;

import com.qihoo.yunpan.core.beans.AlbumBean;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class GroupMemberLoadCallback implements SimpleTaskCallback {
    final GroupMemberManageActivity activity;

    GroupMemberLoadCallback(GroupMemberManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFinished(Object result) {

        if (!activity.isFinishing()) {
            activity.onLoadFinished();

            activity.loadingMore = false;
            ArrayList<AlbumBean> params = (ArrayList<AlbumBean>) result;
            if (params != null) {
                // An empty page still shows the list when members are already held, so running out
                // of pages keeps earlier members visible. For example, an empty third page with 40
                // members held stays in List.
                if (!params.isEmpty() || !activity.members.isEmpty()) {
                    activity.setState(GroupMemberViewState.List);

                    if (GroupMemberManageActivity.loadedCount == 0) {
                        activity.members.clear();
                    }
                    // loadedCount counts every member received since the last reset; for example,
                    // pages of 50 and 30 give 80.
                    GroupMemberManageActivity.loadedCount += params.size();
                    activity.members.addAll(params);
                    // Fast scroll turns on only above 300 members, so exactly 300 keeps it off.
                    if (activity.members.size() > 300) {
                        activity.listView.setFastScrollEnabled(true);
                    } else {
                        activity.listView.setFastScrollEnabled(false);
                    }
                    activity.adapter.setData(activity.members);
                    activity.onMembersUpdated();

                } else {
                    activity.setState(GroupMemberViewState.Empty);
                }
            }
        }

        return null;
    }

    @Override
    public Object taskFailed(Object result) {
        if (!activity.isFinishing()) {
            activity.onLoadFinished();
            activity.loadingMore = false;
            activity.footerText.setText("");

            activity.setState(GroupMemberViewState.NetError);

            String error = GlobalManager.getInstance().getGroupManager().getErrorMessage(result);
            CommonUtils.showToast(activity, error);
            return null;
        } else {
            return null;
        }

    }
}
