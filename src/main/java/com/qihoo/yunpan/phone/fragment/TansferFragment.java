/*
 * Base class for the transfer list screens; subclasses complete it by implementing refresh.
 * updateData passes cursors and counts to a TransferListAdapter that it creates on its first call,
 * shows an empty state when every count is zero, and derives buttonState from the adapter's job at
 * (0, 0). updateButtons then turns that code into the set of visible bottom-bar buttons. An item
 * click opens the local file, asks the user to log in, shows a details dialog with a cancel
 * action, or opens TransferFailedActivity, depending on the row. Pause, resume and cancel are
 * routed to the download, link-share or upload manager by item type and source type, and
 * coreManager, transferType and dialog are static, so all instances share them.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.LogRecord;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.TransferManager;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.phone.activity.TransferFailedActivity;
import com.qihoo.yunpan.phone.helper.adapter.TransferItem;
import com.qihoo.yunpan.phone.helper.adapter.TransferItemView;
import com.qihoo.yunpan.phone.helper.adapter.TransferListAdapter;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningHelper;
import com.qihoo.yunpan.phone.widget.TextWithDrawable;
import com.qihoo.yunpannew.R;

/**
 * 传输界面
 */
public abstract class TansferFragment extends MainFragmentBase implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static boolean enabled;
    protected static final int PAGE_SIZE = 10;
    /**
     * Static, so one manager reference is shared by every instance and subclass.
     */
    protected static GlobalManager coreManager;
    /**
     * Static, so each constructor call overwrites the type for all existing instances.
     */
    protected static int transferType = 0;
    /**
     * Holds the most recently shown transfer info dialog; being static, it is shared across
     * instances.
     */
    public static Dialog dialog = null;
    public static int modeOne = 1;
    public static int modeTwo = 2;
    public static int modeThree = 3;
    protected RelativeLayout transferZone;
    protected LinearLayout bottomLayout;
    protected TransferManager transferManager;
    protected View rootView;
    protected ListView listView;
    protected TransferListAdapter adapter;
    protected LinearLayout progressBar;
    protected AnimationDrawable loadingAnimation;
    /**
     * While this is false, updateData also applies the count-based rules of updateStateFromCount.
     */
    protected boolean hasLoaded;
    /**
     * When true, states 1000, 1010 and 1020 no longer produce code 2, and updateData skips its
     * state-10000 rule.
     */
    protected boolean skipLoginCheck;
    protected TextView emptyText;
    protected ImageView emptyImage;
    protected TextWithDrawable delAllButton;
    protected TextWithDrawable pauseAllButton;
    protected TextWithDrawable continueAllButton;
    protected TextWithDrawable delAllTransButton;
    protected TextWithDrawable cancelButton;
    protected TextWithDrawable deleteFailButton;
    /**
     * A positive value turns button codes 2 and 3 into 4 in the state rules.
     */
    protected int activeCount = 0;
    protected int failCount = 0;
    public final int stateZero = 0;
    public final int stateOne = 1;
    protected Handler handler;
    /**
     * Mirrors the list's scroll state: 0 idle, 1 touch scroll, 2 fling.
     */
    protected int scrollState = 0;
    /**
     * Code passed to updateButtons: 1 to 4 each hide a different subset of buttons, 5 hides the
     * whole bar, and any other value leaves every button visible.
     */
    protected int buttonState = 0;
    /**
     * Set only through requestReload, and only after the first load has finished.
     */
    protected boolean reloadRequested = false;
    protected boolean firstLoad = true;
    protected boolean paused;
    protected boolean refreshing;
    protected int loadingState;
    protected android.database.sqlite.SQLiteOpenHelper dbHelper;
    protected final Runnable pollRunnable = new TransferPollRunnable(this);

    TrafficCallback trafficCallback = new TransferContinueCancelListener(this);

    public TansferFragment(Handler han, int type)
    {
        handler = han;
        transferType = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused; a reused view is first removed from its previous
        // parent so that it can be attached again.
        if (rootView != null) {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.transfer_fragment, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onTabSwitched() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    protected void startLoadingAnimation() {
        if (null != loadingAnimation && !loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
    }

    protected void stopLoadingAnimation() {
        if (null != loadingAnimation && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        // The progress bar is hidden even when the animation was not running.
        CommonUtils.setVisibilityIfChanged(progressBar, View.GONE);
    }

    protected void initViews(View view) {
        progressBar = (LinearLayout) view.findViewById(R.id.progress_bar);
        CommonUtils.setVisibilityIfChanged(progressBar, View.VISIBLE);
        ImageView loading = (ImageView) view.findViewById(R.id.progressBarLoading);
        // The loading image's background must be an AnimationDrawable, or this cast throws.
        loadingAnimation = (AnimationDrawable) loading.getBackground();
        startLoadingAnimation();
        transferZone = (RelativeLayout) view.findViewById(R.id.transfer_zone);
        transferZone.setPadding(0, 0, 0, 0);
        CommonUtils.setVisibilityIfChanged(transferZone, View.VISIBLE);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottomlayout);
        // The bottom bar starts hidden and becomes visible only through updateButtons.
        CommonUtils.setVisibilityIfChanged(bottomLayout, View.GONE);
        delAllButton = (TextWithDrawable) view.findViewById(R.id.del_all);
        pauseAllButton = (TextWithDrawable) view.findViewById(R.id.pause_trans);
        continueAllButton = (TextWithDrawable) view.findViewById(R.id.continue_trans);
        delAllTransButton = (TextWithDrawable) view.findViewById(R.id.del_all_trans);
        cancelButton = (TextWithDrawable) view.findViewById(R.id.retry_all_fail);
        deleteFailButton = (TextWithDrawable) view.findViewById(R.id.del_all_fail); // 删除所传输失败任务
        emptyImage = (ImageView) view.findViewById(R.id.empty_img);
        emptyText = (TextView) view.findViewById(R.id.empty_text);
        delAllButton.setOnClickListener(this);
        pauseAllButton.setOnClickListener(this);
        continueAllButton.setOnClickListener(this);
        delAllTransButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        deleteFailButton.setOnClickListener(this);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
    }

    public void setButtonsVisible(boolean isVisible) {
        // Applies one visibility to the bar and to all six buttons at once.
        CommonUtils.setVisibilityIfChanged(bottomLayout, isVisible ? View.VISIBLE : View.GONE);
        CommonUtils.setVisibilityIfChanged(delAllButton, isVisible ? View.VISIBLE : View.GONE);
        CommonUtils.setVisibilityIfChanged(pauseAllButton, isVisible ? View.VISIBLE : View.GONE);
        CommonUtils.setVisibilityIfChanged(continueAllButton, isVisible ? View.VISIBLE : View.GONE);
        CommonUtils.setVisibilityIfChanged(delAllTransButton, isVisible ? View.VISIBLE : View.GONE);

        CommonUtils.setVisibilityIfChanged(cancelButton, isVisible ? View.VISIBLE : View.GONE);
        CommonUtils.setVisibilityIfChanged(deleteFailButton, isVisible ? View.VISIBLE : View.GONE);
    }

    protected void updateButtons(int whichButton) {
        // Everything is shown first, so each branch lists only what to hide. Code 1 leaves
        // pauseAllButton and delAllTransButton, 2 leaves continueAllButton and delAllTransButton,
        // 3 leaves only delAllButton, and 4 leaves cancelButton and deleteFailButton.
        setButtonsVisible(true);
        if (whichButton == 1) {
            CommonUtils.setVisibilityAll(View.GONE
                    , new View[]{continueAllButton, cancelButton, deleteFailButton, delAllButton});
        } else if (whichButton == 2) {
            CommonUtils.setVisibilityAll(View.GONE
                    , new View[]{delAllButton, pauseAllButton, cancelButton, deleteFailButton});
        } else if (whichButton == 3) {
            CommonUtils.setVisibilityAll(View.GONE
                    , new View[]{pauseAllButton, continueAllButton, delAllTransButton, cancelButton, deleteFailButton});
        } else if (whichButton == 4) {
            CommonUtils.setVisibilityAll(View.GONE
                    , new View[]{delAllButton, pauseAllButton, continueAllButton, delAllTransButton});
        } else if (whichButton == 5) {
            // Code 5 hides the bar and every button in it.
            CommonUtils.setVisibilityIfChanged(bottomLayout, View.GONE);
            CommonUtils.setVisibilityAll(View.GONE
                    , new View[]{bottomLayout, delAllButton, pauseAllButton, continueAllButton, delAllTransButton, cancelButton, deleteFailButton});
        }
    }

    protected void showEmptyState(int emptyImageId, String nofile) {
        // Code 5 hides the bottom bar, and the transfer zone is hidden as well, so only the empty
        // image and text remain.
        buttonState = 5;
        updateButtons(buttonState);
        CommonUtils.setVisibilityIfChanged(transferZone, View.GONE);
        CommonUtils.setVisibilityIfChanged(delAllButton, View.GONE);
        emptyImage.setImageResource(emptyImageId);
        emptyText.setText(nofile);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View itemView, int position, long id) {
        // Rows of view type 0 and 2 are not transfer items and carry no TransferItem tag. A type 0
        // click is ignored, and a type 2 click opens TransferFailedActivity with request code
        // 10022.
        if (0 == adapter.getItemViewType(position) ||
                2 == adapter.getItemViewType(position)) {
            if (2 == adapter.getItemViewType(position))
                startActivityForResult(new Intent(getActivity(), TransferFailedActivity.class), 10022);
            return;
        }
        //取出item附带的数据
        final TransferItem item = (TransferItem) itemView.getTag();
        final TransferItemView transferItemView = (TransferItemView) itemView;
        // The icon snapshot is used only by the details dialog in the else branch.
        Bitmap bitmap = CommonUtils.captureDrawingCache(transferItemView.iconView);
        // State 10000 opens the local file, registering it with the file modify detector first,
        // and requires a login. Any other state shows the details dialog instead.
        if (item.state == 10000) {
            if (coreManager.isLoggedIn()) {
                GlobalManager.getInstance().getFileModifyDetector()
                        .track(item.localPath, item.remotePath, item.nid, false);
                FileUtils.openLocalFile(getActivity(), item.localPath);
            } else {
                showLoginDialog();
            }
        } else {
            showTransferInfoDialog(transferItemView.nameView.getText().toString() //name
                    , bitmap //image
                    //status
                            , CommonUtils.getTransferStatusText(getActivity(), item)
                            , CommonUtils.getMimeType(item.remotePath)//path
                    , item //item
                            , item.type == 2 ? R.string.cancel_down_this_job : R.string.cancel_up_this_job); //buttons
        }
    }

    /**
     * Picks the button code from the adapter's job at (0, 0). With a positive count, states 0, 1,
     * 1000, 1010 and 1020 are passed to updateStateFromTag, and any other state, or a type-2 job
     * without a localPath, gives 4. For example, count 2, type 1 and state 10000 give 4. With a
     * count of zero or less, updateStateFromTag decides on its own.
     */
    protected void updateStateFromCount(int count) {
        TransferItem tag = (TransferItem) adapter.getJob(0, 0);
        if (count > 0) {
            if (tag.type == 2) {
                if (tag.localPath != null) {
                    if (tag.state == 1
                            || tag.state == 0
                            || tag.state == 1000
                            || tag.state == 1010
                            || tag.state == 1020
                            ) {
                        updateStateFromTag(tag);
                    } else {
                        buttonState = 4;
                    }
                } else {
                    buttonState = 4;
                }
            } else {
                if (tag.state == 1
                        || tag.state == 0
                        || tag.state == 1000
                        || tag.state == 1010
                        || tag.state == 1020
                        ) {
                    updateStateFromTag(tag);
                } else {
                    buttonState = 4;
                }
            }
        } else {
            updateStateFromTag(tag);
        }
        updateButtons(buttonState);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the idle state calls refresh, so the list is refreshed once scrolling stops rather
        // than on every scroll event.
        switch (scrollState) {
            // 当不滚动时
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                this.scrollState = 0;
                refresh();
                break;
            // 当开始滚动时
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                this.scrollState = 1;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                this.scrollState = 2;
                break;
        }
    }

    /**
     * Implemented by subclasses to reload their list; it is called whenever scrolling becomes
     * idle.
     */
    public abstract void refresh();

    /**
     * Sets buttonState from one job. States 0 and 1 give 1 (for type 2 only when localPath is
     * non-empty). States 1000 to 1020 give 2 when skipLoginCheck is false, and 10000 gives 3; in
     * both cases a positive activeCount turns the code into 4, so state 1010 with activeCount 3
     * ends as 4. Any other state keeps the previous code.
     */
    protected void updateStateFromTag(TransferItem tag) {
        // An empty remote path means a placeholder row, which hides all buttons.
        if (TextUtils.isEmpty(tag.remotePath)) {
            buttonState = 5;
        } else {
            if (tag.type == 2) {
                if (!TextUtils.isEmpty(tag.localPath) &&
                        (tag.state == 1
                                || tag.state == 0)) {
                    buttonState = 1;
                }
            } else {
                if ((tag.state == 1
                        || tag.state == 0)) {
                    buttonState = 1;
                }
            }
            if ((tag.state == 1000
                    || tag.state == 1010
                    || tag.state == 1020) && !skipLoginCheck) {
                buttonState = 2;
                if (activeCount > 0) {
                    buttonState = 4;
                }
            } else {
                if (tag.state == 10000) {
                    buttonState = 3;
                    if (activeCount > 0) {
                        buttonState = 4;
                    }
                }
            }
        }
    }

    protected void showLoginDialog() {
        // The prompt appears only when the user is not logged in, and its confirm action is given
        // TransferLoginRunnable.
        if (!GlobalManager.getInstance().isLoggedIn()) {
            DialogFactory.createTitledConfirmDialog(new TransferLoginRunnable(this), "提示",
                            getString(R.string.linkshare_need_login),
                            "立即登录",
                            getActivity())
                            .show();
        }
    }

    protected void showTransferInfoDialog(String title
            , Bitmap imageId
            , String status
            , String path
            , final TransferItem item
            , int states) {
        // The new dialog replaces the static one. The item goes to TransferActionClickListener,
        // and the close button uses TransferDismissClickListener.
        dialog = new DialogFactory()
                .createTransferInfoDialog(getActivity(),
                        -1,
                        getString(R.string.title_activity_downloading_list),
                        title,
                        states,
                        new TransferActionClickListener(TansferFragment.this, item),
                        R.string.close,
                        new TransferDismissClickListener(TansferFragment.this),
                        imageId,  //image
                        status,   //status
                        path,   //path
                        Color.rgb(195, 54, 54),   //status color
                        Color.rgb(150, 150, 150), //path color
                        false);
        dialog.show();
    }

    public void requestReload(boolean reload) {
        // A request made before the first load has finished is dropped.
        if (!firstLoad) reloadRequested = reload;
    }

    /**
     * 取消当前任务。根据传输类型（下载或上传）取消任务
     */
    protected void cancelTask(TransferItem item) {
        // Downloads with source type 6 are cancelled through the link-share downloader without a
        // login check. Other downloads, and uploads (type 1), need a login. Types other than 1 and
        // 2 are ignored.
        if (item.type == 2) {
            if (coreManager.isLoggedIn() && item.sourceType != 6l)
                coreManager.getDownloadManager().cancel(item.id);
            if (item.sourceType == 6l)
                coreManager.getLinkShareDownloader().cancel(item.id);
        } else if (item.type == 1) {
            if (coreManager.isLoggedIn())
                coreManager.getUploadDisk().cancel(item.id);
        }
    }

    /**
     * Uses the same routing as cancelTask, except that every type other than 2 is treated as an
     * upload.
     */
    final void resumeTask(TransferItem item) {
        if (item.type == 2) {
            if (GlobalManager.getInstance().isLoggedIn() && item.sourceType != 6l)
                GlobalManager.getInstance().getDownloadManager().resume(item.id);
            if (item.sourceType == 6l)
                GlobalManager.getInstance().getLinkShareDownloader().resume(item.id);
        } else {
            if (GlobalManager.getInstance().isLoggedIn())
                GlobalManager.getInstance().getUploadDisk().resume(item.id);
        }
    }

    /**
     * States 1000, 1010 and 1020 resume the task. With no network a toast is shown, on mobile data
     * the request goes through TrafficWarningHelper with TransferItemConfirmListener, and on any
     * other network the task resumes at once. States 0 and 1 pause the task, routed the same way
     * as resumeTask, and any other state does nothing.
     */
    protected synchronized void toggleTask(TransferItem item) {
        if (item.state == 1000
                || item.state == 1010
                || item.state == 1020) {
            if (!NetworkMonitor.isConnected(getActivity())) {
                CommonUtils.showToastRes(getActivity(), R.string.network_disabled);

            } else if (NetworkMonitor.isMobile(getActivity())) { // 移动网络
                new TrafficWarningHelper(getActivity(), coreManager, R.string.continue_to_upload, R.string.continue_to_upload, new TransferItemConfirmListener(this, item));
            } else {//WiFi 网络
                resumeTask(item);
            }
        } else if (item.state == 1
                || item.state == 0) {
            if (item.type == 2) {
                if (GlobalManager.getInstance().isLoggedIn() && item.sourceType != 6l)
                    GlobalManager.getInstance().getDownloadManager().pause(item.id);
                if (item.sourceType == 6l)
                    GlobalManager.getInstance().getLinkShareDownloader().pause(item.id);
            } else {
                if (GlobalManager.getInstance().isLoggedIn())
                    GlobalManager.getInstance().getUploadDisk().pause(item.id);
            }
        }
    }

    public void updateData(LogRecord<Cursor, Cursor, Cursor> result, int active, int pending,
                  int transfered, boolean refreshTransfer) {
        // When all three counts are zero, the empty state is shown, with the upload text if
        // refreshTransfer is true and the download text otherwise.
        if (0 == active && 0 == transfered && 0 == pending) {
            if (refreshTransfer) {
                showEmptyState(R.drawable.icon_no_job, getString(R.string.current_no_job_upload));
            } else {
                showEmptyState(R.drawable.icon_no_job, getString(R.string.current_no_job_download));
            }
        } else {
            CommonUtils.setVisibilityAll(View.VISIBLE, new View[]{transferZone});
        }

        // The adapter is created once, on the first call, and the loading animation stops at that
        // point; later calls reuse the same adapter.
        if (null == adapter) {
            adapter = new TransferListAdapter(
                    TansferFragment.this, getActivity(), coreManager, refreshTransfer);
            listView.setOnScrollListener(TansferFragment.this);
            listView.setAdapter(adapter);
            stopLoadingAnimation();
        }
        // A null result leaves the list and the button state as they were.
        if (null != result) {
            adapter.update(result, active, pending, transfered);
            CommonUtils.setVisibilityIfChanged(listView, View.VISIBLE);

            if (firstLoad) {
                firstLoad = false;
            }

            // When the job at (0, 0) is in state 10000 and skipLoginCheck is false, the code is 4
            // if activeCount is positive and 3 otherwise. For example, activeCount 0 gives 3,
            // which leaves only delAllButton visible.
            TransferItem tag = (TransferItem) adapter.getJob(0, 0);
            if (tag.state == 10000
                    && (activeCount > 0) && !skipLoginCheck) {
                buttonState = 4;
                updateButtons(buttonState);
            } else if (tag.state == 10000
                    && (activeCount == 0) && !skipLoginCheck) {
                buttonState = 3;
                updateButtons(buttonState);
            }
            // Until hasLoaded is set, the count-based rules also run and can replace the code
            // chosen above.
            if (!hasLoaded) updateStateFromCount(activeCount);
        }
    }

}
