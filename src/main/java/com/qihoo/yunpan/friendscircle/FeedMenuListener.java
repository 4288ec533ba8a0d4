/*
 * Runs one of four feed actions, chosen by the visible label of the clicked TextView and applied
 * to the ShareTarget in its tag. Extract opens a target picker by feed type, copy hands the text
 * to the activity, forward builds and shows a forward dialog, and delete shows a confirm dialog
 * whose listener starts the remove task. The forward and delete dialogs are stored on the activity
 * so other listeners and callbacks can dismiss them later.
 */
package com.qihoo.yunpan.friendscircle;

import android.view.View;
import android.widget.TextView;

import com.qihoo.yunpan.album.model.ShareTarget;
import com.qihoo.yunpan.phone.activity.SelectExtractAlbumAllActivity;
import com.qihoo.yunpan.phone.activity.SelectExtractCloudDirActivity;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpannew.R;

class FeedMenuListener implements View.OnClickListener {

    final FriendsCircleActivity activity;

    FeedMenuListener(FriendsCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        TextView clickText = (TextView)v;
        ShareTarget share = (ShareTarget)v.getTag();
        // The action is picked by comparing the shown label with string resources, so the label
        // must match one of them exactly or the click does nothing.
        if (clickText.getText().equals(activity.getResources().getString(R.string.op_extract))){
            //按分享类型选择提取目标
            if (share.getTypeCode() == 1000){
                SelectExtractAlbumAllActivity.launchForFeed(activity,share);
            } else if (share.getTypeCode() == 1001){
                // Only the two type codes above have an extract target; any other type does
                // nothing here.
                SelectExtractCloudDirActivity.launchForFeed(activity, share);
            }
        } else if (clickText.getText().equals(activity.getResources().getString(R.string.copy_article))){
            // Passes the feed text (shareKey) with a fixed action code for the activity to handle.
            activity.actionPerformed(314572809, share.shareKey);
        } else if (clickText.getText().equals(activity.getResources().getString(R.string.forward))){
            activity.forwardDialog= DialogFactory.createForwardDialog(activity, activity.forwardEditListener, activity.forwardCancelListener, share);
            activity.forwardDialog.show();
        } else if (clickText.getText().equals(activity.getResources().getString(R.string.op_del_sns))){
            // The dialog is kept on the activity because DeleteSnsCallback dismisses it once the
            // remove task ends.
            activity.deleteDialog = DialogFactory.createDeleteConfirmDialog(activity, new DeleteConfirmListener(this,share));
            activity.deleteDialog.show();
        }
    }
}
