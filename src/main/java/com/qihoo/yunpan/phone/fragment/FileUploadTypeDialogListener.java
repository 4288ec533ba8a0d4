/*
 * Maps the button chosen in the upload type dialog to a FileUploadActivity type. It then opens the
 * upload screen for the current folder, using the path built from the controller's node stack.
 */
package com.qihoo.yunpan.phone.fragment;

import android.content.DialogInterface;

import com.qihoo.yunpan.core.manager.PathResolver;
import com.qihoo.yunpan.phone.activity.FileUploadActivity;
import com.qihoo.yunpannew.R;

class FileUploadTypeDialogListener implements DialogInterface.OnClickListener {

  FileUploadTypeDialogListener(FileListFragment fragment){
    this.fragment = fragment;
  }

  final FileListFragment fragment;

  @Override
  public void onClick(DialogInterface dialog, int which) {

    // Any button id not listed keeps the photo album type, the same result as btnPhoto.
    int type = FileUploadActivity.TYPE_ALBUM_LIST;
    switch (which) {
      case R.id.btnAll:
        type = FileUploadActivity.TYPE_FILE;
        break;
      case R.id.btnPhoto:
        type = FileUploadActivity.TYPE_ALBUM_LIST;
        break;
      case R.id.btnMusic:
        type = FileUploadActivity.TYPE_MUSIC;
        break;
      case R.id.btnVideo:
        type = FileUploadActivity.TYPE_VEDIO;
        break;
      case R.id.btnDocument:
        type = FileUploadActivity.TYPE_DOCUMENT;
        break;
    }

    FileUploadActivity.start(fragment.getActivity(), PathResolver.buildPath(
        fragment.controller.nodeStack), fragment.controller.currentNode, type);
    // The dialog is dismissed only after the upload screen has been started.
    dialog.dismiss();
  }
}
