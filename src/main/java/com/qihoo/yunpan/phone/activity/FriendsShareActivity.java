/*
 * Puts a NewSharesFragment over the whole screen and exposes it to the base class through
 * getCurrentFragment. A back press goes to the fragment first. The screen finishes only when the
 * fragment does not take the press.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.yunpan.phone.fragment.MainActionFragmentBase;
import com.qihoo.yunpan.phone.fragment.NewSharesFragment;

/**
 * What friends have shared with the user, on a screen of its own.
 */
public class FriendsShareActivity extends MainFragmentActivityBase {

    private NewSharesFragment fragment;

    public static void start(Context context) {
        // No extras are needed, because the fragment is created without arguments.
        context.startActivity(new Intent(context, FriendsShareActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        fragment = new NewSharesFragment();
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    @Override
    protected MainActionFragmentBase getCurrentFragment() {
        return fragment;
    }

    @Override
    public void onBackPressed() {
        if (!fragment.onBackPressed()) {
            finish();
        }
    }
}
