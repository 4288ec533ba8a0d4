/*
 * Click listener for rows of the combined local upload list. It reads the File from the row's
 * UploadFileViewHolder tag and passes it to the fragment's onFileChosen.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.phone.helper.adapter.UploadFileViewHolder;

import java.io.File;

class LocalCombineUploadClickListener
    implements android.view.View.OnClickListener
{

    final LocalCombineUploadFragment fragment;

    LocalCombineUploadClickListener(LocalCombineUploadFragment localcombineuploadfragment)
    {
        fragment = localcombineuploadfragment;
    }

    @Override
    public void onClick(View view)
    {
        // The clicked view's tag must be an UploadFileViewHolder, or this cast throws.
        File file = ((UploadFileViewHolder)view.getTag()).file;
        fragment.onFileChosen(file);
    }
}
