/*
 * Callbacks a chat row sends to its host, each keyed by the row position taken from the
 * ViewHolderTag.
 */
package com.qihoo.yunpan.friendchat;

public interface ChatItemListener {

    public void onGetClick(int position);

    public void onSubItemClick(int position, int subIndex);

    public void onItemLongPress(int position);

}
