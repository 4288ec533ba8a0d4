/*
 * Applies pull-to-refresh animation steps to FriendsCircleListView on this handler's thread.
 * Message 100 applies the header padding set by HeaderScrollAnimator. Message 101 starts a
 * MarginAnimator thread, resets the scroll offset and refreshes the adapter. Message 102 applies
 * one margin value sent by that animator.
 */
package com.qihoo.yunpan.friendscircle;

import android.os.Handler;
import android.os.Message;

class ListViewHandler extends Handler
{
    final FriendsCircleListView listView;
    
    ListViewHandler(FriendsCircleListView listView)
    {
        this.listView = listView;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        int iWhat = msg.what;
        switch (iWhat)
        {
            case 100: //显示正在刷新
                
                listView.setHeadViewPaddingTop(listView.headViewPaddingTop);
                listView.finishHeaderScroll();
                break;
            case 101: //隐藏正在刷新
                new Thread(new MarginAnimator(listView)).start();
                listView.scrollOffset = 0;
                if (listView.adapter != null) listView.adapter.notifyDataSetChanged();
                break;
            case 102:
                int margin = msg.arg1;
                listView.setCircleMargin(margin);
                // A margin of 0 is the animator's last step, so only then is the refresh indicator
                // restored and loading cleared.
                if (margin == 0)
                {
                    FriendsCircleHelper.restoreHeaderState(listView.refreshIndicator);
                    
                    listView.loading = false;
                }
                break;
            default:
                break;
        }
    }
}
