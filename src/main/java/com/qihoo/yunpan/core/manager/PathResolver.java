/*
 * Maps between slash-separated paths and chains of FileNode, caching lookups in two in-memory maps
 * to spare repeated database queries. resolvePath walks down from FileNode.RootNode name by name.
 * The getAncestors variants walk up by parent id through a mailbox, safe-box or main node store
 * and return the chain top-first. buildPath and buildVisiblePath turn such a chain back into a
 * string. shutdown sets a flag that each walk checks on every step, and it empties both caches.
 */
package com.qihoo.yunpan.core.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.database.MailBoxNodeDao;
import com.qihoo.yunpan.core.database.NodeTable;
import com.qihoo.yunpan.core.database.SafeboxNodeDb;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.Startable;
import com.qihoo.yunpan.phone.fragment.dialogs.PhotoStatusInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

public class PathResolver implements Startable {

    private SQLiteDatabase database;
    /**
     * Cache for resolvePath, keyed "parentNid-name", for example "5-docs" for a child named docs
     * under node 5.
     */
    private HashMap<String, FileNode> nodesByPath = new HashMap<>();
    /**
     * Cache for cacheNodes and all three ancestor walks, keyed by nid. The mailbox, safe-box and
     * main-table walks share this one map.
     */
    private HashMap<String, FileNode> nodesById = new HashMap<>();
    private boolean cancelled = false;
    public static final String TAG = "resolver";

