/*
 * Connects the action bar's select-all and back buttons to the fragment's select-all toggle and
 * cancel-select actions.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.phone.widget.ActionBarListener;

class FileListSelectListener implements ActionBarListener {

  FileListSelectListener(FileListFragment fragment){
    this.fragment = fragment;
  }

  final FileListFragment fragment;

  /**
   * Both branches fire the same toggle action; they differ only in setting the bottom toolbar's
   * all-selected flag to the opposite of isSelectedAll.
   */
  @Override
  public void onSelectAllClick(boolean isSelectedAll) {
    // 406323216: 全选/取消全选
    if(isSelectedAll){
      fragment.bottomToolBar.setAllSelected(false);
      fragment.actionPerformed(406323216);
    } else {
      fragment.bottomToolBar.setAllSelected(true);
      fragment.actionPerformed(406323216);
    }

  }

  @Override
  public void onBackClick() {
    // 406323215: 取消选择
    fragment.actionPerformed(406323215);
  }
}
