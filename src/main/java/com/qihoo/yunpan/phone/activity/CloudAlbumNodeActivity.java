/*
 * Shows one cloud folder's children in a three-column pull-to-refresh grid and lets the user pick
 * items to download, share or delete. onCreate reads the folder id and name from the intent into
 * static fields and copies them into per-instance fields. It then registers this activity with the
 * node, upload, auto-backup and download managers, builds the views and requests the folder;
 * onResume restores the statics and requests it again. Events from those managers, the menus and
 * the grid adapter all enter through actionPerformed, which routes them by id group to handlers.
 * Many handlers end in switchMode, which swaps the MultiMenu's top and bottom bars between normal
 * and selection modes.
 */
package com.qihoo.yunpan.phone.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.transfer.TransferJob;
import com.qihoo.yunpan.core.manager.ActionResult;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.TransferStats;
import com.qihoo.yunpan.core.manager.UploadTransferStats;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.manager.util.AnimationEndListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.fragment.dialogs.DeleteTask;
import com.qihoo.yunpan.phone.fragment.dialogs.DownloadDialog;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.NodeDownloadStatusHolder;
import com.qihoo.yunpan.phone.fragment.dialogs.ShareFileAction;
import com.qihoo.yunpan.phone.widget.MultiMenu;
import com.qihoo.yunpan.phone.widget.biz.AlbumBottomMenu;
import com.qihoo.yunpan.phone.widget.biz.MultiTopMenu;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * 目录相册显示列表
 */
public class CloudAlbumNodeActivity extends ActivityBase implements View.OnClickListener, ActionListener {
    /**
     * Values held by the mode field. MODE_UPLOAD, MODE_SHARE and MODE_DELETE put the popup from
     * createPopupView at the bottom. MODE_DOWNLOAD_BOTTOM uses the three-button bar from
     * createSelectBottomMenu instead.
     */
    public static final int MODE_NORMAL = 0, MODE_UPLOAD = 1, MODE_SHARE = 2, MODE_DELETE = 3, MODE_DOWNLOAD_BOTTOM = 4;
    public static final int ACTION_NONE = 0, ACTION_DOWNLOAD = 1, ACTION_DELETE = 3;
    public static final int BUTTON_DOWNLOAD = 1, BUTTON_SHARE = 2;
    public static final int BUTTON_DELETE_ONE = 1, BUTTON_DELETE_TWO = 2, BUTTON_DELETE_THREE = 3; //删除
    public static final String TAG = "CloudAlbumNodeActivity";
    static final Object LOCK = new Object();

    /**
     * Starts as MODE_NORMAL from the constructor; switchMode changes it and does nothing when the
     * requested mode equals the current one.
     */
    int mode;
    GlobalManager dataManager;
    /**
     * Holds download jobs, not grid selections: event 131072003 appends a job and 131072008
     * empties the list. The first entry's local file becomes the preview in the success dialog.
     */
    ArrayList<TransferJob> selectedItems;
    ArrayList<FileNode> items;
    CloudAlbumAdapter adapter;
    MultiMenu multiMenu;
    PullToRefreshGridView pullRefreshGrid;
    private GridView gridView;
    LinearLayout netLayout;
    Context appContext;
    private AlbumBottomMenu bottomMenu;
    private FrameLayout rootContainer, hintLayout;
    private TextView hintText;
    private View popupView;
    private View progressView;
    /**
     * Built in initViews from the download manager's job queue and the current session, so the
     * session must already exist when the view is created.
     */
    com.qihoo.yunpan.phone.fragment.dialogs.NodeDownloadStatusHolder downloadStatusHolder;
    /**
     * nodeId and nodeName are static, so they are shared by every instance. Each instance keeps its
     * own folder below and restores these in onResume.
     */
    static String nodeId;
    static String nodeName;
    /**
     * Per-instance copy taken right after the extras are read. Example: opening folder B on top of
     * A overwrites the statics with B, and when A returns, onResume writes A back before
     * loadFolder runs.
     */
    private String ownNodeId;
    private String ownNodeName;
    int pendingCount;

    /**
     * Both lists are created before onCreate, so event handlers that touch selectedItems never
     * find it null.
     */
    public CloudAlbumNodeActivity() {
        mode = MODE_NORMAL;
        selectedItems = new ArrayList<TransferJob>();
        items = new ArrayList<FileNode>();
    }

