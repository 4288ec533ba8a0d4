/*
 * Shows a feed entry's images through an ImageAdapter list, with a title zone that toggles between
 * a short and a full list once there are more than three items. The ShareTarget passed in, or a
 * fresh one, is handed to the adapter, so flipping its pinned flag in onClick is visible to the
 * adapter. setImageData loads the items, fits the height and sets the title. onClick re-shows a
 * list hidden by collapse, flips the flag, reloads the items and resizes.
 */
package com.qihoo.yunpan.friendscircle.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.album.model.ShareTarget;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

//可展开的图片列表界面
public class ExpansionImageView extends LinearLayout implements View.OnClickListener, ActionListener
{
	private Context context;
	private ImageView totalIcon;
	private ImageView arrowIcon;
	private TextView titleView;
	private RelativeLayout titleZone;
	private View sepLine;
	private ListView listView;
	private ArrayList<FileNode> images = new ArrayList<FileNode>();
	private ImageAdapter adapter;
	private ShareTarget expandState = new ShareTarget();
	private ListView gridView;
	private int spanCount;
	/**
	 * Row position sent with the collapse notice; -1 means no notice is sent.
	 */
	private int index = -1;

	public ExpansionImageView(Context context, int spanCount) {
		super(context);
		this.context = context;
		this.spanCount = spanCount;
		inflate(context, R.layout.expansion_img_main, this);
		sepLine = findViewById(R.id.sns_line);
		totalIcon = (ImageView) findViewById(R.id.ex_img_total);
		arrowIcon = (ImageView) findViewById(R.id.ex_arrow_img);
		titleView = (TextView) findViewById(R.id.ex_img_title);
		titleZone = (RelativeLayout) findViewById(R.id.ex_img_title_zone);
		titleZone.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list_zone);
		listView.setDivider(null);
		adapter = new ImageAdapter(context, itemClickListener, listView, this, this.spanCount, expandState);

		listView.setAdapter(adapter);
	}

	/**
	 * position is stored as index; pass -1 to keep collapsing silent.
	 */
	public ExpansionImageView(Context context, ShareTarget expandState, int spanCount, int position) {
		super(context);
		this.context = context;
		this.spanCount = spanCount;
		this.expandState = expandState;
		this.index = position;
		inflate(context, R.layout.expansion_img_main, this);
		sepLine = findViewById(R.id.sns_line);
		totalIcon = (ImageView) findViewById(R.id.ex_img_total);
		arrowIcon = (ImageView) findViewById(R.id.ex_arrow_img);
		titleView = (TextView) findViewById(R.id.ex_img_title);
		titleZone = (RelativeLayout) findViewById(R.id.ex_img_title_zone);
		titleZone.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list_zone);
		listView.setDivider(null);
		adapter = new ImageAdapter(context, itemClickListener, listView, this, this.spanCount, this.expandState);
		listView.setAdapter(adapter);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}
	
	//朋友圈界面布局中，图片收起按钮动作
	public void collapse() {
		arrowIcon.setImageResource(R.drawable.sns_expansion_down);
		CommonUtils.setVisibilityAll(View.GONE, listView, sepLine);
	}
	
	/**
	 * Items go to the adapter before fitListHeight so the measured count matches the new data; the
	 * Logger timer only records how long this takes.
	 */
	public void setImageData(ArrayList<FileNode> files) {
		Logger.startTimer("setImageData");
		images = files;
		adapter.setItems(images);
		listView.setVisibility(View.VISIBLE);
		
		fitListHeight(listView);
		setTitle(getResources().getString(R.string.send_img_count_title, images.size()));
		
		if(expandState.isPinned()) {
			arrowIcon.setImageResource(R.drawable.sns_expansion_up);
		} else {
			arrowIcon.setImageResource(R.drawable.sns_expansion_down);
			CommonUtils.setVisibilityAll(View.VISIBLE, sepLine);
		}
		
		// Uses the adapter's item count, not images.size(); at three or fewer items the toggle
		// zone and separator are hidden.
		if (adapter.getItemCount() <= 3) {
			arrowIcon.setImageResource(R.drawable.sns_expansion_up);
			CommonUtils.setVisibilityAll(View.GONE, titleZone, sepLine);
		}		
		Logger.debug("test1", "setImageData cost: " + Logger.stopTimer("setImageData"));
	}

	@Override
	public Object actionPerformed(int actionId, Object... params)
	{
		return null;
	}
	
	/**
	 * Same sizing as the file view: the first row's height times the count, plus dividers. For
	 * example, a 120 px first row and 2 rows give 240.
	 */
	public static int fitListHeight(ListView listview) {
		int totalHeight = 0;  
		final ListAdapter adapter = listview.getAdapter();
		final int count = adapter.getCount();
		if (count > 0) {
			for (int i = 0; i < count; ++i) {
				final View item = adapter.getView(i, null, listview);
				final int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				item.measure(spec, spec);
				totalHeight += item.getMeasuredHeight();
				break;
				//有了第一个高度之后，算出后面的即可，这样效率高点
			}
			totalHeight = totalHeight + (count - 1) * totalHeight;
		}
		ViewGroup.LayoutParams params = listview.getLayoutParams();
		params.height = totalHeight + (listview.getDividerHeight() * (count - 1));
		listview.setLayoutParams(params);  
		listview.requestLayout();   
		return totalHeight;
	}
	
	/**
	 * Divides the current height by 3 to get one row, then multiplies by the adapter count; for
	 * example 360 px and 5 items give 120 times 5, which is 600.
	 */
	public static int computeListHeight(ListView listview) {
		final ListAdapter adapter = listview.getAdapter();
		ViewGroup.LayoutParams params = listview.getLayoutParams();
		int defHeight = params.height / 3 + listview.getDividerHeight();
		params.height = defHeight * adapter.getCount();
		listview.setLayoutParams(params);  
		listview.requestLayout();   
		return params.height;
	}
	
	private final View.OnClickListener itemClickListener = new ImageZoneClickListener(this);
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ex_img_title_zone:
			// The list is made visible first, so a list hidden by collapse() comes back before it
			// is resized.
			if (adapter.getItemCount() > 3) {
				CommonUtils.setVisibilityAll(View.VISIBLE, listView, sepLine);
				if (expandState.isPinned()) {
					arrowIcon.setImageResource(R.drawable.sns_expansion_down);
					// The flag changes before setItems and the height call, so the adapter, which
					// holds this same ShareTarget, sees the new state.
					expandState.setPinned(false);
					if (index != -1) {
						GlobalManager.getInstance().getAlbumManager().dispatch(314572805, index);
					}

					adapter.setItems(images);
					fitListHeight(listView);
				} else {
					arrowIcon.setImageResource(R.drawable.sns_expansion_up);
					CommonUtils.setVisibilityAll(View.VISIBLE, sepLine);
					expandState.setPinned(true);
					adapter.setItems(images);
					computeListHeight(listView);
				}
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	/**
	 * Wraps this view in an ImageImageLoadListener, whose callbacks do nothing.
	 */
	private com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener createLoadListener() {
		com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener l = new ImageImageLoadListener(this);
		return l;
	}

}
