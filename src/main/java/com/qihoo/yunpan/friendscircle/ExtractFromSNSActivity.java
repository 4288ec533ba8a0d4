/*
 * Shows the files of a feed passed in the intent. On OK, it hands them to the album manager as a
 * ChatInfo keyed by the feed id, choosing the album save or the drive save by the feed's type
 * code.
 */
package com.qihoo.yunpan.friendscircle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpan.album.model.ShareTarget;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * Saves the files of a shared feed into the drive.
 */
public class ExtractFromSNSActivity extends ActivityBase implements View.OnClickListener {

    private ShareTarget feed;

    public static void start(Context context, ShareTarget feed) {
        Intent intent = new Intent(context, ExtractFromSNSActivity.class);
        intent.putExtra("feed", feed);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActionBar = getSupportActionBar();
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_extract_file_dir);
        mActionBar.setTitle(R.string.op_extract);
        // The feed must be in the intent; onCreate and onClick both read it without a null check.
        feed = (ShareTarget) getIntent().getSerializableExtra("feed");
        SnsFileListAdapter adapter = new SnsFileListAdapter(this);
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
        // A feed without items shows an empty list, while the save still receives feed.items
        // unchanged.
        adapter.setItems(feed.items != null ? feed.items : new ArrayList<FileNode>());
        findViewById(R.id.btnOK).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ChatInfo target = new ChatInfo();
        // The feed id fills albumId and is also passed to the manager as a separate argument.
        target.albumId = feed.id;
        target.items = feed.items;
        // Photos go to the albums, other files to the drive.
        if (feed.getTypeCode() == 1000) {
            // Each branch has its own callback type for the result.
            GlobalManager.getInstance().getAlbumManager().saveChatToXc(new ExtractSnsTaskCallbackAlt(this), target, feed.id);
        } else {
            GlobalManager.getInstance().getAlbumManager().saveChatToPan(new ExtractSnsTaskCallback(this), target, feed.id);
        }
    }
}
