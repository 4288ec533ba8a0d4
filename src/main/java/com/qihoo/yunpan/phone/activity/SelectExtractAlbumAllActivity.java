/*
 * Lets the user pick an album to extract a shared feed item or a chat's content into. onCreate
 * reads the feed or chat extra and an optional preselected album, registers for node-manager
 * actions, then loadAlbums requests the album list asynchronously through callback. The static
 * forwarders deliverAlbums and applyViewState route results into showAlbums and setViewState. A
 * child click selects an album and enables OK, and OK starts dumpSharedToXc or saveChatToXc with
 * that album's id behind a progress dialog. An album made on the create screen comes back through
 * onActivityResult, is selected, and the list is reloaded.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpan.album.activity.AlbumCreateActivity;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpan.album.model.ShareTarget;
import com.qihoo.yunpan.core.manager.ActionResult;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;
import com.qihoo.yunpan.phone.helper.adapter.AlbumExpandableAdapter;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.Iterator;

public class SelectExtractAlbumAllActivity extends ActivityBase implements View.OnClickListener,
		ExpandableListView.OnChildClickListener, ActionListener {
	public static final String UPLOAD_ACTION = "com.qihoo.yunpan.phone.activity.ACTION_UPLOAD";
	public static final String MOVE_ACTION = "com.qihoo.yunpan.phone.activity.ACTION_MOVE";
	public static final String SAVE_ACTION = "com.qihoo.yunpan.phone.activity.ACTION_SAVE";

	/**
	 * Extras key for an int selection mode, read into selectType in onCreate; when the key is
	 * absent getInt yields 0, which is also the field's default.
	 */
	public static final String SELECT_TYPE_KEY = "select_type";
	public static final int SELECT_MODE_ONE = 1;
	public static final int SELECT_MODE_TWO = 2;

	private Button okButton;
	ExpandableListView folderListView;
	TextView errorView;
	LinearLayout progressView;
	private TextView emptyView;
	private AnimationDrawable loadingAnimation;
	private LinearLayout progressLayout;
	private AlbumExpandableAdapter adapter;
	GlobalManager manager;

	Dialog progressDialog;
	CancelToken cancelToken;

	/**
	 * Target album for the OK button; while null, OK stays disabled. It may be preset from the
	 * "album" extra or set later by selectAlbum.
	 */
	private AlbumInfo selectedAlbum;

	/**
	 * Filled from the "extract-feed" extra; when both this and extractChat are present, onClick
	 * uses the feed and ignores the chat.
	 */
	private ShareTarget extractFeed;

	int selectType = 0;

	/**
	 * Milliseconds between entering the Progress state and running showProgressTask.
	 */
	private final int progressDelay = 500;

	/**
	 * Static entry point that lets code outside the instance drive the package-private
	 * setViewState.
	 */
	static void applyViewState(SelectExtractAlbumAllActivity activity, AlbumListViewState viewState) {
		activity.setViewState(viewState);
	}

	static void deliverAlbums(SelectExtractAlbumAllActivity activity, ArrayList list) {
		activity.showAlbums(list);
	}

	/**
	 * Sets only the chat extra, so selectType stays 0 and no album is preselected, leaving OK
	 * disabled until a pick.
	 */
	public static void launchForChat(Context context, ChatInfo data) {
		Intent intent = new Intent(context, SelectExtractAlbumAllActivity.class);
		intent.putExtra("extract-chat", data);
		context.startActivity(intent);
	}

	public static void launchForFeed(Context context, ShareTarget data) {
		Intent intent = new Intent(context, SelectExtractAlbumAllActivity.class);
		intent.putExtra("extract-feed", data);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_extract_all_album);
		// Only one of the feed and chat extras is normally set by the launch helpers; the other
		// reads as null.
		extractFeed = (ShareTarget) getIntent().getExtras().getSerializable("extract-feed");
		extractChat = (ChatInfo) getIntent().getExtras().getSerializable("extract-chat");
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
			selectType = bundle.getInt(SELECT_TYPE_KEY);
		CommonUtils.setupFullWidthDialogWindow(this);
		AlbumInfo selAlbum = (AlbumInfo) getIntent().getSerializableExtra("album");
		if (selAlbum != null)
			selectedAlbum = selAlbum;
		manager = GlobalManager.getInstance();
		// Registered here and removed in onDestroy, unless the manager has already shut down.
		manager.getNodeManager().addListener(this);
		initViews();
		loadAlbums(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The listener stays registered once the manager is shut down.
		if (manager != null && !manager.isShutdown())
			manager.getNodeManager().removeListener(this);
	}

	/**
	 * Switches to the progress view first, so the spinner is up before the asynchronous list
	 * request whose result arrives through callback.
	 */
	private void loadAlbums(boolean fromCloud) {
		setViewState(AlbumListViewState.Progress);
		manager.getAlbumManager().dispatchAllAlbumList(callback, fromCloud);
	}

	private void openCreateAlbum() {
		AlbumCreateActivity.start(SelectExtractAlbumAllActivity.this, 0);
	}

	private void initViews() {
		okButton = (Button) findViewById(R.id.btnOK);
		// OK can only be enabled later by selectAlbum, which also swaps its background.
		if (selectedAlbum == null)
			okButton.setEnabled(false);

		okButton.setOnClickListener(this);
		folderListView = (ExpandableListView) findViewById(R.id.lv_select_folderlist);
		folderListView.setChildDivider(getResources().getDrawable(R.color.file_list_divider));
		// A null indicator hides the expand arrows; showAlbums expands every group anyway.
		folderListView.setGroupIndicator(null);
		folderListView.setOnChildClickListener(this);
		if (selectedAlbum != null) {
			okButton.setText(getString(R.string.select_cur_albums, selectedAlbum.name));
		} else {
			okButton.setText(getString(R.string.choose_extract_to_album));
		}
		emptyView = (TextView) findViewById(R.id.empty);
		ImageView progressBarLoading = (ImageView) findViewById(R.id.progressBarLoading);
		loadingAnimation = (AnimationDrawable) progressBarLoading.getBackground();
		progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
		progressView = (LinearLayout) findViewById(R.id.progress);
		errorView = (TextView) findViewById(R.id.error);

		findViewById(R.id.btnCancel).setOnClickListener(this);
		findViewById(R.id.frame).setOnClickListener(this);
		findViewById(R.id.right_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancel:
			finish();
			ActivityBase.activityTransferNoAnimation(this);
			break;
		case R.id.btnOK:
			// Without a selected album OK does nothing; with one, the progress dialog is shown
			// before the asynchronous extract so dialogCancelListener can react to a cancel.
			if (selectedAlbum != null) {
				setProgressDialogVisibility(true, R.string.op_extracting, dialogCancelListener);
				if (extractFeed != null) {
					GlobalManager.getInstance().getAlbumManager()
							.dumpSharedToXc(new AlbumExtractCallback(this), extractFeed, selectedAlbum.albumId);
				} else if (extractChat != null) {
					GlobalManager.getInstance().getAlbumManager()
							.saveChatToXc(new AlbumExtractStatCallback(this), extractChat, selectedAlbum.albumId);
				}
			}
			break;
		case R.id.right_btn:
			openCreateAlbum();
			break;
		}
	}

	/**
	 * Hands the chosen album back to the caller under the "album" key with RESULT_OK, then closes
	 * without a transition animation.
	 */
	private void returnResult() {
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putSerializable("album", selectedAlbum);
		intent.putExtras(b);
		setResult(RESULT_OK, intent);

		finish();
		ActivityBase.activityTransferNoAnimation(this);
	}

	/**
	 * Initialised with the instance, before onCreate runs, so it already exists when loadAlbums
	 * passes it on.
	 */
	SimpleTaskCallback callback = new AlbumListCallback(this);

	private ChatInfo extractChat;

	DialogInterface.OnClickListener dialogCancelListener = new AlbumDialogClickListener(this);

	/**
	 * Returns true for every action, including ones handleAction reports as NOT_HANDLED, because
	 * the handleAction result is discarded.
	 */
	@Override
	public Object actionPerformed(int action, Object... params) {
		switch (action) {
		case 65994753:
			setViewState(AlbumListViewState.NetError);
			return true;
		default:
			handleAction(action);
			return true;
		}
	}

	private final Object handleAction(int action) {
		switch (action) {
		case 268697601:
			return true;
		default:
			return ActionResult.NOT_HANDLED;
		}
	}

	/**
	 * Only the first group is filtered; an empty outer list makes list.get(0) throw. The list is
	 * changed in place before being handed to the adapter.
	 */
	void showAlbums(ArrayList<ArrayList<AlbumInfo>> list) {
		// auto-upload albums are not offered as extraction targets
		ArrayList<AlbumInfo> albumList = list.get(0);
		Iterator<AlbumInfo> ite = albumList.iterator();
		while (ite.hasNext()) {
			AlbumInfo info = ite.next();
			if (info.isAutoUpload()) {
				ite.remove();
				// Stops at the first match, so at most one auto-upload album is removed per call.
				break;
			}
		}
		// The adapter is built once and then refilled, so the same instance keeps selection state
		// across reloads.
		if (adapter == null) {
			adapter = new AlbumExpandableAdapter(this, list);
		} else
			adapter.setAlbums(list);

		folderListView.setAdapter(adapter);

		// Expanding every group shows all albums without the user tapping group headers.
		for (int i = 0, count = adapter.getGroupCount(); i < count; i++) {
			folderListView.expandGroup(i);
		}
		folderListView.post(new AlbumListScrollToTop(this));
	}

	private final Runnable showProgressTask = new AlbumListShowViewRunnable(this);

	/**
	 * All five views are hidden first, then only the ones for the requested state are shown. In
	 * Progress, progressLayout appears at once and showProgressTask runs 500 ms later. The loading
	 * animation runs only in Progress and is stopped in every other state.
	 */
	void setViewState(AlbumListViewState viewState) {
		CommonUtils.setVisibilityIfChanged(emptyView, View.GONE);
		CommonUtils.setVisibilityIfChanged(errorView, View.GONE);
		CommonUtils.setVisibilityIfChanged(progressLayout, View.GONE);
		CommonUtils.setVisibilityIfChanged(folderListView, View.GONE);
		CommonUtils.setVisibilityIfChanged(progressView, View.GONE);
		if (viewState == AlbumListViewState.List) {
			CommonUtils.setVisibilityIfChanged(folderListView, View.VISIBLE);
			if ((loadingAnimation != null) && (loadingAnimation.isRunning()))
				loadingAnimation.stop();
		} else if (viewState == AlbumListViewState.Progress) {
			progressView.postDelayed(showProgressTask, progressDelay);
			progressLayout.setVisibility(View.VISIBLE);
			if ((loadingAnimation != null) && (!loadingAnimation.isRunning()))
				loadingAnimation.start();
		} else if (viewState == AlbumListViewState.Empty) {
			emptyView.setVisibility(View.VISIBLE);
			if ((loadingAnimation != null) && (loadingAnimation.isRunning()))
				loadingAnimation.stop();
		} else if (viewState == AlbumListViewState.NetError) {
			CommonUtils.setVisibilityIfChanged(errorView, View.VISIBLE);
			if ((loadingAnimation != null) && (loadingAnimation.isRunning()))
				loadingAnimation.stop();
		}
	}

	@Override
	public void onBackPressed() {
		finish();

		ActivityBase.activityTransferNoAnimation(this);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		AlbumInfo albumInfo = (AlbumInfo) adapter.getChild(groupPosition, childPosition);
		selectAlbum(albumInfo);
		return true;
	}

	/**
	 * Clearing first keeps only one album highlighted. When adapter is still null (the list has
	 * not loaded) the click changes nothing.
	 */
	private void selectAlbum(AlbumInfo album) {
		if (adapter != null) {
			adapter.clearSelection();
			okButton.setText(getString(R.string.select_cur_albums, album.name));
			adapter.selectAlbum(album.albumId);
			selectedAlbum = album;
				// Only true on the first pick or after a disabled start; once enabled, OK stays
				// enabled and later picks just relabel it.
				if (selectedAlbum != null&&!okButton.isEnabled()) {
					okButton.setText(getString(R.string.select_cur_albums, selectedAlbum.name));
					okButton.setBackgroundResource(R.drawable.btn_bg_blue);
					okButton.setEnabled(true);
				}
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// result of the album creation screen
		case 1010:
			if (resultCode == RESULT_OK) {
				AlbumInfo albumInfo = (AlbumInfo) data.getSerializableExtra("album");
				selectAlbum(albumInfo);
				manager.getAlbumManager()
						.dispatch(275251201, new Object[] { albumInfo });
				loadAlbums(true);
			}
			break;
		}
	}
}
