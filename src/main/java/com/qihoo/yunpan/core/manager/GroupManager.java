/*
 * Runs group operations off the caller's thread. Each public request method packs its arguments
 * into an Object array and dispatches an action string onto a three-thread pool created in the
 * constructor. onAction then unpacks the array by position and calls a private handler, which
 * makes blocking GroupApi calls and reports back by posting a notifier Runnable through post().
 * Joined and hot group lists are cached as raw JSON through GroupConfigDao, and folder listings
 * are cached through GroupNodeDao, with the last network refresh time of each folder kept in
 * timestamps. Each argument array must match the positions that onAction casts, and shutdown()
 * needs the pool name that release() clears.
 */
package com.qihoo.yunpan.core.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.api.ApiErrors;
import com.qihoo.yunpan.core.api2.GroupParser;
import com.qihoo.yunpan.core.api2.FileApi;
import com.qihoo.yunpan.core.api2.GroupAddMembersTask;
import com.qihoo.yunpan.core.api2.GroupApi;
import com.qihoo.yunpan.core.api2.GroupMemberKickTask;
import com.qihoo.yunpan.core.api2.GroupMemberListTask;
import com.qihoo.yunpan.core.api2.GroupMemberSearchTask;
import com.qihoo.yunpan.core.beans.AccountInfo;
import com.qihoo.yunpan.core.beans.AlbumBean;
import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.database.GroupConfigDao;
import com.qihoo.yunpan.core.database.GroupNodeDao;
import com.qihoo.yunpan.core.manager.util.BackgroundActionManager;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.LongCache;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.core.util.TaskCallback;
import com.qihoo.yunpan.phone.activity.AppComponents;
import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;
import com.qihoo.yunpan.phone.misc.FileItemComparator;
import com.qihoo.yunpan.phone.misc.IdOrTimeComparator;
import com.qihoo.yunpan.phone.misc.SizeTimeComparator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Relies on the inherited executor, handler, dispatch, dispatchAsync, isShutdown and addListener;
 * handlers run on the named pool, and their results go out only through post().
 */
public class GroupManager extends TaskRunner {

    private static final String TAG = "GroupManager";
    private static final String TAG_SECONDARY = TAG;

    /**
     * Supplies user, dataStore, taskHelper and managers to every handler; release() sets it to
     * null, so no handler may run after release.
     */
    private AppComponents host;

    /**
     * Maps the concatenation gid + nid to the millisecond time of the last network listing of that
     * folder; refreshNodeChildren writes it and isCacheFresh reads it.
     */
    private LongCache timestamps;
    /**
     * 5 * 60 * 1000 = 300000 ms; a folder listing counts as fresh for this long in loadNodeList
     * and handleGetDownloadInfo.
     */
    private final long SHORT_CACHE_MS = 5 * 60 * 1000;
    /**
     * 10 * 60 * 1000 = 600000 ms; handleLoadGroup queues a network refresh of both group lists
     * once this much time has passed since lastRefreshTime.
     */
    private final long LONG_CACHE_MS = 10 * 60 * 1000;

    /**
     * Millisecond time of the last network fetch of a group list; starting at 0 makes the first
     * handleLoadGroup call queue a refresh, because 0 + 600000 is less than any current clock
     * value.
     */
    private long lastRefreshTime;

    /**
     * When true, a folder transfer that throws is retried by listing the folder's children and
     * transferring them recursively; when false, the folder itself is recorded as failed at once.
     */
    private boolean retryOnError;

    /**
     * Maps a gid to the fullServerPath of the root folder flagged is_check_dir; handleLoadChildren
     * fills it from root listings and dumpPanToGroup reads it for role 5 groups; every access is
     * synchronized on the map itself.
     */
    private HashMap<String, String> pathCache;

    /**
     * Key of this instance's pool inside executor; shutdown() passes the same key to removePool.
     */
    private String threadPoolName;


    /**
     * Starts with empty caches and retries disabled, then registers a fixed pool of three threads
     * under a name built from a prefix and the current time at second resolution.
     */
    public GroupManager(AppComponents components) {
        timestamps = new LongCache();
        lastRefreshTime = 0;
        retryOnError = false;
        pathCache = new HashMap<String, String>();

        host = components;
        threadPoolName = "pool-worker-high-priority-"
                + CommonUtils.FORMAT_SECOND.format(new Date());
        // Up to three actions can run at once, so handlers may overlap; the synchronized blocks on
        // pathCache and the synchronized recent-list methods keep those particular shared edits
        // from interleaving.
        executor.addPool(threadPoolName,
                Executors.newFixedThreadPool(3));
    }

    /**
     * Runs on a pool thread; it matches the action string and casts each argument by position, so
     * every dispatcher must build its array in exactly this order. An unknown action string does
     * nothing.
     */
    @Override
    protected void onAction(String action, Object... args) {
        // Actions are ignored while isShutdown() is true.
        if (isShutdown()) {
            return;
        }

        if ("smart-action-simple".equals(action)) {
            // 回调式调用
            // arg_pos0: SimpleTaskCallback
            // arg_pos1: Creator
            runSmartAction((SimpleTaskCallback) args[0], (Creator) args[1]);
        } else if ("load-group".equals(action)) {
            // 获取群组列表
            // arg_pos0: SimpleTaskCallback
            // arg_pos1: boolean 是否刷新
            handleLoadGroup((SimpleTaskCallback) args[0], (Boolean)args[1]);
        } else if ("refresh-cached-group".equals(action)) {
            refreshCachedGroups();
        } else if ("join-group".equals(action)) {
            // 申请加入群组
            // arg_pos0: SimpleTaskCallback
            // arg_pos1: GroupInfo2
            // arg_pos2: Integer actionId
            handleJoinGroup((SimpleTaskCallback) args[0],
                    (GroupInfo2) args[1],
                    (Integer) args[2]);
        } else if ("quit-group".equals(action)) {
            // 退出群组
            // arg_pos0: SimpleTaskCallback
            // arg_pos1: GroupInfo2
            handleQuitGroup((SimpleTaskCallback) args[0],
                    (GroupInfo2) args[1]);
        } else if ("group-info".equals(action)) {
            // 群组详情
            // arg_pos0: SimpleTaskCallback
            // arg_pos1: GroupInfo2
            handleGroupInfo((SimpleTaskCallback) args[0],
                    (GroupInfo2) args[1]);
        } else if ("signin".equals(action)) {
            // 签到
            // arg_pos0: SimpleTaskCallback
            // arg_pos1: GroupInfo2
            handleSignIn((SimpleTaskCallback) args[0],
                    (GroupInfo2) args[1]);
        } else if ("load-children".equals(action)) {
            // 加载节点列表
            // arg_pos0: SimpleTaskCallback
            // arg_pos1: GroupInfo2
            // arg_pos2: FileNode
            // arg_pos3: boolean forceLoad
            // arg_pos4: boolean refreshAlreadyLoaded
            handleLoadChildren((SimpleTaskCallback) args[0],
                    (GroupInfo2) args[1],
                    (FileNode) args[2],
                    (Boolean) args[3],
                    (Boolean) args[4]);
        } else if ("refresh-children".equals(action)) {
            // This action carries no callback: the arguments are the group, the folder node and
            // the version string, and handleRefreshChildren drops any failure.
            handleRefreshChildren((GroupInfo2) args[0],
                    (FileNode) args[1], (String) args[2]);
        } else if ("get-video-url".equals(action)) {
            // The arguments are the callback and the video file node.
            handleGetVideoUrl((SimpleTaskCallback) args[0],
                    (FileNode) args[1]);
        } else if ("get-download-info".equals(action)) {
            // Takes a plain TaskCallback and a CancelToken; the token is polled between folders
            // during the recursive count.
            handleGetDownloadInfo((TaskCallback)args[0],
                    (CancelToken)args[1], (GroupInfo2) args[2], (ArrayList<FileNode>)args[3]);
        } else if ("download".equals(action)) {
            // Only the group and the node list travel with this action; the files are queued under
            // paths that enqueueDownloads chooses.
            enqueueDownloads((GroupInfo2) args[0], (ArrayList<FileNode>)args[1]);
        } else if ("save-group-to-pan".equals(action)) {
            // The arguments are callback, token, group, the selected group nodes and the pan
            // target path.
            dumpGroupToPan((SimpleTaskCallback)args[0],
                    (CancelToken)args[1], (GroupInfo2) args[2],
                    (ArrayList<FileNode>)args[3], (String)args[4]);
        } else if ("is-added-groups".equals(action)) {
            // The only argument is the callback, which receives 1 or 0.
            handleIsAddedGroups((SimpleTaskCallback) args[0]);
        } else if ("create-group".equals(action)) {
            // The arguments are callback, group name, description and join code, in that order.
            handleCreateGroup((SimpleTaskCallback) args[0],
                    (String) args[1], (String) args[2], (String) args[3]);
        } else if ("get-public-group-info-by-gid".equals(action)) {
            // The arguments are the callback and the gid of the group to look up.
            handleGetPublicGroupInfo((SimpleTaskCallback) args[0],
                    (String) args[1]);
        } else if ("save-pan-to-group".equals(action)) {
            // The arguments are callback, token, group, the selected pan nodes and the group
            // FileNode to receive them.
            dumpPanToGroup((SimpleTaskCallback)args[0],
                    (CancelToken)args[1], (GroupInfo2) args[2],
                    (List<FileNode>)args[3], (FileNode)args[4]);
        }else if ("create-group-dir".equals(action)) {
            // The arguments are callback, group and the path string handed to GroupApi.createDir.
            handleCreateGroupDir((SimpleTaskCallback) args[0],
                    (GroupInfo2) args[1], (String) args[2]);
        } else if ("create-group-dir".equals(action)) {
            handleCreateGroupDir((SimpleTaskCallback) args[0],
                    (GroupInfo2) args[2],
                    (String) args[3]);
        } else if ("group-delete".equals(action)) {
            // 删除文件或文件夹
            // arg_pos0: SimpleTaskCallback
            // arg_pos1: CancelToken
            // arg_pos2: GroupInfo2
            // arg_pos3: ArrayList<FileNode> nodes
            handleGroupDelete((SimpleTaskCallback)args[0], (CancelToken)args[1],
                    (GroupInfo2) args[2],
                    (ArrayList<FileNode>)args[3]);
        } else if ("group-rename".equals(action)) {
            // 重命名文件或文件夹
            // arg_pos0: SimpleTaskCallback
            // arg_pos1: GroupInfo2
            // arg_pos2: String path
            // arg_pos3: String name
            handleRenameGroup((SimpleTaskCallback)args[0],
                    (GroupInfo2) args[1], (String) args[2], (String) args[3]);
        } else if ("group-move".equals(action)) {
            // 移动文件夹
            // arg_pos0: SimpleTaskCallback
            // arg_pos1: CancelToken
            // arg_pos2: GroupInfo2
            // arg_pos3: ArrayList<FileNode> nodes
            // arg_pos4: String target path
            // arg_pos5: String parent Nid
            handleGroupMove((SimpleTaskCallback)args[0], (CancelToken)args[1],
                    (GroupInfo2) args[2],
                    (ArrayList<FileNode>)args[3], (String)args[4],
                    (String)args[5]);
        }
        else if ("edit-group-info".equals(action)) {
            // 编辑群信息
            // arg_pos0: SimpleTaskCallback
            // arg_pos1: GroupInfo2
            // arg_pos2: String name
            // arg_pos3: String remark
            // arg_pos4: String announce
            handleEditGroupInfo((SimpleTaskCallback)args[0],
                    (GroupInfo2) args[1], (String) args[2], (String) args[3],
                    (String) args[4]);
        } else if ("edit-group-announcement".equals(action)) {
         // arg_pos0: SimpleTaskCallback
         // arg_pos1: GroupInfo2
         // arg_pos2: announcement
         handleEditAnnouncement((SimpleTaskCallback)args[0],
                 (GroupInfo2) args[1], (String) args[2]);
       }  else if ("group-disband".equals(action)) {
           // 解散群组
           // arg_pos0: SimpleTaskCallback
           // arg_pos1: disband gid
           handleDisbandGroup((SimpleTaskCallback)args[0], (String) args[1]);
         } else if ("group-get-group-list-by-qid".equals(action)) {
           // 按qid获取群组列表
           // arg_pos0: SimpleTaskCallback
           // arg_pos1: String qid
           handleGetGroupListByQid((SimpleTaskCallback)args[0], (String) args[1]);
         } else if ("load-recently-groups".equals(action)) {
             // arg_pos0: SimpleTaskCallback
             handleLoadRecentGroups((SimpleTaskCallback)args[0]);
           } else if ("save-recently-group".equals(action)) {
               // arg_pos0: String
               saveRecentlyGroup((String)args[0]);
            } else if ("delete-recently-group".equals(action)) {
                // arg_pos0: String
                deleteRecentlyGroup((String)args[0]);
             }

    }

