/*
 * Prefills the name from the caller's extra and trims it on save. It returns the name only when it
 * is not empty. The back arrow closes without setting a result, so the caller gets
 * RESULT_CANCELED.
 */
package com.qihoo.yunpan.album.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

/**
 * Edits an album name given under AlbumSettingsActivity.EXTRA_ALBUM_NAME and returns the new one
 * under the same extra with RESULT_OK.
 */
public class AlbumNameEditActivity extends ActivityBase implements View.OnClickListener {
    private EditText nameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_name_edit_activity);
        mActionBar = getSupportActionBar();
        mActionBar.setTitle(R.string.album_edit_name_title);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        nameEdit = (EditText) findViewById(R.id.album_name_edit);
        String name = getIntent().getStringExtra(AlbumSettingsActivity.EXTRA_ALBUM_NAME);
        // Without the extra the field starts empty; otherwise the cursor is placed after the old
        // name.
        if (name != null) {
            nameEdit.setText(name);
            nameEdit.setSelection(name.length());
        }
        findViewById(R.id.album_name_edit_save).setOnClickListener(this);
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
        // Trimming means a name of only spaces counts as empty: the toast shows and the screen
        // stays open.
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            CommonUtils.showToastRes(this, R.string.album_detail_name_edit_default_warn);
            return;
        }
        Intent data = new Intent();
        data.putExtra(AlbumSettingsActivity.EXTRA_ALBUM_NAME, name);
        // The caller receives the trimmed text, not the raw input.
        setResult(RESULT_OK, data);
        finish();
    }
}
