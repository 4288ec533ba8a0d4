package com.qihoo.yunpan.phone.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.phone.fragment.LocalUploadFragmentBase;
import com.qihoo.yunpan.phone.widget.ActionBarListener;
import com.qihoo.yunpan.phone.widget.PagerSlidingTabStrip;
import com.qihoo.yunpannew.R;

import java.util.List;

/**
 * Base of the screens that pick local files in tabs (photos, videos, music, documents, files)
 * and hand them over for upload or sharing; the bottom bar shows the target folder and the
 * commit button.
 */
public abstract class UploadActivity extends ActivityBase implements OnPageChangeListener, OnClickListener,
        ActionListener {

    public static final int TYPE_ALBUM_LIST = 0;
    public static final int TYPE_VEDIO = 1;
    public static final int TYPE_MUSIC = 2;
    public static final int TYPE_DOCUMENT = 3;
    public static final int TYPE_FILE = 4;

    /** A fragment reports its selection: count, and 406323216 when all is selected. */
    static final int ACTION_SELECTION_CHANGED = 65929221;

    private static final int MENU_SELECT_ALL = Menu.FIRST;

    protected int mType;

    /**
     * The list order is the tab order. Every index passed to startUpload, isShowPath and
     * getTabTitle is an index into this list.
     */
    List<LocalUploadFragmentBase> fragments;
    int currentPage;
    int count;
    String title;
    Dialog dialog;
    SelectionBar actionBar;

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabView;
    private View pathContainer;
    private TextView pathView;
    private TextView commitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload);
        // Called once, before the pager adapter is created, because TabsAdapter reads this list.
        fragments = getFragments();
        // Must exist before updateUploadBtnStyle below, which calls showTitle or the refresh on
        // it.
        actionBar = new SelectionBar();
        actionBar.listener = new UploadSelectListener(this);

        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new TabsAdapter());
        tabView = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabView.setViewPager(viewPager);
        tabView.setOnPageChangeListener(this);

        pathContainer = findViewById(R.id.bottom_path_container);
        pathContainer.setOnClickListener(this);
        pathView = (TextView) findViewById(R.id.bottom_path);
        commitButton = (TextView) findViewById(R.id.bottom_confirm);
        commitButton.setOnClickListener(this);
        commitButton.setText(getCommitBtnText());

        // currentPage is assigned directly, so the path bar and commit button below reflect the
        // default tab without waiting for a page callback.
        currentPage = getDefaultTab();
        viewPager.setCurrentItem(currentPage);
        updatePathView();
        updateUploadBtnStyle();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        CharSequence t = mActionBar.getTitle();
        // Kept so showTitle can put the screen title back once the selection is empty. A missing
        // title becomes "".
        title = t == null ? "" : t.toString();
    }

    public abstract List<LocalUploadFragmentBase> getFragments();

    public abstract void startUpload(int current);

    public abstract void onPathClick(int current);

    public abstract String getCommitBtnText();

    public abstract Drawable getPathDrawable();

    public abstract String getPathName();

    public abstract int getDefaultTab();

    public abstract boolean isShowPath(int index);

    public abstract String getTabTitle(int index);

    /** A tab finished loading; subclasses switch away from an empty tab here. */
    public void onDataLoaded(int current) {
    }

    /**
     * A fragment not in the list only refreshes the tab strip; the index hook is skipped.
     */
    public final void onDataLoaded(LocalUploadFragmentBase fragment) {
        tabView.notifyDataSetChanged();
        int index = fragments.indexOf(fragment);
        if (index >= 0) {
            onDataLoaded(index);
        }
    }

    protected View getTabView() {
        return tabView;
    }

    protected void setCurrentItem(int index) {
        viewPager.setCurrentItem(index);
    }

    private void updatePathView() {
        // The icon and folder name are refreshed only while the bar is shown. A hidden bar keeps
        // its old text.
        boolean show = isShowPath(currentPage);
        pathContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            ((ImageView) findViewById(R.id.bottom_path_icon)).setImageDrawable(getPathDrawable());
            pathView.setText(getPathName());
        }
    }

    /** The target folder was picked: shows it and starts the upload of the current tab. */
    protected void updatePathViewAndUpload() {
        updatePathView();
        startUpload(currentPage);
    }

    /** Shows the selection count in the action bar while anything is selected. */
    protected void makesureMultiViewVisible() {
        if (count > 0) {
            actionBar.showSelection(title, count);
        }
    }

    void updateUploadBtnStyle() {
        LocalUploadFragmentBase fragment = currentFragment();
        // The cached count drives the options menu and the back handling. With no current fragment
        // it is 0 and the commit button is disabled.
        count = fragment == null ? 0 : fragment.getSelectedCount();
        commitButton.setEnabled(count > 0);
        if (count > 0) {
            runOnUiThread(new UploadRefreshRunnable(this));
        } else {
            actionBar.showTitle(title);
        }
    }

    private LocalUploadFragmentBase currentFragment() {
        // An out-of-range page yields null rather than throwing.
        return currentPage >= 0 && currentPage < fragments.size() ? fragments.get(currentPage) : null;
    }

    @Override
    public void onClick(View v) {
        if (v == commitButton) {
            dialog = new AlertDialog.Builder(this).setMessage(R.string.upload_confirm)
                    .setPositiveButton(R.string.ok, new UploadConfirmListener(this))
                    .setNegativeButton(R.string.cancel, new UploadCancelListener(this)).show();
        } else if (v == pathContainer) {
            onPathClick(currentPage);
        }
    }

    @Override
    public Object actionPerformed(int action, Object... args) {
        if (action == ACTION_SELECTION_CHANGED) {
            // The button offers select all unless the second argument equals the boxed 406323216.
            // A missing second argument, or a non-Integer one, counts as "not all selected".
            actionBar.setSelectAllMode(args.length < 2 || !Integer.valueOf(406323216).equals(args[1]));
            updateUploadBtnStyle();
            return Boolean.TRUE;
        }
        return null;
    }

    @Override
    public void onPageSelected(int position) {
        // Read before currentPage changes, so this is still the tab being left. Its selection is
        // cleared so no selection carries over to the new tab.
        LocalUploadFragmentBase previous = currentFragment();
        if (previous != null) {
            previous.clearSelection();
        }
        currentPage = position;
        updatePathView();
        updateUploadBtnStyle();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (count > 0) {
            // The menu item exists only while something is selected. Its label follows
            // selectAllMode: true offers select all, false offers select none.
            menu.add(0, MENU_SELECT_ALL, 0, actionBar.selectAllMode ? R.string.file_box_op_select_all
                    : R.string.file_box_op_select_none).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SELECT_ALL) {
            actionBar.listener.onSelectAllClick(actionBar.selectAllMode);
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            if (count > 0) {
                // count > 0 was set from currentFragment() on this same page, so the lookup is not
                // null here.
                currentFragment().clearSelection();
                actionBar.listener.onBackClick();
                updateUploadBtnStyle();
            } else {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The action bar in its two looks: the screen title, or the count of the selection. */
    class SelectionBar {
        ActionBarListener listener;
        boolean selectAllMode = true;

        void showTitle(String text) {
            mActionBar.setTitle(text);
            supportInvalidateOptionsMenu();
        }

        void showSelection(String text, int selected) {
            mActionBar.setTitle(getString(R.string.ac_mode_selected, selected));
            supportInvalidateOptionsMenu();
        }

        void setSelectAllMode(boolean selectAll) {
            selectAllMode = selectAll;
            supportInvalidateOptionsMenu();
        }
    }

    /**
     * FragmentPagerAdapter keeps the instances returned by getItem, so each tab is the same
     * fragment object that is kept in the fragments list.
     */
    class TabsAdapter extends FragmentPagerAdapter {
        TabsAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getTabTitle(position);
        }
    }
}
