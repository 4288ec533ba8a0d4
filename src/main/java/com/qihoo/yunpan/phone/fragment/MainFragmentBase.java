package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.manager.util.ActionListener;

/**
 * 主界面各页的基类: a tab takes back presses, tab switches and the actions its activity passes on.
 */
public abstract class MainFragmentBase extends FragmentBase implements ActionListener {

    /**
     * @return true if the fragment consumed the back press
     */
    public boolean onBackPressed() {
        // false leaves the back press to the activity.
        return false;
    }

    /**
     * Called when the pager leaves or enters this tab.
     */
    public boolean onTabSwitched() {
        return false;
    }

    @Override
    public Object actionPerformed(int action, Object... params) {
        // null for every action, as unhandled actions return elsewhere.
        return null;
    }
}
