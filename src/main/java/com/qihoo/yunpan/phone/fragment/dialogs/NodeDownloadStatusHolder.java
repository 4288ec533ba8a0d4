/*
 * Works out a status code for a file node, chiefly whether a local copy matching the node's size
 * exists. Every lookup first checks the shared TransferStats tagCounts map by node nid.
 * getLocalStatus then probes candidate files under the app cache dir. The photo methods rely on a
 * PhotoStatusInfo and drop cached 10000 entries whose file is gone. -1 means no status was found.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.api.FilePaths;
import com.qihoo.yunpan.core.manager.DownloadManager;
import com.qihoo.yunpan.core.manager.TransferStats;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.activity.AppComponents;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 节点缓存状态维护类
 * 
 * 
 */
public class NodeDownloadStatusHolder {

	private static final String TAG = "NodeDownloadStatusHolder";
	private TransferStats cache;
	private AppComponents appComponents;

	public NodeDownloadStatusHolder(TransferStats transferStats,
			AppComponents appComponents) {
		this.cache = transferStats;
		this.appComponents = appComponents;
	}

	/**
	 * The cached value wins. Otherwise the result is -1 unless some candidate file has exactly
	 * node.countSize bytes. A null relativePath is derived from the node's server path.
	 */
	public int getLocalStatus(FileNode node, String relativePath) {
		Integer localPathStatus = cache.tagCounts.get(node.nid);
		int result = -1;
		if (localPathStatus != null) {
			result = localPathStatus.intValue();
		} else {
			if (!TextUtils.isEmpty(node.name)) {
				if (relativePath == null) {
					relativePath = node.fullServerPath;
					// Keeps the directory part: "/a/b/c.jpg" becomes "/a/b". A path with no
					// separator gives -1 at once.
					if (relativePath == null
							|| relativePath.lastIndexOf(File.separator) == -1) {
						return result;
					} else {
						relativePath = relativePath
								.substring(0,
										relativePath
												.lastIndexOf(File.separator));
					}
				}
				ArrayList<String> localPaths = new ArrayList<String>();
				localPaths.add(this.appComponents.cacheDir + relativePath);
				// Category 1 nodes are also looked for in the cloud album cache dir.
				if (node.fileCategory == 1) {
					localPaths.add(this.appComponents.cacheDir
							+ FilePaths.cloudAlbumDir);
				}
				Iterator<String> localPaths_iterator = localPaths.iterator();
				while (localPaths_iterator.hasNext()) {
					File realPath;
					String localPath = localPaths_iterator.next();
					// 10000 表示本地已有大小一致的文件
					if (node.isGroupNode()) {
						// Group and safe box nodes are found by bare name in the album dir.
						// Elsewhere they sit under the group cache path or safeBoxDir plus the
						// full server path. Other nodes are found by name.
						if (localPath.equals(this.appComponents.cacheDir
								+ FilePaths.cloudAlbumDir)) {
							realPath = new File(localPath, node.name);
						} else {
							realPath = new File(localPath,
									DownloadManager.groupCachePath(node.gid)
											+ node.fullServerPath);
						}
						if (realPath.exists()
								&& realPath.length() == node.countSize) {
							return 10000;
						}
					} else {
						if (node.isSafeBoxNode()) {
							if (localPath.equals(this.appComponents.cacheDir
									+ FilePaths.cloudAlbumDir)) {
								realPath = new File(localPath, node.name);
							} else {
								realPath = new File(localPath,
										FilePaths.safeBoxDir
												+ File.separator
												+ node.fullServerPath);
							}
							if (realPath.exists()
									&& realPath.length() == node.countSize) {
								return 10000;
							}
						} else {
							realPath = new File(localPath, node.name);
							if (realPath.exists()
									&& realPath.length() == node.countSize) {
								return 10000;
							}
						}
					}
				}
				result = -1;
				return result;
			}
		}
		return result;
	}

	/**
	 * A null info, or an empty path with status 0, gives -1. A cached 10000 whose file at
	 * info.path no longer exists is removed from the map, and -1 is returned. Other cached values
	 * are returned as they are.
	 */
	public int getPhotoStatus(FileNode node, PhotoStatusInfo photoStatus) {
		int result = -1;

		Logger.debug(TAG, "getPhotoStatus: " + photoStatus);
		if (photoStatus != null
				&& !(TextUtils.isEmpty(photoStatus.path) && photoStatus.statusCode == 0)) {
			Integer path = cache.tagCounts.get(node.nid);
			if (path != null) {
				if ((path.intValue() == 10000 && new File(
						photoStatus.path).exists() == false)) {
					cache.tagCounts.remove(node.nid);
				} else {
					result = path.intValue();
				}
			} else {
				// With no cache entry, codes 4444, 1010 and 1020 pass through unchanged; any other
				// code gives 10000 only if the file exists.
				if (photoStatus.statusCode == 4444
						|| photoStatus.statusCode == 1010
						|| photoStatus.statusCode == 1020) {
					result = photoStatus.statusCode;
				} else if (new File(photoStatus.path).exists()) {
					result = 10000;
				}
			}
		}

		return result;
	}

	/**
	 * Same as getPhotoStatus without the fallback: no cache entry always gives -1, whatever the
	 * file or status code.
	 */
	public int getCachedPhotoStatus(FileNode node, PhotoStatusInfo photoStatus) {
		int result = -1;

		Logger.debug(TAG, "getPhotoStatus: " + photoStatus);
		if (photoStatus != null
				&& !(TextUtils.isEmpty(photoStatus.path) && photoStatus.statusCode == 0)) {
			Integer path = cache.tagCounts.get(node.nid);
			if (path != null) {
				if ((path.intValue() == 10000 && new File(
						photoStatus.path).exists() == false)) {
					cache.tagCounts.remove(node.nid);
				} else {
					result = path.intValue();
				}
			}
		}

		return result;
	}
}
