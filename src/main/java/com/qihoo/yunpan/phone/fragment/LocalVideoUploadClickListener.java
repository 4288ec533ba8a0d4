/*
 * Click listener for rows of the local video upload list. It reads the PhotoItem from the row's
 * UploadVideoViewHolder tag and passes it to the fragment's handleVideoClick.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.core.beans.upload.PhotoItem;
import com.qihoo.yunpan.phone.helper.adapter.UploadVideoViewHolder;

class LocalVideoUploadClickListener
    implements android.view.View.OnClickListener
{

    final LocalVideoUploadFragment fragment;

    LocalVideoUploadClickListener(LocalVideoUploadFragment localvideouploadfragment)
    {
        fragment = localvideouploadfragment;
    }

    @Override
    public void onClick(View view)
    {
        PhotoItem video = ((UploadVideoViewHolder)view.getTag()).video;
        fragment.handleVideoClick(video);
    }
}
