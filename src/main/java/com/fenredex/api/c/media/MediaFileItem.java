/*
 * Adapts a FileNode into a media item for the viewer. Cache locations come from ImageHelper: the
 * thumbnail URL for a type maps to a cache file, and a ".jpg" is appended to that name. The decode
 * tasks write to the same name, so prepareFile can report whether a decode has already stored the
 * file. Thumbnail and region decoding are delegated to new task objects, created on each call.
 */
package com.fenredex.api.c.media;

import android.graphics.Bitmap;
import android.graphics.BitmapRegionDecoder;
import android.net.Uri;

import com.fenredex.api.data.MediaInfo;
import com.fenredex.api.data.MediaItemBase;
import com.fenredex.api.data.MediaPath;
import com.fenredex.api.ui.ViewProvider;
import com.fenredex.api.ui.decode.DecodeTask;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.ui.ImageHelper;

import java.io.File;
import java.util.Locale;

public class MediaFileItem extends MediaItemBase {
	private static final String TAG = "YunpanMediaItem";

	private ViewProvider provider;
	private FileNode fileNode;
	private AlbumInfo album;

	private int width, height;

	private String videoPath;
	private String imagePath;

	public MediaFileItem(MediaPath path, ViewProvider context, FileNode fileNode, AlbumInfo album) {
		super(path, nextVersion());
		this.provider = context;
		this.fileNode = fileNode;
		this.album = album;
	}

	@Override
	public boolean prepareFile(int type) {
		// Derive the cache path in the same way as ThumbnailDecodeTask and RegionDecodeTask, so
		// that files they store are found here.
		String url = ImageHelper.buildThumbUrl(fileNode, type);
		File file = ImageHelper.getCacheFile(ImageHelper.toCacheKey(url));
		File destFile = new File(file.getPath() + ".jpg");

		// Type 2 records the image path and type 1 the video path; any other type still reports
		// whether its file exists.
		switch(type) {
		case 2:
			imagePath = destFile.getAbsolutePath();
			break;
		case 1:
			videoPath = destFile.getAbsolutePath();
			break;
		}

		return destFile.exists();
	}

	public AlbumInfo getAlbum() {
		return album;
	}

	@Override
	public DecodeTask<Bitmap> loadThumbnail(int type) {
		DecodeTask<Bitmap> task = null;
		// Only types 1 and 2 get a task; every other type returns null.
		switch (type) {
		case 1:
		case 2:
			task = new ThumbnailDecodeTask(provider, getMediaPath(), type, fileNode);
			break;
		}

		return task;
	}

	@Override
	public DecodeTask<BitmapRegionDecoder> createRegionTask() {
		return new RegionDecodeTask(provider, fileNode);
	}

	@Override
	public String getMimeType() {
		return isVideo() ? "video/*" : "image/jpeg";
	}

	@Override
	public int getWidth() {
		return this.width;
	}

	@Override
	public int getHeight() {
		return this.height;
	}

	@Override
	public int getMediaType() {
		return isVideo() ? 4 : 2;
	}

	@Override
	public MediaInfo getInfo() {
		return super.getInfo();
	}

	@Override
	public long getCreateTime() {
		return fileNode.createTime;
	}

	@Override
	public long getModifiedTime() {
		return fileNode.createTime;
	}

	@Override
	public int getFlags() {
		return isVideo() ? 132293 : 132165;
	}

	@Override
	public Uri getUri() {
		String path = new String();
		// Prefer the type 2 cached file and fall back to the type 1 one. A Uri is returned only if
		// the chosen file exists.
		if (prepareFile(2)) {
			path = imagePath;
		} else if(prepareFile(1)) {
			path = videoPath;
		}

		File file = new File(path);

		return file.exists() ? Uri.fromFile(file) : null;
	}

	@Override
	public String getName() {
		return fileNode.name;
	}

	public boolean isVideo() {
		// The name is lowercased before its extension is checked against the video list, and file
		// category 4 also counts as video.
		String filename = fileNode.name.toLowerCase(Locale.getDefault());
		if (fileNode.fileCategory == 4
				|| FileUtils.isInExtensionList(FileUtils.VIDEO_EXTENSIONS, FileUtils.getFileExtension(filename))) {
			return true;
		}

		return false;
	}

	public FileNode getRecord() {
		return fileNode;
	}

}
