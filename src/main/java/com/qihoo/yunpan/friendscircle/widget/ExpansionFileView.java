/*
 * Shows a shared-file list in a feed entry, with a title zone that toggles between the first five
 * rows and the full list. setFileData must run first, because it creates the ListView and
 * FileListAdapter that onClick later uses. The ShareTarget's pinned flag is shared with the
 * adapter, so flipping it changes how many rows getCount reports. Each height method then sizes
 * the list to that count. Row taps go to ExpansionFileClickListener, which reads context and
 * imageFiles from here.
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
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

//可展开的文件列表界面
public class ExpansionFileView extends LinearLayout implements View.OnClickListener, ActionListener
{
	Context context;
	private ImageView totalIcon;
	private ImageView arrowIcon;
	private TextView titleView;
	private RelativeLayout titleZone;
	private View sepLine;
	private ViewGroup listZone;
	private ListView listView;
	private ArrayList<FileNode> files = new ArrayList<FileNode>();
	/**
	 * The image-category subset of files, rebuilt by setFileData; ExpansionFileClickListener uses
	 * it as the gallery list and to find the tapped image's position.
	 */
	ArrayList<FileNode> imageFiles = new ArrayList<FileNode>();
	private FileListAdapter adapter;
	private int index = -1;//为 -1 时收起不发送通知
	/**
	 * The second constructor replaces this with its argument, and the same object goes to
	 * FileListAdapter, so its pinned flag decides the visible row count.
	 */
	private ShareTarget expandState = new ShareTarget();

	public ExpansionFileView(Context context) {
		super(context);
		this.context = context;
		inflate(context, R.layout.expansion_file_main, this);
		sepLine = findViewById(R.id.sns_line);
		totalIcon = (ImageView) findViewById(R.id.ex_file_total);
		arrowIcon = (ImageView) findViewById(R.id.ex_arrow_file);
		titleView = (TextView) findViewById(R.id.ex_file_title);
		titleZone = (RelativeLayout) findViewById(R.id.ex_file_title_zone);
		titleZone.setOnClickListener(this);
		listZone = (ViewGroup) findViewById(R.id.file_list_zone);
	}


	/**
	 * index 不为 -1 时，收起列表会发送通知
	 * @param context
	 * @param expandState
	 * @param index
	 */
	public ExpansionFileView(Context context, ShareTarget expandState, int index) {
		super(context);
		this.context = context;
		this.expandState = expandState;
		this.index = index;
		inflate(context, R.layout.expansion_file_main, this);
		sepLine = findViewById(R.id.sns_line);
		totalIcon = (ImageView) findViewById(R.id.ex_file_total);
		arrowIcon = (ImageView) findViewById(R.id.ex_arrow_file);
		titleView = (TextView) findViewById(R.id.ex_file_title);
		titleZone = (RelativeLayout) findViewById(R.id.ex_file_title_zone);
		titleZone.setOnClickListener(this);
		listZone = (ViewGroup) findViewById(R.id.file_list_zone);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}
	
	//朋友圈界面布局中，文件收起按钮动作
	public void collapse() {
		arrowIcon.setImageResource(R.drawable.sns_expansion_down);
		CommonUtils.setVisibilityAll(View.GONE, listZone, sepLine);
	}
	
	//从文件列表中筛选留下图片文件，用于浏览图片文件的信息
	private ArrayList<FileNode> filterImageFiles(ArrayList<FileNode> files) {
		ArrayList<FileNode> imgarray = new ArrayList<FileNode>();
		for (FileNode f : files) {
			if (f.fileCategory == 1) {
				imgarray.add(f);
			}
		}
		return imgarray;
	}
	
	/**
	 * Each call builds another ListView and adds it to listZone. The height is fitted right after
	 * setFiles, because fitListHeight measures whatever count the adapter reports at that moment.
	 */
	public void setFileData(ArrayList<FileNode> files) {
		this.files = files;
		imageFiles = filterImageFiles(files);
		
		listView = new ListView(context);
		listView.setDivider(null);
		adapter = new FileListAdapter(itemClickListener, expandState);
		listView.setAdapter(adapter);
		adapter.setFiles(files);
		listZone.addView(listView);
		fitListHeight(listView);
		
		int dirCount = 0;
		int fileCount = 0;
		for (FileNode f : files) {
			// Type 0 counts as a file; any other type counts as a directory.
			if (f.type == 0) {
				fileCount++;
			} else {
				dirCount++;
			}
		}
		String fileStr = getResources().getString(R.string.chat_share_file_count, fileCount);
		String dirStr = getResources().getString(R.string.chat_share_dir_count, dirCount);
		// For example, 2 dirs and 3 files give the dir text, a full-width comma, then the file
		// text. Only dirs drops the file text, and zero dirs keeps the file text even when it says
		// zero.
		if (dirCount == 0) {
			dirStr = "";
		} else if (fileCount > 0) {
			dirStr = dirStr + "，";
		} else {
			fileStr = "";
		}
		
		setTitle(getResources().getString(R.string.send_file_count_title, dirStr + fileStr));
		
		if(expandState.isPinned()) {
			arrowIcon.setImageResource(R.drawable.sns_expansion_up);
		} else {
			arrowIcon.setImageResource(R.drawable.sns_expansion_down);
			CommonUtils.setVisibilityAll(View.VISIBLE, sepLine);
		}
		
		// Five rows or fewer all fit in the collapsed view, so the toggle zone and separator are
		// hidden and the arrow points up.
		if (files.size() <= 5) {
			arrowIcon.setImageResource(R.drawable.sns_expansion_up);
			CommonUtils.setVisibilityAll(View.GONE, titleZone, sepLine);
		}		
		
	}

	@Override
	public Object actionPerformed(int actionId, Object... params)
	{
		return null;
	}
	
	/**
	 * Sizes the list as the first row's height times the row count, plus dividers. For example, a
	 * 60 px first row, 4 rows and a divider of 0 give 240. The returned value leaves out divider
	 * height.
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
	 * Divides the current height by 5 to get one row, since the list was last fitted to five rows,
	 * then scales that by the full count; for example 300 px and 8 files give 60 times 8, which is
	 * 480.
	 */
	public static int computeListHeight(ListView listview) {
		final ListAdapter adapter = listview.getAdapter();
		ViewGroup.LayoutParams params = listview.getLayoutParams();
		int defHeight = params.height / 5 + listview.getDividerHeight();
		params.height = defHeight * adapter.getCount();
		listview.setLayoutParams(params);  
		listview.requestLayout();   
		return params.height;
	}
	
	private final View.OnClickListener itemClickListener = new ExpansionFileClickListener(this);
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ex_file_title_zone:
			// Toggling applies only with more than five files. The pinned flag is set before
			// re-measuring, because both height methods read adapter.getCount, which depends on
			// it.
			int count = adapter.getFileCount();
			if (count > 5) {
				if (expandState.isPinned()) {
					arrowIcon.setImageResource(R.drawable.sns_expansion_down);
					expandState.setPinned(false);
					if (index != -1) {
						GlobalManager.getInstance().getAlbumManager().dispatch(314572805, index);
					}
					fitListHeight(listView);
				} else {
					arrowIcon.setImageResource(R.drawable.sns_expansion_up);
					CommonUtils.setVisibilityAll(View.VISIBLE, sepLine);
					expandState.setPinned(true);
					computeListHeight(listView);
				}
				// Redraws the rows so the list shows the newly allowed count.
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	/**
	 * Wraps this view in a FileImageLoadListener, whose callbacks do nothing.
	 */
	private com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener createLoadListener() {
		com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener l = new FileImageLoadListener(this);
		return l;
	}

}
