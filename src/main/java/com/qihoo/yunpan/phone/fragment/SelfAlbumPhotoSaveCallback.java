/*
 * Saves a photo to the device album once the user agrees to continue past the traffic dialog.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

class SelfAlbumPhotoSaveCallback implements com.qihoo.yunpan.phone.helper.dialog.TrafficCallback
{
    final SelfAlbumListFragment fragment;

    SelfAlbumPhotoSaveCallback(SelfAlbumListFragment selfalbumlistfragment)
    {
        fragment = selfalbumlistfragment;
    }

    public void onCancel()
    {}

    public void onContinue()
    {
        CommonUtils.showLongToastRes(fragment.getActivity(), R.string.album_take_photo_save_tips);
        // The photo path is sent as a one-item list to submitFileJob with the deviceAlbum set by
        // SelfAlbumLoadTaskCallback. photoFile is then cleared, while onCancel leaves it
        // unchanged.
        ArrayList<String> arraylist = new ArrayList<>();
        arraylist.add(fragment.photoFile.getPath());
        GlobalManager.getInstance().getAlbumManager().submitFileJob(arraylist, fragment.deviceAlbum);
        fragment.photoFile = null;
    }
}
