/*
 * Maps the chosen upload-type button to a FileUploadActivity type and a preset target folder path,
 * then launches the upload screen from the root node and closes the dialog.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpannew.R;

class FolderUploadTypeListener implements DialogInterface.OnClickListener
{
    final MainActivity activity;
    
    FolderUploadTypeListener( MainActivity activity )
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        int type = FileUploadActivity.TYPE_ALBUM_LIST;
        String folder = "";
        // which is compared against view ids, not dialog button indexes, so the dialog must pass
        // the clicked button's id. An unknown id keeps the album-list type with an empty folder.
        switch ( which )
        {
            case R.id.btnPhoto:
                type = FileUploadActivity.TYPE_ALBUM_LIST;
                folder = "/图片/默认相册/";
                break;
            case R.id.btnDocument:
                type = FileUploadActivity.TYPE_DOCUMENT;
                folder = "/文档/";
                break;
            case R.id.btnMusic:
                type = FileUploadActivity.TYPE_MUSIC;
                folder = "/音乐/默认专辑/";
                break;
            case R.id.btnVideo:
                type = FileUploadActivity.TYPE_VEDIO;
                folder = "/视频/手机视频/";
                break;
            // The all-files choice sets no preset folder and leaves the empty string.
            case R.id.btnAll:
                type = FileUploadActivity.TYPE_FILE;
                break;
            default:
                break;
        }
        FileUploadActivity.start( activity, folder, FileNode.RootNode, type );
        dialog.dismiss();
    }
}
