package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.qihoo.yunpannew.R;

/**
 * 主界面: the title bar, the pages of the tabs and the tab bar under them.
 */
public class MainView extends LinearLayout {

    private final ViewPager pager;
    private final MainTabBar tabBar;
    private ViewPager.OnPageChangeListener pageListener;

    public MainView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ac_title, this, true);
        pager = new ViewPager(context);
        // A ViewPager needs an id to save its state and to host fragment pages.
        pager.setId(R.id.pager);
        // Height 0 with weight 1 gives the pager all the height left over by the title and the tab
        // bar.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        tabBar = new MainTabBar(context);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The tab bar is built from the same adapter, so there is one tab per page.
     */
    public void setPagerAdapter(PagerAdapter adapter) {
        pager.setAdapter(adapter);
        tabBar.setTabs(adapter);
    }

    public void setOnPagerChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
        pager.setOnPageChangeListener(listener);
    }

    public MainTabBar getTabView() {
        return tabBar;
    }

    /**
     * Shows the page and marks its tab. The pager tells the page listener only of a real change,
     * so the first page is also passed on here.
     */
    public void setCurrentPage(int index, boolean smooth) {
        tabBar.setSelectTab(index);
        // setCurrentItem on the page already shown fires no onPageSelected, so the listener is
        // called directly instead.
        if (pager.getCurrentItem() != index) {
            pager.setCurrentItem(index, smooth);
        } else if (pageListener != null) {
            pageListener.onPageSelected(index);
        }
    }

    /**
     * Unlike setCurrentPage, this always tells the listener, even when the pager already shows
     * index.
     */
    public void setInitialPage(int index) {
        tabBar.setTabs(pager.getAdapter()); // the pages are known only now
        pager.setCurrentItem(index, false);
        tabBar.setSelectTab(index);
        if (pageListener != null) {
            pageListener.onPageSelected(index);
        }
    }
}
