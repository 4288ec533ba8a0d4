package com.qihoo.yunpan.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.qihoo.yunpan.core.api2.FileListLoader;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * Picks photos of the cloud drive and adds them to a group folder; the added photos come back as
 * the "sucess_nodes" extra.
 */
public class GroupUploadPanPhotoActivity extends ActivityBase implements View.OnClickListener {

    private static final int PAGE_SIZE = 500;
    private GroupInfo2 group;
    private FileNode target;
    private ListView listView;
    private ArrayAdapter<String> adapter;
    private final ArrayList<FileNode> photos = new ArrayList<FileNode>();
    private final ArrayList<FileNode> added = new ArrayList<FileNode>();
    private ArrayList<FileNode> pending = new ArrayList<FileNode>();

    public static void start(Activity activity, int requestCode, GroupInfo2 group, FileNode target) {
        Intent intent = new Intent(activity, GroupUploadPanPhotoActivity.class);
        intent.putExtra("group", group);
        intent.putExtra("node", target);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActionBar = getSupportActionBar();
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_upload_from_pan_activity);
        mActionBar.setTitle(R.string.group_add_from_pan_title);
        group = (GroupInfo2) getIntent().getSerializableExtra("group");
        target = (FileNode) getIntent().getSerializableExtra("node");
        listView = (ListView) findViewById(R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice);
        listView.setAdapter(adapter);
        findViewById(R.id.btnOK).setOnClickListener(this);
        loadPhotos();
    }

    private void loadPhotos() {
        new AsyncTask<Void, Void, ArrayList<FileNode>>() {
            @Override
            protected ArrayList<FileNode> doInBackground(Void... params) {
                try {
                    return FileListLoader.listFilesByCategory("1", 0, 0, PAGE_SIZE,
                            GlobalManager.getInstance().getUser());
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ArrayList<FileNode> result) {
                if (isFinishing()) {
                    return;
                }
                if (result == null) {
                    CommonUtils.showToastRes(GroupUploadPanPhotoActivity.this, R.string.network_disabled);
                    return;
                }
                photos.clear();
                photos.addAll(result);
                adapter.clear();
                for (FileNode node : photos) {
                    adapter.add(node.name);
                }
                listView.clearChoices();
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    /**
     * Called once the add reached the group: the photos sent count as added and the list is
     * cleared for another pick.
     */
    void reload() {
        added.addAll(pending);
        pending = new ArrayList<FileNode>();
        Intent data = new Intent();
        data.putExtra("sucess_nodes", added);
        setResult(RESULT_OK, data);
        listView.clearChoices();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        pending = new ArrayList<FileNode>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < photos.size(); i++) {
            if (checked.get(i)) {
                pending.add(photos.get(i));
            }
        }
        if (pending.isEmpty()) {
            CommonUtils.showToastRes(this, R.string.group_select_file);
            return;
        }
        new AddFromPanDialog(this, group.gid, target, pending, GlobalManager.getInstance(),
                new GroupUploadPhotoChangeListener(this));
    }
}
