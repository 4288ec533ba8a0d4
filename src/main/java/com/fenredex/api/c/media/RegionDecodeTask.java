/*
 * Supplies a region decoder for the full-size (type 2) image of a FileNode. If the cached ".jpg"
 * for the thumbnail URL is missing or empty, it downloads the image into the cache file, copies it
 * to the ".jpg" name and deletes the download. It then opens a BitmapRegionDecoder on that path.
 * load is the DecodeTask entry point and forwards to decodeRegion.
 */
package com.fenredex.api.c.media;

import android.graphics.BitmapRegionDecoder;

import com.fenredex.api.ui.ViewProvider;
import com.fenredex.api.ui.decode.BitmapDecoder;
import com.fenredex.api.ui.decode.DecodeCallback;
import com.fenredex.api.ui.decode.DecodeTask;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.ui.ImageHelper;

import java.io.File;

public class RegionDecodeTask implements DecodeTask {
	private ViewProvider provider;
	private FileNode fileNode;

	/**
	 * Holds the path resolved by the most recent decodeRegion call.
	 */
	String path;
	@Override
	public Object load(DecodeCallback callback) {
		return decodeRegion(callback);
	}

	public RegionDecodeTask(ViewProvider context, FileNode fileItem) {
		this.provider = context;
		this.fileNode = fileItem;
	}

	public BitmapRegionDecoder decodeRegion(DecodeCallback callback) {
		path = extractFramePath(callback, fileNode, provider);
		return path == null ? null : BitmapDecoder.newRegionDecoder(callback, path, false);
	}

	private String extractFramePath(DecodeCallback callback, FileNode fileItem, ViewProvider provider) {
		String url = ImageHelper.buildThumbUrl(this.fileNode, 2);
		File file = ImageHelper.getCacheFile(ImageHelper.toCacheKey(url));

		String imagePath;
		File imgFile = new File(file.getPath() + ".jpg");
		// A file that is missing or zero-length is treated as absent; the callback is switched to
		// mode 2 before downloading.
		if (!imgFile.exists() || imgFile.length() == 0) {
			callback.setMode(2);
			ImageHelper.downloadToFileCancelable(url, file, this.provider.getContext(), false, callback);
			// The download goes to the cache file and is then copied to the ".jpg" name. A failed
			// copy throws ApiException, and in that case the downloaded file is not deleted.
			if (!FileUtils.copyFile(file, imgFile)) {
				throw new ApiException("copy error");
			}
			if (file.exists()) {
				file.delete();
			}
            imagePath = imgFile.getAbsolutePath();
		} else {
			imagePath = imgFile.getAbsolutePath();
		}

		return imagePath;
	}
}
