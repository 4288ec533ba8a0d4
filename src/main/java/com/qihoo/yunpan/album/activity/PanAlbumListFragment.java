/*
 * A fragment that shows cloud albums in a pull-to-refresh list and switches between loading,
 * empty, network-error and content views through showState. It registers itself with the node
 * manager as an ActionListener from onCreate to onDestroy, so node actions arriving in
 * actionPerformed can start a first-page load. Every load goes through loadAlbumList, which sends
 * node-manager requests that each carry an AlbumListLoadCallback holding this fragment and two
 * flags. Scrolling to the last item, pull-to-refresh and the retry button each hand this fragment
 * to their own listener.
 */
package com.qihoo.yunpan.album.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.album.adapter.AlbumListAdapter;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.manager.ActionResult;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.activity.PhotoViewActivity;
import com.qihoo.yunpan.phone.fragment.FileListFragmentBase;
import com.qihoo.yunpannew.R;

public class PanAlbumListFragment extends FileListFragmentBase implements
		ActionListener, View.OnClickListener {

	/**
	 * Number of albums asked for in each first-page load made here (start index 0).
	 */
	public static final int PAGE_SIZE = 100;
	public static final int REQUEST_LIMIT = 1000;
	/**
	 * The four display states that showState understands; each one makes exactly one of progress,
	 * empty text, net error or list visible.
	 */
	private static final int STATE_LOADING = 0;
	private static final int STATE_EMPTY = 1;
	private static final int STATE_NET_ERROR = 2;
	private static final int STATE_CONTENT = 3;
	private View rootView;
	private ListView listView;
	private TextView emptyTextView;
	private View progressView;
	private View netErrorView;

    PullToRefreshListView pullToRefreshListView;

    AlbumListAdapter albumAdapter;

	AlbumInfo album;
	/**
	 * Set to true at the first arrival of action 275251201 and never cleared here, so later
	 * arrivals of that action do not reload.
	 */
	boolean hasLoaded;

	TextView fileCountView;

	/**
	 * Built once with this fragment and given to the adapter, so every row click reaches the same
	 * listener.
	 */
	private final View.OnClickListener itemClickListener = new AlbumItemClickListener(
			this);

	public void setAlbum(AlbumInfo album){
		this.album = album;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Paired with removeListener in onDestroy, so the registration lasts from onCreate to
		// onDestroy.
		GlobalManager.getInstance().getNodeManager()
				.addListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		GlobalManager.getInstance().getNodeManager()
				.removeListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initViews(View rootView) {
		pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.list);
		pullToRefreshListView.setOnLastItemVisibleListener(new AlbumLoadMoreListener(this));
		pullToRefreshListView.setOnRefreshListener(new AlbumRefreshListener(this));
		// The inner ListView receives the footer and the adapter, while showState shows or hides
		// the outer pull-to-refresh wrapper.
		listView = pullToRefreshListView.getRefreshableView();
				
		FragmentActivity context = getActivity();
		if (context instanceof PhotoViewActivity) {
			PhotoViewActivity photoViewActivity = (PhotoViewActivity) context;
			photoViewActivity.setCurrentPosition(1);
		}

		// Inflated with a null parent and attachToRoot false, so the footer is attached only by
		// addFooterView below.
		ViewGroup footView = (ViewGroup) getActivity().getLayoutInflater()
			.inflate(R.layout.album_node_list_footer, null, false);
		
		fileCountView = (TextView) footView.findViewById(R.id.file_count_textview);
		View headBlank = footView.findViewById(R.id.file_count_blank);
		
		// findViewById returns null when the footer layout has no such view, so it is hidden only
		// when present.
		if (headBlank != null){
			headBlank.setVisibility(View.GONE);
		}

		// isSelectable false stops the footer from acting as a clickable row; adding it before
		// setAdapter keeps it working on older ListView versions.
		listView.addFooterView(footView, null, false);
		albumAdapter = new AlbumListAdapter(itemClickListener);
		listView.setAdapter(albumAdapter);
		
		emptyTextView = (TextView) rootView.findViewById(R.id.emptyLayout);
		netErrorView = rootView.findViewById(R.id.net_error_layout);
		// The retry button is sent to onClick, which restarts from the first page.
		rootView.findViewById(R.id.btnRetry).setOnClickListener(this);
		progressView = rootView.findViewById(R.id.progress);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.btnOperate:
			AlbumCreateActivity.start(getActivity(), 0);
			break;
		case R.id.btnRetry:
			showState(STATE_LOADING);
			loadAlbumList(0, PAGE_SIZE, true, false);
			break;
		}
	}

	/**
	 * Example: startIndex 0 with showCache true sends two requests, the database read with
	 * callback flags (false, true) and then the network page with (false, false); startIndex 100
	 * sends only the network request with (true, false).
	 */
	final void loadAlbumList(int startIndex, int pageSize, boolean showProgress, boolean showCache) {
		if (showProgress) {
			showState(STATE_LOADING);
		}

		// The cached database copy is read only for the first page, never for later pages.
		if (showCache && startIndex == 0) {
			AlbumListLoadCallback callback = new AlbumListLoadCallback(this,
					false, true);
			GlobalManager.getInstance().getNodeManager()
					.requestLoadCloudAlbumDb(callback);
		}

		if (startIndex == 0) {
			AlbumListLoadCallback callback = new AlbumListLoadCallback(this,
					false, false);
			GlobalManager.getInstance().getNodeManager()
					.requestLoadCloudAlbum(callback, startIndex, pageSize);
		} else {
			AlbumListLoadCallback callback = new AlbumListLoadCallback(this,
					true, false);
			GlobalManager.getInstance().getNodeManager()
					.requestLoadCloudAlbum(callback, startIndex, pageSize);
		}
	}

	@Override
	public Object actionPerformed(int action, Object... args) {
		switch (action) {
		case 275251201:
			// loads only the first time this action arrives
			if (!hasLoaded) {
				hasLoaded = true;
				loadAlbumList(0, PAGE_SIZE, false, false);
			}
			return true;
			
		// Unlike the action above, this one reloads the first page every time it arrives, with no
		// progress view.
		case 137625618:
			loadAlbumList(0, PAGE_SIZE, false, false);
			return true;
		}
		// Handled actions return true; any other action code gets ActionResult.UNHANDLED.
		return ActionResult.UNHANDLED;
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container) {
		return new View(getActivity());
	}

	@Override
	public void refreshData() {
	}

	@Override
	public boolean onTabSwitched() {
		return false;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	/**
	 * Only checks that the Uri is not null; the Uri's content is not examined.
	 */
	public boolean isValidUri(Uri fileUri) {
		return fileUri != null;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	}

	/**
	 * Home closes the host activity; the method returns false in every case.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			getActivity().finish();
			break;
		default:
			break;
		}
		return false;
	}
	
	/**
	 * Each case sets all five views through setVisibilityIfChanged; a state value outside the four
	 * constants matches no case and leaves every view as it was.
	 */
	void showState(int state) {
		switch (state) {
		case STATE_LOADING:
			CommonUtils.setVisibilityIfChanged(progressView, View.VISIBLE);
			CommonUtils.setVisibilityIfChanged(emptyTextView, View.GONE);
			CommonUtils.setVisibilityIfChanged(netErrorView, View.GONE);
			CommonUtils.setVisibilityIfChanged(pullToRefreshListView, View.GONE);
			CommonUtils.setVisibilityIfChanged(fileCountView, View.GONE);
			break;

		case STATE_EMPTY:
			CommonUtils.setVisibilityIfChanged(progressView, View.GONE);
			CommonUtils.setVisibilityIfChanged(emptyTextView, View.VISIBLE);
			CommonUtils.setVisibilityIfChanged(netErrorView, View.GONE);
			CommonUtils.setVisibilityIfChanged(pullToRefreshListView, View.GONE);
			CommonUtils.setVisibilityIfChanged(fileCountView, View.GONE);
			break;

		case STATE_NET_ERROR:
			CommonUtils.setVisibilityIfChanged(progressView, View.GONE);
			CommonUtils.setVisibilityIfChanged(emptyTextView, View.GONE);
			CommonUtils.setVisibilityIfChanged(netErrorView, View.VISIBLE);
			CommonUtils.setVisibilityIfChanged(pullToRefreshListView, View.GONE);
			CommonUtils.setVisibilityIfChanged(fileCountView, View.GONE);
			break;

		case STATE_CONTENT:
			CommonUtils.setVisibilityIfChanged(progressView, View.GONE);
			CommonUtils.setVisibilityIfChanged(emptyTextView, View.GONE);
			CommonUtils.setVisibilityIfChanged(netErrorView, View.GONE);
			CommonUtils.setVisibilityIfChanged(pullToRefreshListView, View.VISIBLE);
			CommonUtils.setVisibilityIfChanged(fileCountView, View.VISIBLE);
			break;
		}
	}
}
