/*
 * Shows the safe box screen by putting a new SafeBoxFragment into the more_root container of the
 * base layout, under an action bar that has up navigation and the safe box title. Back presses go
 * to that fragment first.
 */
package com.qihoo.yunpan.safebox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.safebox.fragment.SafeBoxFragment;
import com.qihoo.yunpannew.R;

/**
 * Hosts the safe box screen; a back press goes to the fragment first.
 */
public class SafeBoxActivity extends ActivityBase {

    private SafeBoxFragment fragment;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SafeBoxActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle(R.string.more_safebox_title);
        setContentView(R.layout.fragment_activity_base);
        fragment = new SafeBoxFragment();
        fragment.setHasOptionsMenu(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.more_root, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // A true result means the fragment handled the press itself and the activity stays open;
        // on false the default back handling runs and closes the activity.
        if (!fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
