/*
 * States of the directory picker: the usual four plus DIR_EMPTY.
 */
package com.qihoo.yunpan.phone.activity;

enum SelectDirState {
    List, Progress, Empty, NetError, DIR_EMPTY
}
