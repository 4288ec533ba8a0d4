/*
 * Lays out one tab per page of a PagerAdapter in a horizontal row, with an add button inserted in
 * the middle, and keeps one holder per tab for selection and badges. setTabs rebuilds the row,
 * setSelectTab marks the tab whose index matches, and a click on a tab selects it and then reports
 * its index to the tab listener.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面底部的标签栏: one tab a page, with a badge each, and the add button in the middle.
 */
public class MainTabBar extends LinearLayout implements View.OnClickListener {

    TabActionListener tabListener;
    private final List<MainTabViewHolder> tabs = new ArrayList<MainTabViewHolder>();
    /**
     * -1 means nothing has been chosen yet; setTabs re-applies any other value after a rebuild.
     */
    private int selected = -1;

    public MainTabBar(Context context) {
        this(context, null);
    }

    public MainTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.main_tab_toolbar_bg);
    }

    public void setTabListener(TabActionListener listener) {
        tabListener = listener;
    }

    /**
     * Builds one tab a page of the adapter; icons come from it when it is a TabIconProvider.
     */
    public void setTabs(PagerAdapter adapter) {
        removeAllViews();
        tabs.clear();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // The add button goes in before the tab at count/2. With 4 pages it sits between the
            // second and third tabs; with 5 it has two tabs on its left and three on its right;
            // with 1 it comes first; with 0 pages there is no add button.
            if (i == count / 2) {
                ImageView add = new ImageView(getContext());
                add.setImageResource(R.drawable.main_tab_add);
                add.setOnClickListener(new MainTabBarClickListener(this));
                addView(add, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
            }
            View item = inflater.inflate(R.layout.main_tab_item, this, false);
            MainTabViewHolder holder = new MainTabViewHolder(this);
            holder.icon = (ImageView) item.findViewById(R.id.main_tab_icon);
            holder.title = (TextView) item.findViewById(R.id.main_tab_text);
            holder.badge = (TextView) item.findViewById(R.id.main_tab_new);
            // The holder keeps the page index, and tabs holds only page tabs, so entry i there
            // matches page i even though the add button shifts the child positions.
            holder.index = i;
            holder.title.setText(adapter.getPageTitle(i));
            if (adapter instanceof TabIconProvider && ((TabIconProvider) adapter).hasIcon()) {
                holder.icon.setImageResource(((TabIconProvider) adapter).getIconResource(i));
            }
            holder.badge.setVisibility(View.GONE);
            item.setTag(holder);
            item.setOnClickListener(this);
            tabs.add(holder);
            // Zero width with weight 1 gives every tab and the add button an equal share of the
            // row.
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        if (selected >= 0) {
            setSelectTab(selected);
        }
    }

    public void setSelectTab(int index) {
        selected = index;
        // An index that matches no tab leaves every tab unselected.
        for (MainTabViewHolder holder : tabs) {
            boolean on = holder.index == index;
            holder.icon.setSelected(on);
            holder.title.setSelected(on);
        }
    }

    /**
     * A count of 0 or less hides the badge of the tab.
     */
    public void setBadge(int index, int num) {
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        TextView badge = tabs.get(index).badge;
        if (num > 0) {
            badge.setText(String.valueOf(num));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        MainTabViewHolder holder = (MainTabViewHolder) v.getTag();
        // The selection is updated before the listener hears of it, and it happens even when no
        // listener is set.
        setSelectTab(holder.index);
        if (tabListener != null) {
            tabListener.onSelect(holder.index);
        }
    }
}
