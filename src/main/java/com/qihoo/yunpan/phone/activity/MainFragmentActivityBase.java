/*
 * Base for activities that host a switchable action fragment: it empties any saved state, installs
 * a MainFragmentActionCallback and leaves subclasses to supply the current fragment.
 */
package com.qihoo.yunpan.phone.activity;

import android.os.Bundle;

import com.qihoo.yunpan.phone.fragment.MainActionFragmentBase;

public abstract class MainFragmentActivityBase extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedInstanceState.clear();
        }
        mCallback = new MainFragmentActionCallback(this);
        super.onCreate(savedInstanceState);
    }

    protected abstract MainActionFragmentBase getCurrentFragment();

    final MainActionFragmentBase getActionFragment() {
        return getCurrentFragment();
    }

}
