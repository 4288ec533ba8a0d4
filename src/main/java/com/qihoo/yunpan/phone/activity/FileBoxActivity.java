/*
 * Hosts a FileListFragment as the whole content of the screen and starts it at the FileNode passed
 * in the "node" extra. The no-argument start passes the root node. The base class reaches the
 * fragment through getCurrentFragment. Back presses go first to the fragment's own back handling,
 * then to its action 65929217, and the screen closes only when both leave the press unhandled.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.ActionResult;
import com.qihoo.yunpan.phone.fragment.FileListFragment;
import com.qihoo.yunpan.phone.fragment.MainActionFragmentBase;

/**
 * The cloud file list on a screen of its own, opened at a given folder.
 */
public class FileBoxActivity extends MainFragmentActivityBase {

    private FileListFragment fragment;

    public static void start(Context context) {
        start(context, FileNode.RootNode);
    }

    public static void start(Context context, FileNode node) {
        Intent intent = new Intent(context, FileBoxActivity.class);
        intent.putExtra("node", node);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        fragment = FileListFragment.newInstance();
        // The extra is handed over exactly as read; an intent built without "node" would give the
        // fragment null.
        fragment.setInitialNode((FileNode) getIntent().getSerializableExtra("node"));
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    @Override
    protected MainActionFragmentBase getCurrentFragment() {
        return fragment;
    }

    @Override
    public void onBackPressed() {
        // The && short-circuits, so actionPerformed runs only when the fragment's onBackPressed
        // returns false, and finish runs only when that action also returns UNHANDLED.
        if (!fragment.onBackPressed() && ActionResult.UNHANDLED == fragment.actionPerformed(65929217)) {
            finish();
        }
    }
}
