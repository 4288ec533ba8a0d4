package com.qihoo.yunpan.phone.fragment;

/**
 * Which of the fragment's screens is shown.
 */
public enum FileListViewState {
  /**
   * 列表
   */
  List,

  /**
   * 加载中
   */
  Progress,

  /**
   * 空
   */
  Empty,

  /**
   * 网络错误等
   */
  NetError,

}