    /**
     * Funnels the member list, search, kick and add requests through one action; runSmartAction
     * later calls creator.create with the current user and reports whatever it returns.
     */
    private void smartActionSimple(SimpleTaskCallback cb, Creator creator) {
        dispatchAsync(threadPoolName, "smart-action-simple", new Object[] {cb, creator});
    }

    public void isAddedGroups(SimpleTaskCallback cb) {
        dispatchAsync(threadPoolName, "is-added-groups", new Object[] {cb});
    }

    // 获取群组列表
    public void loadGroup(SimpleTaskCallback cb, Boolean isRefresh) {
        // Passing true skips the database for both lists and fetches them from the network.
        dispatchAsync(threadPoolName, "load-group", new Object[] {cb, isRefresh});
    }

    // 强制刷新本地db缓存数据
    public void requestRefreshCachedGroups() {
        // Handlers call this from inside the pool, so the refresh runs as a separate queued action
        // instead of delaying the current handler's result.
        dispatchAsync(threadPoolName, "refresh-cached-group", new Object[] {});
    }

    public void joinGroup(SimpleTaskCallback cb, GroupInfo2 group, int actionId) {
        // actionId is boxed here and handed back unchanged through ItemFinishedNotifier, so the
        // caller can match each finished join to its request.
        dispatchAsync(threadPoolName, "join-group", new Object[] {cb, group, Integer.valueOf(actionId)});
    }

    public void quitGroup(SimpleTaskCallback cb, GroupInfo2 group) {
        dispatchAsync(threadPoolName, "quit-group", new Object[] {cb, group});
    }

    public void getGroupInfo(SimpleTaskCallback cb, GroupInfo2 group) {
        dispatchAsync(threadPoolName, "group-info", new Object[] {cb, group});
    }

    public void signIn(SimpleTaskCallback cb, GroupInfo2 group) {
        dispatchAsync(threadPoolName, "signin", new Object[] {cb, group});
    }

    public void loadChildren(SimpleTaskCallback cb, GroupInfo2 group,
            FileNode node, boolean forceLoad, boolean refreshAlreadyLoaded) {
        // forceLoad skips the database read; refreshAlreadyLoaded is passed on only to the result
        // notifier.
        dispatchAsync(threadPoolName, "load-children",
                new Object[] {cb, group, node, Boolean.valueOf(forceLoad), Boolean.valueOf(refreshAlreadyLoaded)});
    }

    public void getVideoUrl(SimpleTaskCallback cb, FileNode node) {
        dispatchAsync(threadPoolName, "get-video-url", new Object[] {cb, node});
    }

    public void getDownloadInfo(TaskCallback callback, CancelToken cancelToken,
            GroupInfo2 group, ArrayList<FileNode> nodes) {
        dispatchAsync(threadPoolName, "get-download-info", new Object[] {callback, cancelToken, group, nodes});
    }

    public void downloadFiles(TaskCallback callback, CancelToken cancelToken,
            GroupInfo2 group, ArrayList<FileNode> nodes, String targetPath) {
        // Only group and nodes are forwarded; callback, cancelToken and targetPath are not part of
        // the dispatched array.
        dispatchAsync(threadPoolName, "download", new Object[] {group, nodes});
    }

    public void saveGroupToPan(SimpleTaskCallback callback, CancelToken cancelToken,
            GroupInfo2 group, ArrayList<FileNode> nodes, String targetPath) {
        // targetPath should end with "/", because subfolder targets are built by appending the
        // folder name and a slash to it.
        dispatchAsync(threadPoolName, "save-group-to-pan", new Object[] {callback, cancelToken, group, nodes, targetPath});
    }

    public void createGroup(SimpleTaskCallback callback, String groupName, String groupDesc, String joinCode) {
        dispatchAsync(threadPoolName, "create-group", new Object[] {callback, groupName, groupDesc, joinCode});
    }

    public void getPublicGroupInfo(SimpleTaskCallback callback, String gid) {
        dispatchAsync(threadPoolName, "get-public-group-info-by-gid", new Object[] {callback, gid});
    }

    public void savePanToGroup(SimpleTaskCallback callback, CancelToken cancelToken,
            GroupInfo2 group, List<FileNode> nodes, FileNode targetNode) {
        // The destination comes from targetNode.fullServerPath, unless dumpPanToGroup substitutes
        // the recorded path for a role 5 group.
        dispatchAsync(threadPoolName, "save-pan-to-group", new Object[] {callback, cancelToken, group, nodes, targetNode});
    }

    public void createGroupDir(SimpleTaskCallback callback, GroupInfo2 group,
            String newName) {
        // newName is passed as the path argument of GroupApi.createDir.
        dispatchAsync(threadPoolName, "create-group-dir", new Object[] {callback, group, newName});
    }

    public void deleteGroupNodes(SimpleTaskCallback callback, CancelToken token,
            GroupInfo2 group, ArrayList<FileNode> nodes) {
        dispatchAsync(threadPoolName, "group-delete", new Object[] {callback, token, group, nodes});
    }

