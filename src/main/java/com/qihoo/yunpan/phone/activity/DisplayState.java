/*
 * Three view states: the list, a progress indicator, or an empty placeholder.
 */
package com.qihoo.yunpan.phone.activity;

enum DisplayState {
    ListView,
    Progress,
    Empty
}
