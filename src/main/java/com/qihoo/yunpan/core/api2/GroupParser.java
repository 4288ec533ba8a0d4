/*
 * Turns JSON returned by the server into the app's model objects: file nodes, upload jobs, groups,
 * albums, friends, feeds, notices, version info and mailbox counts. All methods are static, and
 * the only class state they write is the counter sFileNodeVersion: parseFileNode bumps it on each
 * call and stamps the new value into the node's nv field. Array parsers loop over the elements in
 * order and delegate to a single-object parser, for example parseNodes to parseNode,
 * parseFileNodes and parseFeed to parseFileNode, parseBlockList to parseBlockInfo, parseActions to
 * parseExtras and parseApps to parseAppUrls. Most keys are optional and a missing one leaves the
 * object's default. A few keys are read with getString or getInt, and if one of those is absent
 * the whole call throws JSONException.
 */
package com.qihoo.yunpan.core.api2;

import android.text.TextUtils;
import android.util.Pair;

import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.album.model.AlbumNote;
import com.qihoo.yunpan.album.model.RecommendedApp;
import com.qihoo.yunpan.album.model.CloudItem;
import com.qihoo.yunpan.album.model.PushMessage;
import com.qihoo.yunpan.album.model.Recipient;
import com.qihoo.yunpan.album.model.ShareTarget;
import com.qihoo.yunpan.album.model.ShareType;
import com.qihoo.yunpan.album.model.UserInfo;
import com.qihoo.yunpan.core.beans.AccountInfo;
import com.qihoo.yunpan.core.beans.ActionRecord;
import com.qihoo.yunpan.core.beans.AlbumBean;
import com.qihoo.yunpan.core.beans.AppVersionInfo;
import com.qihoo.yunpan.core.beans.CategorizedNode;
import com.qihoo.yunpan.core.beans.ExtendedNode;
import com.qihoo.yunpan.core.beans.ExtraItem;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.beans.ShareLink;
import com.qihoo.yunpan.core.beans.misc.ByteRange;
import com.qihoo.yunpan.core.beans.event.UploadBlock;
import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.mailbox.MailBoxData;
import com.qihoo.yunpan.safebox.core.SafeboxNode;
import com.qihoo.yunpan.share.LinkShareInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 将服务端返回的 JSON 数据解析成各类数据对象.
 * */
public class GroupParser {

    /**
     * Max member count stored on a group when the group JSON carries no max_user_count key; both
     * parseGroups and parseGroupInto fall back to it.
     */
    static final long DEFAULT_MAX_USER_COUNT = 50;

    /**
     * Counter shared by every parseFileNode call: each call adds one and copies the result into
     * the node's nv, so starting from 1 the first parsed node gets 2, the next 3, and so on for
     * the life of the process.
     */
    private static volatile long sFileNodeVersion  = 1;

    // 将一个 JSONArray 转换成 ArrayList<FileNode>.
    public static final ArrayList<FileNode> parseNodes(final JSONArray nodes) throws JSONException {
        // The result keeps array order; an element that is not an object makes getJSONObject
        // throw, and the partly built list is lost with the exception.
        final ArrayList<FileNode> results = new ArrayList<FileNode>();
        final int count = nodes.length();
        for (int i = 0; i < count; ++i) {
            final JSONObject item = nodes.getJSONObject(i);
            FileNode node = parseNode(item);
            results.add(node);
        }

        return results;
    }

    // 构架一个FileNode的全路径.
    public static String buildFullPath(FileNode node, String fileName) {
        // Prefers the node's own fullServerPath; when that is empty, only the root (nid "0") and
        // its direct children (pid "0") can be rebuilt. With fileName "a.txt": fullServerPath
        // "/docs" gives "/docs/a.txt", the root with no path gives "/a.txt", a child of the root
        // named "pics" gives "/pics/a.txt", and any deeper node without a path gives an empty
        // string.
        String path = "";
        if (!TextUtils.isEmpty(node.fullServerPath)) {
            path = node.fullServerPath;
        }
        if (TextUtils.isEmpty(path)) {
            if (node.nid.equals("0")) {
                // 根目录, 路径保持为空
            } else if (node.pid.equals("0")) {
                path = File.separator + node.name;
            } else {
                return "";
            }
        }

        // The separator is added only when missing, so "/docs/" and "/docs" both lead to
        // "/docs/a.txt".
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        return path + fileName;
    }

    // 将一个 JSONArray 转换成 ArrayList<CategorizedNode>.
    public static final ArrayList<CategorizedNode> parseFileItems(final JSONArray fileItems, final int category) throws JSONException {
        // Builds category listings where the name key holds the full server path and
        // FileUtils.getFileName cuts the bare file name from it. Unlike parseNode, the version
        // comes from the "version" key rather than "ver", and the thumbnail from "thumb".
        final ArrayList<CategorizedNode> results = new ArrayList<CategorizedNode>();
        final int count = fileItems.length();
        for (int i = 0; i < count; ++i) {
            JSONObject item = fileItems.getJSONObject(i);
            CategorizedNode node = new CategorizedNode();

            if (!item.isNull("nid")) {
                node.nid = item.getString("nid");
            }
            if (!item.isNull("qid")) {
                node.qid = item.getString("qid");
            }
            if (!item.isNull("pid")) {
                node.pid = item.getString("pid");
            }
            if (!item.isNull("name")) {
                node.fullServerPath = item.getString("name");
                node.name = FileUtils.getFileName(node.fullServerPath);
            }
            if (!item.isNull("type")) {
                node.type = item.getInt("type");
            }
            if (!item.isNull("count_size")) {
                node.countSize = item.getLong("count_size");
            }
            if (!item.isNull("status")) {
                node.status = item.getInt("status");
            }
            if (!item.isNull("create_time")) {
                node.createTime = item.getLong("create_time");
            }
            if (!item.isNull("modify_time")) {
                node.modifyTime = item.getLong("modify_time");
            }
            if (!item.isNull("attribute")) {
                node.attribute = item.getLong("attribute");
            }
            if (!item.isNull("file_hash")) {
                node.fileHash = item.getString("file_hash");
            }
            if (!item.isNull("version")) {
                node.version = item.getLong("version");
            }
            if (!item.isNull("mtime")) {
                node.mtime = item.getString("mtime");
            }
            if (!item.isNull("scid")) {
                node.scid = item.getLong("scid");
            }
            if (!item.isNull("thumb")) {
                node.thumb1 = item.getString("thumb");
            }
            // pic_count and node_count both land in sourceId; when both are present, node_count is
            // read second and wins.
            if (!item.isNull("pic_count")) {
                node.sourceId = item.getLong("pic_count");
            }
            if (!item.isNull("node_count")) {
                node.sourceId = item.getLong("node_count");
            }

            // 类型固定为文件.
            node.type = 1;
            // The category comes from the caller's argument, not from the JSON, so every element
            // produced by one call shares it.
            node.fileCategory = category;

            results.add(node);
        }

        return results;
    }

    // 将一个 JSONObject 转换成 FileNode.
    public static FileNode parseNode(final JSONObject item) throws JSONException {
        // isNull is true both for a missing key and for an explicit JSON null, so either case
        // leaves the FileNode default untouched. The name key holds the server path: it is kept
        // whole in fullServerPath and reduced to its last segment for name, so
        // "/photos/trip/a.jpg" gives name "a.jpg".
        FileNode node = new FileNode();
        if (!item.isNull("nid")) {
            node.nid = item.getString("nid");
        }
        if (!item.isNull("qid")) {
            node.qid = item.getString("qid");
        }
        if (!item.isNull("pid")) {
            node.pid = item.getString("pid");
        }
        if (!item.isNull("name")) {
            node.fullServerPath = item.getString("name");

            node.name = item.getString("name");
            node.name = new File(node.name).getName();
        }
        if (!item.isNull("type")) {
            node.type = item.getLong("type");
        }
        if (!item.isNull("count_size")) {
            node.countSize = item.getLong("count_size");
        }
        if (!item.isNull("status")) {
            node.status = item.getInt("status");
        }
        if (!item.isNull("create_time")) {
            node.createTime = item.getLong("create_time");
        }
        if (!item.isNull("modify_time")) {
            node.modifyTime = item.getLong("modify_time");
        }
        if (!item.isNull("attribute")) {
            node.attribute = item.getLong("attribute");
        }
        if (!item.isNull("file_hash")) {
            node.fileHash = item.getString("file_hash");
        }
        // The version key here is "ver"; parseFileItems and the group parsers read "version"
        // instead.
        if (!item.isNull("ver")) {
            node.version = item.getLong("ver");
        }
        if (!item.isNull("mtime")) {
            node.mtime = item.getString("mtime");
        }
        if (!item.isNull("scid")) {
            node.scid = item.getLong("scid");
        }
        if (!item.isNull("file_category")) {
            node.fileCategory = item.getInt("file_category");
        }
        // nv comes from the server here, whereas parseFileNode fills it from the local counter.
        if (!item.isNull("nv")) {
            node.nv = item.getLong("nv");
        }

        return node;
    }

