/*
 * Client of the group-share API: each call posts a method name and name/value pairs, then parses
 * the answer's data into groups, file nodes, counts or download details. Group lists, group
 * details and membership go to the user's capiUrl, while file calls on a group go to the host
 * stored in the group's settings. JSON that cannot be read becomes an ApiException whose errorCode
 * is the method name; methods that return true do not read the answer. Batch copies report which
 * files failed with their error numbers.
 */
package com.qihoo.yunpan.core.api2;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.AccountInfo;
import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.beans.transfer.TransferJob;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The group-share API: group lists and details, membership, and the files of a group. Calls go
 * to the group API server of the user's config (or the host given), the group's files to the
 * storage cluster of the group (buildHost).
 */
public final class GroupApi {

    private GroupApi() {
    }

    /** The host of a storage cluster. */
    public static String buildHost(long cid) {
        // Example: cluster 3 gives "w3." followed by ShareLinkApi.domain.
        return "w" + cid + "." + ShareLinkApi.domain;
    }

    /** Posts the call to the group API server and gives the answer's "data". */
    public static JSONObject postApiRequest(User user, String method, String[] params, String[] post) {
        // The user's configured group server is used, whatever group the call is about.
        return postTo(user.userConfig.capiUrl, user, method, params, post);
    }

    private static JSONObject postTo(ServerInfo host, User user, String method, String[] params, String[] post) {
        ApiResponse response = Api.callApi(host, method, params, post, null, null, false, true, user);
        // Returns the parsed answer's data object; the calls below read their fields from it.
        return Api.parseResponse(response, true, true);
    }

    private static ServerInfo groupHost(GroupInfo2 group) {
        // The group's settings hold the server that its file calls go to.
        return group.settings;
    }

    /**
     * post is a flat list of alternating names and values, e.g. "gid", gid, "path", path.
     */
    private static JSONObject call(GroupInfo2 group, User user, String method, String... post) {
        return postTo(groupHost(group), user, method, null, post);
    }

    private static ApiException parseError(String method, JSONException e) {
        // errorCode carries the method name, so the caller can tell which call's answer could not
        // be read.
        ApiException ex = new ApiException(method + " answer can't be read", e);
        ex.errorCode = method;
        return ex;
    }

    // ---------------------------------------------------------------- lists of groups

    public static JSONArray getUserGroupList(User user) {
        // optJSONArray gives null when the answer has no "list".
        return postApiRequest(user, "GroupInfo.getUserGroupList", null, null).optJSONArray("list");
    }

    public static JSONArray getHotGroupList(User user) {
        return postApiRequest(user, "GroupInfo.getHotGroupList", null, null).optJSONArray("list");
    }

    public static ArrayList<GroupInfo2> getGroupListByQid(String qid, User user) {
        JSONObject data = postApiRequest(user, "GroupInfo.getGroupListByQid", null, CommonUtils.asArray("qid", qid));
        try {
            JSONArray list = data.optJSONArray("list");
            // A missing "list" is parsed as an empty array, giving an empty group list.
            return GroupParser.parseGroups(list != null ? list : new JSONArray());
        } catch (JSONException e) {
            throw parseError("GroupInfo.getGroupListByQid", e);
        }
    }

    // ---------------------------------------------------------------- one group

    public static GroupInfo2 getGroupBaseInfo(String gid, User user) {
        JSONObject data = postApiRequest(user, "GroupInfo.getBaseInfo", null, CommonUtils.asArray("gid", gid));
        try {
            return GroupParser.parseGroup(data);
        } catch (JSONException e) {
            throw parseError("GroupInfo.getBaseInfo", e);
        }
    }

    /** Fills the group with its full details and gives it back. */
    public static GroupInfo2 fetchGroupInfo(GroupInfo2 group, User user) {
        JSONObject data = postApiRequest(user, "GroupInfo.getInfo", null, CommonUtils.asArray("gid", group.gid));
        try {
            // The passed group object itself is filled and returned, so holders of it see the
            // details.
            GroupParser.fillGroup(data, group);
            return group;
        } catch (JSONException e) {
            throw parseError("GroupInfo.getInfo", e);
        }
    }

