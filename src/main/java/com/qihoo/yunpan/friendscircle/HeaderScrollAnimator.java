package com.qihoo.yunpan.friendscircle;

import android.os.Message;

/**
 * Moves the header padding to 0 in 25 frames on a worker thread, posting message 100 after every
 * frame.
 */
class HeaderScrollAnimator implements Runnable
{
    private final static int frameCount = 25;
    private int stepSize;
    final FriendsCircleListView listView;
    
    public HeaderScrollAnimator(FriendsCircleListView listView, int paddingTop)
    {
        this.listView = listView;
        // Integer division drops the remainder, for example 130 / 25 = 5. The last frame forces
        // padding to 0 to cover the lost 5.
        stepSize = paddingTop / frameCount;
    }
    
    @Override
    public void run()
    {
        int i = 0;
        while (i < frameCount)
        {
            // The last frame sets padding to 0 without sleeping, so the header always ends fully
            // closed.
            if (i == frameCount - 1)
            {
                listView.headViewPaddingTop = 0;
            }
            else
            {
                listView.headViewPaddingTop -= stepSize;
                try
                {
                    Thread.sleep(10);
                }
                catch (InterruptedException ignored)
                {
                }
            }
            Message m = Message.obtain();
            m.what = 100;
            listView.handler.sendMessage(m);
            i++;
        }
    }
}