    // 用一个 JSONObject 填充已有的 FileNode.
    public static void fillNode(final FileNode node, final JSONObject item) throws JSONException {
        // Same key mapping as parseNode but writes into an existing node, so fields whose keys are
        // absent keep their previous values. A null node returns before the JSON is read.
        if(node == null){
            return;
        }
        if (!item.isNull("nid")) {
            node.nid = item.getString("nid");
        }
        if (!item.isNull("qid")) {
            node.qid = item.getString("qid");
        }
        if (!item.isNull("pid")) {
            node.pid = item.getString("pid");
        }
        if (!item.isNull("name")) {
            node.fullServerPath = item.getString("name");

            node.name = item.getString("name");
            node.name = new File(node.name).getName();
        }
        if (!item.isNull("type")) {
            node.type = item.getLong("type");
        }
        if (!item.isNull("count_size")) {
            node.countSize = item.getLong("count_size");
        }
        if (!item.isNull("status")) {
            node.status = item.getInt("status");
        }
        if (!item.isNull("create_time")) {
            node.createTime = item.getLong("create_time");
        }
        if (!item.isNull("modify_time")) {
            node.modifyTime = item.getLong("modify_time");
        }
        if (!item.isNull("attribute")) {
            node.attribute = item.getLong("attribute");
        }
        if (!item.isNull("file_hash")) {
            node.fileHash = item.getString("file_hash");
        }
        if (!item.isNull("ver")) {
            node.version = item.getLong("ver");
        }
        if (!item.isNull("mtime")) {
            node.mtime = item.getString("mtime");
        }
        if (!item.isNull("scid")) {
            node.scid = item.getLong("scid");
        }
        if (!item.isNull("file_category")) {
            node.fileCategory = item.getInt("file_category");
        }
        if (!item.isNull("nv")) {
            node.nv = item.getLong("nv");
        }
    }

    // 将一个 JSONObject 转换成 SafeboxNode.
    public static FileNode parseSafeboxNode(final JSONObject item) throws JSONException {
        // Same mapping as parseNode, but it builds a SafeboxNode, returned through the FileNode
        // type, and sets name to an empty string when the name key is absent instead of leaving
        // the default.
        SafeboxNode node = new SafeboxNode();
        if (!item.isNull("nid")) {
            node.nid = item.getString("nid");
        }
        if (!item.isNull("qid")) {
            node.qid = item.getString("qid");
        }
        if (!item.isNull("pid")) {
            node.pid = item.getString("pid");
        }
        if (!item.isNull("name")) {
            node.fullServerPath = item.getString("name");

            node.name = item.getString("name");
            node.name = new File(node.name).getName();
        }else {
            node.name = "";
        }
        if (!item.isNull("type")) {
            node.type = item.getLong("type");
        }
        if (!item.isNull("count_size")) {
            node.countSize = item.getLong("count_size");
        }
        if (!item.isNull("status")) {
            node.status = item.getInt("status");
        }
        if (!item.isNull("create_time")) {
            node.createTime = item.getLong("create_time");
        }
        if (!item.isNull("modify_time")) {
            node.modifyTime = item.getLong("modify_time");
        }
        if (!item.isNull("attribute")) {
            node.attribute = item.getLong("attribute");
        }
        if (!item.isNull("file_hash")) {
            node.fileHash = item.getString("file_hash");
        }
        if (!item.isNull("ver")) {
            node.version = item.getLong("ver");
        }
        if (!item.isNull("mtime")) {
            node.mtime = item.getString("mtime");
        }
        if (!item.isNull("scid")) {
            node.scid = item.getLong("scid");
        }
        if (!item.isNull("file_category")) {
            node.fileCategory = item.getInt("file_category");
        }
        if (!item.isNull("nv")) {
            node.nv = item.getLong("nv");
        }

        return node;
    }

    // 将一个 JSONObject 转换成 FileNode.
    protected static FileNode parseNodeInto(final JSONObject item, FileNode node) throws JSONException {
        // Reuses the node passed in when there is one, otherwise creates one. The node id is
        // mandatory: when same_node equals 1 it comes from all_nid, otherwise from nid, and
        // getString throws JSONException if the chosen key is missing. Unlike parseNode, this
        // leaves fullServerPath alone and keeps only the last path segment in name.
        if (node == null) {
            node = new FileNode();
        }

        // optInt gives 0 for a missing or non-numeric same_node, so reading nid is the default
        // branch.
        if(item.optInt("same_node") == 1){
            node.nid = item.getString("all_nid");
        }
        else{
            node.nid = item.getString("nid");
        }
        if (!item.isNull("qid")) {
            node.qid = item.getString("qid");
        }
        if (!item.isNull("pid")) {
            node.pid = item.getString("pid");
        }
        if (!item.isNull("name")) {

            node.name = item.getString("name");
            node.name = new File(node.name).getName();

        }
        if (!item.isNull("type")) {
            node.type = item.getLong("type");
        }
        if (!item.isNull("count_size")) {
            node.countSize = item.getLong("count_size");
        }
        if (!item.isNull("status")) {
            node.status = item.getInt("status");
        }
        if (!item.isNull("create_time")) {
            node.createTime = item.getLong("create_time");
        }
        if (!item.isNull("modify_time")) {
            node.modifyTime = item.getLong("modify_time");
        }
        if (!item.isNull("attribute")) {
            node.attribute = item.getLong("attribute");
        }
        if (!item.isNull("file_hash")) {
            node.fileHash = item.getString("file_hash");
        }
        if (!item.isNull("ver")) {
            node.version = item.getLong("ver");
        }
        if (!item.isNull("mtime")) {
            node.mtime = item.getString("mtime");
        }
        if (!item.isNull("scid")) {
            node.scid = item.getLong("scid");
        }
        if (!item.isNull("file_category")) {
            node.fileCategory = item.getInt("file_category");
        }
        if (!item.isNull("nv")) {
            node.nv = item.getLong("nv");
        }

        return node;
    }

    /**
     * Same mapping as parseNodeInto with a fresh node: same_node 1 switches the id source to
     * all_nid, the id key is required, and fullServerPath is not set.
     */
    protected static FileNode parseSharedNode(final JSONObject item) throws JSONException {
        FileNode node = new FileNode();
        if(item.optInt("same_node") == 1){
            node.nid = item.getString("all_nid");
        }
        else{
            node.nid = item.getString("nid");
        }
        if (!item.isNull("qid")) {
            node.qid = item.getString("qid");
        }
        if (!item.isNull("pid")) {
            node.pid = item.getString("pid");
        }
        if (!item.isNull("name")) {

            node.name = item.getString("name");
            node.name = new File(node.name).getName();

        }
        if (!item.isNull("type")) {
            node.type = item.getLong("type");
        }
        if (!item.isNull("count_size")) {
            node.countSize = item.getLong("count_size");
        }
        if (!item.isNull("status")) {
            node.status = item.getInt("status");
        }
        if (!item.isNull("create_time")) {
            node.createTime = item.getLong("create_time");
        }
        if (!item.isNull("modify_time")) {
            node.modifyTime = item.getLong("modify_time");
        }
        if (!item.isNull("attribute")) {
            node.attribute = item.getLong("attribute");
        }
        if (!item.isNull("file_hash")) {
            node.fileHash = item.getString("file_hash");
        }
        if (!item.isNull("ver")) {
            node.version = item.getLong("ver");
        }
        if (!item.isNull("mtime")) {
            node.mtime = item.getString("mtime");
        }
        if (!item.isNull("scid")) {
            node.scid = item.getLong("scid");
        }
        if (!item.isNull("file_category")) {
            node.fileCategory = item.getInt("file_category");
        }
        if (!item.isNull("nv")) {
            node.nv = item.getLong("nv");
        }

        return node;
    }
    
