/*
 * Supplies the transfer screen's view pager with a replaceable list of fragments, and takes page
 * titles from the owning activity. setFragments swaps in a new list and notifies the pager, so
 * getItem and getCount always reflect the list that was last set.
 */
package com.qihoo.yunpan.phone.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.qihoo.yunpan.phone.fragment.TansferFragment;

import java.util.ArrayList;
import java.util.List;

public class TansferPagerAdapter extends FragmentPagerAdapter {

    FragmentManager fragmentManager;

    private List<TansferFragment> fragments;

    public TansferPagerAdapter(TransferListActivity transferlistactivity, FragmentManager fm) {
        super(fm);
        activity = transferlistactivity;

        fragmentManager = fm;
        fragments = new ArrayList<TansferFragment>();
    }

    @Override
    public Fragment getItem(int index) {
        return fragments.get(index);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.getPageTitle(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    public void setFragments(List<TansferFragment> fragments) {
        if (!this.fragments.isEmpty()) {
            this.fragments.clear();
        }
        // Keeps the caller's list itself, so later changes to that list reach the pager after the
        // next notifyDataSetChanged.
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    final TransferListActivity activity;
}
