/*
 * A stand-alone screen that shows a MoreFragment inside the fragment_activity_base layout, under
 * an action bar with the up button and the more_title title.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.qihoo.yunpan.phone.fragment.MoreFragment;
import com.qihoo.yunpannew.R;

public class MoreActivity extends ActivityBase {

    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, MoreActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle(R.string.more_title);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_activity_base);

        // replace clears whatever is in more_root first, so a re-created activity ends up with one
        // fresh MoreFragment rather than two.
        MoreFragment fragment = new MoreFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.more_root, fragment);
        ft.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
