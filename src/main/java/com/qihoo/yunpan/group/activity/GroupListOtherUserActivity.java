package com.qihoo.yunpan.group.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.group.adapter.GroupListAdapter;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

/**
 * The groups of another user, each with a join button.
 */
public class GroupListOtherUserActivity extends ActivityBase {

    private static final int REQUEST_JOIN = 1;
    GroupListAdapter adapter;
    GlobalManager globalManager;
    private String qid;
    private View emptyView;
    DialogInterface.OnClickListener dismissListener = new GroupListOtherUserDismissListener(this);
    SimpleTaskCallback addGroupCallback = new GroupAddCallback(this);

    public static void start(Context context, String qid, String name) {
        Intent intent = new Intent(context, GroupListOtherUserActivity.class);
        intent.putExtra("qid", qid);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActionBar = getSupportActionBar();
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_other_user_activity);
        qid = getIntent().getStringExtra("qid");
        mActionBar.setTitle(getString(R.string.group_of_someones, getIntent().getStringExtra("name")));
        globalManager = GlobalManager.getInstance();
        emptyView = findViewById(R.id.group_other_user_list_empty);
        adapter = new GroupListAdapter(this, new GroupJoinClickListener(this));
        adapter.setShowJoinButton(true);
        ((ListView) findViewById(R.id.group_other_user_list)).setAdapter(adapter);
        setProgressDialogVisibility(true, dismissListener);
        reload();
    }

    void reload() {
        globalManager.getGroupManager().getGroupListByQid(new GroupListOtherUserLoadCallback(this), qid);
    }

    void finishLoading() {
        setProgressDialogVisibility(false, dismissListener);
        CommonUtils.setVisibilityIfChanged(emptyView, adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    void showLoadError() {
        CommonUtils.setVisibilityIfChanged(emptyView, View.VISIBLE);
    }

    /**
     * A group without a join code is joined through the join screen.
     */
    void applyJoin(GroupInfo2 group) {
        GroupJoinActivity.start(this, group, REQUEST_JOIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_JOIN && resultCode == RESULT_OK) {
            globalManager.getGroupManager().loadGroup(new GroupListRefreshCallback(this), true);
        }
    }
}
