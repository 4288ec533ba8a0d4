/*
 * Shows the photos of one bucket in an OpenGL grid: a GLScrollRootView hosts a GLGridView drawn by
 * PhotoGridRenderer, with AlbumUploadAdapter supplying the selection grid and the upload
 * controller the renderer draws from. Loading works as in BucketPhotoFragment: registration with
 * the media loader in onCreate, loadPhotos in onViewCreated, results in actionPerformed filtered
 * by the selectable flag, and every action passed to the callback. The renderer and upload
 * controller are resumed and paused with the fragment, and the controller's load listener is
 * cleared when the view is destroyed. setBucketId and setSelectable must be called before
 * onCreateView, since adapter creation and loading read them.
 */
package com.qihoo.yunpan.phone.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenredex.api.ui.GLScrollRootView;
import com.fenredex.api.yunpan.OpenGLLocalUploadFragment;
import com.qihoo.yunpan.core.beans.upload.PhotoItem;
import com.qihoo.yunpan.core.database.DateGroupBuilder;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpannew.R;
import com.qihoo.yunpan.phone.helper.adapter.AlbumUploadAdapter;
import com.qihoo.yunpan.phone.helper.adapter.PhotoPickerAdapter;

import java.util.List;

public class BucketPhotoFragmentEx extends OpenGLLocalUploadFragment {
	public static final int REQUEST_CODE_BUCKET = 1009;
	public static String FRAGMENT_TAG = "UploadPhotoFragment1";
	private static final int STATE_LOADING = 0;
	private static final int STATE_EMPTY = 1;
	private static final int STATE_CONTENT = 3;
	/**
	 * 主体区域
	 */
	private View contentView;
	/**
	 * GL root that hosts the grid; showState shows or hides it in place of a list.
	 */
	private GLScrollRootView scrollRootView;
	/**
	 * progressbar
	 */
	private View progressView;
	/**
	 * 显示空信息
	 */
	protected TextView emptyView;

	/**
	 * Renderer that draws the grid cells from the upload controller; it is resumed and paused with
	 * the fragment.
	 */
	com.fenredex.api.ui.GLGridRenderer gridController;

	/**
	 * Grid view laid out from the GridSpec built in onCreateView; touches go to
	 * BucketPhotoGridItemListener.
	 */
	com.fenredex.api.ui.GLGridView gridLayout;

	/**
	 * adapter
	 */
	AlbumUploadAdapter adapter;

	private GlobalManager userManager;

	/**
	 * Read by loadPhotos in onViewCreated.
	 */
	private String bucketId;

	/**
	 * 是否有选择功能
	 */
	private boolean selectable = true;
	/**
	 * 回调在活动上的操作
	 */
	private ActionListener callback;

	/**
	 * Used by the system when it re-creates this fragment; it then has no callback.
	 */
	public BucketPhotoFragmentEx() {
	}

	/**
	 * The callback receives every action after this fragment's own handling.
	 */
	public BucketPhotoFragmentEx(ActionListener callback) {
		this.callback = callback;
	}

