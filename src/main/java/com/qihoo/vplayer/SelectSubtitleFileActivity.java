/*
 * Lets the user browse cloud-drive folders and pick an .srt or .ass subtitle file, which is
 * returned to the caller with RESULT_OK under the "node" extra. Browsing starts in the launching
 * video's parent folder when a video is passed, otherwise at FileNode.RootNode. Every move between
 * folders goes through requestEnterDir, which updates the path in mPathNodes, shows the progress
 * view and asks the node manager for the folder's children. loadChildrenListener then filters the
 * answer and shows the list, empty or error view. The back key climbs the path before it closes
 * the screen.
 */
package com.qihoo.vplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.ActionResult;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.helper.adapter.FileNodeAdapter;
import com.qihoo.yunpan.phone.widget.LocationBarView;
import com.qihoo.yunpannew.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectSubtitleFileActivity extends ActivityBase implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		ActionListener {
	
	/**
	 * showLayoutType makes exactly one of these four views visible and hides the rest.
	 */
	enum ShowType {
		List, Progress, Empty, NetError
	}
	
	private LocationBarView mLocationBar;
	private FileNodeAdapter mAdapter;
	ListView listView;
	private TextView mTvEmpty;
	private LinearLayout progressLayout;
	private TextView netLayout;
	
	/**
	 * Folder whose listing is being loaded or shown; requestEnterDir always sets it and appends it
	 * to mPathNodes, so after that call it is the path's last element.
	 */
	FileNode mCurrentNode;
	ArrayList<FileNode> mPathNodes = new ArrayList<FileNode>();
	
	public SelectSubtitleFileActivity() {
		mCurrentNode = FileNode.RootNode;
	}
	
	/**
	 * The chosen video is serialized under "node", the same key the result uses; the caller gets
	 * the picked file in onActivityResult with requestCode.
	 */
	public static void startActivityForResult(Activity activity, int requestCode, FileNode video) {
		Intent mIntent = new Intent(activity, SelectSubtitleFileActivity.class);
		mIntent.putExtra("node", (Serializable)video);
		activity.startActivityForResult(mIntent, requestCode);
		activity.overridePendingTransition(0, 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_subtitle_file);
		
		CommonUtils.setupFullWidthDialogWindow(this);

		initView();
		// Null when the screen was started without a video, in which case browsing begins at the
		// root node set in the constructor.
		FileNode video = (FileNode)getIntent().getSerializableExtra("node");
		if(video != null) {
			// Load the video's parent folder first, then enter it.
			ArrayList<String> nids = new ArrayList<String>();
			nids.add(video.pid);
			GlobalManager.getInstance().getNodeManager().requestLoadNodesTask(nids, mGetNodeListener);
		} else {
			requestEnterDir(mCurrentNode);
		}
	}
	
	private final SimpleTaskCallback mGetNodeListener = new SimpleTaskCallback() {
		@Override
		public Object taskFinished(Object result) {
			ArrayList<FileNode> lst = (ArrayList<FileNode>) result;
			if (lst != null && !lst.isEmpty()) {
				FileNode start = lst.get(0);
				// The path is rebuilt from the loader's ancestors, root included, so back
				// navigation can climb above the start folder.
				mPathNodes = GlobalManager.getInstance().getNodeManager().getNodeLoader().getAncestorsWithRoot(start);
				mCurrentNode = start;
				requestEnterDir(mCurrentNode);
			} else {
				// The folder is not in the phone's copy of the drive (the video was opened from a
				// category, search or recent list): it is listed by the video's parent nid.
				FileNode video = (FileNode) getIntent().getSerializableExtra("node");
				FileNode folder = new FileNode();
				folder.nid = video.pid;
				folder.type = 1;
				// For a server path such as /movies/a.mp4, the text before the last '/' is
				// /movies, and FileUtils.getFileName takes the name from that. mPathNodes is not
				// rebuilt here, so the path starts from this folder.
				folder.name = FileUtils.getFileName(video.fullServerPath.substring(0, video.fullServerPath.lastIndexOf('/')));
				requestEnterDir(folder);
			}
			return null;
		}

		@Override
		public Object taskFailed(Object result) {
			onLoadChildrenError();
			return null;
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with init(this) in initView.
		mLocationBar.release(this);
	}

	private void initView() {

		mLocationBar = (LocationBarView) findViewById(R.id.location_bar);
		mLocationBar.init(this);

		listView = (ListView) this.findViewById(R.id.lv_select_folderlist);
		listView.setOnItemClickListener(this);
		mAdapter = new FileNodeAdapter();
		listView.setAdapter(mAdapter);
		
		mTvEmpty = (TextView) this.findViewById(R.id.empty);
		progressLayout = (LinearLayout) this.findViewById(R.id.progress_cloud);
		netLayout = (TextView) this.findViewById(R.id.error);

		findViewById(R.id.select_dir_title_back).setOnClickListener(this);
	}

	/**
	 * Example: with path [Root, A, B, C], entering A finds it at index 1 and removes n = 3 nodes,
	 * leaving [Root]; A is then re-added, giving [Root, A]. A new folder D is not found, so it is
	 * only appended, giving [Root, A, B, C, D].
	 */
	final void requestEnterDir(FileNode next) {
		mCurrentNode = next;
		showLayoutType(ShowType.Progress);
		// Drop the target node and everything after it from the path before re-adding it.
		for (int i = 0; i < mPathNodes.size(); i++) {
			FileNode node = mPathNodes.get(i);
			if (node.nid.compareTo(next.nid) == 0) {
				int n = mPathNodes.size() - i;
				for (int j = 0; j < n; j++) {
					mPathNodes.remove(mPathNodes.size() - 1);
				}
				break;
			}
		}
		mPathNodes.add(next);
		mLocationBar.setPath(mPathNodes);
		loadChildren(next);
	}

	private void loadChildren(FileNode next) {
		GlobalManager.getInstance().getNodeManager()
				.requestLoadChildren(loadChildrenListener, next, 
							false,
						true);
	}

	SimpleTaskCallback loadChildrenListener = new SimpleTaskCallback() {

		@Override
		public Object taskFailed(Object result) {
			// A toast is shown only when the server returned a nonzero error code; every failure
			// still ends in the error view.
			if(result != null){
				ApiException e = (ApiException) result;
				if(e != null && e.response != null) {
					if(e.response.errorCode != 0) {
						String errString = GlobalManager.getInstance().getTableSchema().getErrorMessage(
								String.valueOf(e.response.errorCode), e.response.errorMessage);
						CommonUtils.showToast(SelectSubtitleFileActivity.this, errString);
					}
				}
			}
			onLoadChildrenError();
			return null;
		}

		@Override
		public Object taskFinished(Object result) {
			Pair<String, Pair<ArrayList<FileNode>, Integer>> data = (Pair<String, Pair<ArrayList<FileNode>, Integer>>) result;
			if (data != null){
				// A response for a folder that is no longer current is dropped, for example when
				// the user opened another folder before the first load finished.
				if (mCurrentNode.nid.equals(data.first)) {
					ArrayList<FileNode> list = data.second.first;
					onChildrenLoad(list);
					return null;
				}
			}
			return true;
		}
		
	};

	/**
	 * Keeps folders plus srt/ass files. For example [Movies/, a.srt, b.mp4] becomes [Movies/,
	 * a.srt]. If nothing is kept, the empty view is shown instead of the list.
	 */
	final void onChildrenLoad(List<FileNode> lst) {
		List<FileNode> files = new ArrayList<FileNode>();
		for(FileNode node:lst) {
			if(node.isDir()) {
				files.add(node);
			} else {
				String ext = FileUtils.getFileExtension(node.name);
				if (ext.equals("srt") || ext.equals("ass")) {
					files.add(node);
				}
			}
		}
		
		if (files.isEmpty()) {
			showLayoutType(ShowType.Empty);
		} else {
			setNodeList(files);
			showLayoutType(ShowType.List);
		}
	}

	final void onLoadChildrenError() {
		// Clearing the adapter keeps the previous folder's entries from remaining behind the error
		// view.
		mAdapter.clearNodes();
		showLayoutType(ShowType.NetError);
	}

	private void setNodeList(List<FileNode> dataArray) {
		if (mAdapter != null) {
			mAdapter.setNodes(dataArray);
			// The scroll to the top is posted so that it runs after the list has taken the new
			// nodes; it is skipped when there are no rows.
			listView.post(new Runnable() {
				public void run() {
					if (listView != null && listView.getAdapter() != null) {
						if (listView.getAdapter().getCount() != 0)
							listView.setSelection(0);
					}
				}
			});
		}
	}

	private void showLayoutType(ShowType type) {
		CommonUtils.setVisibilityIfChanged(mTvEmpty, View.GONE);
		CommonUtils.setVisibilityIfChanged(netLayout, View.GONE);
		CommonUtils.setVisibilityIfChanged(progressLayout, View.GONE);
		CommonUtils.setVisibilityIfChanged(listView, View.GONE);
		if (type == ShowType.List) {
			CommonUtils.setVisibilityIfChanged(listView, View.VISIBLE);
		} else if (type == ShowType.Progress) {
			CommonUtils.setVisibilityIfChanged(progressLayout, View.VISIBLE);
		} else if (type == ShowType.Empty) {
			mTvEmpty.setVisibility(View.VISIBLE);
		} else if (type == ShowType.NetError) {
			CommonUtils.setVisibilityIfChanged(netLayout, View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_dir_title_back:
			finish();
			ActivityBase.activityTransferNoAnimation(this);
			break;

		}
	}
	
	/**
	 * Packs the picked file into the result intent and closes the screen without a transition
	 * animation.
	 */
	private void setResult(FileNode result) {
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putSerializable("node", result);
		intent.putExtras(b);
		setResult(Activity.RESULT_OK, intent);
		finish();
		ActivityBase.activityTransferNoAnimation(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		// Ignores positions at or beyond the adapter's count, so getNode is only asked for a node
		// it holds.
		if(position < mAdapter.getCount()) {
			FileNode node = mAdapter.getNode(position);
			// Type 1 is a directory.
			if (node.type == 1L) {
				mCurrentNode = node;
				requestEnterDir(node);
			} else {
				setResult(node);
			}			
		}
	}

	@Override
	public Object actionPerformed(int command, Object... params) {
		Object result = ActionResult.UNHANDLED;
		switch(command) {
			// The only command handled here: params[0] is entered as a folder and TRUE is
			// returned; every other command returns ActionResult.UNHANDLED.
			case 65732611:
				requestEnterDir((FileNode) params[0]);
				return Boolean.TRUE;
		}
		return result;
	}
	
	@Override
	public void onBackPressed() {
		if(!upOneLevel()){
			finish();
			ActivityBase.activityTransferNoAnimation(this);
		}				
	}	
	
	/**
	 * Returns false when the current nid is "0" or the path has fewer than two nodes, and
	 * onBackPressed then closes the screen. Example: with path [Root, A, B], the node at index
	 * size-2 is A, and requestEnterDir trims the path to [Root, A].
	 */
	private boolean upOneLevel() {
		boolean bRtn = false;
		if (!"0".equals(mCurrentNode.nid)) {
			if (mPathNodes.size() >= 2) {
				requestEnterDir(mPathNodes.get(mPathNodes.size() - 2));
				bRtn = true;
			}
		}
		return bRtn;
	}

}
