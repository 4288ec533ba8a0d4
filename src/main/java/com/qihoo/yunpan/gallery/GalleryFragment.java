/*
 * Full-screen photo viewer. A ViewPager fed by a GalleryBaseAdapter shows one node per page inside
 * a GalleryContainerView, with a top bar for position and time and an optional bottom toolbar. The
 * adapter, toolbar and top menu receive this fragment as their listener, and onAttach registers it
 * with the node manager, the download manager and for network changes. Their events all arrive
 * through actionPerformed, which dispatches on an integer action code to download, share, delete,
 * save, close or reload data. Downloads started here are tracked by nid in pendingNids, so
 * progress and completion events for other jobs do not touch the dialog or toast. The adapter and
 * start position must come through a constructor, because onCreateView uses the adapter at once.
 */
package com.qihoo.yunpan.gallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpan.core.api2.BaseTransfer;
import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.transfer.TransferJob;
import com.qihoo.yunpan.core.api.FilePaths;
import com.qihoo.yunpan.core.database.WrappedCursor;
import com.qihoo.yunpan.core.manager.ActionResult;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.PathResolver;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.manager.util.NetworkListener;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.favorite.BatchDownloadTask;
import com.qihoo.yunpan.favorite.FavoriteImageDownloader;
import com.qihoo.yunpan.gallery.adapter.GalleryBaseAdapter;
import com.qihoo.yunpan.group.activity.SaveToPanHelper;
import com.qihoo.yunpan.mailbox.MailBoxNode;
import com.qihoo.yunpan.mailbox.action.ImageDownloadOperation;
import com.qihoo.yunpan.phone.activity.SelectExtractCloudDirActivity;
import com.qihoo.yunpan.phone.fragment.FragmentBase;
import com.qihoo.yunpan.phone.fragment.dialogs.DefaultDownloadOperation;
import com.qihoo.yunpan.phone.fragment.dialogs.DeleteTask;
import com.qihoo.yunpan.phone.fragment.dialogs.DownloadFragment;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.ShareFileAction;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpan.phone.widget.biz.ToolBarMenu;
import com.qihoo.yunpan.safebox.biz.SafeboxDeleteOperation;
import com.qihoo.yunpan.safebox.biz.SafeboxNodeDownloadOperation;
import com.qihoo.yunpan.safebox.core.SafeboxNode;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public class GalleryFragment extends FragmentBase implements ViewPager.OnPageChangeListener, View.OnClickListener, ActionListener, NetworkListener {
    private static String TAG = "node-gallery";
    protected ViewPager pager;
    protected GalleryContainerView galleryView;
    protected GalleryTopMenu topMenu;
    protected Dialog dialog;
    protected GalleryBaseAdapter adapter;
    protected int startPosition;
    protected String source;
    protected GlobalManager manager;
    protected ChatInfo album;
    /**
     * Set when the user toggles the menu or starts an action; AutoHideRunnable then leaves the
     * menu alone.
     */
    protected boolean actionInProgress = false;
    /**
     * Holds the nids of downloads started from this screen. Only these get progress text and the
     * completion toast, and the set is cleared in onDetach.
     */
    protected HashSet<String> pendingNids = new HashSet<String>();
    /**
     * Shared by every progress dialog; a click cancels the download whose id is tagged on the
     * dialog's close button.
     */
    DialogInterface.OnClickListener closeDialogListener = new DeleteDialogClickListener(this);
    /**
     * Passed to every delete operation. On success it removes the deleted node from list data or
     * reloads cursor data.
     */
    private final EmptyNodeListCallback operationCallback = new RemoveItemCallback(this);

    public GalleryFragment() {

    }

    /**
     * startPosition is both the first page shown and the page that AutoHideRunnable compares
     * against. source selects the toolbar setup in onCreateView.
     */
    public GalleryFragment(GalleryBaseAdapter adapter, int startPosition, String source) {
        super();
        this.adapter = adapter;
        this.startPosition = startPosition;
        this.source = source;
    }

    /**
     * album is also handed to ToolBarMenu, and for chat sources it decides whether the toolbar is
     * added.
     */
    public GalleryFragment(GalleryBaseAdapter adapter, int startPosition, String source, ChatInfo album) {
        super();
        this.adapter = adapter;
        this.startPosition = startPosition;
        this.source = source;
        this.album = album;
    }

    /**
     * Any exception, such as a null pager or adapter or an index out of range, is swallowed and
     * gives null, so callers must handle null.
     */
    public FileNode getCurrentNode() {
        FileNode node = null;
        try {
            node = adapter.getItem(pager.getCurrentItem());
        } catch (Exception e) {

        }
        return node;
    }

    /**
     * Registers with the node and download managers and for network changes. onDetach removes the
     * first two, and onDestroyView removes the network listener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        setHasOptionsMenu(true);
        manager = GlobalManager.getInstance();
        manager.getNodeManager().addListener(this);
        manager.getDownloadManager().addListener(this);
        manager.addNetworkListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        pendingNids.clear();
        // Unregistering is skipped once the global manager is shut down.
        if (null != manager && !manager.isShutdown()) {
            manager.getNodeManager().removeListener(this);
            manager.getDownloadManager().removeListener(this);
        }
    }

    /**
     * The order matters here. topMenu must exist before onPageSelected writes its texts, and the
     * adapter must be set before getCurrentNode feeds the toolbar. onPageSelected is called by
     * hand because the page listener is attached only after setCurrentItem.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frag_node_gallery, container, false);

        galleryView = new GalleryContainerView(getActivity(), root);

        topMenu = new GalleryTopMenu(getActivity(), this);

        pager = (ViewPager) root.findViewById(R.id.pager);
        adapter.setActionListener(this);
        pager.setAdapter(adapter);
        pager.setCurrentItem(startPosition);
        pager.setOnPageChangeListener(this);
        onPageSelected(startPosition);
        ToolBarMenu toolBar = new ToolBarMenu(getActivity(), getCurrentNode(), this, album);
        galleryView.addMenuItem(topMenu);
        // Toolbar placement: SNS gets none. tag_from_chat gets it only when the album has exactly
        // one item and itemCount is 0. Every other source, including null, always gets it.
        if (!"SNS".equals(source)) {
            if ("tag_from_chat".equals(source)) {
                if (null != album && album.items.size() == 1 && album.itemCount == 0) {
                    galleryView.removeMenuItem(toolBar);
                }
            } else {
                galleryView.removeMenuItem(toolBar);
            }
        }
        return galleryView;

    }

    /**
     * The pager and adapter are nulled, so later getCurrentNode calls return null and network
     * events skip the refresh.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        manager.removeNetworkListener(this);
        pager.setAdapter(null);
        pager = null;
        adapter = null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // do nothing
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // do nothing
    }

    @Override
    public void onPageSelected(int position) {
        // The counter is 1-based; for example, position 0 of 12 items shows 1/12.
        topMenu.setCountText(position + 1 + "/" + adapter.getCount());
        // Album and drive photos hold seconds, chat files (read through parseTimestampMillis)
        // milliseconds; parseTimestampMillis gives milliseconds for either.
        topMenu.setNameText(CommonUtils.formatTimestamp(
                CommonUtils.parseTimestampMillis(String.valueOf(adapter.getItem(position).modifyTime)),
                CommonUtils.FORMAT_CHINESE_DATE_TIME));
        // A mail-box node is also reported to the mail-box manager each time its page is selected.
        if (adapter.getItem(position).isMailBoxNode())
            this.manager.getMailBoxManager().dispatch(334233607, adapter.getItem(position));
    }

    /**
     * Reports action 65929217, which matches no branch in actionPerformed and so only returns
     * NOT_HANDLED, and then closes the activity.
     */
    @Override
    public void onClick(View theView) {
        actionPerformed(65929217);
        getActivity().finish();
    }

    /**
     * Any network type other than not-connected makes the adapter redraw its pages.
     */
    @Override
    public void onNetworkStateChanged(Context context, String type, BaseTransfer transfer) {
        if (!type.equals("not-connected")) {
            if (null != adapter) {
                Logger.debug(TAG, "net is on");
                adapter.notifyDataSetChanged();
            }
        }
    }

    protected void setMenuShown(boolean isMenuShown) {
        if (isMenuShown) {
            galleryView.showMenu();
        } else {
            galleryView.hideMenu();
        }
    }

    /**
     * The reference is kept after dismissal; showProgressDialog replaces it, and the progress
     * branch still finds views on it.
     */
    protected void dismissDialog() {
        if (null != this.dialog) {
            this.dialog.dismiss();
        }
    }

    /**
     * 进度对话框
     */
    protected void showProgressDialog(int idRes, long countSize) {
        // Any previous dialog is closed first, so at most one progress dialog is on screen.
        dismissDialog();
        dialog = DialogFactory.createProgressSizeDialog(getActivity(), idRes, closeDialogListener,
                countSize);
        dialog.show();
    }

    /**
     * When the activity is missing or finishing, nothing is done and NOT_HANDLED is returned.
     * Handled codes mostly return true, but some branches act and then fall through to
     * NOT_HANDLED.
     */
    @Override
    public Object actionPerformed(int action, Object... params) {
        Activity activity = getActivity();
        if (null == activity || activity.isFinishing()) {
            return ActionResult.NOT_HANDLED;
        }
        // The operations below take a list. It holds the current node, or nothing, in which case
        // branches guarded by !list.isEmpty() are skipped.
        ArrayList<FileNode> list = new ArrayList<FileNode>();
        final FileNode node = getCurrentNode();
        if (null != node) {
            list.add(node);
        }

        // For a job error, params[0] is the ApiException and params[1] is its description.
        if (action == 65994753) {
            onJobError((ApiException) params[0], (String) params[1]);
            return true;
        } else if (action == 65994755) {
            actionInProgress = true;
            setMenuShown(!galleryView.isMenuVisible());
        } else if (action == 65994756) {

        } else if (action == 131072003) {
            // On download completion the dialog is closed for any job. The toast appears only for
            // a job started here whose status equals 10000, and name is used only for logging.
            dismissDialog();
            TransferJob job = (TransferJob) params[0];
            if (job != null && pendingNids.contains(job.nid)) {
                int lastIndexOf = job.localFile.lastIndexOf("/");
                String name = job.localFile.substring(lastIndexOf + 1);
                if (job.status == 10000) {
                    showDownloadedToast(job);
                }
                Logger.debug("w.w", "local " + job.localFile + "  name=" + name);
            }
        } else if (action == 131072002) {
            TransferJob job = (TransferJob) params[0];
            // Progress text is updated only for a job started here with a positive downloaded size
            // while a dialog exists. It shows downloaded size against fsize.
            if (job != null && job.getDownloadedSize() > 0L && pendingNids.contains(job.nid) && dialog != null) {
                ((TextView) dialog.findViewById(R.id.img_down_status))
                        .setText(getString(R.string.img_download_size,
                                CommonUtils.formatFileSize(job.getDownloadedSize()),
                                CommonUtils.formatFileSize(job.fsize)));
            }
        } else if (action == 131072007) {
            String nid = (String) params[1];
            // params[0] is the total size as a Long and params[1] is the nid. If there is no
            // current node, the event is ignored.
            if (nid != null && null != node && nid.equals(node.nid)) {
                showProgressDialog(R.string.loading, ((Long) params[0]).longValue());
            }
        } else if (action == 65994754) {
            Logger.debug(TAG, "cursor type gallery query end");

            // params[0] wraps the cursor from the query. A null or empty result closes the viewer;
            // otherwise the adapter takes the cursor and the counter uses the wrapped count.
            WrappedCursor wrapCursor = (WrappedCursor) params[0];
            Cursor newCursor = wrapCursor.getSource().getCursor();

            if (newCursor != null && newCursor.getCount() != 0) {
                adapter.setData(newCursor);
                topMenu.setCountText(pager.getCurrentItem() + 1 + "/"
                        + wrapCursor.getCount());
            } else {
                getActivity().finish();
            }
            return true;
        } else if (action == 262144002) {
            // Same handling as above for a plain cursor passed in params[0].
            Cursor newCursor = (Cursor) params[0];
            if (newCursor != null && newCursor.getCount() != 0) {
                adapter.setData(newCursor);
                topMenu.setCountText(pager.getCurrentItem() + 1 + "/"
                        + newCursor.getCount());
            } else {
                getActivity().finish();
            }
            return true;
        } else if (action == 412876802 && !list.isEmpty()) {
            // If a local copy of matching size exists, only a toast is shown. Otherwise the nid is
            // recorded and the operation is chosen by node type, checked in order: safebox,
            // favorite, mail-box, then the default.
            if (isAlreadyDownloaded(node))
                return true;
            actionInProgress = true;
            pendingNids.add(node.nid);

            if (node instanceof SafeboxNode) {
                SafeboxNodeDownloadOperation down = new SafeboxNodeDownloadOperation(getActivity(), list, null, -1);

                // Safebox downloads go into the cloud album directory, which isAlreadyDownloaded
                // also checks for non-mail-box nodes.
                down.setDownloadPath(FilePaths.cloudAlbumDir);
                down.start();
            } else if (node.isFavoriteFileNode()) {
                new BatchDownloadTask(getActivity(), list, null).start();
            } else if (node instanceof MailBoxNode) {
                com.qihoo.yunpan.mailbox.action.DownloadAction down = new com.qihoo.yunpan.mailbox.action.DownloadAction(getActivity(), list, null, -1);
                down.start();
            } else {
                new DefaultDownloadOperation(getActivity(), list, null, 3).start();
            }
            return true;
        } else if (action == 131072012) {
            // params[1] is a type code and params[0] a Boolean. Only type 3 with true closes the
            // dialog and shows the finished toast.
            int type = (Integer) params[1];
            if (type == 3) {
                if ((Boolean) params[0]) {
                    dismissDialog();
                    CommonUtils.showToastRes(getActivity(),
                            R.string.img_download_finished);
                }
            }
        } else if (action == 412876803 && !list.isEmpty()) {
            new ShareFileAction(getActivity(), list, null).start();
            actionInProgress = true;
            return true;
        } else if (action == 412876801 && !list.isEmpty()) {
            actionInProgress = true;
            // A node with fileCategory 4 only gets the album_not_support_video toast, and
            // actionInProgress stays set.
            if (list.get(0).fileCategory == 4) {
                CommonUtils.showToast(getActivity(), getActivity()
                        .getResources().getString(R.string.album_not_support_video));
                return true;
            }
            if (node.isFavoriteFileNode()) {
                new FavoriteImageDownloader(getActivity(), node, null)
                        .start();
            } else if (node instanceof MailBoxNode) {
                ImageDownloadOperation down = new ImageDownloadOperation(
                        getActivity(), list, null);
                down.start();
            } else {
                new DownloadFragment(getActivity(), list, true,
                        null).start();
            }
            return true;
        } else if (action == 412876806) {
            // Needs a current node, because node.gid is read directly. Completion goes to
            // NoOpTaskListener, which does nothing.
            new SaveToPanHelper(getActivity(), node.gid, list, manager, new NoOpTaskListener(this));
            return true;
        } else if (action == 412876804 && !list.isEmpty()) {
            actionInProgress = true;
            // Each type-specific delete reports back through operationCallback, which updates or
            // reloads the shown data.
            if (node instanceof SafeboxNode) {
                SafeboxDeleteOperation d = new SafeboxDeleteOperation(getActivity(), list, operationCallback);
                d.start();
            } else if (node instanceof MailBoxNode) {
                com.qihoo.yunpan.mailbox.action.DeleteAction d = new com.qihoo.yunpan.mailbox.action.DeleteAction(
                        getActivity(), list, operationCallback, -1);
                d.start();
            } else {
                DeleteTask dt = new DeleteTask(getActivity(), list,
                        operationCallback, 1);
                dt.start();
            }
            return true;
        } else if (action == 412876805) {
            // Sent by the top bar's back button.
            finishWithResult();
            return true;
        } else if (action == 412876816) {
            // This opens the directory picker for the album and then falls through to NOT_HANDLED.
            SelectExtractCloudDirActivity.start(getActivity(), album);
        }
        return ActionResult.NOT_HANDLED;
    }

    /**
     * 停止结束该界面，并返回当前选择的图片
     */
    protected void finishWithResult() {
        // With a node shown, the result is RESULT_OK with its nid in the extra "nid". Otherwise it
        // is RESULT_CANCELED with an empty intent. The activity finishes either way.
        Intent data = new Intent();
        if (null != getCurrentNode()) {
            data.putExtra("nid", getCurrentNode().nid);
            getActivity().setResult(Activity.RESULT_OK, data);
        } else {
            getActivity().setResult(Activity.RESULT_CANCELED, data);
        }
        getActivity().finish();
    }

    /**
     * Both flags are passed through unchanged. RemoveTaskCallback sets isErr only on failure and
     * always sets useCache.
     */
    void refreshData(boolean isErr, boolean useCache) {
        manager.getNodeManager().requestLoadRecentlyPhotosGroupCursor(isErr, useCache);
    }

    /**
     * Shows a centered custom toast with the absolute local path of the finished job. If the
     * layout has no txv_toast view, the text is left as inflated.
     */
    @SuppressLint("InflateParams")
    protected void showDownloadedToast(TransferJob job) {
        View toastlayout = getActivity().getLayoutInflater().inflate(R.layout.img_downloaded_toast, null);
        TextView info = (TextView) toastlayout.findViewById(R.id.txv_toast);
        if (null != info) {

            info.setText(getString(R.string.image_downloaded,
                    new File(job.localFile).getAbsolutePath()));
        }
        Toast toast = new Toast(getActivity());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setView(toastlayout);
        toast.show();
    }

    /**
     * A node counts as downloaded when a local file's length equals node.countSize. Mail-box nodes
     * are looked up under the cache recycle-bin directory at their server path. Other nodes are
     * looked up first at the cache path built from their ancestors, then by name in the cloud
     * album directory. A hit shows its path in a toast.
     */
    private boolean isAlreadyDownloaded(FileNode node) {
        if (node instanceof MailBoxNode) {
            File recycleDir = new File(manager.getSession().cacheDir, FilePaths.recycleBinDir);
            File file = new File(recycleDir, node.fullServerPath);
            if (file.exists() && file.length() == node.countSize) {
                CommonUtils.showToast(getActivity(), getString(R.string.image_downloaded,
                        file.getAbsolutePath()));
                return true;
            }
        } else {
            String fullServerPath = PathResolver.buildPath(manager.getNodeManager().getNodeLoader().getAncestors(node));
            File file = new File(manager.getSession().cacheDir, fullServerPath);

            File alDir = new File(manager.getSession().cacheDir, FilePaths.cloudAlbumDir);
            File alPath = new File(alDir, node.name);

            if (file.exists() && file.length() == node.countSize) {
                CommonUtils.showToast(getActivity(), getString(R.string.image_downloaded,
                        file.getAbsolutePath()));
                return true;
            }

            if (alPath.exists() && alPath.length() == node.countSize) {
                CommonUtils
                        .showToast(getActivity(), getString(R.string.image_downloaded, alPath.getAbsolutePath()));
                return true;
            }
        }

        return false;
    }

    /**
     * Only the response error code drives the outcome. 2006 and 2008 finish with RESULT_CANCELED,
     * and 3007 shows the schema message for that code and then finishes. Other codes, or a missing
     * response, are only logged.
     */
    private final void onJobError(ApiException e, String description) {
        Logger.debug(TAG, "Caught exception while running job:"
                + description);
        e.printStackTrace();

        ApiResponse resp = e.response;
        if (resp != null) {
            Logger.debug(TAG, "Error code is " + resp.errorCode
                    + ", error message is " + resp.errorMessage);

            int errorCode = resp.errorCode;
            switch (errorCode) {
                case 2006:
                case 2008: {
                    Activity activity = getActivity();
                    activity.setResult(Activity.RESULT_CANCELED);
                    activity.finish();
                    break;
                }
                case 3007:
                    CommonUtils.showToast(getActivity(), manager.getTableSchema().getMessage(String.valueOf(3007), ""));
                    getActivity().finish();
                    break;
                default:
                    break;
            }
        }
    }
}
