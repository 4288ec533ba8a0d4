/*
 * Posts the circle margin shrinking from maxMargin to 0 as eleven message-102 values, 10 ms apart,
 * for ListViewHandler to apply.
 */
package com.qihoo.yunpan.friendscircle;

import android.os.Message;

/**
 * 自动回滚边距的线程实现。
 */
class MarginAnimator implements Runnable
{
    
    final FriendsCircleListView listView;
    private final int stepCount;
    private final int stepSize;
    
    /**
     * 构造函数
     * 计算每一步回滚的长度
     * 即：  maxMargin  /  步数
     */
    public MarginAnimator(FriendsCircleListView listView)
    {
        this.listView = listView;
        stepCount = 10;
        // For example, a maxMargin of 205 gives a step of 20, so the values are 205, 185 and so on
        // down to 25, and then exactly 0. The last step is forced to 0 to absorb the integer
        // remainder.
        stepSize = listView.maxMargin / stepCount;
    }
    
    @Override
    public void run()
    {
        int i = 0;
        while (i <= stepCount)
        {
            int size = 0;
            if (i == stepCount)
            {
                size = 0;
            }
            else
            {
                size = listView.maxMargin - i * stepSize;
                
                try
                {
                    Thread.sleep(10);
                }
                catch (InterruptedException ignored)
                {
                }
            }
            Message m = Message.obtain();
            m.what = 102;
            m.arg1 = size;
            listView.handler.sendMessage(m);
            i++;
        }
    }
}
