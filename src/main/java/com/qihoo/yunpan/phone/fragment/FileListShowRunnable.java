/*
 * When run, makes the fragment's progress container visible through
 * CommonUtils.setVisibilityIfChanged.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.core.util.CommonUtils;

class FileListShowRunnable implements Runnable {

  FileListShowRunnable(FileListFragment fragment){
    this.fragment = fragment;
  }

  final FileListFragment fragment;

  @Override
  public void run() {
    CommonUtils.setVisibilityIfChanged(fragment.progressContainer, View.VISIBLE);
  }
}
