/*
 * When the prompt's button is clicked, starts the photo transfer with results going to the
 * fragment's statusCallback. It then records transfer status 4 in the session's task helper, shows
 * state 4 and closes the prompt dialog.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.core.manager.GlobalManager;

class SelfAlbumStopClickListener implements View.OnClickListener
{
    final SelfAlbumListFragment fragment;

    SelfAlbumStopClickListener(SelfAlbumListFragment selfalbumlistfragment)
    {
        fragment = selfalbumlistfragment;
    }

    public void onClick(View view)
    {
        GlobalManager.getInstance().getAlbumManager().transferXiangcePhotos(fragment.statusCallback);
        GlobalManager.getInstance().getSession().taskHelper.setNetPhotoTransferStatus(4);
        SelfAlbumListFragment.showState(fragment,4);
        // Clearing promptDialog lets later checks show a new prompt.
        if(fragment.promptDialog != null)
        {
            fragment.promptDialog.dismiss();
            fragment.promptDialog = null;
        }
    }
}
