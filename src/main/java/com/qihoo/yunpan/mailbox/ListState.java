/*
 * Display states the fragment's list can be switched to through setState.
 */
package com.qihoo.yunpan.mailbox;

public enum ListState {
    List, Progress, Empty, NetError
}