    public void renameGroupNode(SimpleTaskCallback cb, GroupInfo2 group,
            String path, String newName) {
        // path is the current server path of the node being renamed.
        dispatchAsync(threadPoolName, "group-rename", new Object[] {cb, group, path, newName});
    }

    public void moveGroupNodes(SimpleTaskCallback callback, CancelToken token,
            GroupInfo2 group, ArrayList<FileNode> nodes, String targetPath,
            String parentNid) {
        // parentNid names the folder whose cached children are cleared after each successful move.
        dispatchAsync(threadPoolName, "group-move",
                new Object[] {callback, token, group, nodes, targetPath, parentNid});
    }

    public void editGroupInfo(SimpleTaskCallback callback, GroupInfo2 group,
           String name, String remark, String announce) {
        dispatchAsync(threadPoolName, "edit-group-info", new Object[] {callback, group, name, remark, announce});
    }

    public void editGroupAnnouncement(SimpleTaskCallback callback, GroupInfo2 group, String announcement) {
        dispatchAsync(threadPoolName, "edit-group-announcement", new Object[] {callback, group, announcement});
    }

    public void disbandGroup(SimpleTaskCallback callback, String gid) {
        dispatchAsync(threadPoolName, "group-disband", new Object[] {callback, gid});
    }

    public void getGroupListByQid(SimpleTaskCallback callback, String qid) {
        dispatchAsync(threadPoolName, "group-get-group-list-by-qid", new Object[] {callback, qid});
    }

    public void listGroupMembers(SimpleTaskCallback callback, GroupInfo2 group, int offset, int limit) {
        // offset and limit page through the member list; the GroupMemberListTask runs on the pool
        // through runSmartAction.
        smartActionSimple(callback, new GroupMemberListTask(group, offset, limit));
    }

    public void searchGroupMembers(SimpleTaskCallback callback, GroupInfo2 group, String keyword) {
        // The search runs through the same smart-action path as the member list.
        smartActionSimple(callback, new GroupMemberSearchTask(group, keyword));
    }

    public void loadRecentGroups(SimpleTaskCallback callback) {
        dispatchAsync(threadPoolName, "load-recently-groups", new Object[] {callback});
    }

    public void requestSaveRecentlyGroup(String gid) {
        // Moves gid to the front of the stored recent list; see saveRecentlyGroup for the
        // five-entry cap.
        dispatchAsync(threadPoolName, "save-recently-group", new Object[] {gid});

    }

    public void requestDeleteRecentlyGroup(String gid) {
        // Removes gid from the stored recent list, keeping the order of the rest.
        dispatchAsync(threadPoolName, "delete-recently-group", new Object[] {gid});
    }

    public void kickGroupMembers(SimpleTaskCallback callback, GroupInfo2 group, ArrayList<AlbumBean> memberList) {
        // Kicking runs through runSmartAction with a GroupMemberKickTask built from the member
        // beans.
        smartActionSimple(callback, new GroupMemberKickTask(group, memberList));
    }

    public void addGroupMembers(SimpleTaskCallback callback, GroupInfo2 group, ArrayList<String> memberList) {
        // Adding runs through runSmartAction with a GroupAddMembersTask built from the member id
        // strings.
        smartActionSimple(callback, new GroupAddMembersTask(group, memberList));
    }

    /**
     * Runs on the caller's thread and parses both cached lists from the database on every call;
     * the joined list is searched first, and null comes back when neither list is cached or
     * neither holds the gid.
     */
    public GroupInfo2 findGroupById(String gid) {
        ArrayList<GroupInfo2> groups1, groups2;
        groups1 = loadGroupListFromDb("group_list_user");
        groups2 = loadGroupListFromDb("group_list_hot");
        if (groups1 != null) {
            for (GroupInfo2 group : groups1) {
                if (group.gid.equals(gid)) {
                    return group;
                }
            }
        }
        if (groups2 != null) {
            for (GroupInfo2 group : groups2) {
                if (group.gid.equals(gid)) {
                    return group;
                }
            }
        }
        return null;
    }

    /**
     * Checks only the cached joined list; a group counts as joined when its role is nonzero, and
     * an absent gid or missing cache gives false.
     */
    public boolean isGroupJoined(String gid) {
        ArrayList<GroupInfo2> groups;
        groups = loadGroupListFromDb("group_list_user");
        if (groups != null) {
            for (GroupInfo2 group : groups) {
                if (group.gid.equals(gid)) {
                    return group.role != 0;
                }
            }
        }
        return false;
    }

    /**
     * 获取用户在群组里的角色.
     * @param gid Group ID
     * @return 缓存中该群组的角色, 未找到时返回0
     */
    public int getGroupRole(String gid) {
        ArrayList<GroupInfo2> groups;
        // The cached JSON is parsed again on every call, so this runs database and parse work on
        // the caller's thread.
        groups = loadGroupListFromDb("group_list_user");
        if (groups != null) {
            for (GroupInfo2 group : groups) {
                if (group.gid.equals(gid)) {
                    return group.role;
                }
            }
        }
        return 0;
    }

    /**
     * Copies selected group nodes into the user's pan in two passes over topLevelNodes: first
     * files in batches, then each folder in its own request. Failed nodes and their errors are
     * collected in parallel lists, and the outcome is posted as TaskFinishedNotifier carrying
     * target, or as PairFailedNotifier carrying both lists.
     */
    private void dumpGroupToPan(SimpleTaskCallback cb, CancelToken token,
            GroupInfo2 gi, ArrayList<FileNode> topLevelNodes, String target) {

        // fail_nodes and errors grow together, so errors.get(i) is the reason for
        // fail_nodes.get(i).
        ArrayList<FileNode> fail_nodes = new ArrayList<FileNode>();
        ArrayList<ApiException> errors = new ArrayList<ApiException>();
        ArrayList<FileNode> disk_files = new ArrayList<FileNode>();

        // 先处理文件
        for (FileNode fn : topLevelNodes) {
            // While token.isShutdown() is true the method returns at once and posts nothing to cb.
            // Nodes already sent stay transferred.
            if (token.isShutdown()) {
                return;
            }
            // Nodes of type 0 are gathered into disk_files; nodes of type 1 wait for the folder
            // pass below, and both passes skip any other type.
            if (fn.type == 0) {
                disk_files.add(fn);
                // A batch is sent once it reaches 151 nodes. For example, 400 files go out as two
                // batches of 151 inside this loop, and the remaining 98 are sent after it.
                if (disk_files.size() > 150) {
                    try {
                        GroupApi.dumpFilesFromGroupToPan(gi, disk_files, target, host.user);
                    } catch (ApiException e) {
                        Logger.debug("GroupManager", "EXCEPTION " + e.toString());
                        // An exception fails the whole batch, so every node in it is recorded with
                        // the same exception.
                        for (FileNode tmp_fn : disk_files) {
                            fail_nodes.add(tmp_fn);
                            errors.add(e);
                        }
                    }
                    // The batch is emptied whether the call succeeded or not, so no file is sent
                    // twice.
                    disk_files.clear();
                }
            }
        }
        // Sends the remaining files; this call returns per-file failures as pairs of node and
        // error code.
        if (disk_files.size() > 0) {
            ArrayList<Pair<FileNode, Integer>> pinFailures = null;
            try {
                pinFailures = GroupApi.dumpFilesFromGroupToPan(gi, disk_files, target,
                        host.user);
            } catch (ApiException e) {
                Logger.debug("GroupManager", "EXCEPTION " + e.toString());
                for (FileNode tmp_fn : disk_files) {
                    fail_nodes.add(tmp_fn);
                    errors.add(e);
                }
            }
            // 遍历返回值，pinFailures里面的是失败的结果。
            if (pinFailures != null) {
                for (int i = 0; i < pinFailures.size(); i++) {
                    Pair<FileNode, Integer> p = pinFailures.get(i);
                    fail_nodes.add(p.first);
                    // The bare error code is wrapped in an ApiResponse so that every entry in
                    // errors is an ApiException, the shape errorToMessage reads from
                    // response.errorCode.
                    ApiResponse r = new ApiResponse();
                    r.errorCode = p.second.intValue();
                    errors.add(new ApiException(r));
                }
            }

            disk_files.clear();
        }

        // 处理文件夹
        for (FileNode fn : topLevelNodes) {
            // A cancellation during the folder pass returns without posting; files and folders
            // already sent stay in the pan.
            if (token.isShutdown()) {
                return;
            }

            // Each folder is transferred by its nid into target, one request per folder.
            if (fn.type == 1) {
                Logger.debug("GroupManager", "gid=" + gi.gid + " dump nids="
                        + fn.nid + " dst=" + target);
                int fail = 0;
                try {

                    GroupApi.dumpDirFromGroupToPan(gi, fn.nid, target, host.user);

                } catch (ApiException e) {
                    Logger.debug("GroupManager", "EXCEPTION " + e.toString());
                    fail = 1;
                    // With retries off, the failure is recorded here; with retries on, recording
                    // waits for the fallback below.
                    if (retryOnError == false) {
                        fail_nodes.add(fn);
                        errors.add(e);
                    }
                }

                if (retryOnError && (fail == 1)) {
                    // 失败时先列出子节点，再逐个转存
                    try {
                        // The fallback lists the folder's children with an empty version string
                        // and recurses with target + name + "/", for example "/docs/" and folder
                        // "a" give "/docs/a/". The recursive call posts its own result, and its
                        // failures do not join this call's lists.
                        ArrayList<FileNode> group_files = GroupApi.listGroupFiles(
                                gi, fn, "", host.user);
                        String new_target = target + fn.name;
                        new_target += "/"; // 尾部+/
                        dumpGroupToPan(cb, token, gi, group_files, new_target);
                    } catch (ApiException e) {
                        Logger.debug("GroupManager", "EXCEPTION " + e.toString());
                        fail_nodes.add(fn);
                        errors.add(e);
                    }
                }

            }
        }

        // When cancelled, nothing is posted; on full success event 65798149 is dispatched with
        // null arguments before the result is posted.
        if (!token.isShutdown()) {
            if (fail_nodes.isEmpty()) {
                dispatch(65798149, (Object[]) null); // 通知主页更新空间

                post(new TaskFinishedNotifier(this, cb, target));

            } else {
                // 返回失败的节点及对应错误
                Pair<List<FileNode>, List<ApiException>> results = new Pair<List<FileNode>, List<ApiException>>(
                        fail_nodes, errors);
                post(new PairFailedNotifier(this, cb, results));

            }
        }

    }

