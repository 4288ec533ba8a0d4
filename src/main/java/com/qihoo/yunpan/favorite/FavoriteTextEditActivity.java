/*
 * Shows an editor for a new text note or for a note passed in as "content_key". Typed input goes
 * through an emoji filter. Saving copies the text into the note and uploads it through the
 * favourite manager with SaveResultCallback. Going back with unchanged text just closes the
 * screen; changed text asks whether to save or drop the edits.
 */
package com.qihoo.yunpan.favorite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpan.core.beans.ExtendedNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpannew.R;

/**
 * Writes a new text note or edits one; the saved note comes back as "extra_text_node".
 */
public class FavoriteTextEditActivity extends ActivityBase {

    /**
     * Request code that start() uses; FavoriteTextShowActivity checks it in onActivityResult to
     * pick up the edited note.
     */
    public static final int REQUEST_CODE = 10028;
    ExtendedNode textNode;
    int progressMessageResId = R.string.favorite_text_editing;
    private EditText contentEdit;
    /**
     * The text the editor started with. onBackPressed compares the field against it to tell
     * whether anything changed, and it stays empty for a new note.
     */
    private String original = "";

    public static void start(Activity activity, ExtendedNode node) {
        Intent intent = new Intent(activity, FavoriteTextEditActivity.class);
        intent.putExtra("content_key", node);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActionBar = getSupportActionBar();
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_text_edit);
        // A null extra means a new note, which also picks the create title below.
        textNode = (ExtendedNode) getIntent().getSerializableExtra("content_key");
        mActionBar.setTitle(textNode == null ? R.string.favorite_text_create : R.string.favorite_text_edit);
        contentEdit = (EditText) findViewById(R.id.editText);
        contentEdit.setFilters(new InputFilter[] {new EmojiInputFilter(this)});
        // A note with null content leaves both the field and original empty; otherwise the cursor
        // is placed after the last character.
        if (textNode != null && textNode.content != null) {
            original = textNode.content;
            contentEdit.setText(original);
            contentEdit.setSelection(original.length());
        }
    }

    void setProgressDialogVisibility(boolean visible, int msgId) {
        setProgressDialogVisibility(visible, msgId, null);
    }

    /**
     * Saves the note; an empty note is not saved and the screen closes.
     */
    void onConfirmed() {
        String content = contentEdit.getText().toString();
        // Whitespace-only text counts as empty: for example "   " trims to "", so a toast is
        // shown, the screen finishes 500 ms later and no note is created or changed.
        if (TextUtils.isEmpty(content.trim())) {
            CommonUtils.showToastRes(this, R.string.favorite_text_edit_null);
            contentEdit.postDelayed(new FinishActivityRunnable(this), 500);
            return;
        }
        if (textNode == null) {
            textNode = new ExtendedNode();
        }
        // The same untrimmed string becomes the content, subtitle and tag, and a new ExtendedNode
        // is made first when none was passed in.
        textNode.content = textNode.subtitle = textNode.tag = content;
        setProgressDialogVisibility(true, progressMessageResId);
        GlobalManager.getInstance().getFavoriteManager().requestUploadNode(textNode, new SaveResultCallback(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.button, Menu.NONE, R.string.favorite_text_edit_save)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The save item and the home arrow reuse the button and back-key paths, so unsaved edits
        // also prompt on home.
        if (item.getItemId() == R.id.button) {
            onConfirmed();
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Unsaved changes ask whether to save or drop them.
        if (original.equals(contentEdit.getText().toString())) {
            finish();
            return;
        }
        // The save-labelled button runs ConfirmClickListener, and the cancel-labelled button runs
        // EditFinishClickListener.
        DialogFactory.createTwoButtonDialog(this, getString(R.string.prompt),
                getString(R.string.favorite_text_edit_abandon), R.string.favorite_text_edit_save,
                new ConfirmClickListener(this), R.string.favorite_text_edit_cancel,
                new EditFinishClickListener(this)).show();
    }
}
