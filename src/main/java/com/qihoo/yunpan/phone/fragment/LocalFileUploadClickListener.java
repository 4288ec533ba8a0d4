/*
 * Click listener for rows of the local file upload list. It takes the File from the row's
 * UploadFileViewHolder tag and hands it to the fragment's onFileChosen.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.phone.helper.adapter.UploadFileViewHolder;

import java.io.File;

class LocalFileUploadClickListener
    implements android.view.View.OnClickListener
{

    final LocalFileUploadFragment fragment;

    LocalFileUploadClickListener(LocalFileUploadFragment localfileuploadfragment)
    {
        fragment = localfileuploadfragment;
    }

    @Override
    public void onClick(View view)
    {
        File file = ((UploadFileViewHolder)view.getTag()).file;
        fragment.onFileChosen(file);
    }
}