    /**
     * The handler and both grid listeners are created during field initialisation, and each keeps
     * a reference to this activity.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new CloudAlbumNodeHandler(this);
    AdapterView.OnItemClickListener itemClickListener = new CloudAlbumNodeItemClickListener(this);
    AdapterView.OnItemLongClickListener itemLongClickListener = new CloudAlbumNodeItemLongClickListener(this);

    /**
     * 进入某个文件夹
     */
    public static void start(Context context, String id, String name) {
        // The keys "nid" and "name" must match the ones onCreate reads back from the extras.
        Intent intent = new Intent(context, CloudAlbumNodeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("nid", id);
        bundle.putString("name", name);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_album_main_view);
        appContext = this;
        Bundle extras = getIntent().getExtras();
        // Without extras the statics keep whatever an earlier instance left in them, which is null
        // if no instance has run yet.
        if (extras != null) {
            nodeId = extras.getString("nid");
            nodeName = extras.getString("name");
        }
        ownNodeId = nodeId;
        ownNodeName = nodeName;
        dataManager = GlobalManager.getInstance();
        dataManager.getNodeManager().addListener(this);
        dataManager.getUploadDisk().addListener(this);
        dataManager.getAutoBackupUpload().addListener(this);
        // Only these five download event ids are delivered here, and they are exactly the cases
        // handleEvent handles.
        dataManager.getDownloadManager().addListener(this, new int[]{
                131072003,
                131072008,
                131072009,
                131072012,
                131072001
        });

        // initViews must run first, because it creates progressView and the adapter that
        // showProgress and the load callback rely on; the folder is then requested asynchronously.
        initViews();
        showProgress();
        loadFolder(nodeId, nodeName);
    }

    @Override
    protected void onResume() {
        // Android calls onResume right after onCreate as well, so the folder is requested a second
        // time on first launch.
        nodeId = ownNodeId;
        nodeName = ownNodeName;
        loadFolder(nodeId, nodeName);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("frag", "onDestroy");
        // The listeners are removed only while a session exists; the registration calls in
        // onCreate have no such check.
        if (dataManager != null && dataManager.getSession() != null) {
            dataManager.getUploadDisk().removeListener(this);
            dataManager.getNodeManager().removeListener(this);
            dataManager.getDownloadManager().removeListener(this);
            dataManager.getAutoBackupUpload().removeListener(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeated back event is ignored. The first press leaves any selection mode, and only a
        // press in normal mode closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mode != MODE_NORMAL) {
                switchMode(MODE_NORMAL);
            } else {
                finish();
            }
        }
        // Returns false even after handling back, so the key is reported as not consumed and
        // super.onKeyDown is never called.
        return false;
    }

    @SuppressLint("CutPasteId")
    private void initViews() {
        //顶部
        ((TextView) findViewById(R.id.title)).setText(nodeName);
        findViewById(R.id.left_zone).setOnClickListener(this);
        rootContainer = (FrameLayout) findViewById(R.id.root_container);
        netLayout = (LinearLayout) findViewById(R.id.netLayout);
        findViewById(R.id.btnRetry).setOnClickListener(new CloudAlbumNodeRetryClickListener(this));
        pullRefreshGrid = (PullToRefreshGridView) findViewById(R.id.ca_grid);
        pullRefreshGrid.setOnRefreshListener(new CloudAlbumNodePullRefreshListener(this));
        gridView = pullRefreshGrid.getRefreshableView();
        // A fully transparent drawable (color 0) as the selector hides the grid's default press
        // highlight.
        gridView.setSelector(new ColorDrawable(0));
        if (adapter == null) {
            adapter = new CloudAlbumAdapter(this, this, gridView);
            adapter.setActionListener(this);
        }
        gridView.setAdapter(adapter);
        gridView.setNumColumns(3);
        downloadStatusHolder = new NodeDownloadStatusHolder(dataManager.getDownloadManager().jobQueue, dataManager.getSession());
        bottomMenu = (AlbumBottomMenu) findViewById(R.id.album_bottom_menu);
        bottomMenu.setActionListener(this);
        multiMenu = new MultiMenu(this);
        // Looks up the same root container as rootContainer; the MultiMenu is added over the grid
        // as an overlay child.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.root_container);
        frameLayout.addView(multiMenu);
        // Inflated without a parent; showProgress attaches it to rootContainer and hideProgress
        // detaches it.
        progressView = LayoutInflater.from(this).inflate(R.layout.progress_bar, null);
        CommonUtils.setVisibilityAll(View.VISIBLE, new View[]{progressView});
        // Queues message 1 on this activity's handler after all views exist.
        handler.sendEmptyMessage(1);
    }