    // 将一个 JSONObject 转换成 UploadBlock.
    protected static UploadBlock parseBlockInfo(final JSONObject item) throws JSONException {
        // Maps one server block record onto UploadBlock under the field names that class uses:
        // bhash goes to localPath, qid to url, stage to retries, status to progress and tid to
        // token, while bidx, boffset, bsize and found fill index, offset, size and found. Absent
        // or null keys leave defaults.
        UploadBlock blockInfo = new UploadBlock();

        if (!item.isNull("bhash")) {
            blockInfo.localPath = item.getString("bhash");
        }
        if (!item.isNull("bidx")) {
            blockInfo.index = item.getInt("bidx");
        }
        if (!item.isNull("boffset")) {
            blockInfo.offset = item.getLong("boffset");
        }
        if (!item.isNull("bsize")) {
            blockInfo.size = item.getLong("bsize");
        }
        if (!item.isNull("found")) {
            blockInfo.found = item.getInt("found");
        }
        if (!item.isNull("qid")) {
            blockInfo.url = item.getString("qid");
        }
        if (!item.isNull("stage")) {
            blockInfo.retries = item.getInt("stage");
        }
        if (!item.isNull("status")) {
            blockInfo.progress = item.getInt("status");
        }
        if (!item.isNull("tid")) {
            blockInfo.token = item.getString("tid");
        }

        return blockInfo;
    }

    // 将一个 JSONObject 转换成 ShareLink.
    protected static ShareLink parseShareLink(final JSONObject item) throws JSONException {
        // Absent or null keys leave ShareLink defaults; type and node_count must be integers when
        // present, or getInt throws.
        ShareLink result = new ShareLink();

        if (!item.isNull("sid")) {
            result.shareId = item.getString("sid");
        }
        if (!item.isNull("qid")) {
            result.qid = item.getString("qid");
        }
        if (!item.isNull("url")) {
            result.url = item.getString("url");
        }
        if (!item.isNull("type")) {
            result.type = item.getInt("type");
        }
        if (!item.isNull("node_count")) {
            result.nodeCount = item.getInt("node_count");
        }
        if (!item.isNull("password")) {
            result.password = item.getString("password");
        }

        return result;
    }

    // 将返回的 数据 转换成 DownloadUrl.
    protected static AccountInfo parseDownloadUrl(final JSONObject item) throws JSONException {
        
        // The normal value becomes packageName; an empty string or the literal text "false"
        // collapses to null, so callers test a single case. The other three keys are copied as
        // strings into versionName, channel and deviceId.
        String packageName = "";
        if (!item.isNull("normal")) {
            packageName = item.getString("normal");
        }
        if (   "".equals(packageName) || "false".equals(packageName)  ) {
            packageName = null;
        }

        AccountInfo info = new AccountInfo();
        
        info.packageName = packageName;
        if (!item.isNull("normal_proxy")) {
            info.versionName = item.getString("normal_proxy");
        }
        if (!item.isNull("origin")) {
            info.channel = item.getString("origin");
        }
        if (!item.isNull("origin_proxy")) {
            info.deviceId = item.getString("origin_proxy");
        }

        return info;
    }

    // 将返回的 数据 转换成 DownloadUrl.
    protected static AccountInfo parsePlayUrl(final JSONObject item) throws JSONException {
        // Same shape as parseDownloadUrl, but packageName comes from play_url (again with "" and
        // "false" turned into null) and channel comes from url instead of origin.
        String packageName = "";

        if (!item.isNull("play_url")) {
            packageName = item.getString("play_url");
        }
        if ("".equals(packageName) || "false".equals(packageName)) {
            packageName = null;
        }

        AccountInfo info = new AccountInfo();
        info.packageName = packageName;
        if (!item.isNull("normal_proxy")) {
            info.versionName = item.getString("normal_proxy");
        }
        if (!item.isNull("url")) {
            info.channel = item.getString("url");
        }
        if (!item.isNull("origin_proxy")) {
            info.deviceId = item.getString("origin_proxy");
        }

        return info;
    }

    protected static Pair<String, String> parseFileNameUrl(final JSONObject item) throws JSONException {
        
        // Both file_name and url are required and throw JSONException when missing. The pair holds
        // the url first and the file name second, with a "" or "false" file name turned into null.
        String fileName = item.getString("file_name");
        if (   "".equals(fileName) || "false".equals(fileName)  ) {
            fileName = null;
        }
        Pair<String, String> results = new Pair<String, String>(item.getString("url"), fileName);
        return results;
    }

    // 将一个 JSONObject 转换成 UploadJob.
    protected static UploadJob parseHttpUploadTask(final JSONObject info) throws JSONException {
        // Fills an UploadJob from an upload reply: tk becomes fileHash and etk becomes parentId2.
        // When the http key is present, ApiHelper.parseHostInfo receives the whole object rather
        // than only the http value.
        final UploadJob task = new UploadJob();

        if (!info.isNull("autoCommit")) {
            task.autoCommit = info.getInt("autoCommit");
        }
        if (!info.isNull("tk")) {
            task.fileHash = info.getString("tk");
        }
        if (!info.isNull("etk")) {
            task.parentId2 = info.optString("etk");
        }
        if (!info.isNull("http")) {
            task.cloudInfo = ApiHelper.parseHostInfo(info);
        }
        if (!info.isNull("found")) {
            task.found = info.getInt("found");
        }
        if (!info.isNull("ver")) {
            task.version = info.getString("ver");
        }
        if (!info.isNull("node_info")) {
            // node_info may arrive as an array or as a single object; optJSONArray returns null
            // for an object, which selects the second branch. An empty array makes
            // getJSONObject(0) throw JSONException.
            final JSONArray nodeList = info.optJSONArray("node_info");
            if (nodeList != null) {
                task.node = parseNode(nodeList.getJSONObject(0));
            } else {
                task.node = parseNode(info.getJSONObject("node_info"));
            }
        }

        // same_node is copied unchanged into fastUpload; parseNodeInto treats the same key's value
        // 1 as the switch to all_nid.
        if (!info.isNull("same_node")) {
            task.fastUpload = info.getInt("same_node");
        }

        return task;
    }

    // 将一个 JSONObject 转换成 UploadJob.
    protected static UploadJob parseUpUploadTask(final JSONObject info) throws JSONException {
        // Reads only autoCommit, tk, ver and the up host, which is wrapped in a new ServerInfo
        // with no other field set; no node is attached to the job.
        final UploadJob task = new UploadJob();

        if (!info.isNull("autoCommit")) {
            task.autoCommit = info.getInt("autoCommit");
        }
        if (!info.isNull("tk")) {
            task.fileHash = info.getString("tk");
        }
        if (!info.isNull("up")) {
            ServerInfo serverInfo = new ServerInfo();
            serverInfo.host = info.optString("up");
            task.cloudInfo = serverInfo;
        }
        if (!info.isNull("ver")) {
            task.version = info.getString("ver");
        }
        return task;
    }

    // 将一个 JSONObject 转换成 UploadJob.
    protected static UploadJob parseNodeUploadTask(final JSONObject info) throws JSONException {
        // Like parseHttpUploadTask, except the node goes through parseFileNode with parseAddTime
        // false, so it reads keys such as fname and xid and also advances the shared nv counter.
        final UploadJob task = new UploadJob();

        if (!info.isNull("autoCommit")) {
            task.autoCommit = info.getInt("autoCommit");
        }
        if (!info.isNull("tk")) {
            task.fileHash = info.getString("tk");
        }
        if (!info.isNull("etk")) {
            task.parentId2 = info.optString("etk");
        }
        if (!info.isNull("http")) {
            task.cloudInfo = ApiHelper.parseHostInfo(info);
        }
        if (!info.isNull("found")) {
            task.found = info.getInt("found");
        }
        if (!info.isNull("ver")) {
            task.version = info.getString("ver");
        }
        if (!info.isNull("node_info")) {
            // node_info may be an array or an object. For an array only the first element is used.
            final JSONArray nodeList = info.optJSONArray("node_info");
            task.node = parseFileNode(nodeList != null ? nodeList.getJSONObject(0) : info.getJSONObject("node_info"),false);
        }

        if (!info.isNull("same_node")) {
            task.fastUpload = info.getInt("same_node");
        }

        return task;
    }
    
