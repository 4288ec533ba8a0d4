package com.qihoo.yunpan.group.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpannew.R;

/**
 * Details of a group, with quitting it (members) or disbanding it (the creator).
 */
public class GroupInfoActivity extends ActivityBase implements View.OnClickListener {

    GroupInfo2 groupInfo;
    boolean isOwner;
    GlobalManager serviceManager;
    Dialog confirmDialog;
    DialogInterface.OnClickListener progressDialogListener = new DismissGroupInfoDialogListener(this);
    SimpleTaskCallback taskCallback = new GroupExitTaskListener(this);

    public static void start(Context context, GroupInfo2 group) {
        Intent intent = new Intent(context, GroupInfoActivity.class);
        intent.putExtra("group", group);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, GroupRequestCodes.REQUEST_CODE_2003);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActionBar = getSupportActionBar();
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_info);
        mActionBar.setTitle(R.string.group_details);
        serviceManager = GlobalManager.getInstance();
        groupInfo = (GroupInfo2) getIntent().getSerializableExtra("group");
        findViewById(R.id.group_detail_quit).setOnClickListener(this);
        findViewById(R.id.group_detail_id_item).setOnClickListener(this);
        findViewById(R.id.group_detail_member_num).setOnClickListener(this);
        findViewById(R.id.group_detail_introduce_item).setOnClickListener(this);
        findViewById(R.id.group_detail_notice_item).setOnClickListener(this);
        updateViews();
        serviceManager.getGroupManager().getGroupInfo(new GroupInfoTaskListener(this), groupInfo);
    }

    void updateViews() {
        isOwner = groupInfo.role == 1;
        ((TextView) findViewById(R.id.group_detail_name)).setText(groupInfo.name);
        ((TextView) findViewById(R.id.group_detail_id)).setText(groupInfo.gid);
        ((TextView) findViewById(R.id.group_detail_ower_name)).setText(groupInfo.ownerName);
        ((TextView) findViewById(R.id.group_detail_member_num)).setText(
                groupInfo.userCount + "/" + groupInfo.maxUserCount);
        ((TextView) findViewById(R.id.group_detail_file_num)).setText(
                getString(R.string.group_file_count, groupInfo.fileCount));
        ((TextView) findViewById(R.id.group_detail_capacity)).setText(
                CommonUtils.formatFileSizeKbMb(groupInfo.quota));
        ((TextView) findViewById(R.id.group_detail_introduce)).setText(groupInfo.remark);
        ((TextView) findViewById(R.id.group_detail_notice)).setText(groupInfo.announce);
        TextView code = (TextView) findViewById(R.id.group_detail_code);
        code.setText(groupInfo.code);
        // Only the creator sees the join code.
        CommonUtils.setVisibilityIfChanged(findViewById(R.id.group_detail_code_item),
                isOwner ? View.VISIBLE : View.GONE);
        Button quit = (Button) findViewById(R.id.group_detail_quit);
        quit.setText(isOwner ? R.string.group_disband : R.string.group_exit);
        CommonUtils.setVisibilityIfChanged(quit, groupInfo.role == 0 ? View.GONE : View.VISIBLE);
    }

    void showError(Object error) {
        CommonUtils.showToast(this, serviceManager.getGroupManager().getErrorMessage(error));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_detail_quit:
                confirmDialog = new DialogFactory().createDoubleVerticalDialog(this, -1,
                        getString(R.string.prompt),
                        getString(isOwner ? R.string.group_disband_prompt : R.string.group_exit_prompt),
                        isOwner ? R.string.group_disband : R.string.group_exit,
                        new ConfirmGroupActionListener(this), R.string.cancel,
                        new CancelGroupDialogListener(this), true, "");
                confirmDialog.show();
                break;
            case R.id.group_detail_id_item:
                com.qihoo.yunpan.core.listview.ViewCompat.copyText(this, groupInfo.gid);
                CommonUtils.showToastRes(this, R.string.group_id_copy_success);
                break;
            case R.id.group_detail_member_num:
                GroupMemberManageActivity.start(this, groupInfo);
                break;
            case R.id.group_detail_introduce_item:
            case R.id.group_detail_notice_item:
                // Only the creator may edit the introduction and the notice.
                if (isOwner) {
                    GroupModifyInfoActivity.start(this, groupInfo,
                            v.getId() == R.id.group_detail_notice_item ? 1 : 0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GroupModifyInfoActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            serviceManager.getGroupManager().getGroupInfo(new GroupInfoTaskListener(this), groupInfo);
        }
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
