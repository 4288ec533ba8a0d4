/*
 * Shows upload and download transfer pages in a tabbed view pager, above a progress bar that sums
 * up all transfers. On creation the activity registers as an ActionListener with the core managers
 * and its own TransferManager, picks the starting tab from the transfer state and launch mode, and
 * builds the pager. Incoming action codes are routed by their upper 16 bits to handlers that
 * update the bar, offer to continue unfinished jobs, or schedule a delayed refresh of the visible
 * fragment. Direct fragment refreshes are throttled to one per second, and listeners are removed
 * again in onDestroy.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.qihoo.yunpan.core.manager.ActionResult;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.TransferManager;
import com.qihoo.yunpan.core.manager.TransferNotificationManager;
import com.qihoo.yunpan.core.manager.job.TransferSummary;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.fragment.TansferFragment;
import com.qihoo.yunpan.phone.fragment.TransferDownloadFragment;
import com.qihoo.yunpan.phone.fragment.TransferUploadFragment;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpan.phone.widget.PagerSlidingTabStrip;
import com.qihoo.yunpan.phone.widget.TransProgressView;
import com.qihoo.yunpan.phone.widget.TransferRemoteView;
import com.qihoo.yunpan.phone.widget.TransferType;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 传输列表展示
 */
public class TransferListActivity extends ActivityBase implements ActionListener, ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * A result of 1003 for this request makes Back return to the main screen and rebuilds the
     * transfer state.
     */
    private static final int REQUEST_CODE_TRANSFER = 10;

    /**
     * Minimum gap between direct refreshes in refreshCurrentFragment; a progress event that
     * arrives inside this gap skips the refresh.
     */
    private static final long MIN_REFRESH_INTERVAL_MS = 1000L;

    /**
     * Set by start before launch and read in initTransferState, initViewPager and createFragments;
     * being static, the value stays for later instances until start is called again.
     */
    private static int launchMode = 0;

    /**
     * Launch modes passed to start; MODE_RESUME pauses the transfer controller and selects the
     * download tab.
     */
    public static int MODE_UPLOAD = 1;
    public static int MODE_DOWNLOAD = 2;
    public static int MODE_RESUME = 3;

    /**
     * The mode goes into a static field rather than the intent, so it applies to whichever
     * instance next reads launchMode.
     */
    public static void start(Context context, int mode) {
        Intent intent = new Intent(context, TransferListActivity.class);
        launchMode = mode;
        context.startActivity(intent);
    }

    /**
     * Index of the shown tab: 0 is upload and 1 is download, matching the order in createFragments
     * and getPageTitle.
     */
    int currentPage = 0;
    TansferPagerAdapter pagerAdapter = null;
    private PagerSlidingTabStrip tabStrip;
    private boolean returnToMain = false;
    private boolean isScrolling = false;
    private List<TansferFragment> fragments;
    private TransProgressView progressView;
    private TransferManager transferController;
    /**
     * Static, so it is shared by all instances; it is reassigned from GlobalManager.getInstance in
     * initTransferState.
     */
    private static GlobalManager coreManager;
    private Handler handler;
    private ViewPager viewPager;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle(R.string.title_activity_downloading_list);

        setContentView(R.layout.transfer_new);

        handler = new Handler();
        progressView = (TransProgressView) findViewById(R.id.trans_progressbar);
        progressView.setRemaingTime(getResources().getString(R.string.per_finish_time, getString(R.string.remaining_time_cal)));

        initTransferState();
        // initTransferState chooses currentPage and creates viewPager, so the selection has to
        // come after it.
        viewPager.setCurrentItem(currentPage);
    }

    protected void onDestroy() {
        // Detaches from the core managers only when coreManager reports it is not shut down;
        // otherwise this activity stays registered with them.
        if (coreManager != null && !coreManager.isShutdown()) {
            if (coreManager.isLoggedIn()) {
                coreManager.getDownloadManager().removeListener(this);
                coreManager.getUploadDisk().removeListener(this);
            }
            coreManager.getTransferProgressManager().removeListener(this);
            coreManager.getLinkShareDownloader().removeListener(this);
        }

        // Unlike the core manager listeners, this one is removed unconditionally, because the
        // controller is created by this activity in initTransferState.
        transferController.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // returnToMain is set only in onActivityResult, so a normal back press just finishes.
        if (returnToMain) {
            MainActivity.forwardIntent(this, getIntent());
        }
        finish();
    }

    protected void onResume() {
        // Relies on transferController, which onCreate has already created through
        // initTransferState.
        updateTransferStatus();
        super.onResume();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On result 1003 the listeners and pager are rebuilt; initTransferState keeps the existing
        // controller because it is no longer null.
        if (requestCode == REQUEST_CODE_TRANSFER && resultCode == 1003) {
            returnToMain = true;
            initTransferState();
        }
        switch (requestCode) {
            // Request 10022 with RESULT_OK puts the progress bar back into a running look at zero
            // percent.
            case 10022:
                if (resultCode == RESULT_OK) {
                    resumeProgress();
                }
                break;
        }
    }

    private void initTransferState() {
        coreManager = GlobalManager.getInstance();

        // Created once per activity, so later calls keep the same controller and its single
        // listener registration.
        if (transferController == null) {
            transferController = new TransferManager(coreManager.getSession());
            transferController.addListener(this);
        }

        if (launchMode == MODE_RESUME) {
            transferController.setPaused(true);
        }
        // Download and upload listeners depend on login, the same check onDestroy uses before
        // removing them.
        if (coreManager.isLoggedIn()) {
            coreManager.getDownloadManager().addListener(this);
            coreManager.getUploadDisk().addListener(this);
        }

        coreManager.getTransferProgressManager().addListener(this);
        coreManager.getLinkShareDownloader().addListener(this);

        // While transfers run and the upload side is not running, the download tab is chosen; when
        // nothing runs, the notification's last transfer type decides. For example, an idle state
        // with a DOWNLOAD status gives page 1, and any other status leaves currentPage unchanged.
        if (coreManager.getTransferProgressManager().isTransferring()) {
            if (coreManager.isLoggedIn()) {
                if (!coreManager.getUploadDisk().state.running) {
                    currentPage = 1;
                }
            }
        } else {
            TransferRemoteView view = TransferNotificationManager.getInstance(this).remoteView;
            if (view.status == TransferType.DOWNLOAD) {
                currentPage = 1;
            } else if (view.status == TransferType.UPLOAD) {
                currentPage = 0;
            }
        }
        initViewPager();
        transferController.requestFailedCount();
    }

    public void initViewPager() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // A new adapter is built on each call, but createFragments returns the existing list after
        // the first call, so repeated calls reuse the same two fragments.
        pagerAdapter = new TansferPagerAdapter(this, fragmentManager);

        fragments = createFragments();
        viewPager.setAdapter(pagerAdapter);

        // Set after setAdapter; setFragments calls notifyDataSetChanged, so the pager picks up
        // both pages.
        pagerAdapter.setFragments(fragments);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabStrip.setViewPager(viewPager);
        tabStrip.setIsDrawSlidingView(false);

        tabStrip.setOnPageChangeListener(this);

        // Applies the colors, sizes and underline indicator, and turns sliding view drawing back
        // on after the false set above.
        setupTabStrip();

        // onCreate applies currentPage after this returns, but a call from onActivityResult does
        // not move the pager to it.
        if (launchMode == MODE_RESUME) {
            currentPage = 1;
        }
        tabStrip.updateTabs();
    }

    /**
     * Insertion order fixes the page indices, upload at 0 and download at 1; both fragments get
     * the shared handler and the launch mode current at creation.
     */
    private List<TansferFragment> createFragments() {
        if (fragments == null) {
            fragments = new ArrayList<TansferFragment>();

            TansferFragment uploadFragment = new TransferUploadFragment(handler, launchMode);
            fragments.add(uploadFragment);
            TansferFragment downloadFragment = new TransferDownloadFragment(handler, launchMode);
            fragments.add(downloadFragment);
        }
        return fragments;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
        }
    }

    protected void selectPage(int page) {
        if (viewPager != null) {
            // Switches without animation, and does nothing before initViewPager has found the
            // pager.
            viewPager.setCurrentItem(page, false);
        }
    }

    public String getPageTitle(int position) {
        // Any position other than 0 gets the download title.
        if (position == 0) {
            return getString(R.string.title_transfer_upload);
        } else {
            return getString(R.string.title_transfer_download);
        }
    }

    public void onPageScrollStateChanged(int state) {
        // Each scroll-state change clears the flag while each scroll callback sets it;
        // setScrolling acts only on changes, so the fragment is told once per transition.
        setScrolling(false);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        setScrolling(true);
    }

    public void onPageSelected(int position) {
        // Records the tab so later refreshes target it, then refreshes it after a delay.
        currentPage = position;
        scheduleFragmentRefresh();
    }

    private void setupTabStrip() {
        DisplayMetrics dm = getResources().getDisplayMetrics();

        tabStrip.setBackgroundColor(Color.parseColor("#ffffff"));
        tabStrip.setIsDrawSlidingView(true);
        tabStrip.setIsShowUnderLineIndicator(true);
        tabStrip.setShouldExpand(true);

        tabStrip.setDividerColor(0);
        // Converts dp to pixels for this screen; at density 2.0 the 1, 3 and 14 dp values become
        // 2, 6 and 28 pixels.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm));
        tabStrip.setIndicatorColor(Color.parseColor("#2393f5"));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, dm));
        tabStrip.setTextColor(Color.parseColor("#959595"));
        tabStrip.setSelectedTextColor(Color.parseColor("#000000"));
        tabStrip.setTabBackground(Color.parseColor("#ffffff"));
        tabStrip.setTabSelectBackground(Color.parseColor("#ffffff"));

    }

    public Object actionPerformed(int action, Object... args) {
        Object ret = null;

        // the upper 16 bits select the event group
        switch (action & 0xFFFF0000) {
            case 157286400:
                ret = handleJobCheck(action, args);
                break;

            case 163840000:
                ret = handleProgressEvent(action, args);
                break;

            // Any other group goes here, and handleNetworkEvent returns ActionResult.UNHANDLED for
            // codes it does not list.
            default:
                ret = handleNetworkEvent(action, args);
                break;
        }

        return ret;

    }

    Object handleJobCheck(int action, Object... args) {
        Object ret = null;
        switch (action) {

            case 157286428:
                // Offers to continue only when the first argument is a positive count and nothing
                // is transferring; the event is reported handled either way.
                if ((Integer) args[0] > 0) {
                    if (!coreManager.getTransferProgressManager().isTransferring())
                        showContinueDialog();
                }
                ret = true;
                break;

            default:
                ret = ActionResult.UNHANDLED;
                break;
        }
        return ret;
    }

    public Object handleNetworkEvent(int action, Object... args) {
        switch (action) {
            case 131072010:
            case 137625611:
            case 131072001:
            case 137625601:
                // The event is reported handled even when coreManager is null, and then no refresh
                // is posted.
                if (coreManager != null) {
                    handler.postDelayed(new TransferListRefreshRunnable(this), 500);
                }
                return true;
        }
        return ActionResult.UNHANDLED;
    }

    private Object handleProgressEvent(int action, Object... args) {
        switch (action) {

            case 163840003:
            case 163840004:
            case 163840005:
                // The first argument must be a TransferSummary; the bar is shown and updated from
                // it, then the current fragment is refreshed, subject to the one-second throttle.
                TransferSummary status = (TransferSummary) args[0];
                CommonUtils.setVisibilityAll(View.VISIBLE, progressView);
                updateStatus(status);
                refreshCurrentFragment();
                return true;
        }
        return ActionResult.UNHANDLED;
    }

    private void showRunningProgress(TransferSummary status) {
        long downSpeed = status.downloadSpeed;
        long upSpeed = status.uploadSpeed;
        int uploadCount = status.uploadCount;
        int remainingTime = status.estimateRemainingTime();

        progressView.setFailed(false, String.valueOf(status.failedCount));
        progressView.setProgress(status.getProgress());
        progressView.setShowSpeed(true);
        progressView.setShowPercent(true);
        progressView.setPaused(false);
        // Starts from the zero-second text; updateRemainingTime then replaces it unless the
        // estimate still formats as the calculating placeholder.
        progressView.setRemaingTime(getResources().getString(R.string.per_finish_time, CommonUtils.formatRemainingTime(0, this)));
        // When any upload is counted, the speed area shows the fast-upload text instead of the two
        // speeds.
        if (uploadCount != 0) {
            progressView.setFastTrans(getString(R.string.fast_uploading));
        } else {
            progressView.setSpeeds(CommonUtils.formatFileSize(downSpeed), CommonUtils.formatFileSize(upSpeed));
        }
        updateRemainingTime(remainingTime);
    }

    public void resetProgress() {
        // Acts only while the bar is paused, and resets it to a running look at 1 percent with the
        // calculating placeholder.
        if (!progressView.paused)
            return;

        progressView.setPaused(false);
        progressView.setShowPercent(true);
        progressView.setShowSpeed(true);
        progressView.setProgress(1);
        progressView.setRemaingTime(getString(R.string.per_finish_time, getString(R.string.remaining_time_cal)));
    }

    private void showPaused(long size) {
        CommonUtils.setVisibilityAll(View.VISIBLE, progressView);

        // Only the first call after running switches the bar to the paused look; later calls just
        // replace the message with the new total size.
        if (!progressView.paused) {
            progressView.setPaused(true);
            progressView.setShowPercent(false);
            progressView.setShowSpeed(false);
            progressView.setProgress(100);
            progressView.setRemaingTime(getResources().getString(R.string.job_paused, String.valueOf(size)));
        } else {
            progressView.setRemaingTime(getResources().getString(R.string.job_paused, String.valueOf(size)));
        }
    }

    private void updateFinished(TransferSummary status) {
        progressView.setShowSpeed(false);
        // With nothing pending and failures present the failed state shows the count, e.g.
        // pendingCount 0 and failedCount 2 shows "2"; failures with jobs still pending show a full
        // paused bar, and no failures fall back to updateTransferStatus.
        if (status.pendingCount == 0 && status.failedCount > 0)
            progressView.setFailed(true, String.valueOf(status.failedCount));
        else if (status.failedCount > 0) {
            progressView.setPaused(true);
            progressView.setShowPercent(false);
            progressView.setProgress(100);
            progressView.setRemaingTime(getString(R.string.trans_finish_has_failed));
        } else
            updateTransferStatus();
    }

    private void updateRemainingTime(int seconds) {
        String text = CommonUtils.formatRemainingTime(seconds, this);
        // The placeholder text leaves the earlier message in place rather than replacing it.
        if (text.equals(getString(R.string.remaining_time_cal))) {
            return;
        }
        progressView.setRemaingTime(getResources().getString(R.string.per_finish_time, text));
    }

    public void updateStatus(TransferSummary status) {
        Logger.info("test", "status.isRunning ====" + status.running + "status.runningJobCount = " + status.pendingCount);

        // The summary's running flag chooses between the running view and the finished handling.
        if (!status.running) {
            updateFinished(status);
        } else {
            showRunningProgress(status);
        }

    }

    private void showPausedWithMessage(int messageId, long size) {
        CommonUtils.setVisibilityAll(View.VISIBLE, progressView);
        progressView.setPaused(true);
        progressView.setShowPercent(false);
        progressView.setProgress(100);
        // The message format gets the transfer label and the total size as its arguments.
        progressView.setRemaingTime(getString(messageId, getString(R.string.transfer), size));
    }

    protected void showContinueDialog() {
        // Both buttons are handled by callbacks that hold this activity.
        DialogFactory.createTwoButtonDialog(this, getString(R.string.prompt), getString(R.string.unnormal_job_found), R.string.continue_trans, new ContinueTransCallback(this), R.string.cancel_continue_trans, new CancelContinueCallback(this)).show();
    }

    private void showIdle() {
        // Hides the bar, dispatches an event through the transfer progress manager, and schedules
        // a fragment refresh.
        CommonUtils.setVisibilityAll(View.GONE, progressView);
        coreManager.getTransferProgressManager().dispatch(399769601, new Object[0]);
        scheduleFragmentRefresh();
    }

    private void resumeProgress() {
        progressView.setPaused(false);
        progressView.setShowPercent(true);
        progressView.setShowSpeed(true);
        progressView.setProgress(0);
        progressView.setRemaingTime(getResources().getString(R.string.per_finish_time, CommonUtils.formatRemainingTime(0, this)));
    }

    void refreshCurrentFragment() {
        // With lastRefreshTime 5000, a call at 5800 is skipped, and a call at 6001 refreshes and
        // sets lastRefreshTime to 6001.
        if (pagerAdapter != null && pagerAdapter.getItem(currentPage) != null && System.currentTimeMillis() - lastRefreshTime > MIN_REFRESH_INTERVAL_MS) {
            ((TansferFragment) pagerAdapter.getItem(currentPage)).refresh();
            lastRefreshTime = System.currentTimeMillis();
        }
    }

    /**
     * 把任务放在handler中延迟执行
     */
    private void scheduleFragmentRefresh() {
        // Each call posts its own runnable, so several quick calls queue several refreshes 500 ms
        // later.
        if (pagerAdapter != null && pagerAdapter.getItem(currentPage) != null)
            handler.postDelayed(new TransferListPageRunnable(this), 500);
    }

    /**
     * 显示文件任务状态
     */
    final void updateTransferStatus() {
        // The refresh is scheduled first; the bar state is decided here only when nothing is
        // transferring, since progress events drive it otherwise.
        scheduleFragmentRefresh();

        boolean networkReady = GlobalManager.getInstance().getTransferProgressManager().isTransferring();

        long freeJobSize = transferController.getTotalSize();
        long waitingSize = transferController.getRemainingSize();
        long doingSize = transferController.getDoneSize();

        // A zero sum shows the idle state. For example, with a total size of 4 and the other two
        // sizes 0, size equals freeJobSize and the mobile-network pause message is shown.
        long size = doingSize + waitingSize + freeJobSize;
        if (!networkReady) {
            if (size > 0) {
                if (freeJobSize > 0 && freeJobSize == size)// 任务全为移动网络暂停
                    showPausedWithMessage(R.string.mobile_network_pause_job, size);
                else if (waitingSize > 0 && waitingSize == size)// 任务状态为等待网络，再显示等待网络.
                    showPausedWithMessage(R.string.waiting_network_pause_job, size);
                else
                    showPaused(size);
            } else {
                showIdle();
            }
        }
    }

    private void setScrolling(boolean scrolling) {
        // Acts only when the flag changes, then passes the new flag to the current fragment's
        // setButtonsVisible.
        if (isScrolling == scrolling) {

        } else {
            isScrolling = scrolling;

            if (pagerAdapter != null && pagerAdapter.getItem(currentPage) != null) {
                ((TansferFragment) pagerAdapter.getItem(currentPage)).setButtonsVisible(isScrolling);
            }
        }
    }

    /**
     * Time of the last direct refresh in milliseconds; the starting 0 lets the first refresh run
     * at once.
     */
    long lastRefreshTime = 0;

}