    public PathResolver(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Returns null when path is empty or doesn't start with File.separatorChar, or when any
     * segment has no matching child. StringTokenizer skips empty segments, so "/a//b/" resolves
     * like "/a/b", and "/" alone returns FileNode.RootNode. If shutdown happens mid-walk, the loop
     * ends and the deepest node reached so far is returned.
     */
    public FileNode resolvePath(String path) {
        if (path.length() == 0 || path.charAt(0) != File.separatorChar) {
            Logger.debug(TAG, "Can not resolve: " + path);
            return null;
        }
        Logger.debug(TAG, "Resolving: " + path);
        StringTokenizer tokenizer = new StringTokenizer(path, File.separator);
        FileNode current = FileNode.RootNode;

        // Begin resolving from 1st node
        while (tokenizer.hasMoreElements() && !isShutdown()) {
            String name = tokenizer.nextToken();
            // The key includes the parent nid, so the same name under different parents is cached
            // separately.
            String key = current.nid + "-" + name;
            FileNode node = nodesByPath.get(key);
            if (node == null) {
                // Only hits are cached, so a name that isn't found is queried again on the next
                // call.
                node = NodeTable.findByName(current.nid, name, database);
                if (node == null) {
                    Logger.debug(TAG, "Could not find match - " + name);
                    return null;
                }
                nodesByPath.put(key, node);
                Logger.debug(TAG, "Load from db: " + node);
            } else {
                Logger.debug(TAG, "Hit cache: " + node);
            }
            current = node;
        }
        return current;
    }

    /**
     * Seeds nodesById. A nid already present keeps its first node, later duplicates are ignored,
     * and a null list does nothing.
     */
    public void cacheNodes(List<FileNode> nodes) {
        if (nodes == null) {
            return;
        }
        for (FileNode node : nodes) {
            if (!nodesById.containsKey(node.nid)) {
                nodesById.put(node.nid, node);
            }
        }
    }

    /**
     * Walks up by pid, checking nodesById and then MailBoxNodeDao, and returns the chain top-first
     * with node last. For example, C (pid B), B (pid A), A (pid "0") gives [A, B, C], and no root
     * node is added. The walk stops at a node whose nid or pid is "0", after 30 nodes, or on
     * shutdown, and returns the partial chain reversed. If a parent can't be found, the result is
     * empty.
     */
    public ArrayList<FileNode> getAncestors(FileNode node) {
        ArrayList<FileNode> path = new ArrayList<>(10);
        FileNode parent = node;
        int depth = 0;
        // The test depth++ < 30 passes for depth 0 to 29, so at most 30 nodes are collected.
        while (depth++ < 30 && !isShutdown()) {
            path.add(parent);
            if ("0".equals(parent.nid)) {
                break;
            }
            String nid = parent.pid;
            if ("0".equals(nid)) {
                break;
            }
            parent = nodesById.get(nid);
            if (parent == null) {
                Logger.debug(TAG, "Miss Cache: " + nid);
                parent = MailBoxNodeDao.findByNid(nid, database, null);
            } else {
                Logger.debug(TAG, "Hit cache: " + parent.name);
            }

            if (parent == null) {
                Logger.debug(TAG, "Error, did not find node by nid: " + nid);
                break;
            }
            // Found parents are cached, so later walks through the same ancestors skip the query.
            nodesById.put(parent.nid, parent);
        }
        // parent is null only after a failed lookup, so a broken chain comes back as an empty list
        // rather than a partial one.
        if (parent == null) {
            path.clear();
        } else {
            Collections.reverse(path);
        }

        return path;
    }

    /**
     * Same upward walk backed by SafeboxNodeDb, and a null node gives an empty list. When the top
     * node's pid is "0", FileNode.SafeBoxRootNode is appended, so after reversal it comes first:
     * [SafeBoxRoot, A, B, C].
     */
    public ArrayList<FileNode> getAncestorsWithSafeBoxRoot(FileNode node) {
        ArrayList<FileNode> path = new ArrayList<>(10);
        if (node == null) {
            return path;
        }

        Logger.debug(TAG, "Resolving " + node.name);
        Logger.startTimer(TAG);

        int depth = 0;
        FileNode parent = node;
        while (parent != null && depth++ < 30 && !isShutdown()) {
            path.add(parent);

            if ("0".equals(parent.nid)) {
                break;
            }
            String pid = parent.pid;
            if ("0".equals(pid)) {
                path.add(FileNode.SafeBoxRootNode);
                break;
            }

            parent = nodesById.get(pid);
            if (parent == null) {
                Logger.debug(TAG, "Miss Cache: " + pid);
                parent = SafeboxNodeDb.findByNid(pid, database, null);
            } else {
                Logger.debug(TAG, "Hit cache: " + parent.name);
            }

            if (parent == null) {
                Logger.debug(TAG, "Error, did not find node by nid: " + pid);
                break;
            }
            nodesById.put(parent.nid, parent);
        }
        if (parent == null) {
            path.clear();
        } else {
            Collections.reverse(path);
        }

        return path;
    }

    /**
     * Same walk using NodeTable, with RootNode added on top when pid is "0".
     */
    public ArrayList<FileNode> getAncestorsWithRoot(FileNode node) {
        ArrayList<FileNode> path = new ArrayList<>(10);
        if (node == null) {
            return path;
        }

        Logger.debug(TAG, "Resolving " + node.name);
        Logger.startTimer(TAG);

        int depth = 0;
        FileNode parent = node;
        while (parent != null && depth++ < 30 && !isShutdown()) {
            path.add(parent);

            if ("0".equals(parent.nid)) {
                break;
            }
            String pid = parent.pid;
            if ("0".equals(pid)) {
                path.add(FileNode.RootNode);
                break;
            }

            parent = nodesById.get(pid);
            if (parent == null) {
                Logger.debug(TAG, "Miss Cache: " + pid);
                parent = NodeTable.loadByNid(pid, this.database, null);
            } else {
                Logger.debug(TAG, "Hit cache: " + parent.name);
            }

            if (parent == null) {
                Logger.debug(TAG, "Error, did not find node by nid: " + pid);
                break;
            }
            nodesById.put(parent.nid, parent);
        }
        // As in the other walks, a failed NodeTable lookup empties the result.
        if (parent == null) {
            path.clear();
        } else {
            Collections.reverse(path);
        }

        return path;
    }

    public void clearCaches() {
        nodesByPath.clear();
        nodesById.clear();
    }

    @Override
    public void shutdown() {
        // Afterwards resolvePath returns FileNode.RootNode for any path starting with a separator,
        // and the ancestor walks return empty lists, because their loops no longer run.
        cancelled = true;
        clearCaches();
    }

    @Override
    public boolean isShutdown() {
        return cancelled;
    }

    /**
     * Reads the first download_disk row whose nid matches, and returns null when there is none.
     * Columns are read by position in projection order: _id into state, local_file into path, and
     * status into statusCode. The cursor is closed in finally even if a read throws.
     */
    public PhotoStatusInfo getDownloadInfo(FileNode node) {
        Cursor cursor = database.query("download_disk", new String[] {"_id",
                "local_file", "status"}, "nid=?", new String[] {String.valueOf(node.nid)}, null,
                null, null);
        PhotoStatusInfo ret = null;
        try {
            if (cursor.moveToNext()) {
                ret = new PhotoStatusInfo();
                ret.state = cursor.getInt(0);
                ret.path = cursor.getString(1);
                ret.statusCode = cursor.getInt(2);
            }
        } finally {
            CommonUtils.closeCursor(cursor);
        }
        return ret;
    }

    /**
     * Joins node names with '/' after a leading '/', skipping any node with FileNode.RootNode's
     * nid, and a null list or one with fewer than two nodes gives "/". The trailing slash stays
     * unless the last node's type is 0. For example, [Root, docs, a.txt of type 0] gives
     * "/docs/a.txt", while [Root, docs] with docs of another type gives "/docs/".
     */
    public static final String buildPath(List<FileNode> nodes) {
        StringBuilder builder = new StringBuilder("/");
        if (nodes != null && nodes.size() > 1) {
            int size = nodes.size();
            for (int i = 0; i < size; i++) {
                FileNode aNode = nodes.get(i);
                if (FileNode.RootNode.nid.equals(aNode.nid)) {
                    continue;
                }
                builder.append(aNode.name);
                builder.append('/');
            }
            // Remove last '/'
            if (nodes.get(nodes.size() - 1).type == 0) {
                builder.deleteCharAt(builder.length() - 1);
            }

        }
        return builder.toString();
    }

    /** A server path such as "/a/b.jpg" as the path under the user's local folder, "a/b.jpg". */
    public static String toLocalPath(String serverPath) {
        // Only one leading slash is removed, and a path without one comes back unchanged.
        return serverPath.startsWith("/") ? serverPath.substring(1) : serverPath;
    }

    /**
     * Same as buildPath, but it skips every node whose pid is "0" instead of matching the root
     * nid. For example, [A (pid "0"), B (pid A's nid), c (type 0)] gives "/B/c".
     */
    public static final String buildVisiblePath(List<FileNode> nodes) {
        StringBuilder builder = new StringBuilder("/");
        if (nodes != null && nodes.size() > 1) {
            int size = nodes.size();
            for (int i = 0; i < size; i++) {
                FileNode aNode = nodes.get(i);
                if (aNode.pid.equals("0")) {
                    continue;
                }

                builder.append(aNode.name);
                builder.append('/');
            }
            // Remove last '/'
            if (nodes.get(nodes.size() - 1).type == 0) {
                builder.deleteCharAt(builder.length() - 1);
            }

        }
        return builder.toString();

    }

    @Override
    public void release() {
        // shutdown clears these maps, so it must run before release and not after it.
        nodesById = null;
        nodesByPath = null;
        database = null;
    }

}
