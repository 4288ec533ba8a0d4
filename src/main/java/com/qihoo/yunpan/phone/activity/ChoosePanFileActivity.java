/*
 * Lets the user browse cloud-storage folders and pick files, returning the chosen FileNode items
 * to the calling activity through the result intent. Callers open it with one of the static start
 * helpers, which pack a title, confirm text and an optional set of file categories into the
 * intent. onCreate reads those extras, builds the action bar, registers with the node manager and
 * calls loadFolder. loadFolder keeps nodeStack as the breadcrumb path and asks the node manager
 * for the folder's children through nodeCallback. Selections live in the adapter, and
 * refreshButtons keeps the OK button, title and select-all toggle in step with them.
 */
package com.qihoo.yunpan.phone.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.ActionResult;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.helper.adapter.ShareFileAdapter;
import com.qihoo.yunpan.phone.widget.LocationBarView;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.HashSet;

import org.apache.http.util.TextUtils;

/**
 * choose a file from pan.
 */
public class ChoosePanFileActivity extends ActivityBase implements View.OnClickListener,
        AdapterView.OnItemClickListener, ActionListener {

    /**
     * Key under which the OK button returns adapter.getSelectedFiles() with RESULT_OK.
     */
    public static final String EXTRA_SELECT_FILE = "select-file";
    /**
     * Carries a HashSet<Integer> of categories; startWithConfirm and startWithTitle leave it out,
     * so exceptSuffixSet stays empty.
     */
    public static final String EXTRA_FILE_CATEGORY = "file_category";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONFIRM = "confirm";
    /**
     * Browsing starts at the root unless the intent carries a "node" extra.
     */
    FileNode currentNode = FileNode.RootNode;

    ListView folderListView;
    TextView errorView;

    LinearLayout progressBar;

    private Button confirmButton;

    private LocationBarView locationBar;
    private Button okButton;
    private TextView titleView;

    GlobalManager manager;
    ShareFileAdapter adapter;
    private String title;
    private String confirmText;

    /**
     * Path from the start folder to the current one; the last element is always the folder just
     * passed to loadFolder, and the location bar shows this list.
     */
    private ArrayList<FileNode> nodeStack = new ArrayList<FileNode>();
    /**
     * Checked only when OK is pressed: 200 selected files are returned, 201 give a toast and the
     * screen stays open.
     */
    private final int maxSelectCount = 200;

    private TextView emptyView;
    private LinearLayout progressLayout;
    private AnimationDrawable loadingAnimation;
    /**
     * Filled from EXTRA_FILE_CATEGORY and handed to the adapter; if it contains 1, the empty view
     * uses the no-picture text.
     */
    HashSet<Integer> exceptSuffixSet = new HashSet<Integer>();

    /**
     * Wraps the single category in a set, so the receiving side always reads a HashSet.
     */
    public static void start(Activity activity, int requestCode, String title, String confirm, int fileCategory) {
        HashSet<Integer> fileCategorySet = new HashSet<Integer>();
        fileCategorySet.add(fileCategory);
        startWithCategories(activity,
                requestCode, title, confirm, fileCategorySet);

    }
    
    /**
     * HashSet is Serializable, so the set travels as a serializable extra and comes back through
     * getSerializableExtra in onCreate.
     */
    public static void startWithCategories(Activity activity, int requestCode, String title, String confirm, HashSet<Integer> fileCategorySet) {
        Intent intent = new Intent(activity, ChoosePanFileActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONFIRM, confirm);
        intent.putExtra(EXTRA_FILE_CATEGORY, fileCategorySet);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startWithConfirm(Activity activity, int requestCode, String title, String confirm) {
        Intent intent = new Intent(activity, ChoosePanFileActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONFIRM, confirm);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startWithTitle(Activity activity, int requestCode, String title) {
        Intent intent = new Intent(activity, ChoosePanFileActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivityForResult(intent, requestCode);
    }

    @SuppressLint("InflateParams")
	@Override
    public void onCreate(Bundle savedInstanceState) {

        // title stays null when the extra is missing; refreshButtons then falls back to
        // R.string.back.
        String titleExtra = getIntent().getStringExtra(EXTRA_TITLE);
        if (titleExtra != null) {
            this.title = titleExtra;
        }
        // A missing or empty confirm text becomes R.string.ok, and refreshButtons uses it as the
        // base for the "(count)" label.
        confirmText = getIntent().getStringExtra(EXTRA_CONFIRM);
        if (TextUtils.isEmpty(confirmText)) {
            confirmText = getString(R.string.ok);
        }
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayUseLogoEnabled(false);
        mActionBar.setDisplayShowHomeEnabled(false);
        super.onCreate(savedInstanceState);

        // The inflated title bar holds the select-all toggle, which always starts with the
        // select-all label, and a back title that finishes the screen.
        View customTitleView = getLayoutInflater().inflate(R.layout.ac_title, null);

        confirmButton = (Button) customTitleView.findViewById(R.id.action_confirm);
        titleView = (TextView) customTitleView.findViewById(R.id.back_title);
        titleView.setOnClickListener(this);
        confirmButton.setText(getString(R.string.file_box_op_select_all));
        confirmButton.setOnClickListener(this);
        mActionBar.setCustomView(customTitleView);

        manager = GlobalManager.getInstance();
        if (titleView != null && title != null) {
            titleView.setText(title);
        }
        // The layout must be set before initViews, because every view there is found with
        // findViewById.
        setContentView(R.layout.select_pan_file_activity);
        FileNode node = (FileNode) getIntent().getSerializableExtra("node");
        if (node != null) {
            currentNode = node;
            // Starting inside a folder replaces the path with that node's ancestors; loadFolder
            // then appends the node, or trims the path back to it if it is already listed.
            nodeStack = GlobalManager.getInstance().getNodeManager().getNodeLoader().getAncestors(currentNode);
        }
        if (getIntent().getSerializableExtra(EXTRA_FILE_CATEGORY) != null) {
            exceptSuffixSet = (HashSet<Integer>) getIntent().getSerializableExtra(EXTRA_FILE_CATEGORY);
        }
        // Registered before the first load so actionPerformed can receive manager actions;
        // onDestroy removes it.
        manager.getNodeManager().addListener(this);
        initViews();

        loadFolder(currentNode);

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (manager != null) {
            // The listener is removed only when the manager reports it is not shut down.
            if (!manager.isShutdown())
                manager.getNodeManager().removeListener(this);
        }
        // locationBar is set in initViews, which onCreate always calls, so it is not null here.
        locationBar.release(this);
    }

    /**
     * Example: with nodeStack [root, A, B], loading A matches at index 1, so popCount is 2, B and
     * A are removed and A is added back, giving [root, A]; loading a new child C of A just appends
     * it, giving [root, A, C].
     */
    private void loadFolder(FileNode node) {
        this.currentNode = node;

        showState(ChoosePanFileViewState.Progress);
        // drop the node and everything after it if it is already on the path
        for (int i = 0; i < nodeStack.size(); i++) {
            // Folders are matched by nid, not by object identity, so a reloaded FileNode still
            // matches its place on the path.
            if (nodeStack.get(i).nid.compareTo(node.nid) == 0) {
                int popCount = nodeStack.size() - i;
                for (int j = 0; j < popCount; j++)
                    nodeStack.remove(nodeStack.size() - 1);
                break;
            }
        }
        nodeStack.add(node);
        locationBar.setPath(nodeStack);
        // Children come back through nodeCallback rather than as a return value.
        manager.getNodeManager().requestLoadChildren(nodeCallback, node, false, true);
     }

    private void initViews() {
        locationBar = (LocationBarView) findViewById(R.id.location_bar);
        locationBar.init(this);
        folderListView = (ListView) findViewById(R.id.lv_select_folderlist);
        folderListView.setOnItemClickListener(this);
        // The adapter's item listener is built around this activity, so taps inside rows also
        // reach its methods.
        adapter = new ShareFileAdapter(itemClickListener);
		
		//set selectedPositions
		adapter.setSelectedPositions(exceptSuffixSet);
        folderListView.setAdapter(adapter);
        emptyView = (TextView) findViewById(R.id.empty);
        if(exceptSuffixSet.contains(1)) {
        	emptyView.setText(R.string.no_picture);
        }
        // The loading image's background is used as an AnimationDrawable; showState starts it for
        // Progress and stops it for every other state.
        loadingAnimation = (AnimationDrawable) ((ImageView) findViewById(R.id.progressBarLoading)).getBackground();
        progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
        progressBar = (LinearLayout) findViewById(R.id.progress);
        errorView = (TextView) findViewById(R.id.error);
        okButton = (Button) findViewById(R.id.btnOK);
        if (!TextUtils.isEmpty(confirmText)) {
            okButton.setText(confirmText);
        }
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.action_confirm:
                // 全选按钮
            	CharSequence selectedConfirmText = confirmButton.getText();
                // The button's own text is the toggle state: the select-all label means nothing is
                // fully selected yet, so this press selects all.
                if (selectedConfirmText.equals(getString(R.string.file_box_op_select_all))) {
                    confirmButton.setText(R.string.file_box_op_select_none);
                    
                    selectAll();
                } else {
                    deselectAll();
                    confirmButton.setText(R.string.file_box_op_select_all);
                }
                break;
            case R.id.back_title:
                finish();
                break;
            case R.id.btnOK:
                /* 选中 确定 按钮返回 */
                if (adapter.getSelectedFiles().size() == 0) {
                    // Nothing selected: a toast is shown and the screen stays open.
                    CommonUtils.showToastRes(ChoosePanFileActivity.this, R.string.none_file_select);
                } else if (adapter.getSelectedFiles().size() > maxSelectCount) {
                    // More than maxSelectCount files: a toast is shown and nothing is returned.
                    CommonUtils.showToastRes(ChoosePanFileActivity.this, R.string.file_select_too_many);
                } else {
                    intent = new Intent();
                    intent.putExtra(EXTRA_SELECT_FILE, adapter.getSelectedFiles());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row is looked up by position in the adapter's current file list.
        FileNode node = adapter.getFileAt(position);
        // type 1: open the folder, otherwise toggle the file's selection
        if (node.type == 1L) {
            currentNode = node;
            loadFolder(node);
        } else {
            toggleItem(node);
        }
    }

    /**
     * Action 65732611 carries a FileNode in params[0] and opens that folder; action 65994753 shows
     * the network error state; both return TRUE and every other id returns NOT_HANDLED.
     */
    @Override
    public Object actionPerformed(int actionId, Object... params) {
        switch (actionId) {
            case 65732611:
                FileNode treeNode = (FileNode) params[0];
                loadFolder(treeNode);
                return Boolean.TRUE;
            case 65994753:
                showState(ChoosePanFileViewState.NetError);
                return Boolean.TRUE;
            default:
                return ActionResult.NOT_HANDLED;
        }
    }

    /**
     * Replaces the adapter's files, then scrolls to the top through post so the scroll runs after
     * the list has taken the new data; does nothing while the adapter is still null.
     */
    void updateList(ArrayList<FileNode> files) {
        if (adapter != null) {
            adapter.updateFiles(files);
            folderListView.post(new Runnable() {
                @Override
                public void run() {
                    folderListView.setSelection(0);
                }
            });
        }
    }

    /**
     * All five views are hidden first, so exactly the views named by the chosen state end up
     * visible.
     */
    void showState(ChoosePanFileViewState state) {
        CommonUtils.setVisibilityIfChanged(emptyView, View.GONE);
        CommonUtils.setVisibilityIfChanged(errorView, View.GONE);
        CommonUtils.setVisibilityIfChanged(progressLayout, View.GONE);
        CommonUtils.setVisibilityIfChanged(folderListView, View.GONE);
        CommonUtils.setVisibilityIfChanged(progressBar, View.GONE);
        if (state == ChoosePanFileViewState.List) {
            CommonUtils.setVisibilityIfChanged(folderListView, View.VISIBLE);
            if (loadingAnimation != null && loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
        } else if (state == ChoosePanFileViewState.Progress) {

            // showProgressTask runs progressDelayMs (500 ms) after entering the progress state.
            progressBar.postDelayed(showProgressTask, progressDelayMs);
            // The spinner layout is shown at once, while showProgressTask is only queued.
            progressLayout.setVisibility(View.VISIBLE);
            if (loadingAnimation != null && !loadingAnimation.isRunning()) {
                loadingAnimation.start();
            }
        } else if (state == ChoosePanFileViewState.Empty) {
            emptyView.setVisibility(View.VISIBLE);
            if (loadingAnimation != null && loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
        } else if (state == ChoosePanFileViewState.NetError) {
            CommonUtils.setVisibilityIfChanged(errorView, View.VISIBLE);
            if (loadingAnimation != null && loadingAnimation.isRunning()) {
                loadingAnimation.stop();

            }
        }
    }

    @Override
    public void onBackPressed() {
        // goBack returns false only at the root, so only there does back close the screen, and
        // then with no transition animation.
        if (!goBack()) {
            finish();
            activityTransferNoAnimation(this);
        }
    }

    /**
     * Any folder other than nid "0" counts as handled; with [root, A] it reloads root, and with
     * fewer than two entries it returns true without moving.
     */
    private boolean goBack() {
        if (!"0".equals(currentNode.nid)) {
            if (nodeStack.size() >= 2) {

                FileNode lastNode = nodeStack.get(nodeStack.size() - 2);
                loadFolder(lastNode);
            }
            return true;
        }
        return false;
    }

    /**
     * Delay used by showState before running showProgressTask.
     */
    private final int progressDelayMs = 500;

    private void selectAll() {
        adapter.selectAll();
        refreshButtons();
    }

    private void deselectAll() {
        adapter.resetSelection();
        refreshButtons();
    }

    /**
     * Example: confirmText "OK" with 3 files selected gives "OK(3)" on an enabled button and the
     * selected-count title; with 0 the button shows "OK" and is disabled. When the selected count
     * equals countVisibleFiles, the toggle offers select-none, and with 0 of 0 visible it does so
     * too.
     */
    private void refreshButtons() {
        int selectedCount = adapter.getSelectedCount();
        if (selectedCount > 0) {
            okButton.setText(confirmText + "(" + selectedCount + ")");
            okButton.setEnabled(true);
        } else {
            okButton.setText(confirmText);
            okButton.setEnabled(false);
        }
        if (selectedCount == 0) {
            if (title != null) {
                titleView.setText(title);
            } else {
                titleView.setText(R.string.back);
            }
        } else {
            titleView.setText(getString(R.string.ac_mode_selected, selectedCount));
        }
        // 全选
        if (selectedCount == adapter.countVisibleFiles()) {
            confirmButton.setText(R.string.file_box_op_select_none);
        } else {
            confirmButton.setText(R.string.file_box_op_select_all);
        }
    }

    /**
     * Selection is keyed by nid, so the same file counts once however many times it is tapped;
     * each tap flips its state and refreshes the buttons.
     */
    final void toggleItem(FileNode node) {

        if (!adapter.isSelected(node.nid)) {

            adapter.selectFile(node.nid, node);

        } else {
            adapter.deselectFile(node.nid);
        }
        refreshButtons();
    }

    /**
     * Passed to requestLoadChildren in loadFolder and built around this activity.
     */
    SimpleTaskCallback nodeCallback = new ChoosePanFileTaskCallback(this);

    /**
     * Posted with a delay each time showState enters Progress.
     */
    private final Runnable showProgressTask = new ChoosePanFileVisibilityTask(this);
    
    /**
     * Given to the adapter in initViews as the listener for clicks inside list rows.
     */
    View.OnClickListener itemClickListener = new ChoosePanFileItemClickListener(this);
}
