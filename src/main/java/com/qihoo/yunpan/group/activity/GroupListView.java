/*
 * A LinearLayout that shows the user's groups in a pull-to-refresh list, with a header for joining
 * or creating groups and a footer line. The constructor inflates the layout, wires the listeners
 * and immediately requests a load. The result of that load goes to taskCallback, a
 * GroupListLoadCallback built on this view. The static fields autoRefresh, lastSelected and
 * scrollPosition are shared by all instances and are written by GroupItemClickListener,
 * GroupListRefreshListener and the join and exit callbacks.
 */
package com.qihoo.yunpan.group.activity;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.group.adapter.GroupListAdapter;
import com.qihoo.yunpannew.R;

/**
 * 
 * 群列表视图
 * 
 */
public class GroupListView extends LinearLayout {
	// 回调函数
	ActionListener actionListener;

	// 列表视图
	ListView listView;
	/**
	 * Wraps listView; initViews gets listView from it, and RefreshDoneRunnable calls
	 * onRefreshComplete on it.
	 */
	PullToRefreshListView pullRefreshView;

	// 加载动画
	private LinearLayout progressLayout;
	/**
	 * Found in the inflated header view rather than in this layout, so it scrolls with the list;
	 * showState makes it visible only for the Empty state.
	 */
	private LinearLayout emptyLayout;
	/**
	 * The background of the progressBarLoading image. showState starts it for Progress and stops
	 * it for Grid.
	 */
	private AnimationDrawable loadingAnimation;

	// 创建群按钮
	private Button createButton;

	// 列表适配器
	GroupListAdapter adapter;
	/**
	 * Added below the rows as a non-selectable footer.
	 */
	private View footerView;

	// 系统容器
	Activity activity;

	// 全局管理
	GlobalManager serviceManager;

	// 群列表项点击监听器
	OnClickListener itemClickListener = new GroupItemClickListener(this);

	// 是否刷新群列表
	public static boolean autoRefresh = false;

	// 列表第一项点击事件
	private final OnClickListener firstViewClickListener = new GroupFirstViewClickListener(this);

	// 滚动位置
	static int scrollPosition = 0;

	// 拉数据
	PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new GroupListRefreshListener(this);

	// 最后一次选中的位置
	static Pair<String, Integer> lastSelected;

	/**
	 * Requires a non-null serviceManager, because a load is requested at the end. If autoRefresh
	 * is false, showState is not called here and the views keep their inflated visibility.
	 */
	public GroupListView(Activity activity, ActionListener actionListener, GlobalManager serviceManager,
			AttributeSet attrs) {
		super(activity, attrs);

		LayoutInflater inflater = LayoutInflater.from(activity);
		// Inflating with this view as root attaches the layout's children to it, so the
		// findViewById calls in initViews can find them.
		inflater.inflate(R.layout.group_grouplist, this);
		this.activity = activity;
		this.actionListener = actionListener;
		this.serviceManager = serviceManager;
		// initViews must run before showState, because showState calls setVisibility directly on
		// progressLayout, which initViews looks up.
		initViews();
		if (autoRefresh) {
			showState(GroupListViewState.Progress);
		}

		// autoRefresh is passed to the group manager as the load's flag; what it changes is
		// decided there.
		this.serviceManager.getGroupManager().loadGroup(taskCallback, autoRefresh);
	}

	/**
	 * Repeats the constructor's load for a view that is already built.
	 */
	public void refresh() {
		if (autoRefresh) {
			showState(GroupListViewState.Progress);
		}
		this.serviceManager.getGroupManager().loadGroup(taskCallback, autoRefresh);
	}