    public static GroupInfo2 createGroup(String name, String intro, String joinCode, User user) {
        JSONObject data = postApiRequest(user, "GroupInfo.create", null, CommonUtils.asArray("name", name, "intro", intro, "code", joinCode));
        try {
            return GroupParser.parseGroup(data);
        } catch (JSONException e) {
            throw parseError("GroupInfo.create", e);
        }
    }

    public static boolean editGroupInfo(GroupInfo2 group, String name, String remark, String announce, User user) {
        postApiRequest(user, "GroupInfo.edit", null, CommonUtils.asArray("gid", group.gid, "name", name, "remark", remark, "announce", announce));
        // True is returned whenever postApiRequest returns; nothing in the answer is checked.
        return true;
    }

    public static boolean saveAnnouncement(GroupInfo2 group, String announcement, User user) {
        postApiRequest(user, "GroupInfo.saveAnnounce", null, CommonUtils.asArray("gid", group.gid, "announce", announcement));
        return true;
    }

    public static boolean disbandGroup(String gid, User user) {
        postApiRequest(user, "GroupInfo.disband", null, CommonUtils.asArray("gid", gid));
        return true;
    }

    public static boolean applyJoinGroup(String gid, String code, User user) {
        postApiRequest(user, "GroupInfo.applyJoin", null, CommonUtils.asArray("gid", gid, "code", code));
        return true;
    }

    public static boolean quitGroup(String gid, User user) {
        postApiRequest(user, "GroupInfo.quit", null, CommonUtils.asArray("gid", gid));
        return true;
    }

    /** Signs in to the group for the day; gives the space awarded, in bytes. */
    public static long signIn(GroupInfo2 group, User user) {
        // Defaults to 0 when the answer has no award_size.
        return postApiRequest(user, "GroupInfo.signIn", null, CommonUtils.asArray("gid", group.gid))
                .optLong("award_size", 0);
    }

    // ---------------------------------------------------------------- files of a group

    /** The children of the folder, sorted as "mv" asks. */
    public static ArrayList<FileNode> listGroupFiles(GroupInfo2 group, FileNode folder, String mv, User user) {
        // Path of the folder itself, which is also handed to the parser for the children's paths.
        String path = GroupParser.buildFullPath(folder, "");
        JSONObject data = call(group, user, "GroupFile.getList", "gid", group.gid, "path", path, "mv", mv);
        try {
            JSONArray list = data.optJSONArray("list");
            return GroupParser.parseGroupFiles(list != null ? list : new JSONArray(), path, group);
        } catch (JSONException e) {
            throw parseError("GroupFile.getList", e);
        }
    }

    public static FileNode createDir(GroupInfo2 group, String path, User user) {
        JSONObject data = call(group, user, "GroupFile.createDir", "gid", group.gid, "path", path);
        try {
            FileNode node = GroupParser.parseNodeDetail(data);
            // The node gets the group's gid, so later file calls can tell which group it belongs
            // to.
            node.gid = group.gid;
            return node;
        } catch (JSONException e) {
            throw parseError("GroupFile.createDir", e);
        }
    }

    public static boolean renameFile(GroupInfo2 group, String path, String newName, User user) {
        call(group, user, "GroupFile.rename", "gid", group.gid, "path", path, "name", newName);
        return true;
    }

    /** Deletes the files; "paths" holds their paths joined by "|". */
    public static boolean recycleFiles(GroupInfo2 group, String paths, User user) {
        // Several files go in one request as one pipe-joined "path" value.
        call(group, user, "GroupFile.recycle", "gid", group.gid, "path", paths);
        return true;
    }

    public static boolean moveFiles(GroupInfo2 group, String paths, String targetPath, User user) {
        call(group, user, "GroupFile.move", "gid", group.gid, "path", paths, "dest", targetPath);
        return true;
    }

    private static String joinNids(ArrayList<FileNode> files) {
        ArrayList<String> nids = new ArrayList<String>();
        for (FileNode f : files) {
            nids.add(f.nid);
        }
        // E.g. nids "a" and "b" give "a|b"; an empty file list gives an empty value.
        return android.text.TextUtils.join("|", nids);
    }

