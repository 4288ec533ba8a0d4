/*
 * Creates a folder inside the root folder of a file category. start() opens the screen for a
 * result, with the category type in the "catetype" extra. onCreate picks the title and hint from
 * that type. The create button checks the trimmed name, shows the progress dialog and asks the
 * node manager to create the folder. CreateCategoryCallback, which is given this activity, handles
 * the reply.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.phone.fragment.FileCategoryHelper;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpannew.R;

/**
 * Creates a folder in the root folder of a file category (pictures 1, music 3, videos 4); the
 * new node comes back as the "node" extra.
 */
public class CreateCategoryFolderActivity extends ActivityBase implements View.OnClickListener {

    /**
     * The request code used with startActivityForResult; the caller compares it in
     * onActivityResult.
     */
    static final int REQUEST_CREATE_CATEGORY = 1003;

    /** The cancel of the progress dialog; it only closes the dialog. */
    final DialogInterface.OnClickListener dialogCancelListener = DialogFactory.EMPTY_CLICK_LISTENER;

    private int categoryType;
    private EditText nameInput;

    public static void start(Activity activity, int categoryType) {
        Intent intent = new Intent(activity, CreateCategoryFolderActivity.class);
        intent.putExtra("catetype", categoryType);
        activity.startActivityForResult(intent, REQUEST_CREATE_CATEGORY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_create_folder);
        // A missing extra falls back to 1, which selects the picture strings.
        categoryType = getIntent().getIntExtra("catetype", 1);
        // Type 3 selects the music strings, type 4 the video strings, and any other value the
        // picture strings.
        mActionBar.setTitle(categoryType == 3 ? R.string.create_category_music
                : categoryType == 4 ? R.string.create_category_video : R.string.create_category_img);
        nameInput = (EditText) findViewById(R.id.et_name);
        nameInput.setHint(categoryType == 3 ? R.string.create_category_hint_music
                : categoryType == 4 ? R.string.create_category_hint_video : R.string.create_category_hint_img);
        findViewById(R.id.btn_create).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimming makes a name of spaces count as empty, so it gets the empty-name toast.
        String name = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            CommonUtils.showToastRes(this, R.string.create_folder_hint);
            return;
        }
        // An invalid name ends the click here, before the dialog appears or any request is sent.
        if (!FileUtils.isValidFileName(name, this)) {
            return;
        }
        setProgressDialogVisibility(true, dialogCancelListener);
        // The parent is named through FileCategoryHelper's name for this type, not by a node id.
        mGlobalManager.getNodeManager().requestCreateCategoryFolder(new CreateCategoryCallback(this),
                FileCategoryHelper.getCategoryName(this, categoryType), name);
    }
}
