/*
 * Full-screen photo viewer that pages through FileNode records, taken either from a list or read
 * row by row from a cursor. On view creation it sets up the GL root and a content pane holding a
 * PhotoView, then wraps the nodes in a NidMediaGroup and a PhotoDataAdapter whose PageListener
 * feeds index and loading events back into currentMedia, currentIndex and the top menu. Taps,
 * downloads, deletes and query results all arrive at actionPerformed as integer codes, which
 * starts download, share, delete or save helpers and keeps the progress dialog up to date.
 * Listeners added to the global managers in onAttach are paired with removal in onDetach.
 */
package com.fenredex.api.yunpan.gallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenredex.api.data.DataListener;
import com.fenredex.api.data.MediaGroup;
import com.fenredex.api.data.MediaItemBase;
import com.fenredex.api.data.MediaPath;
import com.fenredex.api.data.PhotoDataAdapter;
import com.fenredex.api.c.media.MediaFileItem;
import com.fenredex.api.c.media.NidMediaGroup;
import com.fenredex.api.ui.GLRootView;
import com.fenredex.api.ui.GLView;
import com.fenredex.api.ui.PhotoModel;
import com.fenredex.api.ui.PhotoView;
import com.fenredex.api.ui.PhotoViewListener;
import com.fenredex.api.util.ColorUtils;
import com.fenredex.api.yunpan.OpenGLFragment;
import com.qihoo.yunpan.core.api.FilePaths;
import com.qihoo.yunpan.core.api2.BaseTransfer;
import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.transfer.TransferJob;
import com.qihoo.yunpan.core.database.NodeTable;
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
import com.qihoo.yunpan.gallery.GalleryContainerView;
import com.qihoo.yunpan.gallery.GalleryTopMenu;
import com.qihoo.yunpan.group.activity.SaveToPanHelper;
import com.qihoo.yunpan.mailbox.MailBoxNode;
import com.qihoo.yunpan.mailbox.action.DeleteAction;
import com.qihoo.yunpan.mailbox.action.DownloadAction;
import com.qihoo.yunpan.mailbox.action.ImageDownloadOperation;
import com.qihoo.yunpan.phone.activity.ActivityBase;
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

/**
 * UI fragment class that displays gallery images.
 */