	private void initViews() {
		// 获取引用
		pullRefreshView = (PullToRefreshListView) findViewById(R.id.group_list);
		pullRefreshView.setOnRefreshListener(refreshListener);
		listView = pullRefreshView.getRefreshableView();

		// 添加第一项
		View firstView = LayoutInflater.from(activity).inflate(R.layout.group_first_view, null);
		// Both header buttons share firstViewClickListener, which dispatches on the view id.
		firstView.findViewById(R.id.join_group).setOnClickListener(firstViewClickListener);
		firstView.findViewById(R.id.create_group).setOnClickListener(firstViewClickListener);

		emptyLayout = (LinearLayout) firstView.findViewById(R.id.emptyLayout);
		// The header is added as non-selectable so taps on it are not treated as item clicks. It
		// is added before setAdapter, which older Android versions require for header views.
		listView.addHeaderView(firstView, null, false);

		// 加载列表适配器
		adapter = new GroupListAdapter(activity, itemClickListener);
		// The adapter is given itemClickListener, a GroupItemClickListener bound to this view.
		listView.setAdapter(adapter);

		// 添加尾部
		footerView = LayoutInflater.from(activity).inflate(R.layout.footer_line, null);
		listView.addFooterView(footerView, null, false);

		// 获取加载动画
		loadingAnimation = (AnimationDrawable) ((ImageView) findViewById(R.id.progressBarLoading)).getBackground();

		progressLayout = (LinearLayout) findViewById(R.id.progressLayout);

		// 获取创建群按钮
		if (emptyLayout != null) {
			// group_create lives inside the header's empty layout, so it is looked up there and
			// wired only when both views exist.
			createButton = (Button) emptyLayout.findViewById(R.id.group_create);
			if (createButton != null) {
				createButton.setOnClickListener(firstViewClickListener);
			}
		}

	}

	/**
	 * Although it appears after the constructor in the source, this field initializer runs before
	 * the constructor body, so the loadGroup call there never gets null.
	 */
	final SimpleTaskCallback taskCallback = new GroupListLoadCallback(this);

	void finishRefreshDelayed() {
		// Ends the pull-to-refresh after 1000 ms by posting a RefreshDoneRunnable to the list
		// view's message queue.
		pullRefreshView.postDelayed(new RefreshDoneRunnable(this), 1000);
	}

	/**
	 * 改变页面状态
	 * 
	 * @param viewstate
	 *            页面显示状态
	 */
	void showState(GroupListViewState viewstate) {
		// 隐藏所有视图
		CommonUtils.setVisibilityIfChanged(progressLayout, View.GONE);
		// Everything is hidden first, so each branch below only turns on what it needs; a state
		// that matches none of the three, including null, leaves all three views hidden.
		CommonUtils.setVisibilityIfChanged(pullRefreshView, View.GONE);
		CommonUtils.setVisibilityIfChanged(emptyLayout, View.GONE);
		if (viewstate == GroupListViewState.Grid) {
			// Grid shows the list and stops the loading animation if it is running.
			CommonUtils.setVisibilityIfChanged(pullRefreshView, View.VISIBLE);
			if (loadingAnimation != null && loadingAnimation.isRunning()) {
				loadingAnimation.stop();
			}
		} else if (viewstate == GroupListViewState.Progress) {
			// Progress shows only the loading layout and starts the animation if it is not already
			// running.
			progressLayout.setVisibility(View.VISIBLE);
			if (loadingAnimation != null && !loadingAnimation.isRunning()) {
				loadingAnimation.start();
			}
		} else if (viewstate == GroupListViewState.Empty) {
			// Empty also shows the list, because emptyLayout sits in the list's header and can
			// only be seen through it.
			CommonUtils.setVisibilityIfChanged(pullRefreshView, View.VISIBLE);
			if (emptyLayout != null) {
				emptyLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 出错时弹提示消息
	 * 
	 * @param result
	 */
	void showError(Object result) {
		// Builds the message through the GlobalManager singleton rather than the serviceManager
		// field.
		String message = GlobalManager.getInstance().getGroupManager().getErrorMessage(result);
		CommonUtils.showToast(activity, message);
	}
}
