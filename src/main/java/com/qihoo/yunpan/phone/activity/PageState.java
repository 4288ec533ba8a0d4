/*
 * Page states: showing the list, a progress indicator, or the empty view.
 */
package com.qihoo.yunpan.phone.activity;

enum PageState {
    List,
    Progress,
    Empty
}
