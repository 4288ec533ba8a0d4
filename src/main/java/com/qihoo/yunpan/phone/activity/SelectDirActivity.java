/*
 * Provides a folder-browsing dialog that subclasses specialize to pick a cloud directory.
 * Subclasses supply the starting node, its ancestor path, the ids to show as disabled, the child
 * loading and the folder creation, and onChildrenLoad and onLoadChildrenError take the load
 * result. Every navigation goes through requestEnterDir: the first load, list taps, the location
 * bar's action event and back presses. It relabels the confirm button, shows progress, trims or
 * extends nodePath and starts the load. updateState switches among the progress, list, empty and
 * error views, and confirming returns currNode together with a path string built from nodePath.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.ActionResult;
import com.qihoo.yunpan.core.manager.PathResolver;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.helper.adapter.CloudDirAdapter;
import com.qihoo.yunpan.phone.widget.LocationBarView;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public abstract class SelectDirActivity extends ActivityBase implements View.OnClickListener, AdapterView.OnItemClickListener, ActionListener {

    /**
     * The returned list becomes nodePath. requestEnterDir searches it and appends deeper nodes at
     * its end, and upOneLevel reads the parent from its second-to-last entry, so the top folder
     * must come first.
     */
    protected abstract ArrayList<FileNode> resolveToRoot(FileNode currNode);

    protected abstract FileNode requestCurrNode();

    /**
     * Ids returned here go into invalidNodeIds, which the adapter receives as disabled ids. A null
     * return means no id is disabled.
     */
    protected abstract String[] requestInviladeNodes();

    protected abstract void loadChildren(FileNode node);

    protected String getNotice() {
        return null;
    }
    private TextView emptyText;
    private TextView titleText;
    private TextView errorText;
    private LinearLayout progressLayout;
    ListView dirListView;
    CloudDirAdapter nodeAdapter;
    private Button confirmButton;
    private String buttonPrefix;
    private LocationBarView locationBar;
    private FileNode currNode = FileNode.RootNode;
    private ArrayList<FileNode> nodePath = new ArrayList<FileNode>();
    private HashSet<String> invalidNodeIds = new HashSet<String>();
    List<FileNode> childNodes = new ArrayList<FileNode>();
    TextView footerView;
    TextView dirEmptyText;

    protected void setTitle(String text) {
        if (titleText != null) {
            titleText.setText(text);
        }
    }

    /**
     * Collects the nid of every directory in filelist and skips plain files. A null list gives an
     * empty array.
     */
    protected static String[] buildInviladeNodes(List<FileNode> filelist) {
        ArrayList<String> arrayList = new ArrayList<String>();
        if (filelist != null) {
            for (FileNode node : filelist) {
                if (node.isDir()) {
                    arrayList.add(node.nid);
                }
            }
        }
        return arrayList.toArray(new String[arrayList.size()]);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_dir);
        CommonUtils.setupFullWidthDialogWindow(this);

        // A null from requestCurrNode skips the path lookup. requestEnterDir below still reads the
        // node's name, so it needs a node.
        currNode = requestCurrNode();
        if (currNode != null) {
            nodePath = resolveToRoot(currNode);
        }

        String[] invaliades = requestInviladeNodes();
        if (invaliades != null) {
            for (String key : invaliades) {
                invalidNodeIds.add(key);
            }
        }

        buttonPrefix = getString(R.string.select_cur_dir);

        // The views must exist before requestEnterDir runs, because it writes to the confirm
        // button, the location bar and the state views.
        initViews();
        requestEnterDir(currNode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationBar.release(this);
    }

    private void initViews() {
        locationBar = (LocationBarView) findViewById(R.id.location_bar);
        locationBar.init(this);

        footerView = new TextView(this);
        // The footer later carries the notice about non-folder entries. Its minimum height is 60
        // dp converted by dpToPx.
        footerView.setMinHeight(dpToPx(60));
        footerView.setGravity(Gravity.CENTER);
        dirListView = ((ListView) findViewById(R.id.lv_select_folderlist));
        dirListView.addFooterView(footerView);
        dirListView.setOnItemClickListener(this);
        nodeAdapter = new CloudDirAdapter();
        nodeAdapter.setDisabledIds(invalidNodeIds);
        dirListView.setAdapter(nodeAdapter);
        emptyText = (TextView) findViewById(R.id.empty);
        dirEmptyText = (TextView) findViewById(R.id.dir_empty);
        progressLayout = (LinearLayout) findViewById(R.id.progress_cloud);
        errorText = (TextView) findViewById(R.id.error);
        confirmButton = (Button) findViewById(R.id.btnOK);
        confirmButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.select_dir_title);

        TextView notice = (TextView) findViewById(R.id.notice);
        String noticeText = getNotice();
        if (TextUtils.isEmpty(noticeText)) {
            notice.setVisibility(View.GONE);
        } else {
            notice.setVisibility(View.VISIBLE);
            notice.setText(noticeText);
        }

        findViewById(R.id.select_dir_new_folder).setOnClickListener(this);

        View backButton = findViewById(R.id.select_dir_title_back);
        backButton.setOnClickListener(this);
    }

    public void setEmpty(String text) {
        if (emptyText != null) {
            emptyText.setText(text);
        }
    }

    public void setButtonPrefix(String text) {
        buttonPrefix = text;
        if (confirmButton != null) {
            // Updates the label right away with the current node's name. If this is called before
            // initViews, only the stored prefix changes, and requestEnterDir applies it later.
            confirmButton.setText(buttonPrefix + ":" + currNode.getName());
        }
    }

    public void onLoadChildrenError() {
        nodeAdapter.clearFiles();
        updateState(SelectDirState.NetError);
    }

    /**
     * Only directories go to the adapter, while childNodes keeps the full list, so updateState can
     * count the files as the difference. The footer is removed first because updateState adds it
     * again when files remain, which keeps it from being attached twice. An empty list returns
     * early and leaves childNodes and the adapter as they were.
     */
    public void onChildrenLoad(List<FileNode> filelist) {
        CommonUtils.setVisibilityIfChanged(dirEmptyText, View.GONE);
        if (filelist.isEmpty()) {
            updateState(SelectDirState.Empty);
            return;
        }

        childNodes = filelist;
        ArrayList<FileNode> dirList = new ArrayList<FileNode>();
        for (FileNode node : filelist) {
            if (node.isDir()) {
                dirList.add(node);
            }
        }

        dirListView.removeFooterView(footerView);
        showChildren(dirList);
        updateState(SelectDirState.List);
    }

    public FileNode getCurrNode() {
        return currNode;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnOK:
                confirmSelection();
                break;

            case R.id.select_dir_title_back:
                finish();
                activityTransferNoAnimation(this);
                break;

            case R.id.select_dir_new_folder:
                onCreateNewFolder();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View container, int pos, long id) {
        // Positions at or past the adapter count belong to the footer and are ignored. Only nodes
        // with type 1 are entered.
        if (pos < nodeAdapter.getCount()) {
            FileNode node = nodeAdapter.getFileAt(pos);
            if (node.type == 1L) {
                currNode = node;
                requestEnterDir(node);
            }
        }
    }

    protected void requestEnterDir(FileNode node) {
        confirmButton.setText(buttonPrefix + ":" + node.getName());
        currNode = node;

        updateState(SelectDirState.Progress);

        // Example: with nodePath [root, A, B], entering A finds index 1, removes two entries and
        // then re-adds A, giving [root, A]. Entering a new child C finds no match and gives [root,
        // A, B, C]. Nodes are matched by nid.
        int index = -1;
        for (int i = 0; i < nodePath.size(); i++) {
            if (nodePath.get(i).nid.compareTo(node.nid) == 0) {
                index = i;
                break;
            }
        }

        // Going back to a node already on the path: drop it and everything below it
        if (index != -1) {
            int times = nodePath.size() - index;
            for (int i = 0; i < times; i++) {
                nodePath.remove(nodePath.size() - 1);
            }
        }

        nodePath.add(node);
        locationBar.setPath(nodePath);

        loadChildren(node);
    }

    protected boolean upOneLevel() {
        // A nid of "0" counts as the top level, where back closes the screen. Anywhere else the
        // method returns true even when nodePath holds fewer than two nodes, and in that case a
        // back press does nothing.
        if (!"0".equals(currNode.nid)) {
            int size = nodePath.size();
            if (size >= 2) {
                requestEnterDir(nodePath.get(size - 2));
            }

            return true;
        }

        return false;
    }

    @Override
    public Object actionPerformed(int eventType, Object... extras) {
        switch (eventType) {
            // The one handled event enters the node carried as its first extra. Every other event
            // is reported as unhandled.
            case 65732611:
                requestEnterDir((FileNode) extras[0]);
                return true;

            default:
                return ActionResult.UNHANDLED;
        }
    }

    private void showChildren(List<FileNode> files) {
        if (nodeAdapter != null) {
            nodeAdapter.setFiles(files);
            // The scroll is posted so that it runs after the list has taken the new items.
            dirListView.post(new SelectDirScrollTop(this));
        }
    }

    private void updateState(SelectDirState state) {
        // Every state view is hidden first, so only the view for the new state is visible
        // afterwards.
        CommonUtils.setVisibilityIfChanged(emptyText, View.GONE);
        CommonUtils.setVisibilityIfChanged(errorText, View.GONE);
        CommonUtils.setVisibilityIfChanged(progressLayout, View.GONE);
        CommonUtils.setVisibilityIfChanged(dirListView, View.GONE);

        if (state == SelectDirState.List) {
            CommonUtils.setVisibilityIfChanged(dirListView, View.VISIBLE);
            // fileCount is the number of non-folder children; for example, 5 children of which 2
            // are folders give 3. When folders are listed, the notice goes into the footer, and
            // when none are listed it goes into dirEmptyText. In both cases the span covers the
            // last four characters of the message.
            int fileCount = childNodes.size() - nodeAdapter.getCount();
            if (fileCount > 0) {
                if (nodeAdapter.getCount() > 0) {
                    CommonUtils.setVisibilityIfChanged(dirEmptyText, View.GONE);
                    SpannableString spannableString = new SpannableString("当前文件夹共有" + fileCount + "个文件  点击查看");

                    int spanLen = spannableString.length();
                    spannableString.setSpan(new SelectDirRemoveFooterSpan(this), spanLen - 4, spanLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    footerView.setText(spannableString);
                    footerView.setMovementMethod(new LinkMovementMethod());
                    dirListView.addFooterView(footerView);
                } else {
                    CommonUtils.setVisibilityIfChanged(dirEmptyText, View.VISIBLE);
                    SpannableString spannableString = new SpannableString("当前文件夹共有" + fileCount + "个文件  点击查看");

                    int spanLen = spannableString.length();
                    spannableString.setSpan(new SelectDirHideSpan(this), spanLen - 4, spanLen, Spannable.SPAN_MARK_MARK);
                    dirEmptyText.setMovementMethod(new LinkMovementMethod());
                    dirEmptyText.setText(spannableString);
                }
            }
        } else if (state == SelectDirState.Progress) {
            CommonUtils.setVisibilityIfChanged(progressLayout, View.VISIBLE);
        } else if (state == SelectDirState.Empty) {
            emptyText.setVisibility(View.VISIBLE);
        } else if (state == SelectDirState.NetError) {
            CommonUtils.setVisibilityIfChanged(errorText, View.VISIBLE);
        }
    }

    private void confirmSelection() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("node", currNode);
        // The returned "fileName" is built from the whole nodePath, not from currNode alone.
        String filename = PathResolver.buildPath(nodePath);
        bundle.putString("fileName", filename);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
        activityTransferNoAnimation(this);
    }

    @Override
    public void onBackPressed() {
        // Back first climbs one folder level, and it closes the screen only at the top level.
        if (!upOneLevel()) {
            finish();
            activityTransferNoAnimation(this);
        }
    }

    protected abstract void onCreateNewFolder();

    private int dpToPx(int dp) {
        // Example: at a density of 2.0, 60 dp gives 120 pixels. The cast truncates any fraction.
        return (int) (AppConfig.screenDensity * dp);
    }
}