    /**
     * Calls hideProgress first so progressView is never added twice, since addView throws for a
     * view that already has a parent. The grid is hidden while the spinner shows.
     */
    void showProgress() {
        hideProgress();
        if (progressView != null) {
            Logger.debug(TAG, "addProgressView");
            View imageView = progressView.findViewById(R.id.progressBarLoading);
            AnimationDrawable drawableLoading = (AnimationDrawable) imageView.getBackground();
            drawableLoading.start();
            rootContainer.addView(progressView);
        }
        if (pullRefreshGrid != null) {
            CommonUtils.setVisibilityAll(View.GONE, new View[]{pullRefreshGrid});
        }
    }

    void hideProgress() {
        // The parent check lets this be called repeatedly and before showProgress ever ran.
        if (progressView != null && progressView.getParent() != null) {
            Logger.debug(TAG, "removeProgressView");
            rootContainer.removeView(progressView);
        }
        if (pullRefreshGrid != null) {
            CommonUtils.setVisibilityAll(View.VISIBLE, new View[]{pullRefreshGrid});
        }
    }

    /**
     * Returns true only when a selection mode was actually left; handleDataEvent uses the result
     * to report the event handled or unhandled.
     */
    public boolean exitSelectMode() {
        boolean ret = false;
        if (mode != MODE_NORMAL) {
            switchMode(MODE_NORMAL);
            ret = true;
        }
        return ret;
    }

    final void refreshDelayed() {
        // Posted on the grid view, so the refresh task runs on the UI thread 500 ms later.
        pullRefreshGrid.postDelayed(new CloudAlbumNodeRefreshTask(this), 500);
    }

    /**
     * Returns a new list holding only nodes whose fileCategory equals 1, in their original order.
     * The input is not changed, and an empty input gives an empty result.
     */
    ArrayList<FileNode> filterImageItems(ArrayList<FileNode> items) {
        ArrayList<FileNode> ret = new ArrayList<FileNode>();
        for (FileNode node : items) {
            if (node.fileCategory == 1) {
                ret.add(node);
            }
        }
        return ret;
    }

    void loadFolder(final String id, final String name) {
        // Only nid is set on the request node; the result is delivered asynchronously to a
        // CloudAlbumNodeTaskCallback bound to this activity.
        FileNode dst = new FileNode();
        dst.nid = id;
        dataManager.getNodeManager().requestLoadChildren(new CloudAlbumNodeTaskCallback(this), dst, false, false);
    }

