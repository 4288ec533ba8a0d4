package com.qihoo.yunpan.album.activity;

import com.handmark.pulltorefresh.library.f;
import com.qihoo.yunpan.core.beans.FileNode;

import java.util.ArrayList;

class PhotoLoadMoreListener implements f {
	
	final PanPhotoActivity activity;
	
	PhotoLoadMoreListener (PanPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		ArrayList<FileNode> photoList = activity.adapter.getPhotos();
		if (photoList.size() > 0 ) {
			activity.fileCountText.setText("正在加载...");
			int size = photoList.size();
			activity.cloudManager.getFileOperator().loadAlbumPhotos(new PhotoListLoadTask(activity, true), String.valueOf(1), size, 105);
		}
	}
}