    /**
     * Copies selected pan nodes into a group, mirroring dumpGroupToPan: files in batches of up to
     * 151, then folders one by one, and the result is posted as DumpDoneNotifier with targetNode
     * or DumpPartialNotifier with the failed nodes and errors.
     */
    private void dumpPanToGroup(SimpleTaskCallback callback, CancelToken token,
            GroupInfo2 gi, List<FileNode> topLevelNodes, FileNode targetNode) {

        ArrayList<FileNode> fail_nodes = new ArrayList<FileNode>();
        ArrayList<ApiException> errors = new ArrayList<ApiException>();
        ArrayList<FileNode> disk_files = new ArrayList<FileNode>();

        String target_path = targetNode.fullServerPath;
        // Holds a value only after a root listing of this group found a folder flagged
        // is_check_dir; otherwise it is null.
        String virtual = this.getPathByGid(gi.gid);
        // For a role 5 group with a recorded path, that path replaces the chosen target whatever
        // targetNode says.
        if(gi.role ==5 && !TextUtils.isEmpty(virtual)){
            //角色为5时转存到记录的虚拟根路径
            target_path =virtual;
        }
        // A null path falls back to the root, and a trailing slash is added when missing; for
        // example "/a" becomes "/a/", so appending a folder name yields "/a/name/".
        if(target_path==null)
        	target_path = "/";
        if (!target_path.endsWith("/")) {
            target_path += "/";
        }

        for (FileNode fn : topLevelNodes) {
            if (token.isShutdown()) {
                return;
            }

            if (fn.type == 0) {
                disk_files.add(fn);
                // Same threshold as the group-to-pan copy: a batch is sent once it holds 151
                // files, and the rest go out after the loop.
                if (disk_files.size() > 150) {
                    try {
                        GroupApi.dumpFilesFromPanToGroup(gi, disk_files, target_path, host.user);

                    } catch (ApiException e) {
                        Logger.debug("GroupManager", "EXCEPTION " + e.toString());
                        for (FileNode tmp_fn : disk_files) {
                            fail_nodes.add(tmp_fn);
                            errors.add(e);
                        }
                    }
                    disk_files.clear();
                }
            }
        }
        if (disk_files.size() > 0) {
            ArrayList<Pair<FileNode, Integer>> pinFailures = null;
            try {
                // The tail call reports per-file failures as pairs of node and error code,
                // converted below into ApiExceptions.
                pinFailures = GroupApi.dumpFilesFromPanToGroup(gi, disk_files, target_path, host.user);
            } catch (ApiException e) {
                Logger.debug("GroupManager", "EXCEPTION " + e.toString());
                for (FileNode tmp_fn : disk_files) {
                    fail_nodes.add(tmp_fn);
                    errors.add(e);
                }
            }

            if (pinFailures != null) {
                for (int i = 0; i < pinFailures.size(); i++) {
                    Pair<FileNode, Integer> p = pinFailures.get(i);
                    fail_nodes.add(p.first);
                    ApiResponse r = new ApiResponse();
                    r.errorCode = p.second.intValue();
                    errors.add(new ApiException(r));
                }
            }

            disk_files.clear();
        }

        for (FileNode fn : topLevelNodes) {
            if (token.isShutdown()) {
                return;
            }

            if (fn.type == 1) {
                Logger.debug("GroupManager", "gid=" + gi.gid + " dump nids="
                        + fn.nid + " dst=" + target_path);
                int fail = 0;
                try {
                    // The fourth argument is passed as the fixed string "1".
                    GroupApi.dumpDirFromPanToGroup(gi, fn.nid, target_path, "1", host.user);

                } catch (ApiException e) {
                    Logger.debug("GroupManager", "EXCEPTION " + e.toString());
                    fail = 1;
                    if (retryOnError == false) {
                        fail_nodes.add(fn);
                        errors.add(e);
                    }
                }

                if (retryOnError && (fail == 1)) {
                    // The fallback lists the pan folder's children, creates a folder of the same
                    // name under target_path in the group, and recurses with fn as targetNode, so
                    // the recursive call derives its destination from fn.fullServerPath by the
                    // rules above.
                    try {
                        ArrayList<FileNode> childNodes = FileApi.listNodes(
                                fn, "", host.user);

                        // 先在群组中创建同名文件夹，成功后再转存子节点
                        String new_target = target_path + fn.name;
                        new_target += "/"; // 尾部+/
                        FileNode newDir = GroupApi.createDir(gi, new_target, host.user);
                        // A null result from createDir skips the children without adding fn to
                        // fail_nodes.
                        if(newDir!=null){
                            dumpPanToGroup(callback, token, gi, childNodes, fn);
                        }


                    } catch (ApiException e) {
                        Logger.debug("GroupManager", "EXCEPTION " + e.toString());
                        fail_nodes.add(fn);
                        errors.add(e);

                    }
                }

            }
        }

        // As in dumpGroupToPan, a cancelled run posts nothing, and full success dispatches event
        // 65798149 before posting.
        if (!token.isShutdown()) {
            if (fail_nodes.isEmpty()) {
                dispatch(65798149, (Object[]) null); // 通知主页更新空间

                post(new DumpDoneNotifier(this, callback, targetNode));

            } else {
                Pair<List<FileNode>, List<ApiException>> results = new Pair<List<FileNode>, List<ApiException>>(
                        fail_nodes, errors);
                post(new DumpPartialNotifier(this, callback, results));

            }
        }

    }

    /**
     * Queues downloads for a selection. Top-level files go straight to the download manager under
     * the group cache folder; folders are expanded depth-first with an explicit stack, reading
     * children only from the GroupNodeDao cache and never from the network. count is used only for
     * logging, and an ApiException ends the walk with nothing reported.
     */
    private void enqueueDownloads(GroupInfo2 gi, ArrayList<FileNode> nodes) {
        try {
            Stack<FileNode> stack = new Stack<FileNode>();
            ArrayList<FileNode> files = new ArrayList<FileNode>();
            for(FileNode n : nodes) {
                if(n.type == 1) {
                    stack.push(n);
                } else {
                    files.add(n);
                }
            }
            long count = 0;
            if(files.size() > 0) {
                // Top-level files are queued with the group cache folder plus a trailing slash as
                // their path.
                String path = DownloadManager.groupCachePath(gi.gid) + "/";
                GlobalManager.getInstance().getDownloadManager()
                    .queueNodes(files, path, 2);
                count += files.size();
            }
            while(stack.size() > 0) {
                // 逐级展开文件夹，把其中的文件加入下载队列
                FileNode dir = stack.pop();
                // Only cached listings are used, so a folder whose children were never cached
                // returns null and is skipped with an error log below.
                ArrayList<FileNode> list = GroupNodeDao.queryChildNodes(
                        gi.gid, gi.level, dir, host.dataStore.getReadableDb());
                files = new ArrayList<FileNode>();
                if(list != null) {
                    for(FileNode n : list) {
                        if(n.type == 1) {
                            stack.push(n);
                        } else {
                            files.add(n);
                        }
                    }
                } else {
                    Logger.error(TAG, "download error from db cache gid="
                            + gi.gid + " nid=" + dir.nid);
                    continue;
                }
                if(files.size() > 0) {
                    GlobalManager.getInstance().getDownloadManager()
                        .queueNodes(files, null, 2);
                    count += files.size();
                }
                Logger.debug(TAG, "addDownload gid=" + gi.gid
                        + " load nid=" + dir.nid
                        + " child=" + list.size() + " stack=" + stack.size()
                        + " job_submited=" + count);
            }
        } catch (ApiException e) {
        }
    }

