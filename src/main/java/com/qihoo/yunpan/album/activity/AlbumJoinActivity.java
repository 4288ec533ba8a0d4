/*
 * Screen with a key field, an error text and a search button whose work is handed to
 * AlbumJoinSearchClickListener. The fields are package-visible so the helper classes in this
 * package can reach the views.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

/**
 * Looks up an album by the key its owner shared; a found album opens in AlbumDetailActivity.
 */
public class AlbumJoinActivity extends ActivityBase {
    EditText inputEdit;
    TextView errorText;
    /**
     * Built once per activity, so every progress dialog and search shares the same listener and
     * callback, each holding this activity.
     */
    final DialogInterface.OnClickListener progressDialogListener = new AlbumJoinDismissListener(this);
    final SimpleTaskCallback searchCallback = new AlbumJoinSearchCallback(this);

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AlbumJoinActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_join_activity);
        mActionBar = getSupportActionBar();
        mActionBar.setTitle(R.string.album_join_hint);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        inputEdit = (EditText) findViewById(R.id.album_name);
        errorText = (TextView) findViewById(R.id.error);
        findViewById(R.id.btnSearch).setOnClickListener(new AlbumJoinSearchClickListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
