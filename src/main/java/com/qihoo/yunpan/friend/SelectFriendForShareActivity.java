/*
 * Lets the user pick a friend to share with. On create it asks the album manager for the friend
 * list and, acting as the callback itself, fills a plain list with display names. Tapping a row
 * opens ChatActivity for that friend with either the "nodes" and "type" extras or the "path"
 * string, and then closes this screen.
 */
package com.qihoo.yunpan.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.qihoo.yunpan.album.model.CloudItem;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.friendchat.ChatActivity;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a friend and opens the chat with that friend, sending the files, text or link given.
 */
public class SelectFriendForShareActivity extends ActivityBase implements AdapterView.OnItemClickListener,
        SimpleTaskCallback {

    /**
     * Friends are kept in the same order as the adapter's names, so a row position indexes this
     * list directly.
     */
    private final ArrayList<CloudItem> friends = new ArrayList<CloudItem>();
    private ArrayAdapter<String> adapter;

    public static void start(Context context, List<FileNode> nodes, int type) {
        Intent intent = new Intent(context, SelectFriendForShareActivity.class);
        // The nodes are copied into an ArrayList so they can go into the intent as a Serializable
        // extra.
        intent.putExtra("nodes", new ArrayList<FileNode>(nodes));
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void startWithNodes(Context context, ArrayList<FileNode> nodes, int type) {
        start(context, nodes, type);
    }

    /**
     * Text shares and link shares both arrive here under the "path" key, with no "type" extra.
     */
    public static void start(Context context, String content) {
        Intent intent = new Intent(context, SelectFriendForShareActivity.class);
        intent.putExtra("path", content);
        context.startActivity(intent);
    }

    public static void startWithText(Context context, String text) {
        start(context, text);
    }

    public static void startForShare(Context context, String url) {
        start(context, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActionBar = getSupportActionBar();
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_select_activity);
        mActionBar.setTitle(R.string.chat_choose_friend);
        ListView list = (ListView) findViewById(R.id.list);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // This activity is the load callback, so the results arrive in taskFinished or taskFailed
        // below.
        GlobalManager.getInstance().getAlbumManager().loadFriendList(this, 0, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object taskFinished(Object result) {
        // Results are ignored while finishing or when null. Otherwise the list and the adapter are
        // both rebuilt so they stay aligned; for example, 3 friends give rows 0 to 2.
        if (!isFinishing() && result != null) {
            friends.clear();
            friends.addAll((ArrayList<CloudItem>) result);
            adapter.clear();
            for (CloudItem friend : friends) {
                adapter.add(friend.getDisplayName());
            }
            adapter.notifyDataSetChanged();
        }
        return null;
    }

    @Override
    public Object taskFailed(Object result) {
        if (!isFinishing()) {
            // A failure shows the album manager's error message as a toast, and the list keeps its
            // previous rows.
            CommonUtils.showToast(this, GlobalManager.getInstance().getAlbumManager().getErrorMessage(result));
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CloudItem friend = friends.get(position);
        Intent intent = getIntent();
        // The presence of "nodes" chooses the file share; otherwise type 0 is passed together with
        // the "path" text.
        ArrayList<FileNode> nodes = (ArrayList<FileNode>) intent.getSerializableExtra("nodes");
        if (nodes != null) {
            ChatActivity.start(this, friend.fileId, friend.getDisplayName(), intent.getIntExtra("type", 0), nodes);
        } else {
            ChatActivity.start(this, friend.fileId, friend.getDisplayName(), 0, intent.getStringExtra("path"));
        }
        finish();
    }
}
