/*
 * Dialog-styled picker that returns one album to the caller. onCreate reads an optional
 * preselected album, an album to exclude and whether the second group is shown, registers with the
 * node manager, builds the views and requests the album list. The list callback filters the groups
 * and binds them to an expandable adapter with every group expanded. Tapping a child, or OK once
 * an album is set, returns the album under the "album" extra with RESULT_OK. Every exit goes
 * through finish, which suppresses the transition animation.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Activity;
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
import com.qihoo.yunpan.core.manager.ActionResult;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.helper.adapter.AlbumExpandableAdapter;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 选择相册窗口界面
 */
public class SelectAlbumActivity extends ActivityBase implements View.OnClickListener, ExpandableListView.OnChildClickListener, ActionListener {
	public static final String EXTRA_SELECT_TYPE = "select_type";
	public static final String EXTRA_SHOW_SHARE = "show_share";
	private static final String EXTRA_EXCEPT = "except";

	/**
	 * 延迟显示进度视图的时间（毫秒）
	 */
	private final int PROGRESS_DELAY = 500;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_album_activity);

		CommonUtils.setupFullWidthDialogWindow(this);

		// The "album" extra is optional; without it selectedAlbum stays null and the OK button
		// starts disabled.
		AlbumInfo selectedAlbum = (AlbumInfo)getIntent().getSerializableExtra("album");
		if(selectedAlbum!= null) {
			this.selectedAlbum = selectedAlbum;
		}
		exceptAlbum = (AlbumInfo) getIntent().getSerializableExtra(EXTRA_EXCEPT);
		// Shared albums are shown unless the caller passes false.
		showShare = getIntent().getBooleanExtra(EXTRA_SHOW_SHARE, true);
		manager = GlobalManager.getInstance();
		// Registered here and removed in onDestroy; actionPerformed handles what arrives.
		manager.getNodeManager().addListener(this);

		initViews();
		loadAlbums(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The listener is removed only when the manager is not shut down; otherwise it stays
		// registered after destroy.
		if (manager != null && !manager.isShutdown()) {
			manager.getNodeManager().removeListener(this);
		}
	}

	private void loadAlbums(boolean displayWaitingUI) {
		showState(SelectAlbumState.Progress); // 显示进度条
		// Shows the progress state before the request, so the callback's List or NetError state
		// replaces it.
		manager.getAlbumManager().dispatchAllAlbumList(listener, Boolean.valueOf(displayWaitingUI));// 取得相册列表
	}

	private void createAlbum() {
		AlbumCreateActivity.start(this, 0);
	}

	private void initViews(){
		okButton = (Button)findViewById(R.id.btnOK);
		// OK stays disabled until selectAlbum enables it.
		if (selectedAlbum == null) {
			okButton.setEnabled(false);
		}
		okButton.setOnClickListener(this);

		expandableList = (ExpandableListView)findViewById(R.id.lv_select_folderlist);
		expandableList.setChildDivider(getResources().getDrawable(R.color.file_list_divider));
		// A null indicator removes the default expand and collapse arrow from group rows.
		expandableList.setGroupIndicator(null);
		expandableList.setOnChildClickListener(this);

		if (selectedAlbum != null) {
			okButton.setText(getString(R.string.select_cur_albums,selectedAlbum.name));
		} else {
			okButton.setText(getString(R.string.choose_upload_to_album));
		}
		emptyView = (TextView)findViewById(R.id.empty);

		// 加载动画
		ImageView progressBar = (ImageView)findViewById(R.id.progressBarLoading);
		loadingAnimation = (AnimationDrawable)progressBar.getBackground();

		progressLayout = (LinearLayout)findViewById(R.id.progressLayout);
		progressView = (LinearLayout)findViewById(R.id.progress);
		errorView = (TextView)findViewById(R.id.error);

		findViewById(R.id.btnCancel).setOnClickListener(this);
		// The frame, Cancel and the left button all close without setting a result.
		findViewById(R.id.frame).setOnClickListener(this);
		findViewById(R.id.right_btn).setOnClickListener(this);
		findViewById(R.id.left_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.btnCancel:
		case R.id.frame:
			finish();
			break;

		case R.id.btnOK:
			// A tap on OK does nothing while no album is chosen.
			if (selectedAlbum != null) {
				confirmSelection();
			}
			break;

		case R.id.left_btn:
			finish();
			break;

		case R.id.right_btn:
			createAlbum();
			break;
		}
	}

	private void confirmSelection() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The same "album" key is read back in onCreate and in onActivityResult.
		bundle.putSerializable("album", selectedAlbum);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so the close has no transition animation, for the back key too.
		activityTransferNoAnimation(this);
	}

	@Override
	public Object actionPerformed(int actionId, Object... objs) {
		Object rs;
		switch (actionId) {
		// Shows the network error panel and reports the action as handled.
		case 65994753:
			showState(SelectAlbumState.NetError);
			rs = Boolean.TRUE;
			break;
		default:
			// Both branches of the conditional give Boolean.TRUE, so every action id that reaches
			// this listener returns TRUE.
			rs = getActionResult(actionId) == Boolean.TRUE ? Boolean.TRUE : Boolean.TRUE;
			break;
		}
		return rs;
	}

	private final Object getActionResult(int resultId) {
		Object rs;
		switch (resultId) {
		// Only this id maps to TRUE; every other id gives ActionResult.UNHANDLED.
		case 268697601:
			rs = Boolean.TRUE;
			break;
		default:
			rs = ActionResult.UNHANDLED;
			break;
		}
		return rs;
	}

	/**
	 * 相册列表加载回调
	 */
	SimpleTaskCallback listener = new TypedTaskCallback<ArrayList<ArrayList<AlbumInfo>>>() {

		@Override
		public void runFinish(ArrayList<ArrayList<AlbumInfo>> lst) {
			// The adapter is filled before the list is made visible.
			populateAdapter(lst);
			showState(SelectAlbumState.List);
		}

		@Override
		public void runError(Exception e) {
			showState(SelectAlbumState.NetError);
		}

	};

	private LinearLayout progressLayout;
	LinearLayout progressView;
	private AnimationDrawable loadingAnimation;

	GlobalManager manager;

	private Button okButton;

	private AlbumInfo selectedAlbum;
	private AlbumInfo exceptAlbum;


	/**
	 * 将相册列表绑定到适配器
	 * @param albums 相册列表
	 */
	void populateAdapter(ArrayList<ArrayList<AlbumInfo>> albums) {
		// Expects at least two groups; when showShare is false the second group is emptied but
		// still passed to the adapter.
		if (!showShare) {
			albums.get(1).clear();
		}

		// remove except album from album list
		Iterator<AlbumInfo> it = albums.get(0).iterator();
		while (it.hasNext()) {
			AlbumInfo album = it.next();
			// && binds tighter than ||, so an album is removed if it is special, or if an excluded
			// album was given and the ids match; with no excluded album only special albums go.
			if (album.isSpecialAlbum() || exceptAlbum != null && album.albumId.equals(exceptAlbum.albumId)) {
				it.remove();
			}
		}

		// One adapter is created and reused; later loads only swap its data.
		if (adapter == null) {
			adapter = new AlbumExpandableAdapter(this, albums);
		} else {
			adapter.setAlbums(albums);
		}

		// The adapter is set again on every load, so a reload binds the fresh groups.
		expandableList.setAdapter(adapter);

		int groupCount = adapter.getGroupCount();
		// Every group is expanded, so all albums are visible without tapping a group.
		for (int i = 0; i < groupCount; i++) {
			expandableList.expandGroup(i);
		}
		// Posted so the scroll to the top runs after the list has laid out the new adapter.
		expandableList.post(new Runnable() {
			@Override
			public void run() {
				expandableList.setSelection(0);
			}
		});
	}

	
	void showState(SelectAlbumState state) {
		// All five views are hidden before one is chosen, so states never overlap.
		CommonUtils.setVisibilityIfChanged(emptyView, View.GONE);
		CommonUtils.setVisibilityIfChanged(errorView, View.GONE);
		CommonUtils.setVisibilityIfChanged(progressLayout, View.GONE);
		CommonUtils.setVisibilityIfChanged(expandableList, View.GONE);
		CommonUtils.setVisibilityIfChanged(progressView, View.GONE);

		if (state == SelectAlbumState.List) {
			CommonUtils.setVisibilityIfChanged(expandableList, View.VISIBLE);
			if (loadingAnimation != null && loadingAnimation.isRunning()) {
				loadingAnimation.stop();
			}
		} else if (state == SelectAlbumState.Progress) {
			// 延后显示progressView
			progressView.postDelayed(progressRunnable, PROGRESS_DELAY);
			// progressLayout appears at once while progressView waits PROGRESS_DELAY, 500 ms, and
			// is shown by progressRunnable.
			progressLayout.setVisibility(View.VISIBLE);
			if (loadingAnimation != null && !loadingAnimation.isRunning()) {
				loadingAnimation.start();
			}
		} else if (state == SelectAlbumState.Empty) {
			emptyView.setVisibility(View.VISIBLE);
			if (loadingAnimation != null && loadingAnimation.isRunning()) {
				loadingAnimation.stop();
			}
		} else if (state == SelectAlbumState.NetError) {
			CommonUtils.setVisibilityIfChanged(errorView, View.VISIBLE);
			if (loadingAnimation != null && loadingAnimation.isRunning()) {
				loadingAnimation.stop();
			}
		}
	}

	private final Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			CommonUtils.setVisibilityIfChanged(progressView, View.VISIBLE);
		}
	};

	@Override
	public void onBackPressed() {
		// Goes straight to finish so the back key also closes without animation.
		finish();
	}

	private AlbumExpandableAdapter adapter;

	private boolean showShare = true;

	/**
	 * The excluded album is removed from the first group; the result comes back to the caller's
	 * onActivityResult with requestCode, and the opening has no transition animation.
	 */
	public static void launchExcluding(Activity activity, AlbumInfo exceptAlbum,
									   boolean showShare, int requestCode) {
		Intent intent = new Intent(activity, SelectAlbumActivity.class);
		intent.putExtra(EXTRA_EXCEPT, exceptAlbum);
		intent.putExtra(EXTRA_SHOW_SHARE, showShare);
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(0, 0);
	}

	/**
	 * With no excluded album, only special albums are filtered out.
	 */
	public static void launch(Activity activity, boolean showShare, int requestCode) {
		Intent intent = new Intent(activity, SelectAlbumActivity.class);
		intent.putExtra(EXTRA_SHOW_SHARE, showShare);
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(0, 0);
	}

	TextView errorView;
	ExpandableListView expandableList;
	private TextView emptyView;

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
			final long id) {
		// A child tap chooses and returns the album at once, without going through the OK button.
		selectedAlbum = (AlbumInfo)adapter.getChild(groupPosition, childPosition);
		confirmSelection();
		return true;
	}

	/**
	 * Does nothing before the list has loaded, since the adapter is created only by
	 * populateAdapter.
	 */
	private void selectAlbum(AlbumInfo album) {
		if (adapter != null) {
			adapter.clearSelection();
			okButton.setText(getString(R.string.select_cur_albums, album.name));

			// The previous mark is cleared first, so one album is marked at a time, matched by
			// albumId.
			adapter.selectAlbum(album.albumId);
			selectedAlbum = album;

			// The first selection also turns the OK button blue and enables it.
			if (selectedAlbum != null && !okButton.isEnabled()) {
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
		case 1010:
			if (resultCode == RESULT_OK) {
				// Assumes a RESULT_OK reply carries an Intent with an "album" extra.
				AlbumInfo album = (AlbumInfo)data.getSerializableExtra("album");
				selectAlbum(album);
				manager.getAlbumManager().dispatch(275251201, new Object[]{album});
				// The list is reloaded after the album is marked and dispatched.
				loadAlbums(true);
			}
			break;
		}
	}
}
