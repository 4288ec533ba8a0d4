/*
 * OpenGL variant of the photo timeline. It keeps the inherited loader, selection and toolbar logic
 * but draws photos through a GlTimelineAdapter, a TimeLineGridView layout and a
 * TimeLineGridRenderer, hosted in a pull-to-refresh GL scroll view. initViews runs the inherited
 * setup first, then stores the GL adapter in the inherited adapter field, so inherited methods
 * such as onLoaded and the batch actions work on it. The overridden hooks for footer text,
 * refreshing, refresh completion, loading state and action mode also send those calls to the GL
 * views. The listener classes in this package reach back into timeLineAdapter, gridView,
 * gridLayout and titleView.
 */
package com.qihoo.yunpan.album.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenredex.api.data.DataLoadListener;
import com.fenredex.api.ui.GLScrollRootView;
import com.fenredex.api.ui.GLTextLabel;
import com.fenredex.api.ui.GLView;
import com.fenredex.api.ui.GridRendererListener;
import com.fenredex.api.ui.TimeLineGridRenderer;
import com.fenredex.api.ui.TimeLineGridSpec;
import com.fenredex.api.ui.TimeLineGridView;
import com.fenredex.api.util.GLUtil;
import com.fenredex.api.yunpan.OpenGLPhotoTimeLineFragment;
import com.fenredex.api.yunpan.pulltorefresh.PullToRefreshGLScrollView;
import com.qihoo.yunpan.album.timeline.AlbumTimelineAdapter;
import com.qihoo.yunpan.album.timeline.DateGranularity;
import com.qihoo.yunpan.album.timeline.GlTimelineAdapter;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpannew.R;

public class PhotoTimeLineFragmentEx extends OpenGLPhotoTimeLineFragment {

	private GLScrollRootView glRootView;