    /** The files that failed, with the server's error number of each; null when all went. */
    private static ArrayList<Pair<FileNode, Integer>> failures(JSONObject data, ArrayList<FileNode> files) {
        JSONArray failed = data.optJSONArray("fail_list");
        // A missing or empty fail_list means every file went through, shown by null rather than an
        // empty list.
        if (failed == null || failed.length() == 0) {
            return null;
        }
        ArrayList<Pair<FileNode, Integer>> result = new ArrayList<Pair<FileNode, Integer>>();
        for (int i = 0; i < failed.length(); i++) {
            JSONObject f = failed.optJSONObject(i);
            if (f == null) {
                // Entries that are not objects are skipped.
                continue;
            }
            String nid = f.optString("nid");
            // Failures are matched to the passed nodes by nid; a failed nid not among the passed
            // files adds nothing, so the result may be shorter than fail_list.
            for (FileNode node : files) {
                if (nid.equals(node.nid)) {
                    result.add(new Pair<FileNode, Integer>(node, Integer.valueOf(f.optInt("errno"))));
                    break;
                }
            }
        }
        return result;
    }

    /** Copies the group's files into the user's cloud folder "target". */
    public static ArrayList<Pair<FileNode, Integer>> dumpFilesFromGroupToPan(GroupInfo2 group, ArrayList<FileNode> files,
            String target, User user) {
        // The files go in one request as pipe-joined nids; the answer's fail_list is turned into
        // file and error-number pairs.
        return failures(call(group, user, "GroupFile.dumpToPan", "gid", group.gid, "nids", joinNids(files), "dest",
                target), files);
    }

    /** Copies the user's cloud files into the group's folder "target". */
    public static ArrayList<Pair<FileNode, Integer>> dumpFilesFromPanToGroup(GroupInfo2 group, ArrayList<FileNode> files,
            String target, User user) {
        return failures(call(group, user, "GroupFile.dumpFromPan", "gid", group.gid, "nids", joinNids(files), "dest",
                target), files);
    }

    public static void dumpDirFromGroupToPan(GroupInfo2 group, String nid, String target, User user) {
        call(group, user, "GroupFile.dumpDirToPan", "gid", group.gid, "nid", nid, "dest", target);
    }

    public static void dumpDirFromPanToGroup(GroupInfo2 group, String nid, String target, String createDir, User user) {
        // createDir is passed as is_createdir, as the string the caller gives.
        call(group, user, "GroupFile.dumpDirFromPan", "gid", group.gid, "nid", nid, "dest", target, "is_createdir",
                createDir);
    }

    // ---------------------------------------------------------------- downloads

    public static TransferJob getDownloadInfo(TransferJob job, User user, ServiceProvider service) {
        // Unlike the other file calls this goes to the user's capiUrl, not the group's host, and
        // passes the service provider along.
        ApiResponse response = Api.callApi(user.userConfig.capiUrl, "GroupFile.getDownloadInfo", null,
                CommonUtils.asArray("gid", job.gid, "nid", job.nid), null, null, false, true, user, service);
        try {
            // getJSONObject throws when file_info is missing, which becomes the same ApiException
            // as unreadable JSON; the job is passed in to be filled.
            return FileInfoParser.parseFileInfo(Api.parseResponse(response, true).getJSONObject("file_info"), job);
        } catch (JSONException e) {
            throw parseError("GroupFile.getDownloadInfo", e);
        }
    }

    public static AccountInfo getVideoDownloadUrl(FileNode node, User user) {
        // Uses the node's own gid, so the node must carry the group it came from.
        JSONObject data = postApiRequest(user, "GroupFile.getVideoPlayUrl", null, CommonUtils.asArray("gid", node.gid, "nid", node.nid));
        try {
            return GroupParser.parsePlayUrl(data);
        } catch (JSONException e) {
            throw parseError("GroupFile.getVideoPlayUrl", e);
        }
    }

    /** The audio's url and file name. */
    public static Pair<String, String> getAudioDownloadUrl(FileNode node, User user) {
        JSONObject data = postApiRequest(user, "GroupFile.getAudioUrl", null, CommonUtils.asArray("gid", node.gid, "nid", node.nid));
        try {
            // The pair holds the audio's url and its file name, as parsed from the answer.
            return GroupParser.parseFileNameUrl(data);
        } catch (JSONException e) {
            throw parseError("GroupFile.getAudioUrl", e);
        }
    }
}