    protected static UploadJob parseBlockList(final JSONObject json) throws JSONException {
        // tid is kept in extraInfo and btotal in totalBlock. Each block_info element is parsed
        // with parseBlockInfo and appended, in array order, to the job's own blocks list.
        final UploadJob task = new UploadJob();

        if (!json.isNull("tid")) {
            task.extraInfo = json.getString("tid");
        }

        if (!json.isNull("btotal")) {
            task.totalBlock = json.getInt("btotal");
        }

        // has is true for an explicit JSON null as well, and in that case getJSONArray throws
        // JSONException instead of skipping the key.
        if (json.has("block_info")) {
            final JSONArray array = json.getJSONArray("block_info");
            ArrayList<UploadBlock> output = task.blocks;
            final int count = array.length();

            for (int i = 0; i < count; i++) {
                output.add(parseBlockInfo(array.getJSONObject(i)));
            }
        }

        return task;
    }

    protected static UploadJob parseBasicUploadTask(JSONObject json) throws JSONException {
        // Here tk is stored in remoteName, whereas parseHttpUploadTask, parseUpUploadTask and
        // parseNodeUploadTask store it in fileHash.
        UploadJob task = new UploadJob();

        if (!json.isNull("ver")) {
            task.version = json.getString("ver");
        }
        if (!json.isNull("tk")) {
            task.remoteName = json.getString("tk");
        }

        if (!json.isNull("etk")) {
            task.parentId2 = json.optString("etk");
        }

        if (!json.isNull("autoCommit")) {
            task.autoCommit = json.getInt("autoCommit");
        }

        return task;
    }

    public static ArrayList<ActionRecord> parseActions(JSONArray result) throws JSONException {
        // Builds one ActionRecord per element in array order. Keys are tested with has, so a JSON
        // null value reaches the getter instead of being skipped.
        ArrayList<ActionRecord> actions = new ArrayList<ActionRecord>();
        final int count = result.length();
        for (int i = 0; i < count; i++) {
            ActionRecord a = new ActionRecord();

            JSONObject item = result.getJSONObject(i);
            if (item.has("id")) {
                a.id = item.getString("id");
            }
            if (item.has("qid")) {
                a.qid = item.getString("qid");
            }

            if (item.has("action")) {
                a.action = item.getString("action");
            }
            if (item.has("ftype")) {
                a.type = item.getString("ftype");
            }

            if (item.has("count")) {
                a.count = item.getInt("count");
            }

            // ctime arrives in seconds and is stored in milliseconds, so 1500 becomes 1500000.
            if (item.has("ctime")) {
                a.time = item.getLong("ctime") * 1000;
            }

            if (item.has("target")) {
                a.target = item.getString("target");
            }

            if (item.has("terminal")) {
                a.origin = item.getString("terminal");
            }

            // extra must be an array; parseExtras turns each entry into an ExtraItem.
            if (item.has("extra")) {
                a.extras = parseExtras(item.getJSONArray("extra"));
            }

            actions.add(a);
        }

        return actions;
    }

    /**
     * Converts the extra array of an action record. scid is read as a string here although the
     * node parsers read it as a long, and mtime is turned from seconds into milliseconds, so 60
     * becomes 60000.
     */
    private static ArrayList<ExtraItem> parseExtras(JSONArray arr) throws JSONException {
        ArrayList<ExtraItem> items = new ArrayList<ExtraItem>();
        final int count = arr.length();
        for (int i = 0; i < count; i++) {
            ExtraItem item = new ExtraItem();

            JSONObject ei = arr.getJSONObject(i);
            if (ei.has("fhash")) {
                item.fileHash = ei.getString("fhash");
            }
            if (ei.has("fname")) {
                item.name = ei.getString("fname");
            }
            if (ei.has("nid")) {
                item.nid = ei.getString("nid");
            }
            if (ei.has("pid")) {
                item.pid = ei.getString("pid");
            }

            if (ei.has("scid")) {
                item.scid = ei.getString("scid");
            }

            if (ei.has("fsize")) {
                item.fileSize = ei.getLong("fsize");
            }

            if (ei.has("mtime")) {
                item.modifyTime = ei.getLong("mtime") * 1000;
            }

            if (ei.has("thumb")) {
                item.thumbUrl = ei.getString("thumb");
            }

            if (ei.has("preview")) {
                item.previewUrl = ei.getString("preview");
            }
            
            if (ei.has("shorturl")) {
                item.shortUrl = ei.getString("shorturl");
            }
            
            items.add(item);
        }
        return items;
    }

    // 将一个 JSONArray 转换成 ArrayList<GroupInfo2>.
    public static ArrayList<GroupInfo2> parseGroups(final JSONArray folds) throws JSONException {
        // Builds groups in array order. Slashes in group names are swapped for their full-width
        // forms, so a name cannot split a path: "a/b\c" becomes "a／b＼c". logo feeds intro and
        // uname feeds ownerName.
        final ArrayList<GroupInfo2> FoldList = new ArrayList<GroupInfo2>();
        final int count = folds.length();
        
        for (int i = 0; i < count; ++i) {
            GroupInfo2 group = new GroupInfo2();
            JSONObject item = folds.getJSONObject(i);
            if (item.has("gid")) {
                group.gid = item.getString("gid");
            }
            if (item.has("name")) {
                group.name = item.getString("name");
                group.name = group.name.replace("/", "／");
                group.name = group.name.replace("\\", "＼");
            }
            if (item.has("remark")) {
                group.remark = item.getString("remark");
            }
            if (item.has("logo")) {
                group.intro = item.getString("logo");
            }
            if (item.has("type")) {
                group.type = item.getInt("type");
            }

            if (item.has("cqid")) {
                group.ownerQid = item.getString("cqid");
            }
            if (item.has("uname")) {
                group.ownerName = item.getString("uname");
            }
            if (item.has("user_role")) {
                group.role = item.getInt("user_role");
            }
            if (item.has("code")) {
                group.code = item.getString("code");
            }
            if (item.has("user_count")) {
                group.userCount = item.getLong("user_count");
            }
            if (item.has("is_allow_join")) {
                group.allowJoin = item.getLong("is_allow_join");
            }

            if (item.has("max_user_count")) {
                group.maxUserCount = item.getLong("max_user_count");
            } else {
                group.maxUserCount = DEFAULT_MAX_USER_COUNT;
            }

            // cid is required, and a missing value throws JSONException. It is stored as level and
            // also passed to GroupApi.buildHost, whose result becomes the host of a fresh
            // ServerInfo.
            group.level = item.getInt("cid");
            group.settings = new ServerInfo();
            group.settings.host = GroupApi.buildHost(item.getInt("cid"));

            FoldList.add(group);
        }

        return FoldList;
    }

    // 将一个 JSONObject 转换成 GroupInfo.
    protected static GroupInfo2 parseGroup(final JSONObject node) throws JSONException {
        // Returns null instead of a half-filled group when the JSON has no gid.
        final GroupInfo2 group = new GroupInfo2();
        if (!parseGroupInto(node, group)) {
            return null;
        }

        return group;
    }

