package com.qihoo.yunpan.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.MainActionFragmentBase;
import com.qihoo.yunpan.phone.fragment.SelectCategoryFileTimeLineFragment;

/**
 * Picks cloud pictures on their time line; they come back as the "select-file" extra.
 */
public class SelectCategoryFileActivity extends MainFragmentActivityBase {

    private SelectCategoryFileTimeLineFragment fragment;

    /** A null folder shows all the pictures. */
    public static void start(Activity activity, int requestCode, FileNode folder) {
        Intent intent = new Intent(activity, SelectCategoryFileActivity.class);
        intent.putExtra("node", folder);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        fragment = new SelectCategoryFileTimeLineFragment();
        FileNode folder = (FileNode) getIntent().getSerializableExtra("node");
        // With a null folder no category is set, so the fragment keeps its own default.
        if (folder != null) {
            fragment.setCategory(folder);
        }
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    @Override
    protected MainActionFragmentBase getCurrentFragment() {
        return fragment;
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the back press first. The screen closes only when the fragment does
        // not consume it.
        if (!fragment.onBackPressed()) {
            finish();
        }
    }
}
