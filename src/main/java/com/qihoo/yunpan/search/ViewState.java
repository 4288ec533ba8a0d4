package com.qihoo.yunpan.search;

/** What the search screen shows in place of the list. */
enum ViewState {
    /**
     * List shows the results; each of the other states replaces them.
     */
    List, Progress, Empty, NetError
}
