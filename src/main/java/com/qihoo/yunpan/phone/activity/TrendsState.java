/*
 * Screen states of the trends activity. Its task callback picks List, Empty or NetError.
 */
package com.qihoo.yunpan.phone.activity;

public enum TrendsState {
    List, Progress, Empty, NetError
}
