/*
 * Picks the local File for a cloud FileNode: it prefers an existing cached copy and otherwise
 * builds a path under the session's cache directory.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.FileUtils;

import java.io.File;

/**
 * Where a cloud file is kept once downloaded.
 */
public final class DownloadCache {

    private DownloadCache() {
    }

    /** The cached copy if one of the right size is known, else the file's place in the user's download folder. */
    public static File cacheFileFor(FileNode node) {
        File cached = FileUtils.getCachedFile(node);
        if (cached != null) {
            return cached;
        }
        // new File only builds a path; nothing is created on disk here.
        return new File(GlobalManager.getInstance().getSession().cacheDir, PathUtils.formatPath(node.fullServerPath));
    }
}
