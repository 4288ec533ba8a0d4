/*
 * Retry click handler that only asks the base file-list fragment to reload through refreshData.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

class FileListBaseRetryClickListener implements View.OnClickListener {

  FileListBaseRetryClickListener(FileListFragmentBase fragment){
    this.fragment = fragment;
  }

  final FileListFragmentBase fragment;

  @Override
  public void onClick(View view) {
    fragment.refreshData();
  }
}
