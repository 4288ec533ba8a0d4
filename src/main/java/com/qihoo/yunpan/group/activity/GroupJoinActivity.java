package com.qihoo.yunpan.group.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

/**
 * Shows a found group and joins it, with its join code when one is typed; the joined group comes
 * back as the "group" extra.
 */
public class GroupJoinActivity extends ActivityBase implements View.OnClickListener {

    GroupInfo2 group;
    private EditText codeEdit;
    DialogInterface.OnClickListener progressDialogListener = new GroupJoinDismissListener(this);

    public static void start(Activity activity, GroupInfo2 group, int requestCode) {
        Intent intent = new Intent(activity, GroupJoinActivity.class);
        intent.putExtra("group", group);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActionBar = getSupportActionBar();
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_join_activity);
        mActionBar.setTitle(R.string.group_join_group);
        group = (GroupInfo2) getIntent().getSerializableExtra("group");
        ((TextView) findViewById(R.id.group_detail_name)).setText(group.name);
        ((TextView) findViewById(R.id.group_detail_id)).setText(group.gid);
        ((TextView) findViewById(R.id.group_detail_ower_name)).setText(group.ownerName);
        ((TextView) findViewById(R.id.group_detail_introduce)).setText(group.remark);
        codeEdit = (EditText) findViewById(R.id.edit_code);
        findViewById(R.id.group_detail_join).setOnClickListener(this);
    }

    void showError(Object error) {
        CommonUtils.showToast(this, GlobalManager.getInstance().getGroupManager().getErrorMessage(error));
    }

    @Override
    public void onClick(View v) {
        String code = codeEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(code)) {
            group.code = code;
        }
        setProgressDialogVisibility(true, progressDialogListener);
        GlobalManager.getInstance().getGroupManager().joinGroup(new GroupJoinTaskListener(this), group, 0);
    }
}
