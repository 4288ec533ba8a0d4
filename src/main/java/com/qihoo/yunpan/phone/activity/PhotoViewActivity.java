/*
 * Shows photos as two swipeable pages, a timeline and a folder list, with tab headers above them,
 * and restores the page that was last selected. onCreate builds the pager and its fragment list
 * once and then jumps to the tab index stored in the session's taskHelper. onPageSelected writes
 * the index back to the same place. The action-bar menu and the back key act on whichever page
 * currentPosition points at. Page changes and drags take that page out of select mode before focus
 * moves.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.fenredex.api.config.FeatureFlags;
import com.qihoo.yunpan.album.fragment.PhotoTimeLineFragment;
import com.qihoo.yunpan.album.fragment.PhotoTimeLineFragmentEx;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.TagLogger;
import com.qihoo.yunpan.phone.fragment.FileCategoryFolderListFragment;
import com.qihoo.yunpan.phone.fragment.FileCategoryHelper;
import com.qihoo.yunpan.phone.fragment.MainActionFragmentBase;
import com.qihoo.yunpan.phone.misc.CustomActionProviderImpl;
import com.qihoo.yunpan.phone.widget.PagerSlidingTabStrip;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewActivity extends MainFragmentActivityBase implements ViewPager.OnPageChangeListener {

    /**
     * Index of the visible page: 0 is the timeline and 1 is the folder list. It is read by the
     * back, menu, result and finish paths, so it must be updated on every page change.
     */
    private int currentPosition = 0;

    /**
     * Titles are looked up by page index in getTabTitle. They must stay in the same order as the
     * fragments added in createFragments.
     */
    private String[] tabTitles = new String[]{"时间轴", "相册列表"};

    private ViewPager viewPager;
    private SelectPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;

    /**
     * Built once by createFragments and shared with the adapter by reference. Index 0 is always a
     * PhotoTimeLineFragment (or its Ex subclass), and index 1 is always the folder list; the menu
     * casts depend on this.
     */
    private List<MainActionFragmentBase> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.photo_view_activity);
        String title = FileCategoryHelper.getCategoryTitle(this, 1);
        mActionBar.setTitle(title);

        // The views and the adapter must exist before setCurrentItem, because the pager needs
        // pages to select from.
        initViews();
        // Restores the tab from the session so reopening the screen returns to the page the user
        // left. An index outside 0..1 would fail later in getFragment.
        currentPosition = GlobalManager.getInstance().getSession().taskHelper.getCurrentPhotoTabIndex();
        viewPager.setCurrentItem(currentPosition);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        // When the user leaves from a page other than the new-style timeline, any new-style
        // timeline page still attached to the pager is asked to rebuild its title text before the
        // activity closes. The loop is bounded by the pager's attached child views, not by the
        // adapter's count.
        if (!(getCurrentFragment() instanceof PhotoTimeLineFragmentEx)) {
            int count = viewPager.getChildCount();
            for (int i = 0; i < count; i++) {
                if (pagerAdapter.getFragment(i) instanceof PhotoTimeLineFragmentEx) {
                    PhotoTimeLineFragmentEx fragmentEx = (PhotoTimeLineFragmentEx) pagerAdapter.getFragment(i);
                    fragmentEx.buildTitleText();
                }
            }
        }
        super.finish();
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    private void initViews() {
        FragmentManager fm = getSupportFragmentManager();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // A limit of 1 keeps the neighbouring page alive. With only two pages, both fragments stay
        // created while swiping.
        viewPager.setOffscreenPageLimit(1);
        pagerAdapter = new SelectPagerAdapter(PhotoViewActivity.this, fm);
        viewPager.setAdapter(pagerAdapter);

        // createFragments fills the field on first call and returns the same list afterwards, so
        // calling it here gives the adapter the activity's own list.
        fragments = createFragments();
        if (fragments == null) {
            throw new RuntimeException("fragments should not be null");
        }
        pagerAdapter.setFragments(fragments);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        // The tab strip must get the pager before it is styled and before this activity becomes
        // its page-change listener. Otherwise onPageSelected and onPageScrollStateChanged never
        // fire and the saved tab index is not updated.
        if (currentPosition == 0) {
            tabStrip.setViewPager(viewPager);
            tabStrip.setIsDrawSlidingView(false);
            tabStrip.setOnPageChangeListener(this);
            styleTabs();
        } else {
            tabStrip.setVisibility(View.GONE);
        }
    }

    private List<MainActionFragmentBase> createFragments() {
        if (fragments == null) {
            fragments = new ArrayList<MainActionFragmentBase>();
            PhotoTimeLineFragment timeLineFragment = null;
            // The flag picks the subclass, but both go into a PhotoTimeLineFragment variable. That
            // is why later code can always cast index 0 to PhotoTimeLineFragment.
            if (FeatureFlags.newPhotoViewEnabled) {
                timeLineFragment = new PhotoTimeLineFragmentEx();
            } else {
                timeLineFragment = new PhotoTimeLineFragment();
            }
            fragments.add(timeLineFragment);

            FileCategoryFolderListFragment fileCategoryFolderListFragment = new FileCategoryFolderListFragment();
            // Category 1 is the same value that onCreate passes to FileCategoryHelper for the
            // title and that the menu passes to RecentlyUploadedActivity.
            fileCategoryFolderListFragment.setCategory(1);
            fragments.add(fileCategoryFolderListFragment);
        }
        return fragments;
    }

    /**
     * Serves pages straight from the supplied list. It starts with an empty list, so getCount is 0
     * until setFragments is called, and notifyDataSetChanged then makes the pager build the pages.
     */
    public class SelectPagerAdapter extends FragmentPagerAdapter {
        FragmentManager fragmentManager;
        List<MainActionFragmentBase> fragments;
        final PhotoViewActivity activity;

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        public SelectPagerAdapter(final PhotoViewActivity activity, FragmentManager fm) {
            super(fm);
            this.activity = activity;
            this.fragmentManager = fm;
            fragments = new ArrayList<MainActionFragmentBase>();
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Throws IndexOutOfBoundsException for a position outside the list. It never returns null
         * for a valid index, so the callers' null checks do not change the flow.
         */
        public MainActionFragmentBase getFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        public void setFragments(List<MainActionFragmentBase> fragments) {
            this.fragments = fragments;
            notifyDataSetChanged();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return activity.getTabTitle(position);
        }
    }

    private void styleTabs() {
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        tabStrip.setBackgroundColor(Color.parseColor("#ffffff"));
        tabStrip.setIsDrawSlidingView(true);
        tabStrip.setIsShowUnderLineIndicator(true);
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        // dp values become whole pixels via the display density, truncated by the int cast. For
        // example, at density 2.0 the underline is 2 px, the indicator 6 px and the text 28 px.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm));
        tabStrip.setIndicatorColor(Color.parseColor("#2393f5"));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, dm));
        tabStrip.setTextColor(Color.parseColor("#959595"));
        tabStrip.setSelectedTextColor(Color.parseColor("#000000"));
        tabStrip.setTabBackground(Color.parseColor("#ffffff"));
        tabStrip.setTabSelectBackground(Color.parseColor("#ffffff"));
    }

    public String getTabTitle(int position) {
        // String.format with no arguments returns the title unchanged as long as it contains no %
        // sign. An index past the array's end throws.
        return (String.format(tabTitles[position]));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Starting a drag takes the page that is being left out of select mode, so selection does
        // not carry over while the other page slides in.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            if (pagerAdapter.getFragment(currentPosition) != null) {
                pagerAdapter.getFragment(currentPosition).leaveSelectMode();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The old page leaves select mode before currentPosition moves, so the call reaches the
        // page being left rather than the new one. The new index is then saved for the next
        // onCreate.
        if (pagerAdapter.getFragment(currentPosition) != null) {
            pagerAdapter.getFragment(currentPosition).leaveSelectMode();
        }
        currentPosition = position;
        GlobalManager.getInstance().getSession().taskHelper.setCurrentPhotoTabIndex(currentPosition);
    }

    @Override
    protected MainActionFragmentBase getCurrentFragment() {
        return pagerAdapter.getFragment(currentPosition);
    }

    @Override
    public void onBackPressed() {
        MainActionFragmentBase fragment = pagerAdapter.getFragment(currentPosition);
        // The page gets the first chance to consume Back, for example to close its own mode. The
        // activity closes only when the page reports that it did not handle it.
        if (!fragment.onBackPressed()) {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.photo_view_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.ic_ac_more);
        if (menuItem != null) {
            // clearItems runs before the items are added, so recreating the menu does not add
            // duplicate entries. The provider shows the three actions under one overflow button.
            CustomActionProviderImpl provider = (CustomActionProviderImpl) menuItem.getActionProvider();
            if (provider != null) {
                provider.setActivity(this);
                provider.clearItems();
                provider.setUseChooserView(true);
                provider.setHasSubMenu(true);
                provider.configureOverflowItem(-1, R.string.ac_more, R.drawable.ic_ac_more);
                provider.addItem(R.id.ac_photoview_multi_choice, R.string.cloud_album_multi_select, R.drawable.ic_top_menu_multi);
                provider.addItem(R.id.ac_photoview_upload_recently, R.string.ab_view_grid, R.drawable.ic_top_menu_uploaded);
                provider.addItem(R.id.ac_photoview_refresh, R.string.file_box_op_refresh, R.drawable.ic_top_menu_refresh);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.ac_photoview_multi_choice:
                // Multi-select is wired to each page by hand, because the two fragment types
                // expose different adapter fields and toolbar methods. For example, with
                // currentPosition 1 the folder list enters action mode, redraws its file adapter
                // and updates its toolbar with -1.
                if (currentPosition == 0) {
                    PhotoTimeLineFragment fragment = (PhotoTimeLineFragment) fragments.get(0);
                    fragment.setInActionMode(true);
                    fragment.adapter.notifyDataSetChanged();
                    fragment.updateSelectionBar();
                } else if (currentPosition == 1) {
                    FileCategoryFolderListFragment fragment = (FileCategoryFolderListFragment) fragments.get(1);
                    fragment.setInActionMode(true);
                    fragment.fileAdapter.notifyDataSetChanged();
                    fragment.updateToolBar(-1);
                }
                break;
            case R.id.ac_photoview_upload_recently:
                // Passes category 1, the same category as this screen, so the recently uploaded
                // screen lists the same kind of files.
                RecentlyUploadedActivity.start(this, 1);
                break;
            case R.id.ac_photoview_refresh:
                if (currentPosition == 0) {
                    PhotoTimeLineFragment fragment = (PhotoTimeLineFragment) fragments.get(0);
                    // The pull-to-refresh spinner is shown by hand before the reload starts, so
                    // the user sees progress even though no pull gesture happened.
                    fragment.pullToRefreshList.setRefreshing(true);
                    fragment.fileListLoader.refresh(true);
                } else if (currentPosition == 1) {
                    FileCategoryFolderListFragment fragment = (FileCategoryFolderListFragment) fragments.get(1);
                    fragment.pullToRefreshListView.setRefreshing(true);
                    fragment.categoryLoader.reload();
                    TagLogger.logTempEmpty();
                }
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the page that is currently visible. The other page never receives
        // them.
        if (fragments.get(currentPosition) != null)
            fragments.get(currentPosition).onActivityResult(requestCode, resultCode, data);
    }
}
