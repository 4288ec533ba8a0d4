/*
 * Shows a loaded user profile on the user info screen. It stores the result on the activity, sets
 * up the message button and share section when the profile belongs to someone else, fills in the
 * names, and rebuilds the options menu.
 */
package com.qihoo.yunpan.album.activity;

import android.view.View;

import com.qihoo.yunpan.album.model.CloudItem;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class UserInfoLoadCallback implements SimpleTaskCallback {
    final AlbumOlderUserInfoActivity activity;
    UserInfoLoadCallback(AlbumOlderUserInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public Object taskFinished(Object msg) {
        // The field is assigned even when the result is null, replacing any earlier profile; the
        // rest of the method is then skipped.
        activity.userInfo = (CloudItem)msg;
        if (activity.userInfo != null) {
            // Compares the session user's qid with the screen's userId. On the user's own profile,
            // the button and share section keep their current visibility and text.
            boolean isSelf = GlobalManager.getInstance().getSession().user.userCenterUser.qid.equals(activity.userId);
            if(!isSelf){
                // The message button is shown either way, but only the shared branch sets its
                // label and shows the share section; otherwise the share section is GONE.
                if(!activity.userInfo.isShared){
                    CommonUtils.setVisibilityIfChanged(activity.sendMessageButton,View.VISIBLE);
                    CommonUtils.setVisibilityIfChanged(activity.shareLayout,View.GONE);
                }else {
                    CommonUtils.setVisibilityIfChanged(activity.sendMessageButton,View.VISIBLE);
                    activity.sendMessageButton.setText(R.string.album_userinfo_send_message);
                    CommonUtils.setVisibilityIfChanged(activity.shareLayout,View.VISIBLE);
                }
            }

            String name = activity.userInfo.getName();
            String shareName = activity.userInfo.getSharedName();
            activity.nameText.setText(name);
            // The shared name is written only when it differs from the name; otherwise that view
            // keeps whatever text it already had.
            if (!name.equals(shareName)) {
                activity.sharedNameText.setText(shareName);
            }

            activity.supportInvalidateOptionsMenu();
        }
        return null;
    }
    @Override
    public Object taskFailed(Object msg) {
        // Unlike the other load callbacks here, failure shows its toast without checking whether
        // the activity is finishing.
        String errMessage = GlobalManager.getInstance().getAlbumManager().getErrorMessage(msg);
        CommonUtils.showToast(activity, errMessage);
        return null;
    }
}
