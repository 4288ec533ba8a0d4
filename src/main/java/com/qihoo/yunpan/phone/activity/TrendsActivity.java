/*
 * Shows a pull-to-refresh list of trends loaded through the node manager, and switches between
 * loading, list, empty and network-error layouts. onCreate builds the views, shows the loading
 * state and requests the list; results come back through a TrendsJobListener that holds this
 * activity, and pulls go through a TrendsRefreshListener. The back area and the retry button share
 * onClick.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.helper.adapter.TrendsAdapter;
import com.qihoo.yunpannew.R;

public class TrendsActivity extends ActivityBase implements View.OnClickListener {

	public static void start(Context protect) {
		protect.startActivity(new Intent(protect, TrendsActivity.class));
	}
	/**
	 * Item count passed with every load request.
	 */
	private final int pageSize = 100;
	PullToRefreshListView refreshView;
	private ListView listView;
	private TextView emptyView;
	TextView errorView;
	private LinearLayout netLayout;
	private LinearLayout progressLayout;
	TrendsAdapter adapter;
	GlobalManager manager;
	private AnimationDrawable loadingAnimation;
	/**
	 * Created with the activity and passed with every load, so all results reach the same
	 * listener.
	 */
	SimpleTaskCallback listener = new TrendsJobListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trends);
		initTitle();
		manager = GlobalManager.getInstance();
		emptyView = (TextView) findViewById(R.id.empty);
		errorView = (TextView) findViewById(R.id.errorMessage);
		findViewById(R.id.btnRetry).setOnClickListener(this);
		netLayout = (LinearLayout) findViewById(R.id.netLayout);

		ImageView progressBar = (ImageView) findViewById(R.id.progressBarLoading);
		// The loading image's background has to be an AnimationDrawable, or this cast fails.
		loadingAnimation = (AnimationDrawable) progressBar.getBackground();

		View progress = findViewById(R.id.progress);
		CommonUtils.setVisibilityIfChanged(progress, View.VISIBLE);
		progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
		refreshView = (PullToRefreshListView) findViewById(R.id.action_list_view);
		listView = refreshView.getRefreshableView();
		adapter = new TrendsAdapter(this, manager);

		listView.setAdapter(adapter);
		refreshView.setOnRefreshListener(new TrendsRefreshListener(this));
		showState(TrendsState.Progress);
		loadTrends(true);
	}
	void loadTrends(boolean refresh) {
		manager.getNodeManager().requestLoadTrends(listener, refresh, pageSize);
	}
	void stopRefreshDelayed() {
		// Posts a TrendsRetryRunnable on the list view to run one second later.
		refreshView.postDelayed(new TrendsRetryRunnable(this), 1000);
	}
	
	private void initTitle() {
		findViewById(R.id.left_zone).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText(R.string.trends_title);
		((TextView) findViewById(R.id.title_right_txt)).setText(R.string.delete);
	}
	protected void showState(TrendsState progress) {
		// All four areas are hidden first, then only those for the given state are shown; the
		// loading animation runs only in Progress, and Empty shows the list together with the
		// empty text.
		CommonUtils.setVisibilityIfChanged(emptyView, View.GONE);
		CommonUtils.setVisibilityIfChanged(netLayout, View.GONE);
		CommonUtils.setVisibilityIfChanged(progressLayout, View.GONE);
		CommonUtils.setVisibilityIfChanged(refreshView, View.GONE);

		if (progress == TrendsState.List) {
			CommonUtils.setVisibilityIfChanged(refreshView, View.VISIBLE);
			if (loadingAnimation != null && loadingAnimation.isRunning())
				loadingAnimation.stop();
		} else if (progress == TrendsState.Progress) {
			// Set directly rather than through setVisibilityIfChanged; either way the layout ends
			// up visible.
			progressLayout.setVisibility(View.VISIBLE);
			if (loadingAnimation != null && !loadingAnimation.isRunning())
				loadingAnimation.start();

		} else if (progress == TrendsState.Empty) {
			CommonUtils.setVisibilityIfChanged(refreshView, View.VISIBLE);
			emptyView.setVisibility(View.VISIBLE);
			if (loadingAnimation != null && loadingAnimation.isRunning())
				loadingAnimation.stop();
		} else if (progress == TrendsState.NetError) {
			CommonUtils.setVisibilityIfChanged(netLayout, View.VISIBLE);
			if (loadingAnimation != null && loadingAnimation.isRunning())
				loadingAnimation.stop();

		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_zone: {
				finish();
				break;
			}
			case R.id.btnRetry:{
				// Retry shows the loading state again before requesting the list.
				showState(TrendsState.Progress);
			   loadTrends(true);
			   break;
			}
		}
	}

}
