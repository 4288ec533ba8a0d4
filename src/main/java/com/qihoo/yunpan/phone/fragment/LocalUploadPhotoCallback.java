/*
 * Task callback for loading local photos. On success it passes the resulting DateGroupBuilder to
 * the photo adapter as its sections and then hides the progress indicator. Failure returns null
 * without touching the UI.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.database.DateGroupBuilder;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class LocalUploadPhotoCallback
    implements SimpleTaskCallback
{

    final LocalUploadPhotoFragment fragment;

    LocalUploadPhotoCallback(LocalUploadPhotoFragment localuploadphotofragment)
    {
        fragment = localuploadphotofragment;
    }

    @Override
    public Object taskFailed(Object obj)
    {
        return null;
    }

    @Override
    public Object taskFinished(Object obj)
    {
        DateGroupBuilder builder = (DateGroupBuilder)obj;
        fragment.photoAdapter.setSections(builder);
        fragment.hideProgress();
        return null;
    }
}