    /**
     * Turns the hint bar into a warning with the pending count. The bar itself gets no click
     * action, and only its close icon, through OverlayHideClickListener, hides it again.
     */
    private void showDownloadPaused(FrameLayout hintLayout, TextView hintText, int pendingCount) {
        Drawable icon = getResources().getDrawable(R.drawable.ic_notice);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        hintLayout.setVisibility(View.VISIBLE);
        hintLayout.setOnClickListener(null);
        hintLayout.setBackgroundResource(R.drawable.ca_res_err_bar_bg);
        // The string resource id stored under this key is what onClick later reads to decide what
        // a tap on the bar does.
        hintLayout.setTag(R.id.download_result_frame, R.string.download_paused_res);
        hintText.setText(getString(R.string.download_paused_res, pendingCount));
        hintText.setCompoundDrawables(icon, null, null, null);
        final ImageView imageView = (ImageView) hintLayout.findViewById(R.id.close);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new OverlayHideClickListener(this, hintLayout, imageView));
    }

    /*显示下载结果*/
    private void showDownloadResult(FrameLayout hintLayout, TextView hintText, int errCode, TransferStats stats) {
        // The error code stored here is read back by showDownloadDialog. On success the untagged
        // slot also holds the stats, so the dialog can show the success count.
        hintLayout.setTag(R.id.download_res_err, errCode);
        hintLayout.setVisibility(View.VISIBLE);
        if (errCode == 0) {
            Drawable icon = getResources().getDrawable(R.drawable.ic_ok);
            //为了画出图片，必须给Drawable对象设置绑定，指定他所要绑定的图片绘图区域大小
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            hintLayout.setBackgroundResource(R.drawable.upload_res_bar_bg);
            hintLayout.setOnClickListener(this);
            // Stats are stored only in the success branch; showDownloadDialog reads them only when
            // errCode is 0, which keeps the two consistent.
            hintLayout.setTag(stats);
            hintLayout.setTag(R.id.download_result_frame, R.string.album_download_res);
            hintText.setText(getString(R.string.album_download_res, stats.successCount));
            hintText.setCompoundDrawables(icon, null, null, null);
        } else {
            Drawable icon = getResources().getDrawable(R.drawable.ic_notice);
            //为了画出图片，必须给Drawable对象设置绑定，指定他所要绑定的图片绘图区域大小
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            hintLayout.setBackgroundResource(R.drawable.ca_res_err_bar_bg);
            hintLayout.setOnClickListener(this);
            hintLayout.setTag(R.id.download_result_frame, R.string.album_download_res_err);
            hintText.setText(getString(R.string.album_download_res_err, errCode));
            hintText.setCompoundDrawables(icon, null, null, null);
        }
    }

    private void showDownloadDialog(View hintLayout, View cancelLayout) {
        // Unboxes the code set by showDownloadResult, so the view must have passed through that
        // method; a missing tag would throw a NullPointerException.
        int errCode = (Integer) hintLayout.getTag(R.id.download_res_err);
        Dialog dialog = new Dialog(this, R.style.dialog);
        View rootView = LayoutInflater.from(this).inflate(R.layout.dlg_download_finished, null);
        View sucContentView = rootView.findViewById(R.id.download_res_suc);
        View errContentView = rootView.findViewById(R.id.download_res_err);
        TextView topButton = (TextView) rootView.findViewById(R.id.btn_top);
        TextView bottomButton = (TextView) rootView.findViewById(R.id.btn_bottom);
        if (errCode == 0) {
            TransferStats stats = (TransferStats) hintLayout.getTag();
            CommonUtils.setVisibilityIfChanged(sucContentView, View.VISIBLE);
            CommonUtils.setVisibilityIfChanged(errContentView, View.GONE);
            ImageView preview = (ImageView) rootView.findViewById(R.id.preview);
            ((TextView) rootView.findViewById(R.id.summary)).setText(getString(R.string.dlg_download_res, stats.successCount));
            // The preview uses the first download job in selectedItems, not the grid selection.
            loadPreview(preview, selectedItems);
            topButton.setOnClickListener(new SelectionConfirmClickListener(this, cancelLayout, dialog));
            bottomButton.setOnClickListener(new HideAndDismissClickListener(this, cancelLayout, dialog));
            dialog.setOnCancelListener(new CancelHideListener(this, cancelLayout));
        } else {
            CommonUtils.setVisibilityIfChanged(errContentView, View.VISIBLE);
            CommonUtils.setVisibilityIfChanged(sucContentView, View.GONE);
            ((TextView) rootView.findViewById(R.id.err_summary)).setText(getString(R.string.dlg_download_res_err, errCode));
            topButton.setText(R.string.re_download);
            bottomButton.setText(R.string.ignore_err);
            topButton.setOnClickListener(new CloudAlbumNodeDialogConfirmListener(this, cancelLayout, dialog));
            bottomButton.setOnClickListener(new CloudAlbumNodeDialogCancelListener(this, cancelLayout, dialog));
        }
        // Cancelable and closed by an outside touch; only the success branch registers a cancel
        // listener that hides the hint bar.
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * An empty or null list shows the launcher icon, and an empty path leaves the view unchanged.
     * Paths ending in .mp4 or .3gpp get the video thumbnail, and any other file is decoded to a
     * square of photo_preview_size pixels.
     */
    private void loadPreview(ImageView preview, ArrayList<TransferJob> selectedItems) {
        if (selectedItems == null || selectedItems.size() <= 0) {
            preview.setImageResource(R.drawable.ic_launcher);
            return;
        }
        String file = selectedItems.get(0).localFile;
        if (TextUtils.isEmpty(file)) {
            return;
        }
        if (file.endsWith(".mp4") || file.endsWith(".3gpp")) {
            preview.setImageResource(R.drawable.thumb_video);
        } else {
            int res = getResources().getDimensionPixelSize(R.dimen.photo_preview_size);
            Bitmap img = decodeSampledBitmap(selectedItems.get(0).localFile, res, res);
            preview.setImageBitmap(img);
        }
    }

    /**
     * Decodes in two passes. The first, with inJustDecodeBounds, only fills outWidth and outHeight
     * without allocating pixels; the second decodes at the reduced size. An unreadable path
     * returns null from both passes.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Picks the largest power of two that keeps both decoded sides at least the requested size.
     * Example: 4000x3000 with a 200x200 request gives halves of 2000 and 1500. The loop doubles to
     * 2, 4 and 8, then stops because 1500/8 = 187 is not above 200. The result is 8, so the image
     * decodes at 500x375.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // An image already within both limits keeps sample size 1. A failed bounds decode reports
        // negative sizes, which also lands here.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.auto_backup_open:
                // Turns auto-backup on in the session's task helper before opening its settings,
                // so the settings screen opens with the feature already enabled.
                dataManager.getSession().taskHelper.setAutoBackupEnabled(true);
                startActivity(new Intent(this, AutoBackUpSettings.class));//打开自动备份界面
                break;
            case R.id.choose_album:
                startActivity(new Intent(this, AutoBackupAlbumSelectActivity.class));//打开选择备份目录
                break;
            case R.id.txv_open_autobackup://打开备份
                startActivity(new Intent(this, AutoBackUpSettings.class));
                break;
            case R.id.download_result_frame:
                // Reads the string resource id stored by showUploadResult, showDownloadResult or
                // showDownloadPaused. An upload result opens the recent-operations screen and
                // hides the bar, and every other result opens the download dialog.
                int res = (Integer) view.getTag(R.id.download_result_frame);
                if (res == R.string.album_upload_res) {
                    RecentlyOperationActivity.start(this);
                    CommonUtils.setVisibilityIfChanged(view, View.GONE);
                } else {
                    showDownloadDialog(view, hintLayout);
                }
                break;
            case R.id.left_zone:
                finish();
                break;
        }
    }

    @Override
    public Object actionPerformed(int id, Object... params) {
        Object ret;
        switch (id & 0xffff0000) {
            case 65732608:
                ret = handleEmpty(id, params);
                break;
            case 131072000:
                ret = handleEvent(id, params);
                break;
            case 137625600:
                ret = handleStorageEvent(id, params);
                break;
			case 163840000:
				ret = handleNothing(id, params);
				break;
            case 183500800:
                ret = handleBackEvent(id, params);
                break;
            case 190054400:
                ret = handleMenuEvent(id, params);
                break;
            default:
                ret = handleDataEvent(id, params);
                break;
        }
        return ret;
    }

	/**
	 * Returns null rather than ActionResult.UNHANDLED for its whole id group.
	 */
	Object handleNothing(int id, Object... params){
		return null;
	}

    /**
     * Returns true for the five handled download events and ActionResult.UNHANDLED for any other
     * id in the group.
     */
    public Object handleEvent(int id, Object... params) {
        Object ret = true;
        switch (id) {
            case 131072001:
                adapter.notifyDataSetChanged();
                break;
            case 131072003:
                // The type check makes events without a TransferJob argument leave the list and
                // grid untouched.
                if (params != null && params.length > 0 && params[0] instanceof TransferJob) {
                    TransferJob node = (TransferJob) params[0];
                    selectedItems.add(node);
                    adapter.notifyDataSetChanged();
                }
                break;//下载
            case 131072008:
                selectedItems.clear();
                adapter.notifyDataSetChanged();
                break;
            case 131072009:
                TransferStats stats = (TransferStats) params[0];
                // Null stats produce an error toast and an early return of true, so the grid is
                // not refreshed in that case.
                if (stats == null) {
                    CommonUtils.showToastRes(this, R.string.unknown_err);
                    return ret;
                }
                adapter.notifyDataSetChanged();
                break;
            case 131072012:
                if (params != null && params.length > 0) {
                    // Unboxes the first parameter; the toast appears only when it is true, and the
                    // event counts as handled either way.
                    boolean deleted = (Boolean) params[0];
                    if (deleted) {
                        CommonUtils.showToastRes(this, R.string.all_job_downloaded);
                    }
                }
                ret = Boolean.TRUE;
                break;
            default:
                ret = ActionResult.UNHANDLED;
        }
        return ret;
    }

    /**
     * Returns ActionResult.UNHANDLED even after switching mode. toggleItem reaches this case by
     * calling actionPerformed with 183500802.
     */
    public Object handleBackEvent(int id, Object... params) {
        switch (id) {
            case 183500802:
                switchMode(MODE_DOWNLOAD_BOTTOM);
                break;
        }
        return ActionResult.UNHANDLED;
    }

    /**
     * Handles selection, error and select-all events; unknown ids return ActionResult.UNHANDLED.
     */
    public Object handleDataEvent(int id, Object... params) {
        Object ret = true;
        switch (id) {
            case 65929217:
                if (exitSelectMode()) {
                    ret = true;
                } else {
                    ret = ActionResult.UNHANDLED;
                }
                break;//退出选择模式
            case 65929221:
                // params[0] is the selected count and params[1] a flag passed on as isSelect. When
                // the count falls to 0 in MODE_DOWNLOAD_BOTTOM, the screen returns to normal mode
                // instead of showing an empty selection bar.
                int selected = (Integer) params[0];
                if (selected == 0 && mode == MODE_DOWNLOAD_BOTTOM) {
                    switchMode(MODE_NORMAL);
                } else {
                    updateTopBar(selected, (Boolean) params[1], mode);
                    updatePopupButton(selected, mode);
                }
                break;
            case 65994753:
                showError((Throwable) (params[0]));
                ret = Boolean.TRUE;
                break;
            case 406323215:
                switchMode(MODE_NORMAL);
                break;
            case 406323216:
                // Toggles select-all: a partial or empty selection becomes full, and a full one is
                // cleared.
                boolean select = !adapter.isAllSelected();
                if (select) {
                    adapter.selectAll();
                } else {
                    adapter.clearSelection();
                }
                int total = adapter.getSelectedMap().size();
                // Passes mode -1, which matches no case in updateTopBar, so the count text stays
                // as it was and only the select-all button label changes.
                updateTopBar(total, select, -1);
                updatePopupButton(total, mode);
                break;
            default:
                ret = ActionResult.UNHANDLED;
        }
        return ret;
    }

    /**
     * A null error is ignored. Otherwise it shows a network toast and ends the pull-to-refresh
     * animation so the grid does not stay in refreshing state.
     */
    void showError(Throwable err) {
        if (err != null) {
            err.printStackTrace();
            CommonUtils.showToastRes(appContext, R.string.network_disabled);
            pullRefreshGrid.onRefreshComplete();
        }
    }

    public Object handleEmpty(int id, Object... params) {
        return ActionResult.UNHANDLED;
    }

	/**
	 * Only event 137625618 counts as handled, with its first parameter cast to
	 * UploadTransferStats; every other id returns ActionResult.UNHANDLED.
	 */
	public Object handleStorageEvent(int id, Object... params) {
		Object ret = true;
		switch (id) {
		case 137625618:
				UploadTransferStats res = (UploadTransferStats) params[0];
				if (res.failedCount > 0) {

				}
			break;
		default:
			ret = ActionResult.UNHANDLED;
		}
		return ret;
	}

    /**
     * Share and delete act at once on an existing selection. With nothing selected they enter the
     * matching selection mode, so the user picks items first and confirms from the popup.
     */
    public Object handleMenuEvent(int id, Object... params) {
        Object ret = true;
        switch (id) {
            case 190054401:
                showNotImplemented();
                break;
            case 190054402:
                switchMode(MODE_UPLOAD);
                break;
            case 190054403:
                ArrayList<FileNode> items = adapter.getSelectedItems();
                if (items.size() > 0) {
                    new ShareFileAction(this, items, createCallback(MODE_SHARE)).start();
                } else {
                    switchMode(MODE_SHARE);
                }
                break;
            case 190054404:
                ArrayList<FileNode> selected = adapter.getSelectedItems();
                if (selected.size() > 0) {
                    new DeleteTask(CloudAlbumNodeActivity.this, selected, createCallback(MODE_DELETE), 1).start();
                } else {
                    switchMode(MODE_DELETE);
                }
                break;
            default:
                ret = ActionResult.UNHANDLED;
        }
        return ret;
    }

    private void showNotImplemented() {
        CommonUtils.showToast(appContext, "此功能暂未完成，你可以在网盘页面上传照片到相册");
    }


    /**
     * The album_upload_res tag makes a tap on this bar open the recent-operations screen through
     * onClick.
     */
    private void showUploadResult(FrameLayout hintLayout, TextView hintText, int count) {
        Drawable icon = getResources().getDrawable(R.drawable.ic_ok);
        //为了画出图片，必须给Drawable对象设置绑定，指定他所要绑定的图片绘图区域大小
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        hintLayout.setVisibility(View.VISIBLE);
        hintLayout.setOnClickListener(this);
        hintLayout.setBackgroundResource(R.drawable.upload_res_bar_bg);
        hintLayout.setTag(R.id.download_result_frame, R.string.album_upload_res);
        hintText.setText(getString(R.string.album_upload_res, count));
        hintText.setCompoundDrawables(icon, null, null, null);
    }

    /**
     * Acts only when the current top bar is a MultiTopMenu. A count of 0 shows a mode-specific
     * prompt, and any other count shows the number selected. A mode with no case, such as -1,
     * leaves the count text unchanged but still updates the select-all button label.
     */
    private void updateTopBar(int size, boolean isSelect, int mode) {
        View bar = multiMenu.getTopBar();
        if (bar instanceof MultiTopMenu) {
            MultiTopMenu ctm = (MultiTopMenu) bar;
            String statusText = "";
            switch (mode) {
                case MODE_DOWNLOAD_BOTTOM:
                    statusText = (size == 0 ? "请选择图片" : "已选择 " + size + " 项");
                    ctm.setCountText(statusText);
                    break;
                case MODE_UPLOAD:
                    statusText = (size == 0 ? "请选择要下载的图片" : "已选择 " + size + " 项");
                    ctm.setCountText(statusText);
                    break;
                case MODE_SHARE:
                    statusText = (size == 0 ? "请选择要分享的图片" : "已选择 " + size + " 项");
                    ctm.setCountText(statusText);
                    break;
                case MODE_DELETE:
                    statusText = (size == 0 ? "请选择要删除的图片" : "已选择 " + size + " 项");
                    ctm.setCountText(statusText);
                    break;
            }
            ctm.setButtonText(isSelect ? R.string.all_no_select : R.string.all_select);
        }
    }

    /**
     * Each call installs a fresh top bar starting at a count of 0, so nothing from an earlier
     * selection carries over.
     */
    private void showTopMenu(int mode) {
        MultiTopMenu top = new MultiTopMenu(this, this);
        multiMenu.setTopMenu(top);
        updateTopBar(0, false, mode);
    }

    /**
     * One listener serves all three buttons of the bottom menu from createSelectBottomMenu.
     */
    private View.OnClickListener bottomClickListener = new CloudAlbumNodeActionClickListener(this);

    private View createSelectBottomMenu() {
        View bottomMenu = LayoutInflater.from(this).inflate(R.layout.album_selectmode_bottom_menu, null);
        bottomMenu.findViewById(R.id.btnDownload).setOnClickListener(bottomClickListener);
        bottomMenu.findViewById(R.id.btnShare).setOnClickListener(bottomClickListener);
        bottomMenu.findViewById(R.id.btnDelete).setOnClickListener(bottomClickListener);
        return bottomMenu;
    }

    /**
     * Leaving to MODE_NORMAL clears the adapter's selection and dismisses the menu, with an
     * animation callback. The popup modes also put the adapter into mode 1. MODE_DOWNLOAD_BOTTOM
     * does not, because toggleItem sets that before it gets here.
     */
    void switchMode(int newMode) {
        if (mode != newMode) {
            mode = newMode;
            switch (newMode) {
                case MODE_NORMAL:
                    adapter.clearSelection();
                    if (adapter != null) {
                        adapter.clearSelection();
                    }
                    multiMenu.dismiss(createMenuCallback());
                    break;
                case MODE_DELETE:
                case MODE_UPLOAD:
                case MODE_SHARE:
                    showTopMenu(newMode);
                    multiMenu.setBottomMenu(createPopupView(newMode));
                    // The cast to Animation.AnimationListener selects which show overload receives
                    // null.
                    multiMenu.show((Animation.AnimationListener) null);
                    adapter.setMode(1);
                    break;
                case MODE_DOWNLOAD_BOTTOM:
                    showTopMenu(newMode);
                    multiMenu.setBottomMenu(createSelectBottomMenu());
                    multiMenu.show((Animation.AnimationListener) null);
                    break;

            }
        }
    }

    private AnimationEndListener createMenuCallback() {
        return new CloudAlbumNodeAnimationListener(this);
    }

    /**
     * 选择模式下的底部菜单
     */
    private View createPopupView(int rawMode) {
        // Kept in popupView so later count events can update the button; only the most recently
        // created popup is updated.
        popupView = View.inflate(this, R.layout.album_bottom_pop, null);
        // A count of 0 starts the action button disabled until something is selected.
        updatePopupButton(0, rawMode);
        TextView title = (TextView) popupView.findViewById(R.id.select_to);
        int textRes = getPopupTextRes(rawMode);
        String text = getString(textRes);
        title.setText(text);
        View albumBottom = popupView.findViewById(R.id.btn_album_bottom);
        albumBottom.setOnClickListener(createPopupClickListener(rawMode));
        // The button's tag carries the mode, so its click listener can tell which operation to
        // run.
        albumBottom.setTag(rawMode);
        return popupView;
    }

    private View.OnClickListener createPopupClickListener(final int rawMode) {
        return new CloudAlbumNodeToolbarClickListener(this);
    }

    /**
     * Does nothing before the first popup exists. The button is enabled only for a non-zero count,
     * and the label gets the count appended, so 3 items in MODE_SHARE gives the share label
     * followed by " (3)". Other modes change only the enabled state.
     */
    private void updatePopupButton(int selected, int mode) {
        if (popupView != null) {
            Button albumBottom = (Button) popupView.findViewById(R.id.btn_album_bottom);
            if (selected == 0) {
                albumBottom.setEnabled(false);
            } else {
                albumBottom.setEnabled(true);
            }
            switch (mode) {
                case MODE_UPLOAD:
                    String buttonText = "存到手机相册" + (selected == 0 ? "" : " (" + selected + ")");
                    albumBottom.setText(buttonText);
                    break;
                case MODE_SHARE:
                    buttonText = "分享" + (selected == 0 ? "" : " (" + selected + ")");
                    albumBottom.setText(buttonText);
                    break;
                case MODE_DELETE:
                    buttonText = "删除图片" + (selected == 0 ? "" : " (" + selected + ")");
                    albumBottom.setText(buttonText);
                    break;
            }
        }
    }

    /**
     * Delete and share have their own prompts; MODE_UPLOAD and every other mode fall back to the
     * download prompt.
     */
    private int getPopupTextRes(int mode) {
        if (mode == MODE_DELETE) {
            return R.string.select_del_photo;
        } else if (mode == MODE_SHARE) {
            return R.string.select_send_photo;
        }
        return R.string.select_download_photo;
    }

    /**
     * Selects the item by its nid, puts the adapter into mode 1, then switches to
     * MODE_DOWNLOAD_BOTTOM. Only after that does it ask the adapter to notify its listener, this
     * activity, so a top bar already exists when the count update arrives.
     */
    public void toggleItem(int position) {
        FileNode item = (FileNode) adapter.getItem(position);
        adapter.selectItem(item.nid, item);
        adapter.setMode(1);
        actionPerformed(183500802);
        adapter.notifyActionListener();
    }

    void startDownload(ArrayList<FileNode> selected) {
        // The callback bound to this activity receives the outcome once the download dialog
        // finishes.
        DownloadDialog dialog = new DownloadDialog(this, selected, new CloudAlbumNodeLoadCallback(this), 1);
        dialog.start();
    }

    /**
     * The mode is handed to the callback so it knows whether a share or a delete has finished.
     */
    private EmptyNodeListCallback createCallback(final int mode) {
        return new CloudAlbumNodeRefreshCallback(this, mode);
    }

    /**
     * Shares the adapter's current selection as it stands when the method is called.
     */
    final void startShare() {
        ArrayList<FileNode> selectedNodes = adapter.getSelectedItems();
        new ShareFileAction(this, selectedNodes, createCallback(MODE_SHARE)).start();
    }

    /**
     * Deletes the adapter's current selection, passing the same flag value 1 used in
     * handleMenuEvent.
     */
    final void startDelete() {
        ArrayList<FileNode> selected = adapter.getSelectedItems();
        new DeleteTask(CloudAlbumNodeActivity.this, selected, createCallback(MODE_DELETE), 1).start();
    }

}
