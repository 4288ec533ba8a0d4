/*
 * Shows one text box, filled from the group's announce when the type extra is 1 and from its
 * remark otherwise. On the button press it shows a progress dialog and sends the trimmed text to
 * the group manager, with GroupModifyInfoCallback taking the result.
 */
package com.qihoo.yunpan.group.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

/**
 * Edits a group's introduction (type 0) or notice (type 1).
 */
public class GroupModifyInfoActivity extends ActivityBase implements View.OnClickListener {

    public static final int REQUEST_CODE = 2007;
    private GroupInfo2 group;
    private int type;
    private EditText contentEdit;
    /**
     * Passed with the progress dialog in onClick, so that dialog's button goes to
     * GroupModifyDismissListener.
     */
    DialogInterface.OnClickListener dismissListener = new GroupModifyDismissListener(this);

    public static void start(Activity activity, GroupInfo2 group, int type) {
        Intent intent = new Intent(activity, GroupModifyInfoActivity.class);
        intent.putExtra("group", group);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActionBar = getSupportActionBar();
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_modify_info_activity);
        mActionBar.setTitle(R.string.group_modify_title);
        group = (GroupInfo2) getIntent().getSerializableExtra("group");
        // Any value other than 1 edits the introduction, including a missing extra, which reads as
        // 0.
        type = getIntent().getIntExtra("type", 0);
        ((TextView) findViewById(R.id.group_modity_type)).setText(
                type == 1 ? R.string.group_notice_title : R.string.group_introduce_title);
        contentEdit = (EditText) findViewById(R.id.editText);
        contentEdit.setText(type == 1 ? group.announce : group.remark);
        findViewById(R.id.button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Leading and trailing spaces are dropped before sending.
        String content = contentEdit.getText().toString().trim();
        setProgressDialogVisibility(true, dismissListener);
        GroupModifyInfoCallback callback = new GroupModifyInfoCallback(this);
        // Type 1 changes only the announcement.
        if (type == 1) {
            GlobalManager.getInstance().getGroupManager().editGroupAnnouncement(callback, group, content);
        } else {
            // editGroupInfo takes name, remark and announce together, so the current name and
            // announce go back unchanged and only the remark is replaced.
            GlobalManager.getInstance().getGroupManager().editGroupInfo(callback, group, group.name,
                    content, group.announce);
        }
    }
}