    /**
     * Fills the given group and reports whether it did: without a gid nothing is written and false
     * is returned. The owner name comes from create_user_name here, while parseGroups uses uname.
     */
    private static boolean parseGroupInto(final JSONObject node, GroupInfo2 group) throws JSONException {
        boolean succ = false;
        if (node.has("gid")) {
            group.gid = node.getString("gid");
            if (node.has("name")) {
                group.name = node.getString("name");
                group.name = group.name.replace("/", "／");
                group.name = group.name.replace("\\", "＼");
            }

            if (node.has("remark")) {
                group.remark = node.getString("remark");
            }

            if (node.has("logo")) {
                group.intro = node.getString("logo");
            }

            if (node.has("type")) {
                group.type = node.getInt("type");
            }

            if (node.has("cqid")) {
                group.ownerQid = node.getString("cqid");
            }

            if (node.has("create_user_name")) {
                group.ownerName = node.getString("create_user_name");
            }

            if (node.has("user_role")) {
                group.role = node.getInt("user_role");
            }

            if (node.has("code")) {
                group.code = node.getString("code");
            }

            if (node.has("user_count")) {
                group.userCount = node.getLong("user_count");
            }

            if (node.has("is_allow_join")) {
                group.allowJoin = node.getLong("is_allow_join");
            }

            // count_node sets fileCount first; a later fs_attribute block, when present,
            // overwrites it with its own count_node.
            if (node.has("count_node")) {
                group.fileCount = node.getLong("count_node");
            }

            if (node.has("max_user_count")) {
                group.maxUserCount = node.getLong("max_user_count");
            } else {
                group.maxUserCount = DEFAULT_MAX_USER_COUNT;
            }

            group.level = node.getInt("cid");
            group.settings = new ServerInfo();
            group.settings.host = GroupApi.buildHost(node.getInt("cid"));

            // Only the first announcement is used. Its content key is required and throws
            // JSONException if missing, while id is optional. announcement itself must be an
            // array, or getJSONArray throws.
            if (node.has("announcement")) {
                final JSONArray annArray = node.getJSONArray("announcement");

                if (annArray != null && annArray.length() > 0) {
                    final JSONObject annObject = annArray.getJSONObject(0);
                    if (annObject != null) {
                        if (annObject.has("id")) {
                            group.annId = annObject.getString("id");

                        }
                        group.announce = annObject.getString("content");
                    }
                }
            }

            // fs_attribute must contain count_node, total_size and used_size, and any missing one
            // throws and aborts the whole parse. total_size goes to quota and used_size to
            // fileSize.
            if (node.has("fs_attribute")) {
                final JSONObject attrObject = node.getJSONObject("fs_attribute");
                if (attrObject != null) {
                    group.fileCount = attrObject.getLong("count_node");
                    group.quota = attrObject.getLong("total_size");
                    group.fileSize = attrObject.getLong("used_size");
                }
            }

            succ = true;
        }

        return succ;
    }

    /**
     * The success flag is dropped, so JSON without a gid leaves the group exactly as it was.
     */
    protected static void fillGroup(final JSONObject node, GroupInfo2 group) throws JSONException {
        parseGroupInto(node, group);
    }

    /**
     * 转换取文件夹中文件数量返回集合(gid:count)
     */
    protected static HashMap<Long, Long> parseGroupCounts(JSONArray json)throws JSONException{

        // Each element adds gid as the key and num as the value, using a ByteRange only to hold
        // the pair. A repeated gid keeps the last value, and a missing key leaves ByteRange's
        // default in its place.
        HashMap<Long, Long> map = new HashMap<Long, Long>();
        final int count = json.length();
        for (int i = 0; i < count; ++i) {
            ByteRange range = new ByteRange();
            JSONObject item = json.getJSONObject(i);

            if (item.has("gid")) {
                range.start = item.getLong("gid");
            }

            if (item.has("num")) {
                range.end = item.getLong("num");
            }
            map.put(range.start, range.end);
        }

        return map;
    }

    // 将一个 JSONArray 转换成 ArrayList<FileNode>.
    protected static ArrayList<FileNode> parseGroupFiles(final JSONArray items, String parent, GroupInfo2 g) throws JSONException {
        // Builds group file entries. fullServerPath is plain concatenation, so parent needs its
        // trailing separator: "/photos/" plus "a.jpg" gives "/photos/a.jpg". The version key here
        // is "version", read as an int.
        ArrayList<FileNode> fileItems = new ArrayList<FileNode>();
        final int count = items.length();
        for (int i = 0; i < count; ++i) {
            FileNode item = new FileNode();
            JSONObject info = items.getJSONObject(i);
            if (info.has("nid")) {
                item.nid = info.getString("nid");
            }
            if (info.has("pid")) {
                item.pid = info.getString("pid");
            }
            if (info.has("qid")) {
                item.qid = info.getString("qid");
            }
            if (info.has("user_name")) {
                item.owner_name = info.getString("user_name");
            }
            if (info.has("name")) {
                item.name = info.getString("name");
                item.fullServerPath = parent + item.name;
            }

            if (info.has("count_size")) {
                item.countSize = info.getLong("count_size");
            }

            if (info.has("version")) {
                item.version = info.getInt("version");
            }

            if (info.has("file_category")) {
                item.fileCategory = info.getInt("file_category");
            }

            if (info.has("type")) {
                item.type = info.getInt("type");
            }

            if (info.has("create_time")) {
                item.createTime = info.getLong("create_time");
            }
            if (info.has("modify_time")) {
                item.modifyTime = info.getLong("modify_time");
            }
            // check_dir and node_lock count as set (1) for "true" or "1" in any letter case, and
            // any other text clears the flag (0); an absent key leaves the default.
            if (info.has("check_dir")) {
                String statusStr = info.getString("check_dir");
                if (statusStr.compareToIgnoreCase("true") == 0 || statusStr.compareToIgnoreCase("1") == 0) {
                    item.is_check_dir = 1;
                } else {
                    item.is_check_dir = 0;
                }
            }
            if (info.has("node_lock")) {
                String statusStr = info.getString("node_lock");
                if (statusStr.compareToIgnoreCase("true") == 0 || statusStr.compareToIgnoreCase("1") == 0) {
                    item.is_locked = 1;
                } else {
                    item.is_locked = 0;
                }
            }
            fileItems.add(item);
        }

        return fileItems;
    }

    /**
     * Parses a single node detail, including gid and the owner's user_name; the full name is kept
     * in fullServerPath and its last segment becomes name.
     */
    protected static FileNode parseNodeDetail(final JSONObject item) throws JSONException {
        FileNode node = new FileNode();
        if (item.has("gid")) {
            node.gid = item.getString("gid");
        }
        if (item.has("scid")) {
            node.scid = item.getLong("scid");
        }
        if (item.has("nid")) {
            node.nid = item.getString("nid");
        }
        if (item.has("qid")) {
            node.qid = item.getString("qid");
        }
        if (item.has("pid")) {
            node.pid = item.getString("pid");
        }
        if (item.has("name")) {
            String filename = item.getString("name");

            // Only names that start with "/" are trimmed. "/a/b/" first loses its trailing slash
            // to "/a/b" and then becomes "b"; "/a/b.txt" becomes "b.txt"; a plain "b.txt" stays as
            // it is; a lone "/" reduces to an empty string.
            if (filename.startsWith("/")) {
                if (filename.endsWith("/")) {
                    filename = filename.substring(0, filename.lastIndexOf("/"));
                }
                filename = filename.substring(filename.lastIndexOf("/") + 1);
            }

            node.fullServerPath = item.getString("name");
            node.name = filename;
        }
        if (item.has("type")) {
            node.type = item.getInt("type");
        }
        if (item.has("count_size")) {
            node.countSize = item.getLong("count_size");
        }
        if (item.has("status")) {
            node.status = item.getInt("status");
        }
        if (item.has("create_time")) {
            node.createTime = item.getLong("create_time");
        }
        if (item.has("modify_time")) {
            node.modifyTime = item.getLong("modify_time");
        }
        if (item.has("attribute")) {
            node.attribute = item.getLong("attribute");
        }
        if (item.has("file_hash")) {
            node.fileHash = item.getString("file_hash");
        }
        if (item.has("version")) {
            node.version = item.getInt("version");
        }
        if (item.has("mtime")) {
            node.mtime = item.getString("mtime");
        }
        if (item.has("scid")) {
            node.scid = item.getLong("scid");
        }
        if (item.has("file_category")) {
            node.fileCategory = item.getInt("file_category");
        }
        if (item.has("user_name")) {
            node.owner_name = item.getString("user_name");
        }
        

        return node;
    }

