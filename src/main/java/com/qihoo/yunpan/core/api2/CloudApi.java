/*
 * Wraps the cloud-drive and safe-box server calls. Each public method picks a server (both session
 * getters return the user's configured API URL), sends a named function with field and argument
 * arrays through Api.callApi, and turns the JSON reply into a boolean, string, FileNode or job.
 * Requests built by the private helpers add the user's qid and ticket as q and t. Afterwards they
 * copy any safe_key cookie from the response into the safe-box manager's token, so later calls
 * that read the token pick up the newest key. Safe-box authority calls check replies with the
 * local parseResponse; file calls hand the check to Api.parseResponse.
 */
package com.qihoo.yunpan.core.api2;

import android.text.TextUtils;

import com.qihoo.common.security.digest.PasswordHasher;
import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.beans.transfer.TransferJob;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.safebox.core.SafeboxNode;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudApi {
    /**
     * Used both as the name of the cookie read from responses and as the request parameter that
     * carries the safe-box key.
     */
    private static final String SAFE_KEY = "safe_key";

    /**
     * Returns the same server as getMainSession, so safe-box and main calls differ only by
     * function name and parameters.
     */
    public static ServerInfo getSafeBoxSession(User user) {
        return user.userConfig.apiUrl;
    }

    public static ServerInfo getMainSession(User user) {
        return user.userConfig.apiUrl;
    }

    /**
     * Runs after each helper request. An empty or missing cookie leaves the stored token
     * untouched, so a reply without the cookie never clears a key saved earlier.
     */
    private static void saveSafeKey(ApiResponse api) {
        String vsafe_key = api.cookies.get(SAFE_KEY);
        if (!TextUtils.isEmpty(vsafe_key)) {
            GlobalManager.getInstance().getSafeBoxManager().setToken(vsafe_key);
        }
    }

    /**
     * Sends fieldValues with the auth params q=qid and t=ticket. safe_key is appended only when
     * vsafe_key is non-empty, so passing null or "" makes an ordinary authenticated call.
     */
    private static ApiResponse request(ServerInfo ifAddr, User user, String ifFunc, String vsafe_key, String[] fieldValues) {
        ApiResponse api = Api.callApi(ifAddr, ifFunc, fieldValues,
                TextUtils.isEmpty(vsafe_key) ? CommonUtils.asArray("q", user.userCenterUser.qid, "t", user.userCenterUser.ticket) :
                        CommonUtils.asArray("q", user.userCenterUser.qid, "t", user.userCenterUser.ticket, SAFE_KEY, vsafe_key),
                true, user);
        saveSafeKey(api);
        return api;
    }

    /**
     * Works like request but also carries argValues as a second parameter group. It passes the two
     * flags false then true, where request passes a single true.
     */
    private static ApiResponse requestWithArgs(ServerInfo ifAddr, User user, String ifFunc, String vsafe_key, String[] fieldValues, String[] argValues) {
        ApiResponse api = Api.callApi(ifAddr, ifFunc, fieldValues, argValues, null,
                TextUtils.isEmpty(vsafe_key) ? CommonUtils.asArray("q", user.userCenterUser.qid, "t", user.userCenterUser.ticket) :
                        CommonUtils.asArray("q", user.userCenterUser.qid, "t", user.userCenterUser.ticket, SAFE_KEY, vsafe_key),
                false, true, user);
        saveSafeKey(api);
        return api;
    }

    /**
     * Never adds safe_key to the auth params; callers that need it put it in fieldValues. The
     * ServiceProvider callback is handed through to Api.callApi.
     */
    private static ApiResponse requestWithCallback(ServerInfo ifAddr, User user, String ifFunc, String[] fieldValues, String[] argValues, ServiceProvider callback) {
        ApiResponse api = Api.callApi(ifAddr, ifFunc, fieldValues, argValues, null,
                CommonUtils.asArray("q", user.userCenterUser.qid, "t", user.userCenterUser.ticket),
                false, true, user, callback);
        saveSafeKey(api);
        return api;
    }

    /**
     * Checks in two stages: HTTP status first, then the JSON errno. A 500 reply sets errorCode to
     * 500 and throws before the body is read. A body with errno 5 copies errmsg into the response
     * and throws, and errno 0 returns the parsed object. A body that is not valid JSON, or that
     * lacks a numeric errno, becomes an ApiException wrapping the JSONException.
     */
    public static JSONObject parseResponse(ApiResponse api) {
        if (api.statusCode != 200) {
            api.errorCode = api.statusCode;
            throw new ApiException("Http status error: status " + api.statusCode, api);
        }

        org.json.JSONObject json;
        try {
            json = new org.json.JSONObject(api.body);
            api.errorCode = json.getInt("errno");
            if (api.errorCode != 0) {
                api.errorMessage = json.getString("errmsg");
                throw new ApiException("Server returned error number: " + api.errorCode + ", error message: " + api.errorMessage, api);
            }
        } catch (JSONException e) {
            throw new ApiException(e);
        }

        return json;
    }

    public static TransferJob getDownloadInfoByNid(TransferJob job, User user, ServiceProvider callback) {
        // Reads the current safe-box token and sends it as a field, so the download info is
        // requested under whatever key the last response stored.
        String vsafe_key = GlobalManager.getInstance().getSafeBoxManager().getToken();
        ApiResponse api = requestWithCallback(getMainSession(user), user, "SSync.getDownloadInfoV4",
                CommonUtils.asArray(SAFE_KEY, vsafe_key), CommonUtils.asArray("nids", job.nid), callback);
        saveSafeKey(api);
        try {
            org.json.JSONObject json = Api.parseResponse(api, true);
            // Fills the passed job from the file_info object; a reply without file_info throws
            // JSONException, which is rethrown as ApiException.
            return FileInfoParser.parseFileInfo(json.getJSONObject("file_info"), job);
        } catch (JSONException e) {
            throw new ApiException("getDownloadInfoByNid failed parsing", e);
        }
    }

    /**
     * All metadata arrives as strings and is sent unchanged as the f-prefixed arguments;
     * force_create is sent as is_createdir.
     */
    public static UploadJob getUploadAddr(String filename, String size, String ctime, String mtime, String attr,
                                          String fingerprint, String checksum, String force_create, User user, ServiceProvider callback) {
        String vsafe_key = GlobalManager.getInstance().getSafeBoxManager().getToken();
        ApiResponse api = requestWithCallback(getMainSession(user), user, "SSync.getAddr",
                CommonUtils.asArray(SAFE_KEY, vsafe_key), CommonUtils.asArray(
                "fname", filename, "fsize", size, "fctime", ctime, "fmtime", mtime, "fattr", attr,
                "fhash", fingerprint, "fsum", checksum, "is_createdir", force_create), callback);
        try {
            UploadJob task = GroupParser.parseUpUploadTask(Api.parseResponse(api, true));
            return task;
        } catch (JSONException e) {
            throw new ApiException("Error upload return value", e);
        }
    }

    public static FileNode addFile(String token, String etk, User user, String isCreateDir, ServiceProvider callback) {
        // A null etk is sent as an empty string, so the etk argument is always present.
        String backetEtk = etk == null ? "" : etk;
        String vsafe_key = GlobalManager.getInstance().getSafeBoxManager().getToken();
        ApiResponse api = requestWithCallback(getMainSession(user), user, "SSync.addFile",
                CommonUtils.asArray("is_createdir", isCreateDir, SAFE_KEY, vsafe_key, "detail", "true"),
                CommonUtils.asArray("tk", token, "etk", backetEtk), callback);
        try {
            org.json.JSONObject json = Api.parseResponse(api, true);
            JSONArray array = json.getJSONArray("node_info");
            // Only the first element of node_info is used. An empty array makes getJSONObject
            // throw, which surfaces as ApiException.
            return GroupParser.parseNodeInto(array.getJSONObject(0), new SafeboxNode());
        } catch (JSONException e) {
            throw new ApiException("Error upload return value", e);
        }
    }

    /**
     * The authority calls below share one pattern: call the function, check with the local
     * parseResponse, and read the data field. If data is missing or of the wrong type, they throw
     * ApiException.
     */
    public static boolean isAuthenticated(User user) {
        ApiResponse api = Api.callApi(getSafeBoxSession(user), "Authority.isAuthentication", null, null, true, user);
        try {
            org.json.JSONObject json = parseResponse(api);
            return json.getBoolean("data");
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }

    public static String sendVerification(User user, boolean mail) {
        ApiResponse api;
        // true selects the mail endpoint and false the mobile one; the returned string is whatever
        // the server puts in data.
        if (mail) {
            api = Api.callApi(getSafeBoxSession(user), "Authority.sendVerificationToMail", null, null, true, user);
        } else {
            api = Api.callApi(getSafeBoxSession(user), "Authority.sendVerificationToMobile", null, null, true, user);
        }
        try {
            org.json.JSONObject json = parseResponse(api);
            return json.getString("data");
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }

    public static boolean checkVerificationCode(User user, String code) {
        ApiResponse api = Api.callApi(getSafeBoxSession(user), "Authority.checkVerificationToMail", CommonUtils.asArray("pass", code), null, true, user);
        try {
            org.json.JSONObject json = parseResponse(api);
            return json.getBoolean("data");
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }

    public static boolean isPassSet(User user) {
        ApiResponse api = Api.callApi(getSafeBoxSession(user), "Authority.isSetPass", null, null, true, user);
        try {
            org.json.JSONObject json = parseResponse(api);
            return json.getBoolean("data");
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }

    public static boolean setPass(User user, String pwd) {
        // The password is hashed with PasswordHasher before it is placed in the request; the raw
        // value is not sent.
        ApiResponse api = Api.callApi(getSafeBoxSession(user), "Authority.setPass", CommonUtils.asArray("pass", PasswordHasher.hash(pwd)), null, true, user);
        try {
            org.json.JSONObject json = parseResponse(api);
            return json.getBoolean("data");
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }

    public static boolean openSafeBox(User user) {
        ApiResponse api = Api.callApi(getSafeBoxSession(user), "Authority.openSafeBox", null, null, true, user);
        try {
            org.json.JSONObject json = parseResponse(api);
            return json.getBoolean("data");
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }

    public static String checkPass(User user, String pwd) {
        // Sends the hashed password as an argument with no safe key attached.
        ApiResponse api = requestWithArgs(getSafeBoxSession(user), user, "Authority.checkPass", null, null, CommonUtils.asArray("pass", PasswordHasher.hash(pwd)));
        org.json.JSONObject json = Api.parseResponse(api, true);
        String safeKey = null;
        String expire = json.optString("expire");
        // The key is returned from the safe_key cookie only when expire is exactly the string
        // "600". Any other or missing expire gives null, though the helper has still stored any
        // cookie as the manager token.
        if ("600".equals(expire)) {
            safeKey = api.cookies.get("safe_key");
        }
        return safeKey;
    }

    public static ArrayList<FileNode> getNodeList(User user, String vsafe_key, FileNode parent) {
        // An empty parent id is rewritten to "0" on the caller's own node; that value is then sent
        // and stamped as each child's pid.
        if (TextUtils.isEmpty(parent.nid))
            parent.nid = "0";
        ApiResponse api = request(getMainSession(user), user, "SFile.getNodeListByNid", vsafe_key,
                CommonUtils.asArray("nid", parent.nid));

        JSONArray array;
        try {
            org.json.JSONObject json = Api.parseResponse(api, true, true);
            array = json.getJSONArray("node_list");
            ArrayList<FileNode> nodeList = new ArrayList<FileNode>();
            int length = array.length();
            for (int i = 0; i < length; i++) {
                FileNode newNode = GroupParser.parseSafeboxNode(array.getJSONObject(i));
                newNode.pid = parent.nid;
                // Each child gets the parent's id and a path built from the parent and its own
                // name. Entries with the reserved name below, compared case-insensitively, are
                // left out of the result.
                newNode.fullServerPath = GroupParser.buildFullPath(parent, newNode.name);
                if (newNode.name.compareToIgnoreCase(".360SysLib") != 0)
                    nodeList.add(newNode);
            }
            return nodeList;
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }

    public static boolean recycleFiles(User user, String vsafe_key, List<FileNode> nids) {
        // Joins the ids with "|" and no trailing separator. Nodes a, b, c give "a|b|c"; one node
        // gives just its id; an empty list sends an empty string.
        StringBuilder v = new StringBuilder();
        int size = nids.size();
        for (int i = 0; i < size; i++) {
            v.append(nids.get(i).nid);
            if (i < size - 1)
                v.append("|");
        }

        ApiResponse api = requestWithArgs(getMainSession(user), user, "SFile.recycle", vsafe_key,
                null, CommonUtils.asArray("nids", v.toString()));
        // The parsed reply is not used and the method always returns true, so the only non-true
        // outcome is an exception.
        Api.parseResponse(api, true, false);
        return true;
    }

    public static boolean moveFiles(User user, String vsafe_key, List<FileNode> nids, FileNode target) {
        StringBuilder v = new StringBuilder();
        int size = nids.size();
        for (int i = 0; i < size; i++) {
            v.append(nids.get(i).nid);
            if (i < size - 1)
                v.append("|");
        }
        // Uses the same id joining as recycleFiles; the destination id goes in dst_nid.
        ApiResponse api = requestWithArgs(getMainSession(user), user, "SFile.move", vsafe_key,
                null,
                CommonUtils.asArray(
                        "nids", v.toString(),
                        "dst_nid", target.nid));

        Api.parseResponse(api, true, false);
        return true;
    }

    public static FileNode createDir(User user, String vsafe_key, FileNode parent, String dirName) throws JSONException {
        // The server receives the full path of the new folder rather than the parent id. The whole
        // reply object is parsed as the new node.
        ApiResponse api = requestWithArgs(getMainSession(user), user, "SFile.createDir", vsafe_key, null,
                CommonUtils.asArray("fname", GroupParser.buildFullPath(parent, dirName)));

        org.json.JSONObject json = Api.parseResponse(api, true);
        return GroupParser.parseSafeboxNode(json);
    }

    public static boolean renameFile(User user, String vsafe_key, FileNode dest, String displayName) {
        // The node id goes in fieldValues and the new name in argValues.
        ApiResponse api = requestWithArgs(getMainSession(user), user, "SFile.rename", vsafe_key,
                CommonUtils.asArray("nid", dest.nid),
                CommonUtils.asArray("new_name", displayName));
        Api.parseResponse(api, true, false);
        return true;
    }

    public static boolean transportFromSafeBox(User user, String safe_key, List<FileNode> sources, FileNode target) {
        StringBuilder v = new StringBuilder();
        int size = sources.size();
        for (int i = 0; i < size; i++) {
            v.append(sources.get(i).nid);
            if (i < size - 1)
                v.append("|");
        }
        // Sends the joined ids with target.nid as new_pid, authenticated with the given safe key.
        ApiResponse api = requestWithArgs(getMainSession(user), user, "SFile.transportFromSafeBox", safe_key,
                null,
                CommonUtils.asArray(
                        "nids", v.toString(),
                        "new_pid", target.nid));

        Api.parseResponse(api, true, false);
        return true;
    }

    public static boolean transportFilesToSafeBox(User user, String safe_key, List<FileNode> sources, FileNode target) {
        StringBuilder v = new StringBuilder();
        int size = sources.size();
        for (int i = 0; i < size; i++) {
            v.append(sources.get(i).nid);
            if (i < size - 1)
                v.append("|");
        }
        // Builds the same request as transportFromSafeBox but calls the to-safe-box function.
        ApiResponse api = requestWithArgs(getMainSession(user), user, "SFile.transportToSafeBox", safe_key,
                null,
                CommonUtils.asArray(
                        "nids", v.toString(),
                        "new_pid", target.nid));

        Api.parseResponse(api, true, false);
        return true;
    }

    public static String getAudioUrl(User user, String vsafe_key, FileNode dest) {
        // scid is sent as its decimal string. A reply without audio_url yields "" from optString
        // rather than null.
        ApiResponse api = requestWithArgs(getMainSession(user), user, "SFile.getAudioInfo", vsafe_key,
                CommonUtils.asArray("nid", dest.nid),
                CommonUtils.asArray("fhash", dest.fileHash, "fname", dest.name, "scid", String.valueOf(dest.scid)));
        JSONObject json = Api.parseResponse(api, true, true);
        return json.optString("audio_url");
    }

    public static String getVideoUrl(User user, String vsafe_key, FileNode dest) {
        ApiResponse api = requestWithArgs(getMainSession(user), user, "SFile.getVideoInfo", vsafe_key,
                CommonUtils.asArray("nid", dest.nid),
                CommonUtils.asArray("fhash", dest.fileHash, "fname", dest.name, "scid", String.valueOf(dest.scid)));
        JSONObject json = Api.parseResponse(api, true, true);
        return json.optString("video_url");
    }

    public static boolean transportNodesToSafeBox(User user, String nids, String new_nid) {
        // Calls Api.callApi directly rather than through a helper, so no safe_key cookie from this
        // reply is saved.
        ApiResponse api = Api.callApi(user.userConfig.apiUrl, "Authority.transportToSafeBox",
                null, CommonUtils.asArray("nids", nids, "new_pid", new_nid),
                null, null, false, true, user);

        try {
            org.json.JSONObject json = new org.json.JSONObject(api.body);
            int errno = json.getInt("errno");
            // errno 0 gives true and 31203 gives false, neither raising. Any other errno goes to
            // Api.parseResponse, and false is returned if that does not throw.
            if ("0".equals(String.valueOf(errno))) {
                return true;
            } else if ("31203".equals(String.valueOf(errno))) {
                return false;
            } else {
                Api.parseResponse(api, true);
            }
        } catch (JSONException e) {
            throw new ApiException(e);
        }
        return false;
    }

    public static String getBaseUrl() {
        return Api.getLoginJumpUrl();
    }

    public static String getSecurityBindUrl() {
        // Reads the user from the current session rather than a parameter, so a session must exist
        // before this is called.
        User u = GlobalManager.getInstance().getSession().user;
        ArrayList<NameValuePair> arg = Api.buildParams("User.loginJump", u);
        arg.add(new BasicNameValuePair("token", u.yunpanUser.token));
        arg.add(new BasicNameValuePair("dest_addr", "security_bind"));
        arg.add(new BasicNameValuePair("check_ip", "0"));

        String url = "";
        try {
            // Port -1 leaves the port out, so https uses its default. The query is the parameters
            // URL-encoded in UTF-8, sent to /intf.php on the configured host.
            URI uri = URIUtils.createURI("https", u.userConfig.apiUrl.host, -1, "/intf.php",
                    URLEncodedUtils.format(arg, "UTF-8"), null);
            url = uri.toURL().toString();
        } catch (Exception e) {
            Logger.error("xxx", "exception", e);
        }
        return url;
    }
}