	public void setBucketId(String bucketId) {
		this.bucketId = bucketId;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public boolean isSelectable() {
		return selectable;
	}

	/**
	 * Needs the adapter, which is created in onCreateView.
	 */
	public List<PhotoItem> getPhotos() {
		return adapter.getSelectedPhotos();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userManager = GlobalManager.getInstance();
		// Registered in onCreate rather than onAttach; removed in onDestroy only when the manager
		// is not shut down.
		userManager.getMediaLoader().addListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 已创建的view从旧的父布局移除后复用
		if (contentView != null) {
			if (contentView.getParent() != null) {
				((ViewGroup) contentView.getParent()).removeView(contentView);
			}
			return contentView;
		}
		contentView = inflater.inflate(R.layout.upload_photo_camera_ex, container, false);
		scrollRootView = (GLScrollRootView) contentView.findViewById(R.id.glRootView);
		// The GL root is set before the grid view and renderer are built on this fragment.
		setGLRootView(scrollRootView);

		// The adapter must exist before the selection grid, renderer and model below use it; the
		// selectable flag is passed to the adapter here.
		createAdapter();

		// Clears the selection state on each fresh view.
		adapter.getSelectionGrid().reset();

		// Grid geometry comes from resources: separate row and column counts for landscape and
		// portrait, plus pixel sizes for the date text, block gap, checkbox and horizontal margin.
		com.fenredex.api.ui.GridSpec groupBuilder = new com.fenredex.api.ui.GridSpec();
		final Resources res = getResources();
		groupBuilder.rowsLand = res.getInteger(R.integer.album_rows_land);
		groupBuilder.rowsPort = res.getInteger(R.integer.album_rows_port);
		groupBuilder.colsLand = res.getInteger(R.integer.album_cols_land);
		groupBuilder.colsPort = res.getInteger(R.integer.album_cols_port);
		groupBuilder.dateTextHeight = res.getDimensionPixelSize(R.dimen.album_time_datetext_height);
		groupBuilder.dateTextWidth = res.getDimensionPixelSize(R.dimen.album_time_datetext_width);
		groupBuilder.blockGap = res.getDimensionPixelSize(R.dimen.album_time_block_gap);
		groupBuilder.checkboxWidth = res.getDimensionPixelSize(R.dimen.checkbox_width);
		groupBuilder.checkboxHeight = res.getDimensionPixelSize(R.dimen.checkbox_height);
		groupBuilder.checkboxRightMargin = res.getDimensionPixelSize(R.dimen.checkbox_right_margin);
		groupBuilder.marginHorizontal = res.getDimensionPixelSize(R.dimen.album_margin_horizontal);

		gridLayout = new com.fenredex.api.ui.GLGridView(this, groupBuilder);

		// The renderer shares the adapter's selection grid, so it draws from the same selection
		// state; the two colors are the placeholder and background colors.
		gridController = new com.fenredex.api.ui.PhotoGridRenderer(this, gridLayout, adapter.getSelectionGrid(),
				res.getColor(R.color.album_placeholder), res.getColor(R.color.main_backgroud));

		// 设置数据
		gridController.setModel(adapter.getUploadController());

		gridLayout.setRenderer(gridController);
		gridLayout.setListener(new BucketPhotoGridItemListener(this));// 操作
		// The background matches the renderer's background color, converted by ColorUtils for the
		// GL view.
		gridLayout.setBackgroundColor(com.fenredex.api.util.ColorUtils.convertColor(getResources().getColor(R.color.main_backgroud)));
		// The grid becomes the content of the GL root's pane.
		getContentPane().setContentPane(gridLayout);

		emptyView = (TextView) contentView.findViewById(R.id.empty);
		progressView = contentView.findViewById(R.id.progress);

		// 加载
		showState(STATE_LOADING);
		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resumes the controller before the renderer and resets the highlight index to -1.
		adapter.getUploadController().resume();
		gridController.resume();
		gridController.setHighlightIndex(-1);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The renderer listener is cleared before pausing, and the controller is paused after the
		// renderer, the reverse of onResume.
		gridController.setListener((com.fenredex.api.ui.GridRendererListener) null);
		gridController.pause();
		adapter.getUploadController().pause();
	}

	@Override
	public void onDestroyView() {
		// Detaches the controller's load listener before the view is torn down.
		if (adapter.getUploadController() != null) {
			adapter.getUploadController().setLoadListener((com.fenredex.api.data.DataLoadListener) null);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if ((userManager != null) && (!userManager.isShutdown())) {
			userManager.getMediaLoader().removeListener(this);
		}
	}

	/**
	 * Created once and returned through its PhotoPickerAdapter type.
	 */
	public PhotoPickerAdapter createAdapter() {

		if (adapter == null) {
			// Adapter callbacks go to BucketPhotoListener and BucketPhotoAdapterListener, which
			// hold this fragment, and its actions go to actionPerformed.
			adapter = new AlbumUploadAdapter(this, selectable, new BucketPhotoListener(this),
					new BucketPhotoAdapterListener(this));
			adapter.setActionListener(this);
		}
		return adapter;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The matching result comes back through actionPerformed.
		userManager.getMediaLoader().loadPhotos(bucketId, false, selectable);
	}

	@Override
	public Object actionPerformed(int action, Object... params) {
		switch (action) {
		// Full result, skipped when its selectable flag differs; shows empty or content by count,
		// and non-selectable fragments also call onDataLoaded.
		case 150732803: {
			DateGroupBuilder data = (DateGroupBuilder) params[0];
			boolean selectable = (Boolean) params[1];
			if (selectable == this.selectable) {
				adapter.setSections(data);
				adapter.notifySelectionChanged();

				if (adapter.getCount() == 0) {
					showState(STATE_EMPTY);
				} else {
					showState(STATE_CONTENT);
				}
				if (!selectable) {
					onDataLoaded();
				}
			}
			break;
		}
		// Later result: it only ever switches to content, never to empty or loading.
		case 150732806: {
			DateGroupBuilder data = (DateGroupBuilder) params[0];
			boolean selectable = (Boolean) params[1];
			if (selectable == this.selectable) {
				adapter.setSections(data);
				adapter.notifySelectionChanged();
				if (adapter.getCount() != 0) {
					showState(STATE_CONTENT);
				}
			}
			break;
		}
		}
		// With no callback, as after the system re-creates the fragment, the result is null.
		return callback != null ? callback.actionPerformed(action, params) : null;
	}

	@Override
	public void clearSelection() {
		if (adapter != null) {
			adapter.resetSelection();
		}
	}

	@Override
	public void pause() {
		if (adapter != null) {
			adapter.selectAll();
		}
	}

	@Override
	public boolean onBackPressed() {
		boolean ret = false;
		// With a selection, back dispatches an action with empty parameters, clears the selection
		// and is consumed. Needs the adapter.
		if (adapter.getSelectedCount() > 0) {
			// 取消
			final GlobalManager manager = GlobalManager.getInstance();
			manager.getNodeManager().dispatch(406323215, new Object[] {});
			adapter.resetSelection();
			ret = true;
		}
		return ret;
	}

	@Override
	public int getSelectedCount() {
		// Returns 0 before the adapter exists, unlike getPhotos and onBackPressed.
		return adapter == null ? 0 : adapter.getSelectedCount();
	}

	@Override
	public int getTotalCount() {
		return adapter != null ? adapter.getTotalCount() : 0;
	}

	@Override
	public boolean onTabSwitched() {
		return false;
	}

	private void showState(int state) {
		// Same three states as the list version, toggling the GL root instead of a list; any other
		// value changes nothing.
		switch (state) {
		case STATE_LOADING: {
			CommonUtils.setVisibilityIfChanged(progressView, View.VISIBLE);
			CommonUtils.setVisibilityIfChanged(emptyView, View.GONE);
			CommonUtils.setVisibilityIfChanged(scrollRootView, View.GONE);
			break;
		}
		case STATE_EMPTY: {
			CommonUtils.setVisibilityIfChanged(progressView, View.GONE);
			CommonUtils.setVisibilityIfChanged(emptyView, View.VISIBLE);
			CommonUtils.setVisibilityIfChanged(scrollRootView, View.GONE);
			break;
		}
		case STATE_CONTENT: {
			CommonUtils.setVisibilityIfChanged(progressView, View.GONE);
			CommonUtils.setVisibilityIfChanged(emptyView, View.GONE);
			CommonUtils.setVisibilityIfChanged(scrollRootView, View.VISIBLE);
			break;
		}
		}
	}
}
