/*
 * Shows the photos of one bucket in a four-column ListView fed by PhotoPickerAdapter, switching
 * between loading, empty and content states. The fragment registers with the shared media loader
 * on attach, asks it for bucketId's photos in onViewCreated, and receives date-grouped results in
 * actionPerformed, where results for the other selectable mode are ignored. Every action, handled
 * or not, is then passed to the callback given to the constructor. setBucketId and setSelectable
 * must be called before the view is created, because onViewCreated reads both.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.beans.upload.PhotoItem;
import com.qihoo.yunpan.core.database.DateGroupBuilder;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpannew.R;
import com.qihoo.yunpan.phone.helper.adapter.PhotoPickerAdapter;

import java.util.List;

public class BucketPhotoFragment extends LocalUploadFragmentBase {
	public static final int REQUEST_CODE_BUCKET = 1009;
	public static String FRAGMENT_TAG = "UploadPhotoFragment1";
	/**
	 * States for showState; each one shows exactly one of the progress bar, the empty text and the
	 * photo list.
	 */
	private static final int STATE_LOADING = 0;
	private static final int STATE_EMPTY = 1;
	private static final int STATE_CONTENT = 3;
	/**
	 * 主体区域
	 */
	private View contentView;
	/**
	 * progressbar
	 */
	private View progressView;
	/**
	 * 显示空信息
	 */
	protected TextView emptyView;
	/**
	 * 相册列表
	 */
	private ListView gridView;

	/**
	 * adapter
	 */
	private PhotoPickerAdapter adapter;

	private GlobalManager userManager;

	/**
	 * Passed to the media loader in onViewCreated.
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
	public BucketPhotoFragment() {
	}

	/**
	 * The callback receives every action this fragment sees, after its own handling.
	 */
	public BucketPhotoFragment(ActionListener callback) {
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
	 * Needs the adapter, which exists only after onCreateView.
	 */
	public List<PhotoItem> getPhotos() {
		return adapter.getSelectedPhotos();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		userManager = GlobalManager.getInstance();
		// Registered on attach and removed in onDestroy only when the manager is not shut down.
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
		contentView = inflater.inflate(R.layout.upload_photo_camera, container, false);
		gridView = (ListView) contentView.findViewById(R.id.photo_grid_view);
		// The adapter is created on the first view creation and kept for later ones.
		gridView.setAdapter(getPhotoAdapter());

		emptyView = (TextView) contentView.findViewById(R.id.empty);
		progressView = contentView.findViewById(R.id.progress);

		// 加载
		showState(STATE_LOADING);
		return contentView;
	}

	/**
	 * 相册适配器
	 */
	public PhotoPickerAdapter getPhotoAdapter() {

		if (adapter == null) {
			adapter = new PhotoPickerAdapter(getActivity(), true);
			// Spacing scales with density and is truncated: density 2.0 gives 12 px spacing and 6
			// px padding, density 1.5 gives 9 px and 4 px.
			int padding = (int) (6f * AppConfig.screenDensity);
			adapter.setHorizontalSpacing(padding);
			adapter.setPadding(padding / 2);

			adapter.setColumnCount(4);

			// Adapter events come back to actionPerformed and so also reach the callback.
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
		// Full result: the list shows empty or content by count, and non-selectable fragments also
		// call notifyDataLoaded. A result whose selectable flag differs from this fragment's is
		// skipped, since the loader is shared.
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
					notifyDataLoaded();
				}
			}
			break;
		}
		// Later result: it only switches to content when non-empty and never back to empty or
		// loading.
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
	public void onDestroy() {
		super.onDestroy();
		if ((userManager != null) && (!userManager.isShutdown())) {
			userManager.getMediaLoader().removeListener(this);
		}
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
		// With a selection, back dispatches an action with empty parameters to the node manager,
		// clears the selection and is consumed; otherwise the host handles it. Needs the adapter.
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
		// Any other state value changes nothing.
		switch (state) {
		case STATE_LOADING: {
			CommonUtils.setVisibilityIfChanged(progressView, View.VISIBLE);
			CommonUtils.setVisibilityIfChanged(emptyView, View.GONE);
			CommonUtils.setVisibilityIfChanged(gridView, View.GONE);
			break;
		}
		case STATE_EMPTY: {
			CommonUtils.setVisibilityIfChanged(progressView, View.GONE);
			CommonUtils.setVisibilityIfChanged(emptyView, View.VISIBLE);
			CommonUtils.setVisibilityIfChanged(gridView, View.GONE);
			break;
		}
		case STATE_CONTENT: {
			CommonUtils.setVisibilityIfChanged(progressView, View.GONE);
			CommonUtils.setVisibilityIfChanged(emptyView, View.GONE);
			CommonUtils.setVisibilityIfChanged(gridView, View.VISIBLE);
			break;
		}
		}
	}
}
