/*
 * Shows favorited images in a pull-to-refresh list and drives a selection mode with a bottom menu
 * for downloading, sharing and deleting them. Node-manager and download-manager events, grid taps
 * and menu taps all come in through actionPerformed, which routes each code by its upper 16 bits
 * to a handler. The integer state (0 for the list, 4 for selection) is changed only through
 * setState, which dispatches title and mode updates to the node manager. showView switches among
 * the list, progress, empty and network-error layouts, and the download-result bar opens a summary
 * dialog whose thumbnail comes from the transfer jobs in items.
 */
package com.qihoo.yunpan.favorite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenredex.api.yunpan.gallery.GalleryActivity;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.transfer.TransferJob;
import com.qihoo.yunpan.core.manager.ActionResult;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.TransferStats;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.activity.RecentlyOperationActivity;
import com.qihoo.yunpan.phone.fragment.MainFragmentBase;
import com.qihoo.yunpan.phone.fragment.dialogs.DeleteTask;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.NodeDownloadStatusHolder;
import com.qihoo.yunpan.phone.fragment.dialogs.ShareFileAction;
import com.qihoo.yunpan.phone.helper.adapter.FilteredCursor;
import com.qihoo.yunpan.phone.helper.adapter.PhotoGridAdapter;
import com.qihoo.yunpan.phone.widget.BottomMenuItem;
import com.qihoo.yunpan.phone.widget.BottomToolBar;
import com.qihoo.yunpan.phone.widget.MultiMenu;
import com.qihoo.yunpan.phone.widget.biz.MultiTopMenu;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

public class FavoriteImageFragment extends MainFragmentBase implements View.OnClickListener, FavoriteActionListener {

