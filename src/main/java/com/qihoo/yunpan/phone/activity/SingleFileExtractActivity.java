/*
 * Shows one file's icon, name, size and modification time from a FileNode passed with a ChatInfo,
 * and shows an extract button only in one case. start puts both objects in the intent. onCreate
 * finishes at once if either is missing or the node has no name; otherwise initViews decides on
 * the button and bindData fills the fields.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.phone.widget.DebouncedClickListener;
import com.qihoo.yunpan.phone.widget.TextWithDrawable;
import com.qihoo.yunpannew.R;

import java.util.Date;

public class SingleFileExtractActivity extends ActivityBase {

    private TextView fileSizeView;

    private TextView mtimeView;

    private TextWithDrawable extractView;

    /**
     * Extra keys shared by start and onCreate.
     */
    private static String EXTRA_CHAT_INFO = "chat_info";

    private static String EXTRA_NODE = "node";

    public static void start(Context context, ChatInfo chatInfo,
            FileNode fileNode) {
        Intent intent = new Intent(context, SingleFileExtractActivity.class);
        intent.putExtra(EXTRA_CHAT_INFO, chatInfo);
        intent.putExtra(EXTRA_NODE, fileNode);
        context.startActivity(intent);
    }

    /**
     * A single Date is reused; bindData sets its time before each format.
     */
    private Date date = new Date();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mActionBar = getSupportActionBar();
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        // The action bar is configured before super.onCreate runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_file_extract_activity);
        chatInfo = (ChatInfo) getIntent().getSerializableExtra(
                EXTRA_CHAT_INFO);
        if (chatInfo == null) {
            finish();
            // Returning after finish keeps initViews from running with a null chatInfo or node.
            return;
        }
        fileNode = (FileNode) getIntent().getSerializableExtra(EXTRA_NODE);

        if (fileNode == null || fileNode.name == null) {
            finish();
            return;
        }
        initViews();

    }

    private void initViews() {
        fileSizeView = (TextView) findViewById(R.id.file_size);
        mtimeView = (TextView) findViewById(R.id.file_mtime);
        extractView = (TextWithDrawable) findViewById(R.id.extract_file);

        // The extract button becomes visible only when itemCount is 0 and items holds exactly one
        // entry; otherwise it keeps the layout's visibility and gets no click listener.
        if (chatInfo.itemCount == 0
                && chatInfo.items.size() == 1) {
            extractView.setVisibility(View.VISIBLE);
            extractView.setOnClickListener(extractClickListener);
        }
        bindData();
    }

    private void bindData() {
        ((ImageView) findViewById(R.id.icon)).setImageResource(FileUtils.getFileCategory(FileUtils
                .getFileExtension(fileNode.name)));
        ((TextView) findViewById(R.id.fileName)).setText(fileNode.name);
        fileSizeView.setText(CommonUtils.formatFileSize(fileNode.countSize));
        // modifyTime goes to Date.setTime, so it is treated as milliseconds since the epoch.
        date.setTime(fileNode.modifyTime);
        mtimeView.setText(CommonUtils.FORMAT_MINUTE.format(date));
    }

    private FileNode fileNode;

    ChatInfo chatInfo;

    DebouncedClickListener extractClickListener = new SingleFileExtractClickListener(
            this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back only closes this screen, through finishActivity, which calls finish.
        finishActivity();
    }

    private void finishActivity() {
        finish();
    }
}
