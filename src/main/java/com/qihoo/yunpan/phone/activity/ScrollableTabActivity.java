/*
 * Hosts a set of tab fragments in one container and switches between them by showing one fragment
 * and hiding the rest. Subclasses supply the tab count through getTabCount (two by default), each
 * fragment through createFragment, and a list header per tab through createHeaderView. A fragment
 * calls attachHeader from its own code to get the header for its tab added to its list. Back
 * presses go to the current fragment first and close the activity only when the fragment does not
 * handle them.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ListView;

import com.qihoo.yunpan.phone.fragment.MainActionFragmentBase;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：包含多个Tab页的Activity，各Tab的Fragment通过显示/隐藏进行切换
 */
public abstract class ScrollableTabActivity extends MainFragmentActivityBase implements View.OnClickListener {
    /**
     * Starts at 0 and changes only in selectTab; getCurrentFragment indexes tabFragments with it,
     * so it must stay within 0..size-1.
     */
    private int currentTab = 0;
    /**
     * Position in this list is the tab index used by selectTab, indexOf and createHeaderView.
     */
    private List<MainActionFragmentBase> tabFragments = new ArrayList<MainActionFragmentBase>();

    public static void start(Context context, Class<? extends ScrollableTabActivity> tabActivity) {
        context.startActivity(new Intent(context, tabActivity));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scroll_tab_activity);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Calls createFragment once per index from 0 to getTabCount()-1 and adds every fragment in
        // one transaction; none is hidden here, so all are visible until the first selectTab call.
        for (int i = 0; i < getTabCount(); ++i) {
            final MainActionFragmentBase fragment = createFragment(i);
            tabFragments.add(fragment);
            fragmentTransaction.add(R.id.scroll_tab_content, fragment);
        }

        fragmentTransaction.commit();
    }

    protected int getCurrentTab() {
        return currentTab;
    }

    protected int getTabCount() {
        // 默认两个Tab
        return 2;
    }

    @Override
    protected MainActionFragmentBase getCurrentFragment() {
        return tabFragments.get(currentTab);
    }

    /**
     * 显示指定编号的Fragment，隐藏其余Fragment
     *
     * @param index 当前Fragment的编号
     */
    protected final void selectTab(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        final int tabNum = tabFragments.size();
        // Each fragment gets an explicit show or hide in one transaction, so exactly one tab
        // remains visible when index is in range.
        for (int i = 0; i < tabNum; i++) {
            Fragment fragment = tabFragments.get(i);
            if (i == index) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.hide(fragment);
            }
        }
        currentTab = index;
        fragmentTransaction.commit();
    }

    /**
     * 添加当前Fragment的视图
     *
     * @param listView 视图
     * @param fragment 当前Fragment
     */
    public final void addHeaderToList(ListView listView, MainActionFragmentBase fragment) {
        // The header is built for the fragment's own tab; a fragment not in the list makes indexOf
        // pass -1 to createHeaderView.
        listView.addHeaderView(createHeaderView(listView, indexOf(fragment)));

    }

    /**
     * 获取当前Fragment的索引号
     *
     * @param fragment 当前Fragment
     * @return 成功返回当前Fragment的索引号，失败返回-1
     */
    private int indexOf(MainActionFragmentBase fragment) {
        final int tabNum = tabFragments.size();
        for (int i = 0; i < tabNum; i++) {
            // Compares with equals on the argument, so fragment must not be null.
            if (fragment.equals(tabFragments.get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onBackPressed() {
        MainActionFragmentBase mainFragment = getCurrentFragment();
        // The fragment returns true when it consumed the back press; otherwise the activity
        // finishes.
        if (null == mainFragment || !mainFragment.onBackPressed()) {
            finish();
        }
    }

    /**
     * 若Fragment所在的Activity为ScrollableTabActivity，则为列表添加头部视图
     *
     * @param fragment 当前Fragment
     * @param listView 列表
     */
    public static void attachHeader(MainActionFragmentBase fragment, ListView listView) {
        FragmentActivity activity = fragment.getActivity();
        // A detached fragment has no activity, and a fragment hosted by any other activity type
        // gets no header.
        if (activity instanceof ScrollableTabActivity) {
            ((ScrollableTabActivity) activity).addHeaderToList(listView, fragment);
        }
    }

    /**
     * 提供基类调用创建TabFragment的接口
     *
     * @param index 当前Tab的索引号
     * @return 当前Fragment
     */
    protected abstract MainActionFragmentBase createFragment(int index);

    /**
     * 创建指定的视图
     *
     * @param listView 当前视图的ListView列表
     * @param tabIndex 当前视图在父视图中的索引级号
     * @return 已创建的视图
     */
    protected abstract View createHeaderView(ListView listView, int tabIndex);
}
