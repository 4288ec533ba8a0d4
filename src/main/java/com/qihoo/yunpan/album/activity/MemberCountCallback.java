/*
 * Shows the album member count on AlbumMemberManageActivity when a count task completes. Success
 * parses the result's string form as an integer, shows the header with that number when it is
 * positive and hides it otherwise, then calls setMemberCountVisible. Failure only hides the
 * loading view. A finishing activity is left untouched on success.
 */
package com.qihoo.yunpan.album.activity;

import android.view.View;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class MemberCountCallback implements SimpleTaskCallback
{
    final AlbumMemberManageActivity activity;

    MemberCountCallback(AlbumMemberManageActivity owner)
    {
        activity = owner;
    }

    @Override
    public Object taskFinished(Object data)
    {
        if (!activity.isFinishing()) {
            // Example: a result that prints as "3" shows the header with 3, and "0" hides the
            // header.
            int count = Integer.valueOf(data.toString());
            if (count > 0) {
                activity.memberCountText.setText(activity.getString(R.string.album_member_header, count));
                CommonUtils.setVisibilityIfChanged(activity.memberCountView, View.VISIBLE);
            }
            else {
                CommonUtils.setVisibilityIfChanged(activity.memberCountView, View.GONE);
            }
            AlbumMemberManageActivity.setMemberCountVisible(activity, true);
        }
        return null;
    }

    @Override
    public Object taskFailed(Object data)
    {
        CommonUtils.setVisibilityAll(View.GONE, new View[] { activity.loadingView });
        return null;
    }
}
