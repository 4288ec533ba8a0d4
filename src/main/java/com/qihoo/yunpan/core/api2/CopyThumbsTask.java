/*
 * Downloads a size-2 thumbnail for each node into the image cache and copies it to a sibling file
 * with a .jpg suffix, returning the list of copies. Progress is reported before each node is
 * handled. A failure whose cause is FileNotFoundException is tagged with an error code and
 * skipped, while any other ApiException aborts the task at once. Cancellation returns null rather
 * than partial results.
 */
package com.qihoo.yunpan.core.api2;

import android.content.Context;
import android.util.Pair;

import com.qihoo.yunpan.album.model.Callback;
import com.qihoo.yunpan.album.model.TaskLoader;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.ui.ImageHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;

public class CopyThumbsTask implements TaskLoader {
	private Collection<FileNode> nodes;
	private Context context;

	public CopyThumbsTask(Collection<FileNode> nodes, Context context) {
		this.nodes = nodes;
		this.context = context;
	}

	@Override
	public Object load(User user, Callback callback) {
		ArrayList<File> fileList = new ArrayList<File>();
		int idx = 1;
		ApiException err = null;
		for (FileNode n : nodes) {
			if (callback.isCompleted())
				return null;

			try {
				// idx starts at 1, so the first report is (1, n) and is sent before that node's
				// download begins.
				callback.onResult(new Pair<Integer, Integer>(idx, nodes.size()));
				String url = ImageHelper.buildThumbUrl(n, 2);
				File srcFile = ImageHelper
						.getCacheFile(ImageHelper.toCacheKey(url));
				ImageHelper.downloadToFile(url, srcFile, context, false);
				// For example, a cache file at /c/abc is copied to /c/abc.jpg, leaving the cached
				// original in place.
				File path = new File(srcFile.getPath() + ".jpg");

				if (FileUtils.copyFile(srcFile, path)) {
					fileList.add(path);
				} else {
					throw new ApiException("copy error");
				}
			} catch (ApiException e) {
				err = e;
				// Only missing-file failures are tolerated; the copy error thrown above has no
				// cause, so a failed copy aborts the whole task.
				if (err.getCause() instanceof FileNotFoundException) {
					err.errorCode = "XiangceApi.DownloadThumbs";
				} else {
					throw err;
				}
			}
			++idx;
		}
		
		// The last tolerated error is thrown only if no thumbnail was copied at all.
		if (nodes.size() != 0) {
			if (fileList.size() == 0 && err != null)
				throw err;
		}
		
		return fileList;
	}
}
