/*
 * Reacts to taps on the cells of the camera post's image grid, reading the tapped cell's
 * ImageItemHolder from the view tag. The cell one past the last selected image is the add button,
 * and tapping it starts a capture into a freshly created image URI. Any other cell first asks for
 * confirmation, and CameraDeleteListener then removes that image.
 */
package com.qihoo.yunpan.friendscircle;

import android.net.Uri;
import android.view.Gravity;
import android.view.View;

import com.qihoo.yunpan.phone.helper.dialog.CustomDialog;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpannew.R;

class CameraItemClickListener implements View.OnClickListener
{
    final EditSNSInfoCameraActivity activity;
    
    CameraItemClickListener(EditSNSInfoCameraActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        ImageItemHolder holder = (ImageItemHolder) v.getTag();
        if (holder != null)
        {
            // With 3 selected images, positions 0 to 2 are photos and position 3 is the add cell.
            if (holder.position == activity.selectedImages.size()) //+按钮
            {
                Uri outputUri = EditSNSInfoCameraActivity.createImageUri(activity);
                activity.takePhoto(outputUri);
            }
            else
            {
                //删除图片确认操作
                CustomDialog dialog = (CustomDialog) DialogFactory
                    .createTwoButtonDialog(activity, activity.getString(R.string.prompt),
                        activity.getString(R.string.share_camera_del),
                        R.string.delete, new CameraDeleteListener(this, holder),
                        R.string.cancel, DialogFactory.EMPTY_CLICK_LISTENER);
                dialog.setMessageGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                dialog.show();
            }
        }
    }
}
