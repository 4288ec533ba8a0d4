package com.qihoo.yunpan.group.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

/**
 * Creates a group from a name, an introduction and an optional join code; the new group comes
 * back as the "group" extra.
 */
public class GroupCreateActivity extends ActivityBase implements View.OnClickListener {

    private EditText nameEdit;
    private EditText descEdit;
    private EditText codeEdit;
    DialogInterface.OnClickListener cancelListener = new GroupCreateDismissListener(this);

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, GroupCreateActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActionBar = getSupportActionBar();
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_create);
        mActionBar.setTitle(R.string.group_op_create);
        nameEdit = (EditText) findViewById(R.id.group_name_view);
        descEdit = (EditText) findViewById(R.id.desc);
        codeEdit = (EditText) findViewById(R.id.edit_code);
        findViewById(R.id.group_create).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            CommonUtils.showToastRes(this, R.string.group_create_hint);
            return;
        }
        if (!FileUtils.isValidFileName(name, this)) {
            CommonUtils.showToastRes(this, R.string.group_name_invalid);
            return;
        }
        setProgressDialogVisibility(true, cancelListener);
        GlobalManager.getInstance().getGroupManager().createGroup(new GroupCreateCallback(this), name,
                descEdit.getText().toString().trim(), codeEdit.getText().toString().trim());
    }
}
