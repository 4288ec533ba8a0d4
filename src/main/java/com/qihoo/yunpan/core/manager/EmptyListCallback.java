/*
 * Callback for loading the personal album list: when the finished result is an empty list, it
 * stores transfer status 3 in the owner's session preferences; failures and non-empty lists change
 * nothing.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.album.model.AlbumBase;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

class EmptyListCallback implements SimpleTaskCallback {

    final GlobalManager owner;

    EmptyListCallback(GlobalManager owner) {
        this.owner = owner;
    }

    @Override
    public Object taskFinished(Object result) {

        @SuppressWarnings("unchecked")
        ArrayList<AlbumBase> albums = (ArrayList<AlbumBase>) result;
        // A null result is ignored too; a result that is not an ArrayList fails the cast above
        // with ClassCastException.
        if (albums != null) {
            if (albums.isEmpty()) {
                owner.getSession().taskHelper.setNetPhotoTransferStatus(3);
            }
        }

        return null;
    }

    @Override
    public Object taskFailed(Object result) {
        // do nothing
        return null;
    }

}
