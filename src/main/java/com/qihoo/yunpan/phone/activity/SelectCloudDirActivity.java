package com.qihoo.yunpan.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.PathResolver;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.helper.adapter.SelectDirAdapter;
import com.qihoo.yunpan.phone.widget.LocationBarView;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Picks a cloud folder, for an upload, a move or a save; the folder comes back as the "node"
 * extra and its path as "fileName". Folders being moved, and files, can't be entered.
 */
public class SelectCloudDirActivity extends ActivityBase implements View.OnClickListener,
        AdapterView.OnItemClickListener, ActionListener {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_NOTICE = "notice";
    private static final String EXTRA_BUTTON = "button";
    private static final String EXTRA_EXCLUDED = "excluded";

    private GlobalManager manager;
    private FileNode currentNode = FileNode.RootNode;
    private final ArrayList<FileNode> nodePath = new ArrayList<FileNode>();
    private LocationBarView locationBar;
    private ListView listView;
    private SelectDirAdapter adapter;
    private TextView emptyView;
    private View progressLayout;
    private Button okButton;
    private String buttonPrefix;

    public static void start(Activity activity, int requestCode, FileNode node, String title, String button) {
        activity.startActivityForResult(intent(activity, node, title, null, button, null), requestCode);
    }

    public static void start(Activity activity, int requestCode, FileNode node, String title, String notice,
            String button, ActivityResultHandler handler, List<FileNode> moving) {
        ((ActivityResultHost) activity).startActivityForResult(intent(activity, node, title, notice, button, moving),
                requestCode, handler);
    }

    public static void startForResult(Activity activity, int requestCode, FileNode node, String title, String notice,
            String button, ActivityResultHandler handler, List<FileNode> moving) {
        start(activity, requestCode, node, title, notice, button, handler, moving);
    }

    public static void startForResult(Activity activity, int requestCode, FileNode node, String title, String notice,
            String button, ActivityResultHandler handler) {
        start(activity, requestCode, node, title, notice, button, handler, null);
    }

    private static Intent intent(Activity activity, FileNode node, String title, String notice, String button,
            List<FileNode> moving) {
        Intent intent = new Intent(activity, SelectCloudDirActivity.class);
        intent.putExtra("node", node);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_NOTICE, notice);
        intent.putExtra(EXTRA_BUTTON, button);
        if (moving != null) {
            ArrayList<String> ids = new ArrayList<String>();
            for (FileNode n : moving) {
                ids.add(n.nid);
            }
            intent.putStringArrayListExtra(EXTRA_EXCLUDED, ids);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_extract_file_dir);
        manager = GlobalManager.getInstance();
        Intent intent = getIntent();
        mActionBar.setTitle(intent.getStringExtra(EXTRA_TITLE));
        buttonPrefix = intent.getStringExtra(EXTRA_BUTTON);
        TextView notice = (TextView) findViewById(R.id.notice);
        String noticeText = intent.getStringExtra(EXTRA_NOTICE);
        notice.setVisibility(noticeText == null ? View.GONE : View.VISIBLE);
        notice.setText(noticeText);

        locationBar = (LocationBarView) findViewById(R.id.location_bar);
        locationBar.init(this);
        listView = (ListView) findViewById(R.id.lv_select_folderlist);
        adapter = new SelectDirAdapter(this);
        ArrayList<String> excluded = intent.getStringArrayListExtra(EXTRA_EXCLUDED);
        if (excluded != null) {
            adapter.setDisabledIds(new HashSet<String>(excluded));
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        emptyView = (TextView) findViewById(R.id.empty);
        progressLayout = findViewById(R.id.progressLayout);
        okButton = (Button) findViewById(R.id.btnOK);
        okButton.setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        findViewById(R.id.right_btn).setOnClickListener(this);

        FileNode start = (FileNode) intent.getSerializableExtra("node");
        navigateTo(start == null ? FileNode.RootNode : start);
    }

    @Override
    protected void onDestroy() {
        locationBar.release(this);
        super.onDestroy();
    }

    FileNode getCurrNode() {
        return currentNode;
    }

    private void navigateTo(FileNode node) {
        currentNode = node;
        for (int i = 0; i < nodePath.size(); i++) {
            if (nodePath.get(i).nid.equals(node.nid)) {
                while (nodePath.size() > i) {
                    nodePath.remove(nodePath.size() - 1);
                }
                break;
            }
        }
        nodePath.add(node);
        locationBar.setPath(nodePath);
        String name = "0".equals(node.nid) ? getString(R.string.yunpan_root_dir) : node.name;
        okButton.setText(buttonPrefix == null ? name : buttonPrefix + name);
        CommonUtils.setVisibilityIfChanged(progressLayout, View.VISIBLE);
        CommonUtils.setVisibilityIfChanged(emptyView, View.GONE);
        manager.getNodeManager().requestLoadChildren(new SelectCloudDirTaskCallback(this), node, false, true);
    }

    void onChildrenLoad(ArrayList<FileNode> list) {
        adapter.setFiles(list);
        CommonUtils.setVisibilityIfChanged(progressLayout, View.GONE);
        CommonUtils.setVisibilityIfChanged(emptyView, list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    void onLoadChildrenError() {
        CommonUtils.setVisibilityIfChanged(progressLayout, View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter.isEnabled(position)) {
            navigateTo(adapter.getFileAt(position));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnOK) {
            Intent intent = new Intent();
            intent.putExtra("node", currentNode);
            intent.putExtra("fileName", PathResolver.buildPath(nodePath));
            setResult(RESULT_OK, intent);
            finish();
        } else if (id == R.id.right_btn) {
            NodeCreateFolderActivity.start(this, currentNode);
        } else {
            finish();
        }
    }

    @Override
    public Object actionPerformed(int action, Object... params) {
        // The location bar sends this action with the tapped folder.
        if (action == 65732611) {
            navigateTo((FileNode) params[0]);
            return Boolean.TRUE;
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == NodeCreateFolderActivity.REQUEST_CREATE_FOLDER && resultCode == RESULT_OK && data != null) {
            FileNode node = (FileNode) data.getSerializableExtra("node");
            if (node != null) {
                navigateTo(node);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (nodePath.size() >= 2) {
            navigateTo(nodePath.get(nodePath.size() - 2));
        } else {
            finish();
        }
    }
}
