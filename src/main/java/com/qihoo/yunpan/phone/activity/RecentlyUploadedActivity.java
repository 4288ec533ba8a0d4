/*
 * Hosts one file category list with uploaded items hidden, for the category passed in the type
 * extra. onCreate reads the type and places the fragment into the content area. Back, menu
 * creation and menu clicks go to that fragment first, and only Home or an unhandled Back closes
 * the screen.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.fenredex.api.config.FeatureFlags;
import com.qihoo.yunpan.core.manager.ActionResult;
import com.qihoo.yunpan.phone.fragment.FileCategoryImageListFragment;
import com.qihoo.yunpan.phone.fragment.FileCategoryListFragment;
import com.qihoo.yunpan.phone.fragment.MainActionFragmentBase;
import com.qihoo.yunpannew.R;

public class RecentlyUploadedActivity extends MainFragmentActivityBase {

    private FileCategoryListFragment fragment;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // An emptied bundle keeps the framework from restoring an old fragment, so
            // showFragment's new fragment is the only one placed in the content area.
            savedInstanceState.clear();
        }
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getString(R.string.ab_view_grid));
        actionBar.setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.file_category_activity);
        // Type 1 is the default when the extra is missing, which selects the image-style list when
        // the new photo view flag is on.
        type = getIntent().getIntExtra("type", 1);
        showFragment();
    }

    private void showFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (fragment == null) {
            // The image list is used only for type 1 with the flag set. Every other type, or type
            // 1 with the flag off, uses the plain list.
            if(type == 1 && FeatureFlags.newPhotoViewEnabled){
                fragment = new FileCategoryImageListFragment();
            } else {
                fragment = new FileCategoryListFragment();
            }
        }
        fragment.setToolbarVisibility(View.GONE);
        fragment.setCategory(type);
        fragment.setHideUploaded(true);
        // replace removes any fragment already in R.id.content, so the screen never shows two
        // lists stacked.
        fragmentTransaction.replace(R.id.content, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        if (fragment != null) {
            if (!fragment.onBackPressed()) {
                // If the fragment does not consume Back, it is asked with this action code. The
                // screen closes only when that call returns NOT_HANDLED, and nothing happens while
                // fragment is null.
                Object result = fragment.actionPerformed(65929217);
                if (ActionResult.NOT_HANDLED == result) {
                    finish();
                }
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean ret = false;
        MenuInflater menuInflater = getSupportMenuInflater();
        if (null != menuInflater && null != fragment) {
            // The fragment builds the menu only once it is attached. Returning false before then
            // shows no menu.
            if (fragment.isAdded()) {
                fragment.onCreateOptionsMenu(menu, menuInflater);
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Every item other than Home is handled by the attached fragment. Any other case reports
        // the item as not handled.
        return fragment != null && fragment.isAdded() && fragment.onOptionsItemSelected(item);

    }

    @Override
    protected MainActionFragmentBase getCurrentFragment() {
        return fragment;
    }

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, RecentlyUploadedActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