    /**
     * Builds AlbumInfo entries, writing server keys into fields with other names: creater_qid goes
     * to coverUrl, xid to albumId, intro to owner, join to sortOrder, creater to localPath,
     * photo_count to imageWidth, member_count to imageHeight, member_limit to orientation and
     * recover to tag.
     */
    public static ArrayList<AlbumInfo> parseAlbums(JSONArray result) throws JSONException {
        ArrayList<AlbumInfo> albums = new ArrayList<AlbumInfo>();

        // 结果可能被包在一层数组中
        if ((result.length() == 1) && result.optJSONArray(0) != null) {
            // A single inner array replaces the outer one, so [[a, b]] is read like [a, b]; a
            // one-element array that holds an object is left alone.
            result = result.optJSONArray(0);
        }

        final int count = result.length();

        for (int i = 0; i < count; i++) {
            AlbumInfo album = new AlbumInfo();

            JSONObject item = result.getJSONObject(i);
            if (item.has("creater_qid")) {
                album.coverUrl = item.getString("creater_qid");
            }

            // Entries whose creater_qid is missing or reads as the text "null" are skipped and
            // never added to the result.
            if ((album.coverUrl == null) || album.coverUrl.equals("null")) {
                continue;
            }

            if (item.has("xid")) {
                album.albumId = item.getString("xid");
            }

            if (item.has("name")) {
                album.name = item.getString("name");
                album.name = album.name.replace("/", "／");
                album.name = album.name.replace("\\", "＼");
            }

            if (item.has("intro")) {
                album.owner = item.getString("intro");
            }
            
            if (item.has("join")) {
            	album.sortOrder = item.getInt("join");
            }

            if (item.has("type")) {
                album.type = item.getInt("type");
            }

            if (item.has("creater")) {
                album.localPath = item.getString("creater");
            }

            if (item.has("photo_count")) {
                album.imageWidth = item.getInt("photo_count");
            }

            if (item.has("longitude")) {
                album.longitude = item.optDouble("longitude");
            }

            if (item.has("latitude")) {
                album.latitude = item.optDouble("latitude");
            }

            // distance is rounded down to a tenth and then scaled by 100, so 2.37 becomes 23.7,
            // then 23, then 2300. A later dis key overwrites this value.
            if (item.has("distance")) {
                album.size = 100L * (long) (item.optDouble("distance") * 10);
            }

            album.tag = item.optString("recover");

            if (item.has("member_count")) {
                album.imageHeight = item.getInt("member_count");
            }
            
            album.orientation = item.optInt("member_limit");
            if (item.has("ismember")) {
                album.checked = (item.getInt("ismember") != 0);
            }

            // A non-zero readonly clears locked; zero or a missing key sets it, because optInt
            // gives 0 for an absent key.
            if (item.optInt("readonly") != 0) {
                album.locked = false;
            } else {
                album.locked = true;
            }

            // A creator flag also forces checked to true, overriding any ismember value read
            // earlier.
            if (item.has("iscreater") && (item.getInt("iscreater") != 0)) {
                album.pinned = true;
                album.checked = true;
            }

            // dis is scaled by 1000 and truncated, so 2.37 becomes 2370. It wins over a distance
            // value because it is applied last.
            if (item.has("dis")) {
                album.size = (long) (item.optDouble("dis") * 1000);
            }

            albums.add(album);
        }

        return albums;
    }

    /**
     * Builds a FileNode from album or feed JSON, falling back between alternative keys. xid
     * defaults to "0". The name comes from fname, then name, then nid plus ".jpg" (nid "42" gives
     * "42.jpg"), and fullServerPath is set to the separator followed by that name.
     */
    public static FileNode parseFileNode(final JSONObject jsonObject, boolean parseAddTime) throws JSONException {
        FileNode node = new FileNode();

        if (jsonObject.has("xid")) {
            node.xid = jsonObject.getString("xid");
        } else {
            node.xid = "0";
        }

        if (jsonObject.has("nid")) {
            node.nid = jsonObject.getString("nid");
        }

        if (jsonObject.has("fname")) {
            node.name = jsonObject.getString("fname");
        } else if (jsonObject.has("name")) {
            node.name = jsonObject.getString("name");
        } else {
            node.name = node.nid + ".jpg";
        }

        node.fullServerPath = File.separator + node.name;

        node.type = jsonObject.optLong("type");

        // modify_time, or else mtime, sets both the modify and the create time. A non-zero
        // ext_time then overrides the create time, and with parseAddTime a non-zero add_time
        // overrides it again. For example, modify_time 100, ext_time 50 and add_time 70 with the
        // flag give modifyTime 100 and createTime 70.
        if(jsonObject.optLong("modify_time") != 0){
            node.modifyTime = jsonObject.getLong("modify_time");
            node.createTime = node.modifyTime;
        }else if(jsonObject.optLong("mtime") != 0){
            node.modifyTime = jsonObject.getLong("mtime");
            node.createTime = node.modifyTime;
        }
        if(jsonObject.optLong("ext_time") != 0){
            node.createTime = jsonObject.optLong("ext_time");
        }

        if (parseAddTime && jsonObject.optLong("add_time") != 0) {
            node.createTime = jsonObject.optLong("add_time");
        }

        // createTime is in seconds, so it is multiplied by 1000 before the formatted mtime string
        // is built; a zero create time leaves mtime unset.
        if (node.createTime != 0) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(node.createTime * 1000);
            node.mtime = CommonUtils.FORMAT_SECOND.format(c.getTime());
        }

        node.fileHash = jsonObject.optString("file_hash");

        // count_size is preferred, and fsize is the fallback size key.
        if (jsonObject.has("count_size")) {
            node.countSize = jsonObject.getLong("count_size");
        } else if (jsonObject.has("fsize")) {
            node.countSize = jsonObject.getLong("fsize");
        }

        // qid first holds the value used for the name lookup below; it is then replaced by
        // creater_qid when that key exists.
        node.qid = jsonObject.optString("qid");

        // 显示别名
        if (jsonObject.has("creater")) {
            // creater takes precedence over show_name, and both get the same full-width slash
            // replacement as group and album names.
            node.owner_name = jsonObject.getString("creater");
            node.owner_name = node.owner_name.replace("/", "／");
            node.owner_name = node.owner_name.replace("\\", "＼");
        } else if (jsonObject.has("show_name")) {
            // 兼容 show_name 字段
            node.owner_name = jsonObject.optString("show_name");
            node.owner_name = node.owner_name.replace("/", "／");
            node.owner_name = node.owner_name.replace("\\", "＼");
        }

        // A node owned by another user gets its display name from GlobalManager.resolveAlbumName,
        // given the qid and the name parsed so far; the current account's own nodes keep the
        // parsed name and skip the lookup.
        if (!TextUtils.isEmpty(node.qid) && !GlobalManager.getInstance().getAccountName().equals(node.qid)) {
            node.owner_name = GlobalManager.getInstance().resolveAlbumName(node.qid, node.owner_name);
        }

        // 创建者
        if (jsonObject.has("creater_qid")) {
            node.qid = jsonObject.getString("creater_qid");
        }

        node.fileCategory = jsonObject.optInt("file_category");

        // optInt and optLong give 0 for missing counters and sizes, so is_liked stays false unless
        // the server sends a non-zero value.
        node.like_count = jsonObject.optInt("like_count");
        node.comment_count = jsonObject.optInt("comment_count");
        node.is_liked = (jsonObject.optInt("is_liked") != 0);
        node.width = jsonObject.optLong("width");
        node.height = jsonObject.optLong("height");

        // nv comes from the shared counter just incremented, not from the JSON.
        sFileNodeVersion += 1;

        node.nv = sFileNodeVersion;