public class GalleryFragment extends OpenGLFragment implements View.OnClickListener,
		PhotoViewListener, ActionListener, NetworkListener {
	private static final String TAG = "node-gallery";

	/**
	 * Delay in milliseconds between onResume and the MSG_HIDE_UI message that unfreezes the GL
	 * root.
	 */
	private static final int hideDelayMs = 250;
	
	/**
	 * Current download progress dialog, replaced by each showProgressDialog call;
	 * DownloadDialogClickListener reads a Long download id from its close button's tag.
	 */
	protected Dialog progressDialog;

	/**
	 * PhotoDataAdapter created in setupPresenter; it is null until onCreateView runs, which is why
	 * onResume and onPause check it.
	 */
	PhotoModel galleryView;
	GalleryContainerView contentView;
	/**
	 * GL photo view added to the content pane; ContentLayout forwards its layout bounds here.
	 */
	PhotoView glController;
	GalleryTopMenu infoBar;

	private GLView contentPane;
	/**
	 * Media item now shown; set from initialIndex in setupPresenter and replaced by
	 * onCurrentMediaChanged, and getCurrentItem derives the FileNode from it.
	 */
	private MediaItemBase currentMedia = null;

	/**
	 * Index last reported by PageListener; HideControlsTask compares it with initialIndex.
	 */
	int currentIndex = 0;
	/**
	 * Set when a tap, download, share, image download or delete starts; HideControlsTask will not
	 * hide the menu while it is true.
	 */
	protected boolean actionInProgress = false;
	protected GlobalManager appManager;
	
	// nids of the nodes whose download was started from this gallery.
	protected HashSet<String> downloadingNids = new HashSet<String>();
	/**
	 * Installed as the adapter's data listener in setupPresenter.
	 */
	private DataListener pageListener = new PageListener(this);
	DialogInterface.OnClickListener dialogClickListener = new DownloadDialogClickListener(
			this);
	/**
	 * Passed to each delete operation; QueryCallback updates or reloads the gallery once the
	 * delete succeeds.
	 */
	private final EmptyNodeListCallback deleteCallback = new QueryCallback(this);

	// Data members.
	int sourceType;

	/**
	 * Nodes behind the current NidMediaGroup; reloadItems replaces them with a copy.
	 */
	private ArrayList<FileNode> items;
	int initialIndex;
	private String source;

	/**
	 * Create a fragment with the given cursor mediaitems.
	 * 
	 * @param cursor
	 *            cursor of the nodes to show.
	 */
	public GalleryFragment(Cursor cursor, int index, String source) {
		// sourceType 2 marks a cursor-built gallery; after a delete QueryCallback asks the server
		// for recent photos instead of removing the slot locally.
		sourceType = 2;
		// cursorToItems reads from the cursor's current row, so the cursor has to be positioned on
		// its first row already.
		items = cursorToItems(cursor);
		initialIndex = index;
		currentIndex = index;
		this.source = source;
	}

	/**
	 * Create a fragment with the given list mediaitems.
	 * 
	 * @param items
	 *            list of the nodes to show.
	 */
	public GalleryFragment(ArrayList<FileNode> items, int index, String source) {
		// sourceType 1 marks a list-built gallery; a deleted node is removed from the loaded group
		// in place.
		sourceType = 1;
		// The caller's list is kept by reference, so the caller's changes show up here until
		// reloadItems swaps in a copy.
		this.items = items;
		initialIndex = index;
		currentIndex = index;
		this.source = source;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		setHasOptionsMenu(true);
		appManager = GlobalManager.getInstance();
		// These listeners are removed in onDetach only when the manager is still running.
		appManager.getNodeManager().addListener(this);
		appManager.getDownloadManager().addListener(this);
		appManager.addNetworkListener(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clears the recorded nids so transfer events arriving later are not matched to this
		// gallery.
		downloadingNids.clear();
		if(appManager !=null && !appManager.isShutdown()){
			appManager.getNodeManager().removeListener(this);
			appManager.getDownloadManager().removeListener(this);
			appManager.removeNetworkListener(this);
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootFragmentview = inflater.inflate(
				R.layout.opengl_activity_gallery, container, false);
		contentView = new GalleryContainerView(getActivity(),
				rootFragmentview);
		GLRootView rootView = (GLRootView) rootFragmentview
				.findViewById(R.id.glRootView);
		// The GL root has to be set before setupContentPane, which calls getGLRoot to install the
		// pane.
		setGLRootView(rootView);

		setupContentPane();
		// Runs after setupContentPane because the adapter and setModel both need glController.
		setupPresenter();
		infoBar = new GalleryTopMenu(getActivity(), this);
		contentView.addMenuItem(infoBar);
		// The bottom bar is built for the current item and then taken out of the container again
		// unless the source is "SNS".
		ToolBarMenu bottombar = new ToolBarMenu(getActivity(), 
				getCurrentItem(), this);
		if (!source.equals("SNS")) {
			contentView.removeMenuItem(bottombar);
		}
		return contentView;
	}

	// contentPane
	private void setupContentPane() {
		contentPane = new ContentLayout(this);
		// The resource color is converted to a float array because the GL pane takes its
		// background that way.
		contentPane.setBackgroundColor(ColorUtils.toFloatArray(getResources().getColor(
				R.color.black)));
		getGLRoot().setContentPane(contentPane);
		// Controller
		glController = new PhotoView(this);
		glController.setListener(this);
		contentPane.addComponent(glController);
	}

	// pagePresent
	private void setupPresenter() {
		// Each group gets a fresh version number from nextVersionNumber, as reloadItems also does.
		MediaPath startPath = MediaPath.fromString("/gallery");
		MediaGroup group = new NidMediaGroup(startPath,
				NidMediaGroup.nextVersionNumber(), this, items);
		// The adapter starts at the path of the item at initialIndex.
		currentMedia = group.getItem(initialIndex);
		galleryView = new PhotoDataAdapter(this, glController, group,
				currentMedia.getPath(), 0,
				-1, false, false);
		((PhotoDataAdapter) galleryView).setDataListener(pageListener);

		// The view is marked for reload before the model is attached, so the first frame comes
		// from the new model.
		glController.setNeedsReload(true);
		glController.setModel(galleryView);
	}

	// ui content
	public void reloadItems(ArrayList<FileNode> list) {
		// A null or empty list finishes the hosting activity.
		if (list == null || list.size() == 0) {
			getActivity().finish();
		}
		// The list is copied, so the caller's later changes do not reach the gallery.
		items = new ArrayList<FileNode>(list);
		MediaPath path = MediaPath.fromString("/gallery");
		MediaGroup group = new NidMediaGroup(path,
				NidMediaGroup.nextVersionNumber(), this, items);

		// The existing adapter keeps running and only its source is swapped to the new group.
		galleryView.setSource(group);
	}

	public void reloadFromCursor(Cursor cursor) {
		// Rewinds to the first row because cursorToItems reads from the current position onward.
		if (cursor != null) {
			cursor.moveToFirst();
		}
		reloadItems(cursorToItems(cursor));
	}

	private ArrayList<FileNode> cursorToItems(Cursor cursor) {
		ArrayList<FileNode> items = null;
		// A null or empty cursor gives an empty list. Otherwise rows are read from the current row
		// to the end; a 3-row cursor positioned on row 0 gives 3 nodes.
		if (cursor == null || cursor.getCount() == 0) {
			items = new ArrayList<FileNode>();
		} else {
			items = new ArrayList<FileNode>(cursor.getCount());
			do {
				FileNode item = NodeTable.readNode(cursor, null, true);
				items.add(item);
			} while (cursor.moveToNext());
		}
		return items;
	}

	@Override
	public void onResume() {
		// GL rendering stays frozen while resuming; MSG_HIDE_UI unfreezes it after hideDelayMs, or
		// onImageRendered does so earlier.
		glRootView.freeze();
		super.onResume();
		if (galleryView != null) {
			galleryView.resume();
		}
		glController.resume();
		handler.sendEmptyMessageDelayed(MSG_HIDE_UI, hideDelayMs);
	}

	@Override
	public void onPause() {
		// The pending unfreeze is removed so it cannot fire while the fragment is paused.
		handler.removeMessages(MSG_HIDE_UI);
		super.onPause();
		if (galleryView != null) {
			galleryView.pause();
		}
		glController.pause();
	}
	
	@Override
	public void onClick(View v) {
		// This class's actionPerformed has no branch for 65929217, so it returns NOT_HANDLED; the
		// activity is then finished in every case.
		actionPerformed(65929217);
		getActivity().finish();
	}

	/**
	 * return current node in gallery
	 */
	public FileNode getCurrentItem() {
		// Only MediaFileItem entries carry a FileNode; a null item or any other media type gives
		// null.
		if (currentMedia != null && currentMedia instanceof MediaFileItem) {
			MediaFileItem mediaFileItem = (MediaFileItem) currentMedia;
			return mediaFileItem.getRecord();
		} else {
			return null;
		}
	}
	
	public FileNode getItemAt(int index) {
		// Looks up by adapter index, with the same MediaFileItem rule as getCurrentItem.
		MediaItemBase mediaItem = galleryView.getMediaItem(index);
		if (mediaItem == null || !(mediaItem instanceof MediaFileItem)) {
			return null;
		}
		return ((MediaFileItem) mediaItem).getRecord();
	}

	private static final int MSG_HIDE_UI = 1;
	private static final int MSG_ON_FULL_SCREEN_CHANGED = 2;
	private static final int MSG_ON_PICTURE_CENTER = 3;

	@Override
	protected void onMessage(Message message) {
		// The full-screen and picture-center messages are accepted and ignored; any other code
		// throws AssertionError, so a new message code needs a case here.
		switch (message.what) {
		case MSG_HIDE_UI: {
			glRootView.unfreeze();
			break;
		}
		case MSG_ON_FULL_SCREEN_CHANGED:
		case MSG_ON_PICTURE_CENTER: {
			break;
		}
		default:
			throw new AssertionError(message.what);
		}
	}

	// //////////////////////////////////////////////////////////////////////////
	// Action Handling methods. //
	// //////////////////////////////////////////////////////////////////////////
	@Override
	public void onUserTap(int direction, int motion) {
		// A tap counts only when the adapter has an item 0; code 65994755 sets actionInProgress
		// and toggles the menu.
		if (galleryView.getMediaItem(0) != null) {
			actionPerformed(65994755);
		}
	}

	@Override
	public void onFullScreenChanged(boolean visible) {
		// arg1 is 1 for visible and 0 otherwise; the handler ignores it.
		handler.obtainMessage(MSG_ON_FULL_SCREEN_CHANGED, visible ? 1 : 0,
				0).sendToTarget();
	}

	@Override
	public void onBarsAllowed(boolean visible) {
	}

	@Override
	public void onBarsWanted() {
	}

	@Override
	public void onImageRendered() {
		// Unfreezes as soon as an image renders, which can be earlier than the delayed
		// MSG_HIDE_UI.
		glRootView.unfreeze();
	}

	@Override
	public void onMediaDeleted(MediaPath originalSetPathString, int itemPath) {
	}

	@Override
	public void onDeleteUndone() {
	}

	@Override
	public void onDeleteCommitted() {
	}

	@Override
	public void onFilmStripChanged(boolean hidden) {
	}

	@Override
	public void onPictureCentered(boolean enabled) {
		// Center callbacks are switched off after the first one; autoShowControls switches them on
		// again when the media changes.
		glController.setWantCenterCallbacks(false);
		// Removing first leaves at most one MSG_ON_PICTURE_CENTER pending.
		handler.removeMessages(MSG_ON_PICTURE_CENTER);
		handler.sendEmptyMessage(MSG_ON_PICTURE_CENTER);
	}

	@Override
	public void onUndoBarChanged(boolean show) {
	}

	/**
	 * The same object twice is ignored. A new non-null item is cast to MediaFileItem, so the model
	 * must supply only that type. When prepareFile(1) returns true, film mode turns on only if it
	 * was off and the menu is visible, turns off if it was on, and the view reloads.
	 */
	void onCurrentMediaChanged(MediaItemBase currentMedia) {
		if (this.currentMedia == currentMedia) {
			return;
		}
		this.currentMedia = currentMedia;
		if (this.currentMedia != null) {
			MediaFileItem mediaFileItem = (MediaFileItem) this.currentMedia;
			if (mediaFileItem.prepareFile(1)) {
				if (!glController.isFilmMode()) {
					if (contentView.isMenuVisible()) {
						glController.setFilmMode(true);
					}
				} else {
					glController.setFilmMode(false);
				}

				glController.setNeedsReload(true);
			}
			autoShowControls();
		}
	}

	private void autoShowControls() {
		// 0x4000: operation flag of the current media that turns on the center callbacks
		if (currentMedia != null
				&& (currentMedia.getSupportedOperations() & 0x4000) != 0
				&& !glController.isFilmMode()) {
			glController.setWantCenterCallbacks(true);
		}
	}

	@Override
	public Object actionPerformed(int action, Object... args) {
		// Returns NOT_HANDLED when detached or finishing, before any args are read.
		Activity activity = getActivity();
		if (activity == null || activity.isFinishing()) {
			return ActionResult.NOT_HANDLED;
		}
		// Holds just the current node or nothing; the download, share, image and delete branches
		// check that it is not empty.
		ArrayList<FileNode> selectedNodes = new ArrayList<FileNode>();
		FileNode curNode = getCurrentItem();
		if (null != curNode) {
			selectedNodes.add(curNode);
		}
		if (action == 65994753) {
			// args hold the ApiException and then the job name.
			handleJobError((ApiException) args[0], (String) args[1]);
			return Boolean.TRUE;
		} else if (65994755 == action) {
			actionInProgress = true;
			// Passes the opposite of the menu's visibility, so a shown menu is hidden and a hidden
			// one is shown.
			setLoadingVisible(contentView.isMenuVisible() ? false : true);

		} else if (65994756 == action) {

		} else if (131072003 == action) {
			dismissProgressDialog();
			TransferJob job = (TransferJob) args[0];
			if (job != null && downloadingNids.contains(job.nid)) {
				// fileName is the text after the last '/' and is used only in the log; for
				// "a/b.jpg" it is "b.jpg", and with no '/' lastIndexOf gives -1 so the whole path
				// is kept.
				int i = job.localFile.lastIndexOf("/");
				String fileName = job.localFile.substring(i + 1);
				// The toast appears only for jobs started here whose status is 10000.
				if (job.status == 10000) {
					showDownloadedToast(job);
				}
				Logger.debug("w.w", "local " + job.localFile + "  name="
						+ fileName);
			}
		} else if (131072002 == action) {
			TransferJob job = (TransferJob) args[0];

			// Progress text is updated only after some bytes are done, as done size over fsize,
			// both formatted.
			if(job.computeDoneSize() > 0){
				if (job != null && downloadingNids.contains(job.nid) && null != progressDialog) {
					TextView txvProgress = (TextView) progressDialog
							.findViewById(R.id.img_down_status);
					txvProgress.setText(getString(R.string.img_download_size,
							CommonUtils.formatFileSize(job.computeDoneSize()), CommonUtils
									.formatFileSize(job.fsize)));
				}
			}
		} else if (action == 131072007) {
			// args hold the total size as a Long and then the nid; the dialog opens only for the
			// current item.
			String nid = (String) args[1];
			if (nid != null && nid.equals(getCurrentItem().nid)) {
				showProgressDialog(R.string.loading, ((Long) args[0])
						.longValue());
			}
		} else if (action == 131072012) {
			// args hold a Boolean and then an Integer status; the dialog closes with a toast only
			// when status is 3 and the flag is true.
			int status = ((Integer) args[1]).intValue();
			if (status == 3 && ((Boolean) args[0]).booleanValue()) {
				dismissProgressDialog();
				CommonUtils.showToastRes(getActivity(),
						R.string.img_download_finished);
			}
		} else if (action == 412876806) {
			new SaveToPanHelper(getActivity(), curNode.gid,
					selectedNodes, appManager, new TaskCallback(
							this));
			return Boolean.TRUE;
		} else if (action == 412876802 && !selectedNodes.isEmpty()) {
			// Stops, after showing a toast, when a local file of matching size already exists.
			if (isAlreadyDownloaded(curNode)) {
				return Boolean.TRUE;
			}

			actionInProgress = true;
			// Recording the nid lets later completion and progress events for this node be matched
			// to this gallery.
			downloadingNids.add(curNode.nid);
			// Safebox nodes download into the cloud album dir, favorites use a batch task, mailbox
			// nodes use DownloadAction and all other nodes the default operation.
			if (curNode instanceof SafeboxNode) {
				SafeboxNodeDownloadOperation op = new SafeboxNodeDownloadOperation(
						getActivity(), selectedNodes, null, -1);
				op.setDownloadPath(FilePaths.cloudAlbumDir);
				op.start();
			} else if (curNode.isFavoriteFileNode()) {
				new BatchDownloadTask(getActivity(), selectedNodes, null).start();
				return Boolean.TRUE;
			} else if (curNode instanceof MailBoxNode) {
				new DownloadAction(getActivity(), selectedNodes, null, -1).start();
			} else {
				new DefaultDownloadOperation(getActivity(), selectedNodes, null, 3).start();
			}
			return Boolean.TRUE;
		} else if (action == 412876803 && !selectedNodes.isEmpty()) {
			new ShareFileAction(getActivity(), selectedNodes, null).start();
			actionInProgress = true;
			return Boolean.TRUE;
		} else if (action == 412876801 && !selectedNodes.isEmpty()) {
			actionInProgress = true;
			// category 4: video
			if (selectedNodes.get(0).fileCategory == 4) {
                CommonUtils.showToast(getActivity(),
                        getActivity().getResources().getString(R.string.album_not_support_video));
                return Boolean.TRUE;
            }
			if (curNode.isFavoriteFileNode()) {
				new FavoriteImageDownloader(getActivity(), curNode, null).start();
			} else if (curNode instanceof MailBoxNode) {
				new ImageDownloadOperation(getActivity(), selectedNodes, null).start();
			} else {
				new DownloadFragment(getActivity(), selectedNodes,true, null).start();
			}
			return Boolean.TRUE;
		} else if (action == 412876804 && !selectedNodes.isEmpty()) {
			actionInProgress = true;
			// Each delete helper is chosen by node type and reports back through deleteCallback.
			if (curNode instanceof SafeboxNode) {
				new SafeboxDeleteOperation(getActivity(), selectedNodes,
						deleteCallback).start();
			} else if (curNode instanceof MailBoxNode) {
				new DeleteAction(getActivity(), selectedNodes, deleteCallback, -1).start();
			} else {
				new DeleteTask(getActivity(), selectedNodes, deleteCallback,
						1).start();
			}
			return Boolean.TRUE;
		} else if (action == 412876805) {
			finishWithResult();
			return Boolean.TRUE;
		} else if (action == 65994754) {
			Logger.debug(TAG, "cursor type gallery query end");
			// An empty result finishes the activity. Otherwise the count reads adapter index + 1
			// over the row count; index 2 of 10 rows shows "3/10".
			WrappedCursor result = (WrappedCursor) args[0];
			Cursor cursor = result.getSource().getCursor();
			if (cursor == null || cursor.getCount() == 0) {
				getActivity().finish();
			} else {
				reloadFromCursor(cursor);
				infoBar.setCountText((galleryView
						.getCurrentIndex() + 1) + "/" + result.getCount());
			}
			return Boolean.TRUE;
		} else if (action == 262144002) {
			// Same as the previous branch, but args[0] is the Cursor itself.
			Cursor cursor = (Cursor) args[0];
			if (cursor == null || cursor.getCount() == 0) {
				getActivity().finish();
			} else {
				reloadFromCursor(cursor);
				infoBar.setCountText((galleryView
						.getCurrentIndex() + 1) + "/" + cursor.getCount());
			}
			return Boolean.TRUE;
		}
		return ActionResult.NOT_HANDLED;
	}

	/*
	 * Reloads the gallery on a network state change, unless the network is not connected.
	 */
	@Override
	public void onNetworkStateChanged(Context context, String status, BaseTransfer transfer) {
		if (status.equals("not-connected")) {
			return;
		}

		if (galleryView != null) {
			galleryView.reload();
		}
	}

	protected void setLoadingVisible(boolean visible) {
		if (visible) {
			contentView.showMenu();
		} else {
			contentView.hideMenu();
		}
	}

	protected void dismissProgressDialog() {
		if (null != progressDialog) {
			progressDialog.dismiss();
		}
	}

	protected void showProgressDialog(int msgId, long totalBackups) {
		// Any previous dialog is dismissed first, so only the newest one stays referenced.
		dismissProgressDialog();
		progressDialog = DialogFactory.createProgressSizeDialog(getActivity(),
				msgId, dialogClickListener, totalBackups);
		progressDialog.show();
	}

	@SuppressLint("InflateParams")
	protected void showDownloadedToast(TransferJob job) {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View layout = inflater.inflate(R.layout.img_downloaded_toast, null);

		// The file path is written into the toast text only when doneBlocks is not 3; otherwise
		// the inflated layout is shown unchanged.
		if (job.doneBlocks != 3) {
			TextView text = (TextView) layout
					.findViewById(R.id.txv_toast);
			if (text != null) {
				String srcFileName = new File(job.localFile)
						.getAbsolutePath();
				text.setText(getString(R.string.image_downloaded,
						srcFileName));
			}
		}

		Toast toast = new Toast(getActivity());
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setView(layout);
		toast.show();
	}

	protected void finishWithResult() {
		Intent data = new Intent();
		// RESULT_OK carries the node and its nid; with no current item an empty intent goes back
		// with RESULT_CANCELED.
		if(getCurrentItem() != null){
			data.putExtra("node", getCurrentItem());
			data.putExtra("nid", getCurrentItem().nid);
			getActivity().setResult(Activity.RESULT_OK, data);
		}else{
			getActivity().setResult(Activity.RESULT_CANCELED, data);
		}
		getActivity().finish();
		// The finish animation is applied right after finish so it covers the exit transition.
		ActivityBase.activityFinishAnimation(getActivity());
	}

	void refreshFromServer(boolean forceRefresh, boolean isOnCreat) {
		appManager.getNodeManager().requestLoadRecentlyPhotosGroupCursor(forceRefresh, isOnCreat);
	}

	/**
	 * A node counts as downloaded when a local file exists whose length equals node.countSize:
	 * 2048 bytes against countSize 2048 passes, 2000 does not. Mailbox nodes are looked for under
	 * the recycle-bin dir by server path; other nodes first at their ancestor path in the cache
	 * dir, then by name in the cloud album dir. A toast names the file that was found.
	 */
	private boolean isAlreadyDownloaded(FileNode node) {
		boolean downloaded = false;
		if (node instanceof MailBoxNode) {
			File userDir = appManager.getSession().cacheDir;
			File recycledDir = new File(userDir, FilePaths.recycleBinDir);
			File file = new File(recycledDir, node.fullServerPath);
			if (file.exists() && file.length() == node.countSize) {
				downloaded = true;
				CommonUtils.showToast(getActivity(), getString(
						R.string.image_downloaded, file.getAbsolutePath()));
			}
		} else {
			String path = PathResolver.buildPath(appManager.getNodeManager().getNodeLoader().getAncestors(node));
			File file = new File(appManager.getSession().cacheDir, path);
			File albumFile = new File(appManager.getSession().cacheDir, FilePaths.cloudAlbumDir);
			File downFile = new File(albumFile, node.name);
			if (file.exists() && file.length() == node.countSize) {
				downloaded = true;
				CommonUtils.showToast(getActivity(), getString(
						R.string.image_downloaded, file.getAbsolutePath()));
			} else if (downFile.exists() && downFile.length() == node.countSize) {
				downloaded = true;
				CommonUtils.showToast(getActivity(), getString(
						R.string.image_downloaded, downFile.getAbsolutePath()));
			}
		}
		return downloaded;
	}

	/**
	 * Returns after logging when the exception has no response. Codes 2006 and 2008 finish with
	 * RESULT_CANCELED; 3007 shows the schema string stored under key "3007", with an empty
	 * default, and then finishes; any other code is only logged.
	 */
	private final void handleJobError(ApiException e, String jobName) {
		Logger.debug(TAG, "Caught exception while running job:" + jobName);
		e.printStackTrace();
		ApiResponse response = e.response;
		if (response == null) {
			return;
		}

		Logger.debug(TAG, "Error code is " + response.errorCode
				+ ", error message is " + response.errorMessage);
		switch (response.errorCode) {
		case 2006:
		case 2008: {
			Activity currentActivty = getActivity();
			currentActivty.setResult(Activity.RESULT_CANCELED);
			currentActivty.finish();
			break;
		}
		case 3007:
			CommonUtils.showToast(getActivity(), appManager.getTableSchema()
					.getString(
							String.valueOf(3007),
							""));
			getActivity().finish();
			break;
		default:
			break;
		}
	}

}