    /**
     * Lets loadNodeList return cached children at once while the network listing runs as its own
     * pool action.
     */
    private void dispatchRefreshChildren(
            GroupInfo2 gi, FileNode node, String mv) {
        dispatchAsync(threadPoolName,"refresh-children",
                new Object[] { gi, node, mv });
    }

    /**
     * Any list name other than "group_list_hot" fetches the user's own groups.
     */
    private JSONArray fetchGroupList(String listName) {
        if (listName.equals("group_list_hot")) {
            return GroupApi.getHotGroupList(host.user);
        } else {
            return GroupApi.getUserGroupList(host.user);
        }
    }

    /**
     * Refetches both lists from the network and overwrites their cached JSON; it has no callback,
     * and any exception ends the refresh silently.
     */
    private void refreshCachedGroups() {
        try {
            loadGroupList("group_list_user", true);
            loadGroupList("group_list_hot", true);
        } catch(Exception e) {}
    }

    /**
     * Returns null when no JSON is stored or it fails to parse; findGroupById, isGroupJoined and
     * getGroupRole treat null as "not found".
     */
    private ArrayList<GroupInfo2> loadGroupListFromDb(String listName) {
        ArrayList<GroupInfo2> gis = null;
        try {
            String json = GroupConfigDao.loadGroupConfig(listName,
                    host.dataStore.getReadableDb());
            if (json != null) {
                gis = GroupParser.parseGroups(new JSONArray(json));
            }
        } catch (JSONException e) {
            Logger.error(TAG, "db parse error " + e.toString());
        }
        return gis;
    }

    /**
     * Matches against the cached joined list on the caller's thread. Group names are lowercased
     * but keyword is not, so keyword must be lowercase: "abc" matches "ABC Team", while "Abc"
     * matches nothing. A missing or unparsable cache gives an empty list.
     */
    public ArrayList<GroupInfo2> searchGroups(String keyword) {
        ArrayList<GroupInfo2> matches = new ArrayList<GroupInfo2>();
        String json = GroupConfigDao.loadGroupConfig("group_list_user",
                host.dataStore.getReadableDb());
        try {
            if(json != null) {
                ArrayList<GroupInfo2> all = GroupParser.parseGroups(new JSONArray(json));
                for(GroupInfo2 i : all) {
                    if(i.name.toLowerCase().contains(keyword)) {
                        matches.add(i);
                    }
                }
            }
        } catch(JSONException e) {}
        return matches;
    }

    /**
     * Returns a group list with the user's own groups moved to the front. The cached JSON is used
     * only when present and isNetRefresh is false; otherwise the list is fetched, parsed, saved as
     * raw JSON and lastRefreshTime is updated. An ApiException from the fetch propagates to the
     * caller, and a JSONException there is wrapped as an ApiException.
     */
    private ArrayList<GroupInfo2> loadGroupList(String listName,
            Boolean isNetRefresh) {
        ArrayList<GroupInfo2> gis = null;
        String json;
        try {
            json = GroupConfigDao.loadGroupConfig(listName, host.dataStore.getReadableDb());
            if (json != null && isNetRefresh == false) {
                gis = GroupParser.parseGroups(new JSONArray(json));
                Logger.debug(TAG, "cache loaded " + listName + "="
                        + gis.size());
            }
        } catch (JSONException e) {
            Logger.error(TAG, "db parse error " + e.toString());
        }

        if (gis == null) {
            try {
                JSONArray ja = fetchGroupList(listName);
                gis = GroupParser.parseGroups(ja);
                // The raw array is stored, so later cache reads parse the same JSON the network
                // returned.
                GroupConfigDao.saveGroupConfig(listName, ja.toString(), host.dataStore.getWritableDb());

                lastRefreshTime = System.currentTimeMillis();
                Logger.debug(TAG, "loaded " + listName + "=" + gis.size());
            } catch (JSONException e2) {
                throw new ApiException(e2);
            }
        }

        ArrayList<GroupInfo2> ownGis = new ArrayList<GroupInfo2>();

        // 查找自己创建的群，调到前面
        for (int i = gis.size() - 1; i >= 0; i--) {
            GroupInfo2 qi = gis.get(i);
            if (qi.ownerQid.equals(host.user.userCenterUser.qid)) {
                ownGis.add(qi);
                gis.remove(i);
            }
        }

        if (!ownGis.isEmpty()) {
            gis.addAll(0, ownGis);
        }

        // 记录用户是否已加入群组
        if ("group_list_user".equals(listName)) {
            // Only the joined list updates the session flag: 1 when the user has any group,
            // otherwise 0.
            int hasGroups = (!gis.isEmpty()) ? 1 : 0;
            GlobalManager.getInstance().getSession().taskHelper.setGroupIsAdded(hasGroups);
        }

        return gis;
    }

    /**
     * Builds the recent-groups result from the cached joined list, in the order of the stored
     * recent ids; ids no longer in that list are dropped, and a missing cache gives an empty list.
     * A parse failure goes through notifyError, which also hands it to bizManager.
     */
    private void handleLoadRecentGroups(SimpleTaskCallback cb) {
        ArrayList<GroupInfo2> gis = new ArrayList<GroupInfo2>();
        String json;
        HashMap<String, GroupInfo2> groupMap = new HashMap<String, GroupInfo2>();
        ArrayList<String> localJoinedGroupList = new ArrayList<String>();
        ArrayList<String> localCreateGroupList = new ArrayList<String>();
        try {
            json = GroupConfigDao.loadGroupConfig("group_list_user", host.dataStore.getReadableDb());
            if (json != null) {
                JSONArray ja = new JSONArray(json);
                ArrayList<String> recentList = getRecentGroupIds();
                ArrayList<GroupInfo2> dbList = GroupParser.parseGroups(ja);
                for (int i = 0; i < dbList.size(); i++) {
                    groupMap.put(dbList.get(i).gid, dbList.get(i));
                }
                for (String gid : recentList) {
                    if (groupMap.containsKey(gid)) {
                        gis.add(groupMap.get(gid));
                    }
                }
            }
            notifyResult(cb, gis);
        } catch (JSONException e) {
            notifyError(cb, new ApiException(e));
        }
     }

    /**
     * Splits the stored comma list; String.split drops trailing empty strings, so "a,b," gives [a,
     * b] and an empty store gives an empty list.
     */
    private ArrayList<String> getRecentGroupIds() {
        ArrayList<String> list = new ArrayList<String>();
        String recentStr = host.taskHelper.getGroupRecentlyList();
        if (!TextUtils.isEmpty(recentStr)) {
            String[] temp = recentStr.split(",");
            for (String gid : temp) {
                list.add(gid);
            }
        }
        return list;
    }

    /**
     * Rewrites the list without gid, each remaining id followed by a comma; for example "a,b,c,"
     * with gid b becomes "a,c,". It is synchronized with saveRecentlyGroup so that the two
     * read-modify-write sequences do not interleave.
     */
    private synchronized void deleteRecentlyGroup(String gid) {
        String recentStr = host.taskHelper.getGroupRecentlyList();
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(recentStr)) {
            String[] temp = recentStr.split(",");
            for (String mid : temp) {
                if (!mid.equals(gid)) {
                    sb.append(mid).append(",");
                }
            }
        }

