/*
 * Turns menu item indexes into file list actions. Indexes 1, 16 and 2048 open the create dialog,
 * rename and create a folder in any mode; every other index works on the selection.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.phone.widget.OnIndexClickListener;

class FileListMenuClickListener implements OnIndexClickListener {

  FileListMenuClickListener(FileListFragment fragment){
    this.fragment = fragment;
  }

  final FileListFragment fragment;

  @Override
  public void onClick(int index) {
    if(index == 1){
      fragment.showCreateDialog();
    } else if(index == 16){
      fragment.controller.handleAction(406323214);
    } else if(index == 2048){
      fragment.controller.handleAction(406323206);
    } else {
      // In select mode, indexes 2, 4, 8, 32 and 64 map to download, share, delete, move and move
      // to safe box; other indexes are ignored.
      if(fragment.adapter.isSelectMode()) {
        switch (index) {
          case 2:
            fragment.controller.handleAction(406323210);
            break;
          case 4:
            fragment.controller.handleAction(406323212);
            break;
          case 8:
            fragment.controller.handleAction(406323211);
            break;
          case 32:
            fragment.controller.handleAction(406323213);
            break;
          case 64:
            fragment.controller.handleAction(406323219);
            break;
          default:
            break;
        }
      } else {
        // Outside select mode, the click enters select mode and then passes the same index to the
        // bottom toolbar's performItemClick.
        fragment.switchMode(FileListFragment.MODE_SELECT);
        fragment.bottomToolBar.performItemClick(index);
      }
    }
  }
}