	GlTimelineAdapter timeLineAdapter;
	TimeLineGridRenderer gridView;
	TimeLineGridView gridLayout;
	GLTextLabel titleView;
	private PullToRefreshGLScrollView<TimeLineGridView> pullToRefreshView;

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container) {
		View root = inflater.inflate(R.layout.album_time_line_photos_ex, container, false);
		initViews(root);
		return root;
	}

	/**
	 * Resumes the timeline view and the renderer, and clears any pressed highlight left over from
	 * before the pause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		timeLineAdapter.getTimelineView().resume();
		gridView.resume();
		gridView.setPressedIndex(-1);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clears the renderer's listener, then pauses the renderer and the timeline view, the
		// reverse of the order used in onResume.
		gridView.setListener((GridRendererListener) null);
		gridView.pause();
		timeLineAdapter.getTimelineView().pause();
	}

	public void hideGlRootView() {
		if(glRootView != null) {
			glRootView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onDestroyView() {
		// Clears the timeline view's load listener before the inherited teardown of the views.
		if (timeLineAdapter.getTimelineView() != null) {
			timeLineAdapter.getTimelineView().setLoadingListener((DataLoadListener) null);
		}
		super.onDestroyView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A non-OK result for this request code briefly hides the selection bar through
		// hideToolBarAfterDelay.
		case 1006: {
			if (resultCode != Activity.RESULT_OK) {
				hideToolBarAfterDelay();
			}
			break;
		}
		case 10021: {
			if (resultCode != Activity.RESULT_OK || data == null) {
				return;
			}
			// Expects a FileNode extra under "node". The grid scrolls only if that node is found
			// in the adapter; a negative index leaves the position as it is.
			FileNode node = (FileNode) data.getSerializableExtra("node");
			if (node != null && timeLineAdapter != null) {
				int index = timeLineAdapter.indexOfPhoto(node);
				if (index >= 0) {
					gridLayout.scrollToItem(index);
				}
			}
			break;
		}
		}
	}

	@Override
	protected void initViews(View view) {
		// The inherited initViews builds the list, footer and toolbars, and calls the overridden
		// setupAdapter, which leaves the adapter field unset.
		super.initViews(view);
		glRootView = (GLScrollRootView) view.findViewById(R.id.glRootView);
		setGLRootView(glRootView);
		timeLineAdapter = new GlTimelineAdapter(this, new TimeLineDataListener(this),
				new TimeLineAdapterListener(this));
		timeLineAdapter.setSelectionListener(this);
		// From here on, inherited code that reads adapter works on the GL adapter.
		adapter = timeLineAdapter;
		TimeLineGridSpec config = new TimeLineGridSpec();
		config.rowsLand = getResources().getInteger(R.integer.album_rows_land);
		config.rowsPort = getResources().getInteger(R.integer.album_rows_port);
		config.colsLand = getResources().getInteger(R.integer.album_cols_land);
		config.colsPort = getResources().getInteger(R.integer.album_cols_port);
		config.dateTextHeight = getResources().getDimensionPixelSize(R.dimen.album_time_datetext_height);
		config.dateTextWidth = getResources().getDimensionPixelSize(R.dimen.album_time_datetext_width);
		config.blockGap = getResources().getDimensionPixelSize(R.dimen.album_time_block_gap);
		config.checkboxWidth = getResources().getDimensionPixelSize(R.dimen.checkbox_width);
		config.checkboxHeight = getResources().getDimensionPixelSize(R.dimen.checkbox_height);
		config.checkboxRightMargin = getResources().getDimensionPixelSize(R.dimen.checkbox_right_margin);
		config.marginHorizontal = getResources().getDimensionPixelSize(R.dimen.album_margin_horizontal);
		gridLayout = new TimeLineGridView(this, config);
		// The renderer shares the adapter's section headers and timeline view, so both read the
		// same data.
		gridView = new TimeLineGridRenderer(this, gridLayout, timeLineAdapter.getSectionHeaders(), getResources().getColor(
				R.color.album_placeholder), getResources().getColor(R.color.main_backgroud));
		gridView.setTimelineView(timeLineAdapter.getTimelineView());
		gridLayout.setRenderer(gridView);
		gridLayout.setGestureListener(new TimeLineGestureListener(this));
		gridLayout.setBackgroundColor(GLUtil.toGLColor(getResources().getColor(R.color.main_backgroud)));
		pullToRefreshView = new PhotoTimeLineScrollView(this, getActivity());
		pullToRefreshView.setOnLastItemVisibleListener(new TimeLineLoadMoreListener(this));
		pullToRefreshView.setOnRefreshListener(new TimeLineRefreshListener(this));

		getGLRootView().setContentPane(pullToRefreshView);

		titleView = new GLTextLabel();
		titleView.setTextColor(getResources().getColor(R.color.text_color_secondary));
		titleView.setTextSize(getResources().getDimensionPixelSize(R.dimen.file_list_title_text_size));
		titleView.setAlignment(4);
		// Hidden until TimeLineDataListener shows it when loading finishes.
		titleView.setVisibility(GLView.INVISIBLE);
		gridLayout.setHeaderView(titleView);

		// The first load starts here, because the overridden setupAdapter does not call
		// setGrouping.
		setGrouping(DateGranularity.DAY);
	}

	@Override
	protected void setupAdapter() {
		// Gives the list view a plain adapter only; it neither sets the adapter field nor starts a
		// load.
		listView.setAdapter(new AlbumTimelineAdapter());
	}

	@Override
	public void setInActionMode(boolean value) {
		// Section headers enter or leave select mode only on a real change, before the inherited
		// code resets the selection and shows or hides the bar.
		if (inActionMode != value) {
			if (value) {
				timeLineAdapter.getSectionHeaders().enterSelectMode();
			} else {
				timeLineAdapter.getSectionHeaders().exitSelectMode();
			}
			super.setInActionMode(value);
		}
	}

	@Override
	protected void setFooterText(String text) {
		titleView.setText(text);
	}

	@Override
	protected void setRefreshing(boolean refreshing) {
		super.setRefreshing(refreshing);
		pullToRefreshView.setRefreshingState(refreshing);
	}

	@Override
	protected void completeRefresh() {
		super.completeRefresh();
		pullToRefreshView.onRefreshComplete();
	}

	@Override
	protected void setLoadingState(int state) {
		super.setLoadingState(state);
		// After the inherited handling, states with bit 8 set decide the view. 10 (8 and 2) shows
		// the list view and removes the GL root, while 8 alone hides the list and shows the GL
		// root. States without bit 8, such as 1 or 4, leave both views as they are.
		if ((state & 8) == 8) {
			if ((state & 2) == 2) {
				CommonUtils.setVisibilityIfChanged(this.listView, View.VISIBLE);
				CommonUtils.setVisibilityIfChanged(glRootView, View.GONE);
			} else {
				CommonUtils.setVisibilityIfChanged(this.listView, View.GONE);
				CommonUtils.setVisibilityIfChanged(glRootView, View.VISIBLE);
			}
		}
	}

	protected void hideToolBarAfterDelay() {
		// Acts only while action mode is on and the bar is visible. The bar is hidden now, and
		// ToolBarShowTask shows it again 300 ms later if action mode is still on.
		if (inActionMode && selectToolBar.isShown()) {
			selectToolBar.hide();
			handler.postDelayed(new ToolBarShowTask(this), 300);
		}
	}

}
