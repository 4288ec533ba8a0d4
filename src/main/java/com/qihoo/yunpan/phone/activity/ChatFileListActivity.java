/*
 * Shows the files of one chat record. start() puts the ChatInfo into the "record" extra, and
 * onCreate reads it back and gives it to a new ChatFileListFragment placed in the content view.
 * The same fragment is returned as the current fragment and gets the first chance at back presses.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpan.phone.fragment.ChatFileListFragment;
import com.qihoo.yunpan.phone.fragment.MainActionFragmentBase;

/**
 * The files sent in one chat message, to look at and save.
 */
public class ChatFileListActivity extends MainFragmentActivityBase {

    private ChatFileListFragment fragment;

    public static void start(Context context, ChatInfo record) {
        Intent intent = new Intent(context, ChatFileListActivity.class);
        intent.putExtra("record", record);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        fragment = new ChatFileListFragment();
        // If the activity was launched without start(), the extra is absent and the fragment
        // receives null.
        fragment.setCurrentDir((ChatInfo) getIntent().getSerializableExtra("record"));
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    @Override
    protected MainActionFragmentBase getCurrentFragment() {
        return fragment;
    }

    @Override
    public void onBackPressed() {
        // The fragment returns false when it did not use the back press itself; only then does the
        // activity finish.
        if (!fragment.onBackPressed()) {
            finish();
        }
    }
}
