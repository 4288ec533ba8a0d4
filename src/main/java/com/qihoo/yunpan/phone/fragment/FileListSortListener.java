/*
 * Applies a sort field chosen in the sort dialog through the controller, then has the options menu
 * rebuilt. The host activity must be an ActivityBase for the cast to succeed.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.helper.dialog.SortSelectListener;

class FileListSortListener implements SortSelectListener {

  FileListSortListener(FileListFragment fragment){
    this.fragment = fragment;
  }

  final FileListFragment fragment;

  @Override
  public void onClick(int sortField) {
    fragment.controller.setSortType(sortField);
    ((ActivityBase) fragment.getActivity()).supportInvalidateOptionsMenu();
  }
}