    /**
     * Public view-type codes; the fragment's own state field uses 0 for the list and 4
     * (TYPE_SELECT) for selection mode.
     */
    public static final int TYPE_EMPTY = 2;
    public static final int TYPE_ERROR = 3;
    public static final int TYPE_LOAD = 0;
    public static final int TYPE_PROGRESS = 1;
    public static final int TYPE_SELECT = 4;
    public static final String TAG_NAME = "ImageFragment";
    /**
     * While false, handleUpdate ignores every download-update event and returns UNHANDLED.
     */
    public boolean active = true;
    private AnimationDrawable loadingAnimation;
    private ViewGroup rootView;
    private FrameLayout downloadResultFrame;
    private TextView downloadResultText;
    private ShareFileAction shareTask;
    private TextView errorMessage;
    private LinearLayout emptyLayout;
    private LinearLayout netErrorLayout;
    private LinearLayout progressLayout;
    private View footerView;
    /**
     * 0 is list mode and 4 is selection mode. handleMenu can also store 1, 2 or 3, which setState
     * records without any other effect.
     */
    private int state = 0;
    private SimpleTaskCallback eventListener = new FavoriteImageEventListener(this);
    /**
     * Transfer jobs appended by the 131072003 update event and emptied by 131072008. Only the
     * first entry is read, as the dialog thumbnail.
     */
    ArrayList<TransferJob> items = new ArrayList<>();
    PhotoGridAdapter selectionHelper;
    NodeDownloadStatusHolder downloadStatusHolder;
    ActionListener listener;
    FrameLayout emptyContentLayout;
    ListView listView;
    PullToRefreshListView pullToRefreshList;
    GlobalManager manager;
    MultiMenu multiMenu;
    static final Object LOCK = new Object();


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The manager must be set here, before onCreateView, because initViews reads its download
        // manager and session.
        this.manager = GlobalManager.getInstance();
        // Registers for both file-operator and download events; onDestroy removes these listeners
        // only when the manager is not shut down.
        this.manager.getNodeManager().addListener(this);
        this.manager.getDownloadManager().addListener(this);
        // Stored so that initViews can hand this fragment to the adapter as its action listener.
        this.listener = this;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated and initialized only once and then reused whenever the view is
        // recreated. A View can have only one parent, so it is first detached from the container
        // it was last added to.
        if (this.rootView != null) {
            ViewGroup parent = (ViewGroup) this.rootView.getParent();
            if (parent != null) {
                parent.removeView(this.rootView);
            }
        } else {
            this.rootView = (ViewGroup) inflater.inflate(R.layout.favorite_image, container, false);
            initViews(this.rootView);
        }
        return this.rootView;
    }


    public void showEmpty() {
        showView(ContentState.Empty);
    }

    public void refresh() {
        if (this.manager != null) {
        }
    }

    /**
     * errorInfo must be an ApiException or null. With null, the message text already shown is
     * kept.
     */
    void showNetError(Object errorInfo) {
        if (errorInfo != null) {
            ApiException e = (ApiException) errorInfo;
            // A missing response or an error code of 0 shows the generic network-disabled text.
            // Any other code is looked up in the table schema, falling back to the server's
            // message.
            if ((e == null || e.response == null || e.response.errorCode == 0)) {
                this.errorMessage.setText(R.string.network_disabled);
            } else {
                String msg = this.manager.getTableSchema().getErrorMessage(String.valueOf(e.response.errorCode), e.response.errorMessage);
                this.errorMessage.setText(msg);
            }
        }
        showView(ContentState.NetError);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.manager != null && !this.manager.isShutdown()) {
            this.manager.getNodeManager().removeListener(this);
            this.manager.getDownloadManager().removeListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.download_result_frame:
                // The frame's tag holds the string resource set by showDownloadResult or
                // showPausedBar. Only the upload-result value opens the recent-operations screen
                // and hides the bar; every other value opens the download dialog.
                int tag = ((Integer) view.getTag(R.id.download_result_frame)).intValue();
                if (tag != R.string.album_upload_res) {
                    showDownloadDialog(view, this.downloadResultFrame);
                    return;
                } else {
                    RecentlyOperationActivity.start(getActivity());
                    CommonUtils.setVisibilityIfChanged(view, View.GONE);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Only the first job is used. An empty or null list shows the launcher icon, and an empty
     * local path leaves the image view unchanged.
     */
    private void setThumbnail(ImageView iv, ArrayList<TransferJob> items) {
        if (items != null && items.size() > 0) {
            String filePath = items.get(0).localFile;
            if (!TextUtils.isEmpty(filePath)) {
                // Video files are not decoded; they get a fixed video thumbnail.
                if (filePath.endsWith(".mp4") || filePath.endsWith(".3gpp")) {
                    iv.setImageResource(R.drawable.thumb_video);
                    return;
                }
                // The image is requested as a square of photo_preview_size pixels.
                int reqWidth = getResources().getDimensionPixelSize(R.dimen.photo_preview_size);
                iv.setImageBitmap(FavoriteImageFragment.loadBitmap(items.get(0).localFile, reqWidth, reqWidth));
            }
        } else {
            iv.setImageResource(R.drawable.ic_launcher);
        }
    }


    /**
     * Decodes in two passes. The first only reads the image's dimensions into options; the second
     * decodes pixels, downsampled by the computed factor, so a large photo is never loaded at full
     * size.
     */
    public static Bitmap loadBitmap(String filePath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Returns the largest power of two that still keeps both halved dimensions above the request.
     * For example, 4000x3000 requested at 200x200 gives halves of 2000 and 1500: 1 becomes 2, then
     * 4, then 8, and it stops there because 1500/8 = 187 is not above 200. The decode is then
     * about 500x375. An image no larger than the request gets 1.
     */
    private static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / sampleSize > reqHeight && halfWidth / sampleSize > reqWidth) {
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }

    @SuppressLint("InflateParams")
    private void showDownloadDialog(View view, View finishedController) {
        // The error code stored by showDownloadResult; 0 selects the success layout.
        int reason = ((Integer) view.getTag(R.id.download_res_err)).intValue();
        Dialog dlg = new Dialog(getActivity(), R.style.dialog);
        View dlgView = LayoutInflater.from(getActivity()).inflate(R.layout.dlg_download_finished, null);
        View resSuc = dlgView.findViewById(R.id.download_res_suc);
        View resErr = dlgView.findViewById(R.id.download_res_err);
        TextView btnTop = (TextView) dlgView.findViewById(R.id.btn_top);
        TextView btnBottom = (TextView) dlgView.findViewById(R.id.btn_bottom);
        if (reason == 0) {
            // The plain tag holds the TransferStats that showDownloadResult stores only when
            // errCode is 0, so the cast is valid only in this branch.
            TransferStats stats = (TransferStats) view.getTag();
            CommonUtils.setVisibilityIfChanged(resSuc, View.VISIBLE);
            CommonUtils.setVisibilityIfChanged(resErr, View.GONE);
            ImageView preview = (ImageView) dlgView.findViewById(R.id.preview);
            ((TextView) dlgView.findViewById(R.id.summary)).setText(getString(R.string.dlg_download_res, new Object[]{Integer.valueOf(stats.successCount)}));
            setThumbnail(preview, this.items);
            btnTop.setOnClickListener(new FavoriteImageTopButtonListener(this, finishedController, dlg));
            btnBottom.setOnClickListener(new FavoriteImageShareClickListener(this, finishedController, dlg));
            // Only the success dialog gets a cancel listener. Cancelling the error dialog by
            // touching outside or pressing back runs no callback.
            dlg.setOnCancelListener(new FavoriteImageCancelListener(this, finishedController));
        } else {
            CommonUtils.setVisibilityIfChanged(resErr, View.VISIBLE);
            CommonUtils.setVisibilityIfChanged(resSuc, View.GONE);
            ((TextView) dlgView.findViewById(R.id.err_summary)).setText(getString(R.string.dlg_download_res_err, new Object[]{Integer.valueOf(reason)}));
            btnTop.setText(R.string.re_download);
            btnBottom.setText(R.string.ignore_err);
            btnTop.setOnClickListener(new FavoriteImageDeleteClickListener(this, finishedController, dlg));
            btnBottom.setOnClickListener(new FavoriteImageCollectClickListener(this, finishedController, dlg));

        }
        dlg.setContentView(dlgView);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setCancelable(true);
        dlg.show();
    }

    public void scheduleRefresh() {
        // Posting with a delay of 0 moves the refresh onto the list view's UI-thread queue, so it
        // runs after the current message has been handled.
        this.pullToRefreshList.postDelayed(new FavoriteImageRefreshTask(this), 0);
    }

    /**
     * Returns true only when the fragment actually left a non-list state, so back handling can
     * consume the event only in that case.
     */
    public boolean resetToList() {
        if (this.state == 0) {
            return false;
        }
        setState(0);
        return true;
    }


    /**
     * All four layouts are hidden first, so exactly one state is drawn. Empty is the exception: it
     * also shows the list. The loading animation runs only in Progress and is stopped in every
     * other state.
     */
    private void showView(ContentState state) {
        CommonUtils.setVisibilityIfChanged(this.pullToRefreshList, View.GONE);
        CommonUtils.setVisibilityIfChanged(this.progressLayout, View.GONE);
        CommonUtils.setVisibilityIfChanged(this.emptyLayout, View.GONE);
        CommonUtils.setVisibilityIfChanged(this.netErrorLayout, View.GONE);
        if (state == ContentState.List) {
            CommonUtils.setVisibilityIfChanged(this.pullToRefreshList, View.VISIBLE);
            if (this.loadingAnimation != null && this.loadingAnimation.isRunning()) {
                this.loadingAnimation.stop();
            }
        } else if (state == ContentState.Progress) {
            CommonUtils.setVisibilityIfChanged(this.progressLayout, View.VISIBLE);
            if (this.loadingAnimation != null && !this.loadingAnimation.isRunning()) {
                this.loadingAnimation.start();
            }
        } else if (state == ContentState.Empty) {
            CommonUtils.setVisibilityIfChanged(this.emptyLayout, View.VISIBLE);
            CommonUtils.setVisibilityIfChanged(this.pullToRefreshList, View.VISIBLE);
            if (this.loadingAnimation != null && this.loadingAnimation.isRunning()) {
                this.loadingAnimation.stop();
            }
        } else if (state == ContentState.NetError) {
            CommonUtils.setVisibilityIfChanged(this.netErrorLayout, View.VISIBLE);
            if (this.loadingAnimation != null && this.loadingAnimation.isRunning()) {
                this.loadingAnimation.stop();
            }
        }
    }

    /**
     * Setting the current value again does nothing, so the dispatches and menu animations run only
     * on a real change.
     */
    private void setState(int s) {
        if (this.state != s) {
            this.state = s;
            switch (s) {
                case 0:
                    this.manager.getNodeManager().dispatch(281804802, new Object[0]);
                    // Leaving selection mode clears the selection, sets the adapter to mode 1 and
                    // hides the multi-menu.
                    this.selectionHelper.clearSelection();
                    this.selectionHelper.setMode(1);
                    this.multiMenu.hide(new FavoriteImageHideBottomBarAnimation(this));
                    return;
                case TYPE_SELECT /*4*/:
                    this.manager.getNodeManager().dispatch(281804801, new Object[0]);
                    updateSelectionTitle();
                    // The bottom bar is built on the first entry into selection mode and reused
                    // after that.
                    if (this.multiMenu.getBottomBar() == null) {
                        this.multiMenu.setBottomBar(createBottomBar());
                    }
                    this.multiMenu.show(new FavoriteImageShowBottomBarAnimation(this));
                    this.selectionHelper.setMode(2);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Installs a top menu with its right button hidden, then refreshes the title so the new menu
     * shows the current selection count.
     */
    @SuppressWarnings("unused")
    private void showTopMenu(int oper) {
        MultiTopMenu topMenu = new MultiTopMenu(getActivity(), this);
        this.multiMenu.setTopMenu(topMenu);
        topMenu.setRightButtonVisible(false);
        updateSelectionTitle();
    }

    private void updateSelectionTitle() {
        int count = this.selectionHelper.getSelectedList().size();
        // The title is one fixed prompt for zero selections and includes the count otherwise; a
        // count of 3 gives "已选择 3 项". The toggle label shows the clear-all text when everything is
        // already selected.
        this.manager.getNodeManager().dispatch(281804803, new Object[]{count == 0 ? "请选择文件" : "已选择 " + count + " 项"});
        if (this.selectionHelper.isAllSelected()) {
            this.manager.getNodeManager().dispatch(281804805, new Object[]{getString(R.string.all_no_select)});
        } else {
            this.manager.getNodeManager().dispatch(281804805, new Object[]{getString(R.string.all_select)});
        }
    }

    /**
     * The action codes of the three items share the upper bits 406323200. Because this fragment is
     * the bar's listener, a tap comes back through actionPerformed to handleMenu.
     */
    private BottomToolBar createBottomBar() {
        BottomToolBar bar = new BottomToolBar(getActivity());
        List<BottomMenuItem> items = new ArrayList<>();
        items.add(new BottomMenuItem(getString(R.string.album_download_photo), getResources().getDrawable(
                R.drawable.ic_bottom_menu_download), 406323210));
        items.add(new BottomMenuItem(getString(R.string.album_share_photo), getResources().getDrawable(
                R.drawable.ic_bottom_menu_share), 406323212));
        items.add(new BottomMenuItem(getString(R.string.delete), getResources().getDrawable(
                R.drawable.ic_bottom_menu_del), 406323211));
        bar.setItems(items);
        bar.setActionListener(this);
        return bar;
    }

    /**
     * Despite its name, this runs a BatchDownloadTask. It is reached from the bottom bar's
     * download item.
     */
    private void shareItems(ArrayList<FileNode> items) {
        BatchDownloadTask task = new BatchDownloadTask(getActivity(), items, new FavoriteImageDownloadCallback(this));
        task.start();
    }

    private EmptyNodeListCallback createTaskCallback(int what) {
        return new FavoriteImageTaskCallback(this, what);
    }

    @Override
    public boolean onTabSwitched() {
        // Switching tabs always drops any selection and returns to list mode.
        setState(0);
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @SuppressLint("InflateParams")
    private void initViews(View root) {
        this.emptyContentLayout = (FrameLayout) root.findViewById(R.id.empty_content);
        this.pullToRefreshList = (PullToRefreshListView) root.findViewById(R.id.list);
        this.pullToRefreshList.setOnRefreshListener(new FavoriteImageRefreshListener(this));
        this.listView = this.pullToRefreshList.getRefreshableView();
        this.downloadStatusHolder = new NodeDownloadStatusHolder(this.manager.getDownloadManager().jobQueue, this.manager
                .getSession());
        this.footerView = LayoutInflater.from(getActivity()).inflate(R.layout.album_footer, null);
        // The footer is added before setAdapter because older ListView versions reject
        // addFooterView once an adapter is set.
        this.listView.addFooterView(this.footerView, null, false);
        this.selectionHelper = new PhotoGridAdapter(getActivity(), this.downloadStatusHolder);
        this.selectionHelper.setActionListener(this.listener);
        this.listView.setAdapter(this.selectionHelper);
        this.listView.setDivider(null);
        this.listView.setOnScrollListener(new FavoriteImageScrollListener(this));
        initDownloadResult(root);
        this.multiMenu = new MultiMenu(getActivity());
        ((RelativeLayout) getActivity().findViewById(R.id.note_layout)).addView(this.multiMenu);
        this.multiMenu.setVisibility(View.GONE);
        // The animation is the progress image's background, so that layout resource must use an
        // AnimationDrawable background.
        this.loadingAnimation = (AnimationDrawable) ((ImageView) root.findViewById(R.id.progressBarLoading)).getBackground();
        this.progressLayout = (LinearLayout) root.findViewById(R.id.progressLayout);
        this.errorMessage = (TextView) root.findViewById(R.id.errorMessage);
        root.findViewById(R.id.btnRetry).setOnClickListener(new FavoriteImageRetryClickListener(this));
        this.emptyLayout = (LinearLayout) root.findViewById(R.id.emptyLayout);
        ((ImageView) this.emptyLayout.findViewById(R.id.no_file_upload_img)).setBackgroundResource(R.drawable.favorite_non_pic);
        this.netErrorLayout = (LinearLayout) root.findViewById(R.id.netLayout);
        // Each new view starts in Progress until data is loaded.
        showView(ContentState.Progress);
    }

    private void initDownloadResult(View root) {
        this.downloadResultFrame = (FrameLayout) root.findViewById(R.id.download_result_frame);
        this.downloadResultFrame.setOnClickListener(this);
        this.downloadResultText = (TextView) root.findViewById(R.id.download_result);
    }

    @SuppressWarnings("unused")
    private void showPausedBar(FrameLayout frame, TextView textView, int paused) {
        Drawable ico = getResources().getDrawable(R.drawable.ic_notice);
        ico.setBounds(0, 0, ico.getMinimumWidth(), ico.getMinimumHeight());
        frame.setVisibility(View.VISIBLE);
        frame.setOnClickListener(null);
        frame.setBackgroundResource(R.drawable.ca_res_err_bar_bg);
        frame.setTag(R.id.download_result_frame, Integer.valueOf(R.string.download_paused_res));
        textView.setText(getString(R.string.download_paused_res, new Object[]{Integer.valueOf(paused)}));
        textView.setCompoundDrawables(ico, null, null, null);
        final ImageView close = (ImageView) frame.findViewById(R.id.close);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(new FavoriteImageCloseClickListener(this, frame, close));
    }

    @SuppressWarnings("unused")
    private void showDownloadResult(FrameLayout frame, TextView textView, int errCode, TransferStats data) {
        // The error code is always tagged, even on success, because showDownloadDialog reads it to
        // choose its layout.
        frame.setTag(R.id.download_res_err, Integer.valueOf(errCode));
        frame.setVisibility(View.VISIBLE);
        Drawable drawable;
        if (errCode == 0) {
            drawable = getResources().getDrawable(R.drawable.ic_ok);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            frame.setBackgroundResource(R.drawable.upload_res_bar_bg);
            frame.setOnClickListener(this);
            // The stats are stored in the plain tag for the success dialog to read later.
            frame.setTag(data);
            frame.setTag(R.id.download_result_frame, Integer.valueOf(R.string.album_download_res));
            textView.setText(getString(R.string.album_download_res, new Object[]{Integer.valueOf(data.successCount)}));
            textView.setCompoundDrawables(drawable, null, null, null);
            return;
        }
        drawable = getResources().getDrawable(R.drawable.ic_notice);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        frame.setBackgroundResource(R.drawable.ca_res_err_bar_bg);
        frame.setOnClickListener(this);
        frame.setTag(R.id.download_result_frame, Integer.valueOf(R.string.album_download_res_err));
        textView.setText(getString(R.string.album_download_res_err, new Object[]{Integer.valueOf(errCode)}));
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public Object actionPerformed(int action, Object... args) {
        // the upper 16 bits of the action code select the handler group
        switch (-65536 & action) {
            case 65732608:
                return handleNone(action, args);
            case 131072000:
                return handleUpdate(action, args);
            case 183500800:
                return handleGallery(action, args);
            case 406323200:
                return handleMenu(action, args);
            default:
                return handleCommon(action, args);
        }
    }

    public Object handleNone(int action, Object... args) {
        return ActionResult.UNHANDLED;
    }

    public Object handleUpdate(int action, Object... args) {
        if (this.active) {
            switch (action) {
                case 131072001:
                    this.selectionHelper.notifyDataSetChanged();
                    return Boolean.valueOf(true);
                case 131072003:
                    if (args != null && args.length > 0 && (args[0] instanceof TransferJob)) {
                        this.items.add((TransferJob) args[0]);
                        this.selectionHelper.notifyDataSetChanged();
                    }
                    return Boolean.valueOf(true);
                case 131072008:
                    this.items.clear();
                    this.selectionHelper.notifyDataSetChanged();
                    return Boolean.valueOf(true);
                case 131072009:
                    // The stats are taken from args[0] without a length check. A null value shows
                    // an unknown-error toast instead of refreshing the list.
                    TransferStats data =(TransferStats)args[0];
                    if (data == null) {
                        CommonUtils.showToastRes(getActivity(), R.string.unknown_err);
                        return Boolean.valueOf(true);
                    }
                    this.selectionHelper.notifyDataSetChanged();
                    return Boolean.valueOf(true);
                case 131072012:
                    // The toast appears only when the first argument is Boolean true.
                    if (args != null && args.length > 0 && ((Boolean) args[0]).booleanValue()) {
                        CommonUtils.showToastRes(getActivity(), R.string.all_job_downloaded);
                    }
                    return Boolean.TRUE;
            }
        }
        return ActionResult.UNHANDLED;
    }

    public Object handleGallery(int action, Object... args) {
        switch (action) {
            case 183500801:
                // The item counts of all sections before args[0] are summed, and args[1] is added
                // as an offset. With sections of 4 and 3 items, args (2, 1) gives the flat index
                // 8, which FilteredCursor maps to a cursor position for the gallery.
                int previewTag = ((Integer) args[0]).intValue();
                int section = ((Integer) args[1]).intValue();
                int tag = 0;
                for (int i = 0; i < previewTag; i++) {
                    tag += this.selectionHelper.getItemCountInSection(i);
                }
                FilteredCursor dataset = new FilteredCursor(this.selectionHelper.getWrappedCursor().getCursor());
                GalleryActivity.launch(getActivity(), dataset, dataset.getMappedPosition(Integer
                .valueOf(tag + section)), TAG_NAME);
                break;
            case 183500802:
                this.selectionHelper.setMode(2);
                setState(TYPE_SELECT);
                break;
        }
        // Both cases fall through to UNHANDLED, so gallery events are never reported as consumed.
        return ActionResult.UNHANDLED;
    }

    public Object handleMenu(int action, Object... args) {
        switch (action) {
            case 406323210:
                ArrayList<FileNode> items = this.selectionHelper.getSelectedList();
                // Each of the three actions below runs on the current selection. With nothing
                // selected, it instead switches the adapter to mode 2, stores a state code and
                // refreshes the title, leaving the user to pick files first.
                if (items.size() > 0) {
                    shareItems(items);
                    break;
                }
                this.selectionHelper.setMode(2);
                setState(1);
                updateSelectionTitle();
                break;
            case 406323211:
                ArrayList<FileNode> toDelete = this.selectionHelper.getSelectedList();
                if (toDelete.size() > 0) {
                    new DeleteTask(getActivity(), toDelete, createTaskCallback(3), -1).start();
                    break;
                }
                this.selectionHelper.setMode(2);
                setState(3);
                updateSelectionTitle();
                break;
            case 406323212:
                ArrayList<FileNode> toShare = this.selectionHelper.getSelectedList();
                if (toShare.size() > 0) {
                    this.shareTask = new ShareFileAction(getActivity(), toShare, createTaskCallback(2));
                    this.shareTask.start();
                    break;
                }
                this.selectionHelper.setMode(2);
                setState(2);
                updateSelectionTitle();
                break;
            case 406323215:
                setState(0);
                break;
            // Toggles between selecting all items and clearing the selection, then updates the
            // title to match.
            case 406323216:
                if (this.selectionHelper.isAllSelected()) {
                    this.selectionHelper.clearSelection();
                } else {
                    this.selectionHelper.selectAll();
                }
                updateSelectionTitle();
                break;
            case 406323221:
                setState(4);
                break;
            default:
                return ActionResult.UNHANDLED;
        }
        return Boolean.valueOf(true);
    }

    public Object handleCommon(int action, Object... args) {
        switch (action) {
            case 65798146:
                refresh();
                return Boolean.valueOf(true);
            case 65929217:
                // Reported as consumed only when the fragment was in a non-list state; otherwise
                // it falls through to UNHANDLED.
                if (resetToList()) {
                    return Boolean.valueOf(true);
                }
                break;
            case 65929221:
                // A first argument of 0 while in selection mode leaves selection mode. Any other
                // value only refreshes the selection title.
                if (((Integer) args[0]).intValue() == 0 && this.state == 4) {
                    setState(0);
                } else {
                    updateSelectionTitle();
                }
                return Boolean.valueOf(true);
            case 65994753:
                // The refresh is queued, but the event still returns UNHANDLED.
                scheduleRefresh();
                break;
        }
        return ActionResult.UNHANDLED;
    }

    @Override
    public void onAttach2() {
        // Since setState ignores an unchanged value, this has an effect only when the fragment was
        // left in another state.
        setState(0);
    }

    @Override
    public void onDetach2() {
    }
}
