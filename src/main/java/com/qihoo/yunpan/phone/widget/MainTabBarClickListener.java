/*
 * Forwards any click, whatever the view, to the tab bar's tabListener.onDismiss, and does nothing
 * when no listener is set.
 */
package com.qihoo.yunpan.phone.widget;

import android.view.View;

class MainTabBarClickListener
    implements android.view.View.OnClickListener
{

    final MainTabBar tabBar;

    MainTabBarClickListener(MainTabBar tabBar)
    {
        super();
        this.tabBar = tabBar;
    }

    public void onClick(View v)
    {
        if (tabBar.tabListener != null)
        {
            tabBar.tabListener.onDismiss();
        }
    }
}
