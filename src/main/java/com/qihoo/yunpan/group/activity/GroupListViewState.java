/*
 * States GroupListView switches between: grid content, progress, or empty.
 */
package com.qihoo.yunpan.group.activity;

enum GroupListViewState {
    Grid, Progress, Empty
}
