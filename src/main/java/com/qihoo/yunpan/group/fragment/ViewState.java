/*
 * The two states showState switches between: content list or loading spinner.
 */
package com.qihoo.yunpan.group.fragment;

enum ViewState {
    List, Progress
}
