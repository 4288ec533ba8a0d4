/*
 * Backs the main screen's pager with a replaceable list of tab fragments and supplies each tab's
 * title and icons. It also listens for page changes, telling the outgoing and incoming fragments
 * about the switch and asking the activity to select the new tab. Titles, normal icons and
 * selected icons are parallel four-entry arrays indexed by page position.
 */
package com.qihoo.yunpan.phone.activity;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.qihoo.yunpan.phone.fragment.MainFragmentBase;
import com.qihoo.yunpan.phone.widget.TabIconProvider;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

class MainPagerAdapter extends FragmentStatePagerAdapter implements OnPageChangeListener, TabIconProvider
{
    final MainActivity activity;
    private final String[] tabTitles;
    /**
     * Index i of normalIcons and selectedIcons must match tab i of tabTitles; a position beyond 3
     * would overflow these arrays.
     */
    private final int[] normalIcons = new int[] { R.drawable.main_tab_index_n, R.drawable.main_tab_share_n,
            R.drawable.main_tab_find_n, R.drawable.main_tab_toolkit_n };
    
    private final int[] selectedIcons = new int[] { R.drawable.main_tab_index_s, R.drawable.main_tab_share_s,
            R.drawable.main_tab_find_s, R.drawable.main_tab_toolkit_s };
    
    ArrayList<MainFragmentBase> fragments = new ArrayList<MainFragmentBase>();
    
    public MainPagerAdapter( MainActivity activity, FragmentManager fm )
    {
        super( fm );
        tabTitles = new String[] { activity.getString( R.string.main_tab_index_name ),
                activity.getString( R.string.main_tab_share_name ), activity.getString( R.string.main_tab_find_name ),
                activity.getString( R.string.main_tab_toolkit_name ) };
        this.activity = activity;
    }
    
    /**
     * Replacing the list calls notifyDataSetChanged; because getItemPosition returns
     * POSITION_NONE, every existing page is rebuilt from the new list.
     */
    public void setFragments( ArrayList<MainFragmentBase> fragments )
    {
        this.fragments = fragments;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount()
    {
        return fragments.size();
    }
    
    @Override
    public Fragment getItem( final int position )
    {
        return fragments.get( position );
    }
    
    @Override
    public int getItemPosition( Object object )
    {
        // POSITION_NONE makes the pager treat every page as removed after a data change, so old
        // fragments are not reused.
        return POSITION_NONE;
    }
    
    @Override
    public void onPageSelected( int position )
    {
        // Selecting the page that is already current is ignored. Example: moving from tab 0 to tab
        // 2, fragment 0 is notified first, then selectTab(2) runs, then the fragment at the
        // updated currentTab is notified.
        if ( activity.currentTab != position )
        {
            int last = activity.currentTab;
            fragments.get( last ).onTabSwitched();
            activity.selectTab( position );
            // currentTab is read after selectTab, so this relies on selectTab having set it to
            // position.
            fragments.get( activity.currentTab ).onTabSwitched();
        }
    }
    
    @Override
    public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels )
    {
        
    }
    
    @Override
    public void onPageScrollStateChanged( int state )
    {
        
    }
    
    @Override
    public CharSequence getPageTitle( int position )
    {
        return tabTitles[position];
    }
    
    @Override
    public int getIconResource( int position )
    {
        return normalIcons[position];
    }
    
    @Override
    public boolean hasIcon()
    {
        return true;
    }
    
    @Override
    public Drawable getIconDrawable()
    {
        // One shared background drawable for the tab strip, fetched from resources on each call.
        return activity.getResources().getDrawable( R.drawable.main_tab_bg );
    }
    
    public int getSelectedTabIcon( int position )
    {
        // Has no @Override, unlike the icon methods above; returns the highlighted icon for a tab
        // position.
        return selectedIcons[position];
    }
    
}
