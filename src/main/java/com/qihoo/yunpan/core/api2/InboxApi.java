/*
 * Calls the mailbox functions of the server and turns their JSON replies into MailBoxNode lists,
 * links, counts and success flags. Every call passes null as the server and the user for
 * authentication. Listing is incremental: getFileListByPid stamps each node with the reply's
 * check_update_key. listChildren sends the key from the first cached node back, so an unchanged
 * folder comes back as a null list. Several mutating calls read errno themselves and treat chosen
 * codes as success before falling back to Api.parseResponse.
 */
package com.qihoo.yunpan.core.api2;

import android.text.TextUtils;
import android.util.Pair;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.mailbox.MailBoxData;
import com.qihoo.yunpan.mailbox.MailBoxNode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InboxApi {
    /**
     * Used as the display name when an inbox is created with the name "/".
     */
    private static final String DEFAULT_INBOX_TITLE = "收件箱";

    public static FileNode createInbox(String pid, String fname, User user) {
        ApiResponse api = Api.callApi(null, "Inbox.createByPid",
                null, CommonUtils.asArray("parent_nid", pid, "name", fname), true, user);
        org.json.JSONObject json;
        try {
            json = Api.parseResponse(api, true);
            MailBoxNode newNode = new MailBoxNode();
            GroupParser.fillNode(newNode, json);
            // fullServerPath takes the name the server reported. Only afterwards is name replaced
            // by the requested one, or by the default title when the request was "/".
            newNode.fullServerPath = newNode.name;
            if (fname.equals("/"))
                newNode.name = DEFAULT_INBOX_TITLE;
            else
                newNode.name = fname;
            return newNode;
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }

    /**
     * Lists parent's children, sending the update key of the cached children so that an unchanged
     * folder gives a null list; second tells whether the mailbox reports new files.
     */
    public static Pair<ArrayList<FileNode>, Boolean> listChildren(FileNode parent, ArrayList<FileNode> cached, User user) {
        // Only the first cached node's key is used. A null or empty cache, or a null key, sends ""
        // so the server returns a full list.
        String updateKey = cached == null || cached.isEmpty() || cached.get(0).update_key == null ? "" : cached.get(0).update_key;
        Pair<ArrayList<FileNode>, HashMap<String, MailBoxData>> list = getFileListByPid(parent, updateKey, user);
        // The Boolean is true only when the new-file map is non-null and non-empty.
        return new Pair<ArrayList<FileNode>, Boolean>(list.first, list.second != null && !list.second.isEmpty());
    }

    @SuppressWarnings("unchecked")
    public static Pair<ArrayList<FileNode>, HashMap<String, MailBoxData>> getFileListByPid(FileNode node, String updateKey, User user) {
        ArrayList<FileNode> nodeList = null;
        HashMap<String, MailBoxData> mailboxMap = null;

        // An empty id returns an empty list and a null map at once, without making any request.
        if (TextUtils.isEmpty(node.nid)) {
            return new Pair<ArrayList<FileNode>, HashMap<String, MailBoxData>>(new ArrayList<FileNode>(), null);
        }

        ApiResponse api = Api.callApi(null, "Inbox.getFileListByPid", null,
                CommonUtils.asArray("parent_nid", node.nid, "check_update_key", updateKey), true, user);
        org.json.JSONObject json;
        try {
            nodeList = new ArrayList<FileNode>();
            String update_key = "";
            json = Api.parseResponse(api, true, true);
            if (json.has("check_update_key"))
                update_key = json.getString("check_update_key");
            // The list counts as unchanged only when the returned key equals the one sent and is
            // non-empty. Sending "k1" and getting "k1" gives a null list, while sending "" and
            // getting "" still rebuilds it.
            if (updateKey.equals(update_key) && !update_key.equals("")) {
                nodeList = null;
            } else {
                JSONArray list = json.getJSONArray("node_list");
                int length = list.length();
                for (int i = 0; i < length; i++) {
                    MailBoxNode newNode = new MailBoxNode();
                    GroupParser.fillNode(newNode, list.getJSONObject(i));
                    newNode.pid = node.nid;
                    newNode.fullServerPath = GroupParser.buildFullPath(node, newNode.name);
                    // Stamping each node with the new key lets the next listChildren call send it
                    // back.
                    newNode.update_key = update_key;
                    if (newNode.name.compareToIgnoreCase(".360SysLib") != 0)
                        nodeList.add(newNode);
                }
            }

            // new_file is required even when the list is unchanged; a reply without it becomes
            // ApiException.
            JSONArray newFiles = json.getJSONArray("new_file");
            mailboxMap = GroupParser.parseMailboxCounts(newFiles);
            return new Pair<ArrayList<FileNode>, HashMap<String, MailBoxData>>(nodeList, mailboxMap);
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }

    public static ArrayList<FileNode> getFileListByPath(String path, User user) {
        ApiResponse api = Api.callApi(null, "Inbox.getFileListByPath", null, CommonUtils.asArray("path", path), true, user);
        org.json.JSONObject json;
        try {
            json = Api.parseResponse(api, true, true);
            JSONArray list = json.getJSONArray("node_list");
            ArrayList<FileNode> ret = new ArrayList<FileNode>();
            int length = list.length();
            for (int i = 0; i < length; i++) {
                MailBoxNode newNode = new MailBoxNode();
                GroupParser.fillNode(newNode, list.getJSONObject(i));
                // Adds File.separator only when the path lacks a trailing one, so "/a/" or "/a"
                // with child "b" both give "/a/b".
                if (path.endsWith(File.separator)) {
                    newNode.fullServerPath = path + newNode.name;
                } else {
                    newNode.fullServerPath = path + File.separator + newNode.name;
                }
                // An empty key means a later listChildren on these nodes fetches the full list
                // again.
                newNode.update_key = "";
                if (newNode.name.compareToIgnoreCase(".360SysLib") != 0)
                    ret.add(newNode);
            }
            return ret;
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }

    public static String getLink(FileNode node, User user) {
        ApiResponse api = Api.callApi(null, "Inbox.getLinkByNid", null, CommonUtils.asArray("nid", node.nid), true, user);
        try {
            // Reads data straight from the body without checking errno. A reply without a string
            // data field becomes ApiException.
            org.json.JSONObject json = new org.json.JSONObject(api.body);
            return json.getString("data");
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }

    public static int getNewFileCount(User user) {
        ApiResponse api = Api.callApi(null, "Inbox.getNewFileCount", null, null, null, null, true, true, user);
        org.json.JSONObject json;
        try {
            json = Api.parseResponse(api, true);
            // The count is read from the nodelist array, a different key from the node_list used
            // by the listing calls.
            JSONArray node_list = json.getJSONArray("nodelist");
            return GroupParser.countMailbox(node_list);
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }

    public static void rename(String nid, String newName, User user) {
        ApiResponse api = Api.callApi(null, "Inbox.renameByNid", null, CommonUtils.asArray("nid", nid, "new_name", newName), true, user);
        Api.parseResponse(api);
    }

    public static boolean deleteFiles(FileNode node, User user) {
        ApiResponse api = Api.callApi(null, "Inbox.deleteFileByNids", null, CommonUtils.asArray("nids", node.nid), true, user);
        try {
            org.json.JSONObject json = new org.json.JSONObject(api.body);
            int errno = json.getInt("errno");
            // errno 0, 3008, 3007 and 3001 all count as success. Any other code goes to
            // Api.parseResponse, and false is returned if that does not throw.
            if (errno == 0 || 3008 == errno || 3007 == errno || 3001 == errno)
                return true;
            else
                Api.parseResponse(api, true);
        } catch (JSONException e) {
            throw new ApiException(e);
        }

        return false;
    }

    public static boolean destroyFiles(FileNode node, User user) {
        ApiResponse api = Api.callApi(null, "Inbox.destroyByNids", null, CommonUtils.asArray("nids", node.nid), true, user);
        try {
            org.json.JSONObject json = new org.json.JSONObject(api.body);
            int errno = json.getInt("errno");
            // Accepts the same codes as deleteFiles, with the same fallback.
            if (errno == 0 || 3008 == errno || 3007 == errno || 3001 == errno)
                return true;
            else
                Api.parseResponse(api, true);
        } catch (JSONException e) {
            throw new ApiException(e);
        }

        return false;
    }

    public static boolean reset(String nid, User user) {
        ApiResponse api = Api.callApi(null, "Inbox.resetByNid", null, CommonUtils.asArray("nid", nid), true, user);
        try {
            org.json.JSONObject json = new org.json.JSONObject(api.body);
            int errno = json.getInt("errno");
            // Only errno 0 counts as success here; other codes go to Api.parseResponse.
            if (errno == 0)
                return true;
            else
                Api.parseResponse(api, true);
        } catch (JSONException e) {
            throw new ApiException(e);
        }

        return false;
    }

    public static boolean dumpFile(String file, String path, User user) {
        ApiResponse api = Api.callApi(null, "Inbox.dumpFile", null, CommonUtils.asArray("fname", file, "dest", path), true, user);
        try {
            org.json.JSONObject json = new org.json.JSONObject(api.body);
            int errno = json.getInt("errno");
            // Never returns false. errno 0 gives true, 3007 throws with the folder-cannot-be-moved
            // message, and any other code throws with the generic move-failure message.
            if (errno == 0) {
                return true;
            } else if (3007 == errno) {
                throw new ApiException(errno, "文件夹无法移动");
            } else {
                throw new ApiException(errno, "移动文件失败");
            }
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }

    public static String getOpenNid(User user) {
        String nid = null;
        ApiResponse api = Api.callApi(null, "Inbox.isOpen", null, null, true, user);
        try {
            org.json.JSONObject json = new org.json.JSONObject(api.body);
            // When data is null or missing, getJSONObject throws JSONException, so the method ends
            // in ApiException rather than returning null.
            if (json.isNull("data")) {
                json.getJSONObject("data");
            } else {
                // A data object without a string nid is ignored here, and null is returned.
                try {
                    nid = json.getJSONObject("data").getString("nid");
                } catch (JSONException e) {
                }
            }

        } catch (JSONException e) {
            throw new ApiException(e);
        }
        return nid;
    }
}