        return node;
    }

    public static ArrayList<FileNode> parseFileNodes(final JSONArray jsonItems, boolean parseAddTime) throws JSONException {
        // Parses each element with parseFileNode in array order, passing the same parseAddTime
        // flag to all of them; every element advances the shared nv counter.
        ArrayList<FileNode> nodes = new ArrayList<FileNode>();

        final int count = jsonItems.length();
        for (int i = 0; i < count; i++) {
            JSONObject jsonObject = jsonItems.getJSONObject(i);

            FileNode node = parseFileNode(jsonObject, parseAddTime);

            nodes.add(node);
        }

        return nodes;
    }
    
    public static ArrayList<FileNode> parseDefaultFileNodes(final JSONArray jsonItems) throws JSONException {
        // Shortcut for parseFileNodes with parseAddTime false, so add_time never affects the
        // create time.
        ArrayList<FileNode> nodes = parseFileNodes(jsonItems, false);
        return nodes;
    }

    public static UserInfo parseComment(JSONObject item) {
        // Maps a comment record onto UserInfo fields with other names: content goes to phone, qid
        // to avatarUrl, showName to remark, topic to userId, msg_id to nickName and ctime to
        // joinTime. remark is then replaced by GlobalManager.resolveAlbumName for that qid.
        // Missing keys give empty strings or 0, and no checked exception is declared.
        UserInfo user = new UserInfo();
        user.phone = item.optString("content");
        user.avatarUrl = item.optString("qid");
        user.remark = item.optString("showName");

        user.remark = GlobalManager.getInstance().resolveAlbumName(user.avatarUrl, user.remark);

        user.userId = item.optString("topic");
        user.nickName = item.optString("msg_id");
        user.joinTime = item.optLong("ctime");
        return user;
    }
    
    public static ArrayList<CloudItem> parseFriendRequests(JSONArray result, int hidden) throws JSONException {
        // fqid and showName are required and throw JSONException when missing, while the other
        // keys use opt getters with empty or zero defaults. addtime is stored in fileSize and
        // confirmtime in createTime, isShared is true when addtime is non-zero, and the
        // per-element hidden key goes to fileKind.
        ArrayList<CloudItem> albums = new ArrayList<CloudItem>();

        final int count = result.length();

        for (int i = 0; i < count; i++) {
            CloudItem album = new CloudItem();

            JSONObject item = result.getJSONObject(i);
            album.fileId = item.getString("fqid");
            album.fileName = item.getString("showName");

            album.mimeType = item.optString("group");

            album.remark = item.optString("remark");

            album.previewUrl = item.optString("desc");

            album.fileSize = item.optLong("addtime");
            album.createTime = item.optLong("confirmtime");

            album.sortOrder = item.optInt("status");

            album.isShared = (album.fileSize != 0);

            album.fileKind = item.optInt("hidden");
            albums.add(album);
        }

        return albums;
    }

    public static ArrayList<CloudItem> parseFriends(JSONArray result) throws JSONException {
        // qid is required. showname is passed through GlobalManager.resolveAlbumName, so the
        // stored name may differ from the JSON. dis is rounded down to a tenth and scaled by 100,
        // so 2.37 gives 2300 in uploadTime.
        ArrayList<CloudItem> albums = new ArrayList<CloudItem>();

        final int count = result.length();

        for (int i = 0; i < count; i++) {
            CloudItem album = new CloudItem();

            JSONObject item = result.getJSONObject(i);
            album.fileId = item.getString("qid");

            album.fileName = item.optString("showname");

            album.fileName = GlobalManager.getInstance().resolveAlbumName(album.fileId, album.fileName);

            album.isShared = (item.optInt("is_friend") != 0);
            
            if(item.has("dis")){
                album.uploadTime = ((long) (item.optDouble("dis") * 10) * 100);
            }

            albums.add(album);
        }

        return albums;
    }

    public static ArrayList<Recipient> parseMembers(JSONArray item) throws JSONException {
        // qid is required. The name comes from showName, falls back to user_name when that is
        // empty, and then goes through resolveAlbumName.
        ArrayList<Recipient> users = new ArrayList<Recipient>();

        final int count = item.length();
        
        for (int i = 0; i < count; i++) {
            Recipient user = new Recipient();

            JSONObject json = item.getJSONObject(i);

            user.recipientId = json.getString("qid");
            user.recipientName = json.optString("showName");
            if (TextUtils.isEmpty(user.recipientName)) {
                user.recipientName = json.optString("user_name");
            }

            user.recipientName = GlobalManager.getInstance().resolveAlbumName(user.recipientId, user.recipientName);

            user.isSelected = (json.optInt("isFriend") != 0);

            user.type = json.optInt("role");
            
            // Members with role 1 are inserted at the front and the others appended. Several
            // role-1 members therefore end up in reverse arrival order: roles [2, 1, 1] for A, B,
            // C give the list C, B, A.
            if (user.type == 1) {
                users.add(0, user);
            }
            else {
                users.add(user);
            }
        }
        
        return users;
    }

    protected static AppVersionInfo parseVersionInfo(JSONObject item)
            throws JSONException {
        // Reads update metadata; every key is optional, and a missing rate defaults to 100.
        AppVersionInfo v = new AppVersionInfo();

        if (item.has("verCode")) {
            v.versionCode = item.getInt("verCode");
        }
        if (item.has("verName")) {
            v.versionName = item.getString("verName");
        }

        if (item.has("minVerCode")) {
            v.minVersionCode = item.getInt("minVerCode");
        }

        if (item.has("md5")) {
            v.md5 = item.getString("md5");
        }

        if (item.has("url")) {
            v.url = item.getString("url");
        }

        if (item.has("description")) {
            v.description = item.getString("description");
        }

        if (item.has("notify3g")) {
            v.notify3g = item.getInt("notify3g");
        }
        
        if (item.has("rate")) {
        	v.rate = item.getInt("rate");
        }else {
            v.rate = 100;//默认100%更新
        }

        return v;
    }

    // 将一个 JSONArray 转换成 ArrayList<ExtendedNode>.
    protected static ArrayList<ExtendedNode> parseAudioItems(final JSONArray info, boolean player) throws JSONException {
        ArrayList<ExtendedNode> tasks = new ArrayList<ExtendedNode>();
        final int count = info.length();
        for (int i = 0; i < count; ++i) {
            JSONObject item = info.getJSONObject(i);

            ExtendedNode node = new ExtendedNode();

            node.nid = item.optString("id");

            if (node.nid == null) {
                continue;
            }
            // A missing or non-numeric id gives a string that Long.parseLong rejects, throwing
            // NumberFormatException rather than a JSONException.
            node.id = Long.parseLong(node.nid);

            node.name = item.optString("fname");
            node.tag = item.optString("intro");
            node.extra = item.optString("referer");
            node.fileHash = item.optString("fhash");

            // mtime arrives in seconds and stays in seconds, as for every node; ctime is stored in
            // milliseconds. Missing values give 0.
            node.modifyTime = item.optLong("mtime");
            node.createTime = (item.optLong("ctime") * 1000);
            node.countSize = (item.optLong("fsize"));
            // is_read is kept as text in origin, and the caller's player flag is copied into
            // selected on every node.
            node.origin = item.optString("is_read");
            node.selected = player;

            tasks.add(node);
        }

        return tasks;
    }

    protected static ArrayList<PushMessage> parseNotices(JSONArray json)
            throws JSONException {
        // A null array gives an empty list. id goes to content, content to title, type to
        // category, is_read to sender, operate_stat to receiver, notice_stat to flag and
        // notice_type to status; ctime is kept as a string and extra as raw JSON text.
        ArrayList<PushMessage> notices = new ArrayList<PushMessage>();
        if (json == null) {
            return notices;
        }
        final int count = json.length();

        for (int i = 0; i < count; i++) {
            JSONObject item = json.getJSONObject(i);

            if (item == null) {
                continue;
            }
            PushMessage notice = new PushMessage();

            if (item.has("id")) {
                notice.setContent(item.getString("id"));
            }

            if (item.has("content")) {
                notice.setTitle(item.getString("content"));
            }

            if (item.has("type")) {
                notice.setCategory(item.getInt("type"));
            }

            if (item.has("is_read")) {
                notice.setSender(item.getInt("is_read"));
            }
            
            if (item.has("operate_stat")) {
                notice.setReceiver(item.getInt("operate_stat"));
            }

            if (item.has("ctime")) {
                notice.setTime(item.getString("ctime"));
            }

            if (item.has("extra")) {
                notice.setExtraJson(item.getString("extra"));
            }

            if (item.has("notice_stat")) {
                notice.setFlag(item.getInt("notice_stat"));
            }

            if (item.has("notice_type")) {
                notice.setStatus(item.getInt("notice_type"));
            }

            notices.add(notice);
        }
        return notices;
    }

    protected static ArrayList<RecommendedApp> parseApps(final JSONArray items) throws JSONException {
        // Builds one RecommendedApp per element in array order. All keys are optional, and urls,
        // when present, must be an array, which parseAppUrls turns into AlbumNote entries.
        ArrayList<RecommendedApp> apps = new ArrayList<RecommendedApp>();
        
        final int count = items.length();
        for (int i = 0; i < count; ++i) {
            JSONObject item = items.getJSONObject(i);

            RecommendedApp a = new RecommendedApp();
            if (item.has("icon")) {
                a.icon = item.getString("icon");
            }

            if (item.has("appname")) {
                a.appName = item.getString("appname");
            }

            if (item.has("packagename")) {
                a.packageName = item.getString("packagename");
            }

            if (item.has("md5")) {
                a.md5 = item.getString("md5");
            }

            if (item.has("url")) {
                a.url = item.getString("url");
            }

            if (item.has("description")) {
                a.description = item.getString("description");
            }

            if (item.has("urls")) {
                a.urls = parseAppUrls(item.getJSONArray("urls"));
            }

            apps.add(a);
        }

        return apps;
    }

    /**
     * Maps each url entry onto AlbumNote: cpu goes to title, url to content and md5 to tag.
     */
    private static ArrayList<AlbumNote> parseAppUrls(JSONArray arr) throws JSONException {
        ArrayList<AlbumNote> urls = new ArrayList<AlbumNote>();
        
        final int count = arr.length();
        for (int i = 0; i < count; i++) {
            AlbumNote item = new AlbumNote();

            JSONObject ei = arr.getJSONObject(i);
            if (ei.has("cpu")) {
                item.title = ei.getString("cpu");
            }

            if (ei.has("url")) {
                item.content = ei.getString("url");
            }

            if (ei.has("md5")) {
                item.tag = ei.getString("md5");
            }

            urls.add(item);
        }

        return urls;
    }

    /**
     * Builds a feed entry. feed_id and src are required and throw JSONException when missing,
     * while a missing sid returns null. qid is kept in coverUrl and stands in for ownerId when
     * feed_qid is empty.
     */
    public static ShareTarget parseFeed(JSONObject json) throws JSONException {
        ShareTarget share = new ShareTarget();

        share.items = new ArrayList<FileNode>();
        share.members = new ArrayList<UserInfo>();
        share.title = json.getString("feed_id");

        share.id = json.optString("sid");
        if (TextUtils.isEmpty(share.id)) {
            return null;
        }
        share.memberCount = json.optInt("likeCount");
        share.createTime = json.optLong("ctime");
        share.coverUrl = json.optString("qid");

        share.ownerId = json.optString("feed_qid");
        if (TextUtils.isEmpty( share.ownerId)) {
            share.ownerId = share.coverUrl;
        }
        share.ownerName = json.optString("showName");
        share.ownerName = GlobalManager.getInstance().resolveAlbumName(share.ownerId, share.ownerName);

        share.shareKey = json.optString("postscript");
        share.isPublic = (json.optInt("is_group_msg") != 0);

        // Only the src values "xc", "yunpan" and "article" continue, mapping to xiangce, wangpan
        // and article; any other value makes the method return null.
        String type = json.getString("src");
        if ("xc".equals(type)) {
            share.type = ShareType.xiangce;
        } else if ("yunpan".equals(type)) {
            share.type = ShareType.wangpan;
        } else if ("article".equals(type)) {
            share.type = ShareType.article;
        }else {
            share.type = ShareType.article;
            share.shareKey += "(不支持显示此内容，您的云盘版本较旧请升级)";
            return null;
        }

        // 相片
        JSONObject files = json.optJSONObject("share_info");
        if (files != null) {
            // Each share_info value that is an object becomes a FileNode parsed with add time
            // honoured, and other values are skipped. The key replaces the parsed nid, xid is "0"
            // for xiangce feeds and null otherwise, and the feed's ids are copied onto every item.
            Iterator<String> iterator = files.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object node = files.get(key);
                if (node instanceof JSONObject) {
                    FileNode fileNode = parseFileNode((JSONObject) node,true);
                    
                    if(share.type == ShareType.xiangce){
                        fileNode.xid = "0";
                    }
                    else{
                        fileNode.xid = null;
                    }
                    
                    fileNode.nid = key;
                    fileNode.fcircleFeedId = share.title;
                    fileNode.fcircleShareId = share.id;
                    fileNode.fcircleQid = share.coverUrl;
                    fileNode.fcircleFeedQid = share.ownerId;

                    share.items.add(fileNode);
                }
            }
        }

        // 赞
        JSONObject likeObj = json.optJSONObject("like");
        if (likeObj != null) {
            // The like block overrides the likeCount read earlier and records whether the current
            // user liked the feed.
            share.memberCount = likeObj.optInt("total");
            share.isMine = (likeObj.optInt("liked") != 0);
        }

        // 评论
        JSONObject commentObj = json.optJSONObject("comment");
        if (commentObj != null) {
            // itemCount takes the server's comment total, while members receives only the entries
            // in the latest array, each parsed by parseComment.
            share.itemCount = commentObj.optInt("total");
            JSONArray userlist = commentObj.optJSONArray("latest");
            for (int i = 0; userlist != null && i < userlist.length(); i++) {
                UserInfo user = parseComment(userlist.getJSONObject(i));
                share.members.add(user);
            }
        }

        return share;
    }
    
    // 将一个 JSONObject 转换成 LinkShareInfo.
    protected static LinkShareInfo parseShortUrl(final JSONObject item) {
        // Reads the short link, code, cid and user name; cid is read as an int and stored as its
        // decimal string, so 7 becomes "7". Any exception, including JSONException from a
        // non-integer cid, passes through sneakyThrow and reaches the caller unchanged, although
        // this method declares none.
        LinkShareInfo result = null;
        try {
            result = new LinkShareInfo();

            if (!item.isNull("shorturl")) {
                result.shortLink = item.getString("shorturl");
            }
            if (!item.isNull("code")) {
                result.code = item.getString("code");
            }
            if (!item.isNull("cid")) {
                result.clusterId = String.valueOf(item.getInt("cid"));
            }
            if (!item.isNull("username")) {
                result.shareUserName = item.getString("username");
            }
        } catch (Throwable t) {
            // 解析错误原样抛出, 不声明受检异常.
            throw sneakyThrow(t);
        }

        return result;
    }

    public static ArrayList<AlbumBean> parseNoteMembers(JSONArray json) throws JSONException {
        // qid gives recipientId. showName is read only when a note_name key exists; otherwise, or
        // when showName is empty, username is used. Role-1 members go to the front as in
        // parseMembers, so several of them end up in reverse arrival order.
        ArrayList<AlbumBean> items = new ArrayList<AlbumBean>();
        final int count = json.length();
        for (int i = 0; i < count; ++i) {
            AlbumBean item = new AlbumBean();

            JSONObject data = json.getJSONObject(i);
            if (data.has("qid")) {
                item.recipientId = data.getString("qid");
            }
            if (data.has("note_name")) {
                item.recipientName = data.optString("showName");
            }

            if (TextUtils.isEmpty(item.recipientName)) {
                item.recipientName = data.optString("username");
            }

            if (data.has("role")) {
                item.type = data.optInt("role");
            }

            if (item.type == 1) {
                items.add(0, item);
            }
            else {
                items.add(item);
            }
        }

        return items;
    }
    
    public static final HashMap<String, MailBoxData> parseMailboxCounts(final JSONArray json) throws JSONException {
        // Keys the map by nid. Elements missing nid, count or pos, or with a count of zero or
        // below, are left out, and a repeated nid keeps the last positive entry. count goes into
        // type and pos into path.
        final HashMap<String, MailBoxData> map = new HashMap<String, MailBoxData>();
        final int count = json.length();
        for (int i = 0; i < count; ++i) {
            final JSONObject item = json.getJSONObject(i);
            if (item.isNull("nid") || item.isNull("count") || item.isNull("pos")) {
                continue;
            }

            final String nid = item.getString("nid");
            final int num = item.getInt("count");
            final String values = item.getString("pos");

            if (num > 0) {
                final MailBoxData val = new MailBoxData();
                val.name = nid;
                val.type = num;
                val.path = values;
                map.put(nid, val);
            }
        }

        return map;
    }
    
    public static int countMailbox(final JSONArray json) throws JSONException {
        // Sums count over elements that have nid and count, whether or not pos is present, so the
        // total can differ from a sum over parseMailboxCounts. Zero and negative counts are added
        // too, and the int total wraps on overflow.
        int total = 0;
        final int count = json.length();
        for (int i = 0; i < count; ++i) {
            final JSONObject item = json.getJSONObject(i);
            if (item.isNull("nid") || item.isNull("count")) {
                continue;
            }

            total += item.getInt("count");
        }

        return total;
    }

    /**
     * Rethrows any Throwable without a checked-exception declaration: the cast to T is unchecked
     * and erased, so the same object is thrown, and at the call site T is inferred as
     * RuntimeException. The return type only lets callers write throw sneakyThrow(t); the method
     * never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
