/*
 * On continue, wraps the path of the activity's imageUri in a one-file list, submits it to the
 * album manager as a job for the current album, then clears imageUri. Cancel does nothing.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;

import java.util.ArrayList;

class NodeContinueCallback implements TrafficCallback
{
    final AlbumNodeActivity activity;

    NodeContinueCallback(AlbumNodeActivity a)
    {
        activity = a;
    }

    @Override
    public void onContinue()
    {
        ArrayList<String> files = new ArrayList<String>();
        files.add(activity.imageUri.getPath());
        GlobalManager.getInstance().getAlbumManager().submitFileJob(files, activity.albumInfo);
        activity.imageUri = null;
    }

    @Override
    public void onCancel()
    {
    }
}
