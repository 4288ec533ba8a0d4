package com.qihoo.yunpan.group.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

/**
 * Finds a group by its id and offers to join it; a joined group comes back as the "group" extra.
 */
public class GroupSeachActivity extends ActivityBase {

    private static final int REQUEST_JOIN = 1;
    EditText searchEdit;
    TextView errorView;
    DialogInterface.OnClickListener cancelListener = new GroupSearchDismissListener(this);
    SimpleTaskCallback searchCallback = new GroupSearchCallback(this);

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, GroupSeachActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActionBar = getSupportActionBar();
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_search_activity);
        mActionBar.setTitle(R.string.group_op_join);
        searchEdit = (EditText) findViewById(R.id.edit_query);
        errorView = (TextView) findViewById(R.id.errorMessage);
        findViewById(R.id.button).setOnClickListener(new SearchClickListener(this));
    }

    void showGroup(GroupInfo2 group) {
        CommonUtils.setVisibilityIfChanged(errorView, View.GONE);
        GroupJoinActivity.start(this, group, REQUEST_JOIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_JOIN && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
