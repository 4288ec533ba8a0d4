/*
 * Collects an album name and hands it, with the album type read from the launching intent, to the
 * album manager's createAlbum. start launches the screen for a result under REQUEST_CREATE.
 * onCreate reads the type and wires the create button. onClick checks the name, shows a progress
 * dialog and starts the asynchronous create with a callback that holds this activity.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

/**
 * Asks for a name and creates an album: type 0 a private album, type 1 one shared with friends.
 * The new album comes back under "album" with RESULT_OK (request code 1010).
 */
public class AlbumCreateActivity extends ActivityBase implements View.OnClickListener {
    public static final String EXTRA_TYPE = "type";
    public static final int REQUEST_CREATE = 1010;

    /**
     * This listener is given to the progress dialog shown in onClick, so the dialog's dismissal is
     * handled by an object that holds this activity.
     */
    final DialogInterface.OnClickListener progressDialogListener = new AlbumCreateDismissListener(this);
    private EditText nameEdit;
    private int albumType;

    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, AlbumCreateActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivityForResult(intent, REQUEST_CREATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_create);
        // A missing extra yields 0, so a launch without a type creates a private album.
        albumType = getIntent().getIntExtra(EXTRA_TYPE, 0);
        mActionBar = getSupportActionBar();
        mActionBar.setTitle(R.string.album_create_new);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        nameEdit = (EditText) findViewById(R.id.album_name);
        findViewById(R.id.album_create).setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Trimming first makes a name of only spaces count as empty: "  " becomes "" and is
        // rejected with a toast before any request is sent.
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            CommonUtils.showToastRes(this, R.string.album_create_name_invalid);
            return;
        }
        AlbumInfo info = new AlbumInfo();
        info.name = name;
        info.type = albumType;
        // The dialog is shown before the request starts, so it is already visible when the
        // callback arrives.
        setProgressDialogVisibility(true, R.string.waitting_operation, progressDialogListener);
        GlobalManager.getInstance().getAlbumManager().createAlbum(new AlbumCreateCallback(this), info);
    }
}