        String recentlyDeletedStr = sb.toString();
        host.taskHelper.setGroupRecentlyList(recentlyDeletedStr);
    }

    /**
     * Puts gid first and keeps at most four other ids in their old order, dropping any earlier
     * copy of gid. "a,b,c,d,e," with gid c becomes "c,a,b,d,e,"; with gid f it becomes
     * "f,a,b,c,d,", and an empty store gives "f,".
     */
    private synchronized void saveRecentlyGroup(String gid) {
        String recentStr = host.taskHelper.getGroupRecentlyList();
        StringBuffer sb = new StringBuffer();
        int count = 0;
        if (!TextUtils.isEmpty(recentStr)) {
            String[] temp = recentStr.split(",");
            for (String mid : temp) {
                if (count >= 4) {
                    break;
                }
                if (!mid.equals(gid)) {
                    sb.append(mid).append(",");
                    count++;
                }
            }
        }

        String appendedStr = gid + "," + sb.toString();
        host.taskHelper.setGroupRecentlyList(appendedStr);
    }

    /**
     * Loads both lists (from cache unless isNetRefresh is true), drops hot groups the user already
     * belongs to, and posts [joined groups, remaining hot groups]. It may also queue a background
     * refresh, whose results reach only later loads.
     */
    private void handleLoadGroup(SimpleTaskCallback callback,
            Boolean isNetRefresh) {
        try {
            ArrayList<GroupInfo2> myGroups = loadGroupList("group_list_user",
                    isNetRefresh);
            ArrayList<GroupInfo2> hotGroups = loadGroupList("group_list_hot",
                    isNetRefresh);

            // The nested scan compares gids, so its cost is the product of the two list sizes.
            ArrayList<GroupInfo2> hots = new ArrayList<GroupInfo2>();
            for(GroupInfo2 g : hotGroups) {
                boolean found = false;
                for(GroupInfo2 h : myGroups) {
                    if(g.gid.equals(h.gid)) {
                        found = true;
                        break;
                    }
                }
                if(found == false) {
                    hots.add(g);
                }
            }
            if(hots.size() == 1) {
                // 只剩一个热门群组时不显示
                hots.clear();
            }

            ArrayList<ArrayList<GroupInfo2>> lists = new ArrayList<ArrayList<GroupInfo2>>();
            // Even when cached lists were served, a last fetch older than ten minutes queues a
            // network refresh; setting lastRefreshTime now keeps the next load from queuing
            // another before that refresh runs.
            if (lastRefreshTime + LONG_CACHE_MS < System.currentTimeMillis()) {
                // 超过十分钟强制网络刷新
                requestRefreshCachedGroups();
                lastRefreshTime = System.currentTimeMillis();
            }
            lists.add(myGroups);
            lists.add(hots);

            post(new GroupListLoadedNotifier(this, callback, lists));
        } catch (ApiException e) {
            post(new GroupListErrorNotifier(this, callback, e));
        }
    }

    /**
     * Reports 1 when the joined list, cached or fetched, is nonempty and 0 otherwise; an empty
     * result also queues a network refresh for later calls.
     */
    private void handleIsAddedGroups(SimpleTaskCallback callback) {
        final boolean IS_NET_REFRESH = false;
        try {
            ArrayList<GroupInfo2> myGroups = loadGroupList("group_list_user",
                    IS_NET_REFRESH);
            boolean joined = !myGroups.isEmpty();
            if(!joined) {
                // 强制网络刷新
                requestRefreshCachedGroups();
            }
            post(new AddedGroupsNotifier(this, callback, joined ? 1 : 0));
        } catch (ApiException e) {
            post(new AddedGroupsErrorNotifier(this, callback, e));
        }
    }

    /**
     * Background refresh with no callback; any ApiException is dropped and leaves the cache as it
     * was.
     */
    private void handleRefreshChildren(GroupInfo2 gi, FileNode node, String mv) {
        try {
            refreshNodeChildren(gi, node, mv);
        } catch (ApiException e) {
        }
    }

    /**
     * Asks the server for a folder's children given the version mv. A non-null list replaces the
     * cached children; null means the server reported no change, and the cache is kept. In both
     * cases the refresh time is recorded, and an ApiException leaves the time unchanged.
     */
    private ArrayList<FileNode> refreshNodeChildren(
            GroupInfo2 group, FileNode node, String mv) {
        ArrayList<FileNode> children = GroupApi.listGroupFiles(group, node, mv, host.user);
        if (children != null) {
            Logger.debug(TAG,
                    "gid=" + group.gid + " refresh nid="
                            + node.nid + " count=" + children.size() + " , saved");
            GroupNodeDao.replaceChildNodes(group.gid, group.level, node.nid, children, host.dataStore.getWritableDb());
        } else {
            Logger.debug(TAG,
                    "gid=" + group.gid + " refresh nid="
                            + node.nid + " same");
        }
        timestamps.put(group.gid + node.nid,
                Long.valueOf(System.currentTimeMillis()));
        return children;
    }

    /**
     * Returns a folder's children, preferring the cache. A network listing is used when forceLoad
     * is set, the cache is empty or null, or node.is_locked is -1; it passes the stored folder
     * version, and a null (unchanged) reply falls back to rereading the cache. A cache hit may
     * also queue a background refresh.
     */
    private ArrayList<FileNode> loadNodeList(GroupInfo2 group, FileNode node,
            boolean forceLoad, boolean refreshAlreadyLoaded) {
        ArrayList<FileNode> children = null;
        if (forceLoad == false) {
            children = GroupNodeDao.queryChildNodes(group.gid, group.level, node, host.dataStore.getReadableDb());
        }
        // An empty folder is treated like a missing cache entry, so it is fetched from the network
        // each time it is listed.
        if (children == null || children.isEmpty() || node.is_locked == -1) {
            // 缓存不可用时从网络加载
            children = refreshNodeChildren(group, node, String.valueOf(GroupNodeDao.queryNodeVersion(
                    group.gid, group.level, node.nid, host.dataStore.getReadableDb())));
            if (children == null) {
                children = GroupNodeDao.queryChildNodes(group.gid, group.level, node, host.dataStore.getReadableDb());
                Logger.debug(TAG, "gid=" + group.gid + " CacheLoad nid="
                        + node.nid + " count=" + children.size());
            }
        } else {
            Logger.debug(TAG, "gid=" + group.gid + " CacheLoad nid="
                    + node.nid + " count=" + children.size());
            // The background refresh runs only when asked for and when the last network listing is
            // more than five minutes old or was never recorded.
            if (refreshAlreadyLoaded && !isCacheFresh(group.gid, node.nid, SHORT_CACHE_MS)) {
                // The first child's nv is sent as the folder version; the list is nonempty here
                // because empty lists took the network branch above.
                dispatchRefreshChildren(group, node, String.valueOf(children.get(0).nv));
            }
        }
        return children;
    }

    /**
     * Deletes one folder by nid on the current thread, with a local callback adapter and a fresh
     * token; nid "0" is the root and is left alone.
     */
    private void deleteGroupNodeById(GroupInfo2 gi, String nid) {
        // 删除指定nid的文件夹
        TaskCallbackAdapter callback = new TaskCallbackAdapter(this);
        CancelToken token = new CancelToken();
        ArrayList<FileNode> nodes = new ArrayList<FileNode>();
        if(!nid.equals("0")) {
            FileNode temp = new FileNode();
            temp.nid = nid;
            temp.type = 1;
            nodes.add(temp);
            handleGroupDelete(callback, token, gi, nodes);
        }
    }

    /**
     * Lists a folder for the UI. An empty or null nid is normalized to "0" on the caller's node;
     * root listings also reset the group's check-dir path. Children are sorted by the stored sort
     * mode before being posted along with refreshAlreadyLoaded.
     */
    private void handleLoadChildren(SimpleTaskCallback callback,
            GroupInfo2 group, FileNode node, boolean forceLoad,
            boolean refreshAlreadyLoaded) {

        if("0".equals(node.nid) || TextUtils.isEmpty(node.nid)){
            node.nid = "0";
        }

        try {
            // loadNodeList is always called with refreshAlreadyLoaded true here, so stale cached
            // listings always queue a background refresh; the caller's flag only reaches the
            // notifier.
            ArrayList<FileNode> children = loadNodeList(group, node, forceLoad, true);
            if(node.nid.compareToIgnoreCase("0")==0){
                // The old path is cleared first, so a root listing without a check dir leaves no
                // stale entry; the first folder child with is_check_dir 1 wins.
                this.removePathByGid(group.gid);
                group.checkDir = "";
                for(FileNode child :children){
                    if(child.type ==1 && child.is_check_dir ==1){
                        this.setPathByGid(group.gid, child.fullServerPath);
                        group.checkDir = child.fullServerPath;
                        break;
                    }
                }
            }


            // Sort modes outside 1 to 6 leave the children in the order they were loaded.
            int sortType = host.taskHelper.getGroupSortMode();
            if(sortType ==1){
                //类型，升序
                Collections.sort(children, new FileItemComparator(1));
            }else if (sortType ==2){
                //类型，降序
                Collections.sort(children, new FileItemComparator(-1));
            }else if(sortType ==3){
                //时间，升序
                Collections.sort(children, new IdOrTimeComparator(1,false));
            }else if(sortType ==4){
                //时间，降序
                Collections.sort(children, new IdOrTimeComparator(-1,false));
            }else if(sortType ==5){
                //大小升序
                Collections.sort(children,
                        new SizeTimeComparator(1));
            }else if(sortType ==6){
                //大小降序
                Collections.sort(children,
                        new SizeTimeComparator(-1));
            }

            post(new PairFinishedNotifier(this, children, refreshAlreadyLoaded, callback));
        } catch (ApiException e) {
            post(new TaskFailedNotifier(this, callback, e));
        }
    }

    /**
     * Requests a playable download URL for a video node and posts the returned AccountInfo, or the
     * error.
     */
    private void handleGetVideoUrl(SimpleTaskCallback callback, FileNode node) {
        try {
            AccountInfo ai = GroupApi.getVideoDownloadUrl(node, host.user);
            post(new AccountInfoNotifier(this, callback, ai));
        } catch (ApiException e) {
            post(new AccountInfoErrorNotifier(this, callback, e));
        }
    }

    /**
     * Fresh means refreshed within maxAge, inclusive: a refresh at 1000000 with maxAge 300000
     * stays fresh through 1300000. A missing entry counts as stale.
     */
    private boolean isCacheFresh(String gid, String nid, long maxAge) {
        Long refreshedAt = timestamps.get(gid + nid);
        return refreshedAt != null && refreshedAt + maxAge >= System.currentTimeMillis();
    }

    /**
     * Counts files, folders and total bytes for a download selection, walking folders depth-first.
     * Folders refreshed within five minutes are read through the cache, others are forced to the
     * network. It posts a start bundle when folders exist, progress bundles while work remains,
     * and a complete bundle unless cancelled.
     */
    private void handleGetDownloadInfo(TaskCallback callback, CancelToken token,
            GroupInfo2 group, ArrayList<FileNode> nodes) {
        try {
            Stack<FileNode> stack = new Stack<FileNode>();
            long dirs = 0;
            long size = 0;
            long count = 0;
            for(FileNode i : nodes) {
                if(i.type == 1) {
                    stack.push(i);
                    // Every folder counts toward total_dirs: one selected folder holding two files
                    // and a subfolder with one file gives 2 dirs and 3 files.
                    dirs += 1; // 文件夹也算作一个节点
                } else {
                    size += i.countSize;
                    count += 1;
                }
            }
            // A selection with no folders posts no start bundle and goes straight to the complete
            // bundle with the top-level totals.
            if(stack.size() != 0) {
                Bundle b = new Bundle();
                b.putLong("total_files", count);
                b.putLong("total_dirs", dirs);
                b.putLong("total_size", size);
                post(new DownloadStartNotifier(this, callback, b));
            }
            while(stack.size() > 0) {
                FileNode dir = stack.pop();
                ArrayList<FileNode> children;
                if(isCacheFresh(group.gid, dir.nid, SHORT_CACHE_MS)) {
                    children = loadNodeList(group, dir, false, false);
                } else {
                    children = loadNodeList(group, dir, true, false);
                }
                for(FileNode i : children) {
                    if(i.type == 1) {
                        stack.push(i);
                        dirs += 1;
                    } else {
                        size += i.countSize;
                        count += 1;
                    }
                }
                // Cancellation is checked after each folder is listed and returns without posting
                // anything further.
                if(token.isShutdown()) {
                    return;
                }
                Logger.debug(TAG, "gid=" + group.gid + " Recursive nid="
                        + dir.nid + " child=" + children.size()
                        + " stack=" + stack.size()
                        + " count=" + count + " size=" + size);
                // Progress is skipped while size is still 0 and after the last folder, since the
                // complete bundle follows.
                if(size != 0 && stack.size() > 0) {
                    Bundle b = new Bundle();
                    b.putLong("total_files", count);
                    b.putLong("total_dirs", dirs);
                    b.putLong("total_size", size);
                    post(new DownloadProgressNotifier(this, callback, b));
                }
            }
            if(!token.isShutdown()) {
                Bundle b = new Bundle();
                b.putLong("total_files", count);
                b.putLong("total_dirs", dirs);
                b.putLong("total_size", size);
                post(new DownloadCompleteNotifier(this, callback, b));
            }
        } catch (ApiException e) {
            post(new DownloadErrorNotifier(this, callback, e));
        }
    }

    /**
     * Moves each node to the recycle bin and posts the deleted and failed lists, including a
     * partial result when the token stops the loop. A false return marks only that node failed.
     * Event 66125826 carries the pair whenever failed.size() differs from nodes.size().
     */
    private void handleGroupDelete(SimpleTaskCallback callback,
            CancelToken token, GroupInfo2 group, ArrayList<FileNode> nodes) {
        Logger.debug(TAG, "Request to delete " + nodes + " nodes");
        ArrayList<FileNode> deleted = new ArrayList<FileNode>();
        ArrayList<FileNode> failed = new ArrayList<FileNode>();
        User my = host.user;
        int docount = 0;
        int origianl_size = nodes.size();
        for (FileNode fn : nodes) {
            if (token.isShutdown()) {
                break;
            }
            docount += 1;
            try {
                String fpath = fn.fullServerPath;
                if(fn.type == 1) {
                    // Folder paths get a trailing slash, "/a/b" becomes "/a/b/"; file paths are
                    // sent as they are.
                    if(!fpath.endsWith("/")) {
                        fpath += "/";
                    }
                }
                if (GroupApi.recycleFiles(group, fpath, my)) {
                    Logger.debug(TAG, "Deleted " + fn.toString());
                    deleted.add(fn);
                } else {
                    Logger.debug(TAG, "Failed delete " + fn.toString());
                    failed.add(fn);
                }
            } catch (ApiException e) {
                failed.add(fn);
                // An exception aborts the whole request when the request held one node, or when a
                // network error hits the last node with nothing deleted. With three nodes, a
                // network error on the first is recorded and the loop goes on; the same error on
                // the third, after two failures, aborts.
                if ((ApiErrors.isNetworkError(e)
                        && (deleted.size() == 0) && (docount == nodes.size()))
                        || (origianl_size == 1)) {
                    post(new DeleteAbortNotifier(this, callback, e));
                    return;
                }
            }
        }
        Pair<ArrayList<FileNode>, ArrayList<FileNode>> result = new Pair<ArrayList<FileNode>, ArrayList<FileNode>>(
                deleted, failed);
        if (nodes.size() != failed.size()) {
            dispatch(66125826, result);
        }
        post(new DeleteResultNotifier(this, callback, result));
    }

    /**
     * Moves each node to targetPath with the same trailing-slash, abort and cancellation rules as
     * handleGroupDelete, and posts the moved and failed lists; event 66125828 is dispatched with
     * empty arguments when failed.size() differs from nodes.size().
     */
    private void handleGroupMove(SimpleTaskCallback callback,
            CancelToken token, GroupInfo2 group, ArrayList<FileNode> nodes,
            String targetPath, String parentNid) {
        Logger.debug(TAG, "Request to move " + nodes + " nodes");
        ArrayList<FileNode> moved = new ArrayList<FileNode>();
        ArrayList<FileNode> failed = new ArrayList<FileNode>();
        User my = host.user;
        int export = 0;
        int origianl_size = nodes.size();
        for (FileNode fn : nodes) {
            if (token.isShutdown()) {
                break;
            }
            export += 1;
            try {
                String fpath = fn.fullServerPath;
                if(fn.type == 1) {
                    if(!fpath.endsWith("/")) {
                        fpath += "/";
                    }
                }
                if (GroupApi.moveFiles(group, fpath, targetPath, my)) {
                    Logger.debug(TAG, "Moved " + fn.toString());
                    moved.add(fn);
                    // Clears the cached children of parentNid after each success; loadNodeList
                    // treats an empty cache as missing and lists that folder from the network next
                    // time.
                    clearChildNodeCache(group, parentNid);
                } else {
                    Logger.debug(TAG, "Failed Moved " + fn.toString());
                    failed.add(fn);
                }
            } catch (ApiException e) {
                failed.add(fn);
                if ((ApiErrors.isNetworkError(e)
                        && (moved.size() == 0) && (export == nodes.size()))
                        || (origianl_size == 1)) {
                    post(new MoveAbortNotifier(this, callback, e));
                    return;
                }
            }
        }
        Pair<ArrayList<FileNode>, ArrayList<FileNode>> result = new Pair<ArrayList<FileNode>, ArrayList<FileNode>>(
                moved, failed);
        if (nodes.size() != failed.size()) {
            dispatch(66125828, new Object[] {});
        }
        post(new MoveResultNotifier(this, callback, result));
    }

    /**
     * A false result is posted as a normal result, not an error, and event 66125827 is dispatched
     * only when the rename succeeded.
     */
    private void handleRenameGroup(SimpleTaskCallback callback,
            GroupInfo2 gi, String path, String newName) {
        try {
            boolean result = false;
            result = GroupApi.renameFile(gi, path, newName, host.user);

            if (result) {
                dispatch(66125827, new Object[] {});
            }
            post(new RenameResultNotifier(this, callback, result));
        } catch (ApiException e) {
            post(new RenameErrorNotifier(this, callback, e));
        }
    }

    /**
     * A null argument keeps the group's current value; remark and announce then fall back to "",
     * while name gets no such fallback.
     */
    private void handleEditGroupInfo(SimpleTaskCallback callback,
            GroupInfo2 gi,String name, String remark, String announce) {
        try {
            if(name == null) {
                name = gi.name;
            }
            if(remark == null) {
                remark = gi.remark;
            }
            if(remark == null) {
                remark = "";
            }
            if(announce == null) {
                announce = gi.announce;
            }
            if(announce == null) {
                announce = "";
            }
            boolean result = false;
             result = GroupApi.editGroupInfo(gi, name, remark, announce, host.user);
            post(new EditInfoResultNotifier(this, callback, result));
        } catch (ApiException e) {
            post(new EditInfoErrorNotifier(this, callback, e));
        }
    }

    /**
     * Same fallback as handleEditGroupInfo: a null announcement keeps the current one, or becomes
     * "" when there is none.
     */
    private void handleEditAnnouncement(SimpleTaskCallback callback,
            GroupInfo2 gi, String announcement) {
        try {
            if(announcement == null) {
                announcement = gi.announce;
            }
            if(announcement == null) {
                // 没有公告时传空串
                announcement = "";
            }
            boolean result = GroupApi.saveAnnouncement(gi,
                    announcement, host.user);
            post(new AnnouncementResultNotifier(this, callback, result));
        } catch (ApiException e) {
            post(new AnnouncementErrorNotifier(this, callback, e));
        }
    }

    /**
     * Runs on the caller's thread. Role 10 or 1 returns true even for an empty list; role 0 or an
     * empty list returns false; otherwise every node's qid must equal the user's qid ignoring
     * case, so one foreign node gives false.
     */
    public boolean isOwnNodes(GroupInfo2 gi, ArrayList<FileNode> nodes) {
        // 批量查看nodes对象是否由自己创建.
        // 角色为10或1时直接返回true
        if(gi.role == 10 || gi.role == 1) {
            return true;
        }

        if(gi.role == 0 || nodes.size() == 0) {
            return false;
        }

        for (FileNode node : nodes) {
            if (node.qid.compareToIgnoreCase(host.user.userCenterUser.qid) != 0) {
                return false;
            }
        }
        return true;
    }

    private void handleDisbandGroup(SimpleTaskCallback callback, String gid) {
        try {
            // The boolean from the server is posted as a normal result; only an ApiException goes
            // to the error notifier.
            boolean result = GroupApi.disbandGroup(gid, host.user);
            post(new DisbandResultNotifier(this, callback, result));
        } catch (ApiException e) {
            post(new DisbandErrorNotifier(this, callback, e));
        }
    }

    private void handleGetGroupListByQid(SimpleTaskCallback callback, String qid) {
        try {
            // Fetches the group list for any qid straight from the network, bypassing the local
            // cache.
            ArrayList<GroupInfo2> groupList = GroupApi.getGroupListByQid(qid,
                    host.user);
            post(new GroupListByQidNotifier(this, callback, groupList));
        } catch (ApiException e) {
            post(new GroupListByQidErrorNotifier(this, callback, e));
        }
    }

    private void handleCreateGroupDir(SimpleTaskCallback cb,
            GroupInfo2 gi, String parentPath) {
        try {
            // The created node, as returned by createDir, is posted to the callback.
            FileNode ni = GroupApi.createDir(gi, parentPath, host.user);
            post(new GroupDirCreatedNotifier(this, cb, ni));
        } catch (ApiException e) {
            post(new GroupDirCreateErrorNotifier(this, cb, e));
        }
    }

    private void handleGetPublicGroupInfo(SimpleTaskCallback callback, String gid) {
        try {
            // Fetches basic info by gid from the network; nothing is written to the cache.
            GroupInfo2 groupInfo = GroupApi.getGroupBaseInfo(gid, host.user);
            post(new PublicGroupInfoNotifier(this, callback, groupInfo));
        } catch (ApiException e) {
            post(new PublicGroupInfoErrorNotifier(this, callback, e));
        }
    }

    private void handleCreateGroup(SimpleTaskCallback callback, String groupName, String groupDesc, String joinCode) {
        try {
            // The new group is posted as returned; the cached joined list is not refreshed here.
            GroupInfo2 groupInfo = GroupApi.createGroup(groupName, groupDesc, joinCode, host.user);
            post(new GroupCreatedNotifier(this, callback, groupInfo));
        } catch (ApiException e) {
            post(new GroupCreateErrorNotifier(this, callback, e));
        }
    }

    /**
     * Drops the cached children of parentNid for this group and level.
     */
    private void clearChildNodeCache(GroupInfo2 gi, String parentNid) {
        GroupNodeDao.clearChildNodes(gi.gid, gi.level, parentNid, host.dataStore.getWritableDb());
    }

    /**
     * Clears threadPoolName and host after the base release; shutdown() needs the pool name, so it
     * must be called before release().
     */
    @Override
    public void release() {
        super.release();
        threadPoolName = null;
        host = null;
    }

    /**
     * After this, onAction ignores new actions and post() drops results; the named pool is then
     * removed from executor.
     */
    @Override
    public void shutdown() {
        super.shutdown();
        executor.removePool(threadPoolName);
    }

    /**
     * Chooses a message in three cases: an ApiException with a response and a nonzero code looks
     * up that code with the server's message; one caused by an IOException with an empty errorCode
     * looks up code 130; anything else, null included, gets the default message.
     */
    public String errorToMessage(Object error) {
        if (error != null && error instanceof ApiException) {
            ApiException exc = (ApiException) error;
            if(exc != null && exc.response != null
                    && exc.response.errorCode != 0) {
                return GlobalManager.getInstance().getTableSchema()
                        .getErrorMessage(String.valueOf(exc.response.errorCode), exc.response.errorMessage);
            } else if(exc.getCause() != null
                    && exc.getCause() instanceof IOException
                    && TextUtils.isEmpty(exc.errorCode)) {
                // IO错误且没有错误码
                return GlobalManager.getInstance().getTableSchema()
                        .getErrorMessage(String.valueOf(130), "");
            }
        }
        return GlobalManager.getInstance().getTableSchema().getDefaultErrorMessage();
    }

    /** Lets the cache config relay this manager's events. */
    public void setCacheConfig(CacheConfig config) {
        addListener(config);
    }

    /**
     * All pathCache access is synchronized on the map, since pool threads and callers can reach it
     * concurrently.
     */
    public void setPathByGid(String gid, String fullServerPath) {
        // 记录群组的虚拟根目录
        synchronized (pathCache) {
            pathCache.put(gid, fullServerPath);
        }

    }

    public String getPathByGid(String gid) {
        // 获取群组的虚拟根目录
        synchronized (pathCache) {
            return pathCache.get(gid);
        }
    }

    public void removePathByGid(String gid) {
        // 移除群组的虚拟根目录
        synchronized (pathCache) {
            pathCache.remove(gid);
        }

    }

    /**
     * With a null task the result is silently dropped.
     */
    private void notifyResult(SimpleTaskCallback task, Object result) {
        if (task != null)
            post(new TaskResultNotifier(this, task, result));
    }

    /**
     * The error is handed to bizManager before the null check, so it is handled even when no task
     * is waiting.
     */
    private void notifyError(SimpleTaskCallback task, ApiException e) {
        host.managers.bizManager.handle(e);
        if (task != null)
            post(new TaskErrorNotifier(this, task, e));
    }

    /**
     * creator.create receives the current user; any exception, including runtime ones, is wrapped
     * as an ApiException and reported through notifyError.
     */
    private void runSmartAction(SimpleTaskCallback task, Creator creator) {
        try {
            Object result =  creator.create(host.user);
            notifyResult(task, result);
        } catch (Exception e) {
            ApiException ex =
                   e instanceof ApiException ? (ApiException)e : new ApiException(e);
           notifyError(task, ex);
        }
    }

    /**
     * Applies to join with the group's code. After a successful join of a level 0 group, both
     * lists are refetched from the network and the posted group is replaced by its refreshed
     * entry. A false result still posts ItemFinishedNotifier with the original group and actionId.
     */
    private void  handleJoinGroup(SimpleTaskCallback callback,
             GroupInfo2 group,  int actionId) {
        boolean result = false;
        try {
            result = GroupApi.applyJoinGroup(group.gid, group.code, host.user);
            if (group.level == 0 && result) {
                boolean netRefresh = true;
                ArrayList<GroupInfo2> myGroups = loadGroupList("group_list_user", netRefresh);
                loadGroupList("group_list_hot", netRefresh);
                // 使用刷新后的群组信息
                for (GroupInfo2 g : myGroups) {
                    if (g.gid.equals(group.gid)) {
                        group = g;
                        break;
                    }
                }
            }
            post(new ItemFinishedNotifier(this, group, actionId, callback));
        } catch (ApiException e) {
            post(new ErrorNotifier(this, callback, e));
        }

    }

    private void handleQuitGroup(SimpleTaskCallback callback, GroupInfo2 group) {
        try {
            // The server's boolean is posted as the result; the cached lists are not refreshed
            // here.
            boolean result = GroupApi.quitGroup(group.gid, host.user);
            post(new BooleanFinishedNotifier(this, callback, result));
        } catch (ApiException e) {
            post(new AbortNotifier(this, callback, e));
        }
    }

    private void handleGroupInfo(SimpleTaskCallback callback, GroupInfo2 group) {
        try {
            // Fetches the full group details and posts them as a new object; the passed group
            // itself is not changed here.
            GroupInfo2 fullInfo = GroupApi.fetchGroupInfo(group, host.user);
            post(new ItemResultNotifier(this, callback, fullInfo));
        } catch (ApiException e) {
            post(new DenialNotifier(this, callback, e));
        }
    }

    private void handleSignIn(SimpleTaskCallback callback, GroupInfo2 group) {
        try {
            // The long returned by the sign-in call is posted unchanged to the callback.
            long value = GroupApi.signIn(group, host.user);
            post(new LongFinishedNotifier(this, callback, value));
        } catch (ApiException e) {
            post(new FailureNotifier(this, callback, e));
        }
    }

    /**
     * Results reach the handler only while isShutdown() is false. Otherwise they are dropped
     * without notice.
     */
    private void post(Runnable r) {
        if (!this.isShutdown()) {
            handler.post(r);
        }
    }
}
