/*
 * The social calls of the cloud-drive stand-in (see CloudServer and CloudStore): share groups
 * (GroupInfo.*) and their files (GroupFile.*), chat messages (Notice.add, Notice.getList) and the
 * files they share (Share.getFiles), the friends' feed of shares (Share.*, Feed.*) with its likes
 * and comments (Comment.*, topics of type "feed"), friends (User.*Friend*) and notice settings
 * (Notice.getConf, Notice.setConf), each written from its caller in core.api2.
 */
package com.qihoo.stubs.cloud;

import com.qihoo.stubs.cloud.CloudServer.Call;
import com.qihoo.stubs.cloud.CloudServer.Failure;
import com.qihoo.stubs.cloud.CloudStore.Account;
import com.qihoo.stubs.cloud.CloudStore.Handler;
import com.qihoo.stubs.cloud.CloudStore.Node;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

final class SocialCalls {
    /** A share group (GroupInfo.*): its creator and members by qid. */
    static final class Group {
        String gid, name, intro, code, owner, announce = "";
        final Set<String> members = new LinkedHashSet<>();
    }

    private final CloudStore store;
    private final Map<String, Group> groups = new LinkedHashMap<>(); // gid -> group
    private final List<JSONObject> notices = new ArrayList<>(); // chat messages sent (Notice.add)
    private final Map<String, JSONObject> shares = new LinkedHashMap<>(); // sid -> a chat message's files (Notice.add nids)
    private final List<JSONObject> feeds = new ArrayList<>(); // shares to friends, oldest first
    private final Map<String, Set<String>> likes = new LinkedHashMap<>(); // feed_id -> qids
    private final Map<String, List<JSONObject>> comments = new LinkedHashMap<>(); // feed_id -> oldest first
    private long feedRev = 1;
    /** qid -> friend qid -> status as FriendListRequest asks for it: 0 friends, 2 asked by qid, 3 asking qid. */
    private final Map<String, Map<String, Integer>> friends = new LinkedHashMap<>();
    private final Map<String, String> requests = new LinkedHashMap<>(); // asker|asked -> the request's message (desc)
    /** qid|type -> the settings set (Notice.setConf): what extra names (an album's xid, a qid) -> the whole extra. */
    private final Map<String, Map<String, JSONObject>> confs = new LinkedHashMap<>();

    SocialCalls(CloudStore store) {
        this.store = store;
    }

    void register(Map<String, Handler> calls) {
        calls.put("GroupInfo.create", this::createGroup);
        calls.put("GroupInfo.getUserGroupList", c -> groupList(c, false));
        calls.put("GroupInfo.getHotGroupList", c -> groupList(c, true));
        calls.put("GroupInfo.getBaseInfo", c -> group(group(c), c.qid));
        calls.put("GroupInfo.applyJoin", this::joinGroup);
        calls.put("GroupFile.getList", this::groupFiles);
        calls.put("GroupFile.createDir", this::groupMkdir);
        calls.put("GroupInfo.getInfo", this::groupInfo);
        calls.put("GroupInfo.edit", this::editGroup);
        calls.put("GroupInfo.saveAnnounce", this::saveAnnounce);
        calls.put("GroupInfo.getGroupMemberList", this::memberList);
        calls.put("GroupInfo.addMemberByQid", this::addMember);
        calls.put("GroupInfo.kickMember", this::kickMember);
        calls.put("GroupFile.rename", this::groupRename);
        calls.put("GroupFile.dumpFromPan", this::dumpFromPan);
        calls.put("Notice.add", this::addNotice);
        calls.put("Notice.getList", this::noticeList);
        calls.put("Notice.getConf", c -> new JSONObject().put("list",
                new JSONArray(confs.getOrDefault(c.qid + "|" + c.get("type"), Map.of()).values())));
        calls.put("Notice.setConf", this::setConf);
        calls.put("Share.createSendFiles", this::sendShare);
        calls.put("Share.getFiles", this::sharedFiles);
        calls.put("Feed.getOldList", this::feedList);
        calls.put("Feed.getFeed", this::oneFeed);
        calls.put("Feed.removeFeed", this::removeFeed);
        calls.put("Comment.addLike", this::like);
        calls.put("Comment.addMessage", this::comment);
        calls.put("User.addFriend", this::addFriend);
        calls.put("User.confirmFriend", this::confirmFriend);
        calls.put("User.getFriends", this::friendList);
        calls.put("User.searchUserByName", this::searchUser);
    }

    private Account me(Call c) {
        return store.account(c.qid, null, null);
    }

    // ---- groups: all on storage cluster 1 ----

    private Object createGroup(Call c) throws Exception {
        Group g = new Group();
        g.name = c.get("name");
        CloudStore.checkName(g.name);
        g.intro = c.opt("intro", "");
        g.code = c.opt("code", "");
        g.owner = me(c).qid;
        g.members.add(g.owner);
        g.gid = String.valueOf(store.nextNid++);
        groups.put(g.gid, g);
        return group(g, c.qid);
    }

    private Group group(Call c) {
        Group g = groups.get(c.get("gid"));
        if (g == null) {
            throw new Failure(7001, "no such group");
        }
        return g;
    }

    /** Roles as the group screens set them: 1 the creator, 5 a member, 0 none; only members see the join code. */
    private JSONObject group(Group g, String viewer) throws Exception {
        Account o = store.account(g.owner, null, null);
        String owner = o.username == null ? o.qid : o.username;
        return new JSONObject().put("gid", g.gid).put("name", g.name).put("remark", g.intro).put("type", 0)
                .put("cqid", g.owner).put("create_user_name", owner).put("uname", owner)
                .put("user_role", g.owner.equals(viewer) ? 1 : g.members.contains(viewer) ? 5 : 0)
                .put("code", g.members.contains(viewer) ? g.code : "")
                .put("user_count", g.members.size()).put("is_allow_join", 1).put("count_node", 0).put("cid", 1);
    }

    /** The caller's groups, or all groups by member count (hot). */
    private Object groupList(Call c, boolean hot) throws Exception {
        List<Group> found = new ArrayList<>();
        for (Group g : groups.values()) {
            if (hot || g.members.contains(c.qid)) {
                found.add(g);
            }
        }
        if (hot) {
            found.sort(Comparator.comparingInt((Group g) -> g.members.size()).reversed());
        }
        JSONArray list = new JSONArray();
        for (Group g : found) {
            list.put(group(g, c.qid));
        }
        return new JSONObject().put("list", list);
    }

    private Object joinGroup(Call c) {
        Group g = group(c);
        if (!g.code.equals(c.opt("code", ""))) {
            throw new Failure(7002, "wrong join code");
        }
        g.members.add(c.qid);
        return null;
    }

    // ---- a group's files: folders of a store "group:<gid>", named by path, for members only ----

    private Account groupFolder(Call c) {
        Group g = group(c);
        if (!g.members.contains(c.qid)) {
            throw new Failure(7003, "not a member of this group");
        }
        return store.account("group:" + g.gid, null, null);
    }

    private Node child(Account box, String pid, String name) {
        for (Node n : box.nodes.values()) {
            if (n.pid.equals(pid) && n.name.equals(name)) {
                return n;
            }
        }
        return null;
    }

    /** The nid of the folder at path ("/" or "/a/b/"). */
    private String folderAt(Account box, String path) {
        String pid = "0";
        for (String name : path.split("/")) {
            Node n = name.isEmpty() ? null : child(box, pid, name);
            if (!name.isEmpty() && (n == null || !n.dir)) {
                throw new Failure(3001, "folder not found");
            }
            pid = n == null ? pid : n.nid;
        }
        return pid;
    }

    private JSONObject groupNode(Node n, String path) throws Exception {
        Account o = store.account(n.owner, null, null);
        return new JSONObject().put("nid", n.nid).put("pid", n.pid).put("qid", n.owner).put("name", path)
                .put("user_name", o.username == null ? o.qid : o.username).put("type", n.dir ? 1 : 0)
                .put("count_size", 0).put("file_category", 0).put("create_time", n.ctime).put("modify_time", n.mtime);
    }

    private Object groupFiles(Call c) throws Exception {
        Account box = groupFolder(c);
        String pid = folderAt(box, c.get("path"));
        JSONArray list = new JSONArray();
        for (Node n : box.nodes.values()) {
            if (n.pid.equals(pid)) {
                list.put(groupNode(n, n.name));
            }
        }
        return new JSONObject().put("list", list);
    }

    /** path: the new folder's, "/a/b/". */
    private Object groupMkdir(Call c) throws Exception {
        Account box = groupFolder(c);
        String path = c.get("path");
        String trimmed = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        String name = trimmed.substring(trimmed.lastIndexOf('/') + 1);
        CloudStore.checkName(name);
        String pid = folderAt(box, trimmed.substring(0, trimmed.lastIndexOf('/') + 1));
        if (child(box, pid, name) != null) {
            throw new Failure(3004, "name exists");
        }
        Node n = new Node();
        n.nid = String.valueOf(store.nextNid++);
        n.pid = pid;
        n.name = name;
        n.dir = true;
        n.owner = c.qid;
        n.ctime = n.mtime = System.currentTimeMillis() / 1000;
        box.nodes.put(n.nid, n);
        return groupNode(n, trimmed + "/").put("gid", c.get("gid"));
    }

    /** The group in full (GroupParser.fillGroup), to its members: with its notice as "announcement". */
    private Object groupInfo(Call c) throws Exception {
        Group g = group(c);
        if (!g.members.contains(c.qid)) {
            throw new Failure(7003, "not a member of this group");
        }
        return group(g, c.qid).put("announcement", new JSONArray().put(new JSONObject().put("id", g.gid).put("content", g.announce)));
    }

    private Group ownGroup(Call c) {
        Group g = group(c);
        if (!g.owner.equals(c.qid)) {
            throw new Failure(7004, "only the creator manages the group");
        }
        return g;
    }

    /** name, remark (the introduction) and announce, all as the creator sends them. */
    private Object editGroup(Call c) {
        Group g = ownGroup(c);
        String name = c.get("name");
        CloudStore.checkName(name);
        g.name = name;
        g.intro = c.opt("remark", "");
        g.announce = c.opt("announce", "");
        return null;
    }

    private Object saveAnnounce(Call c) {
        ownGroup(c).announce = c.opt("announce", "");
        return null;
    }

    /** userlist: the members from start, count of them, each with its role (1 the creator, 5 a member). */
    private Object memberList(Call c) throws Exception {
        Group g = group(c);
        if (!g.members.contains(c.qid)) {
            throw new Failure(7003, "not a member of this group");
        }
        List<String> all = new ArrayList<>(g.members);
        int start = Math.min(Integer.parseInt(c.opt("start", "0")), all.size());
        int count = Integer.parseInt(c.opt("count", "100"));
        JSONArray list = new JSONArray();
        for (String qid : all.subList(start, Math.min(all.size(), start + count))) {
            Account a = store.account(qid, null, null);
            list.put(new JSONObject().put("qid", qid).put("username", a.username == null ? qid : a.username)
                    .put("role", qid.equals(g.owner) ? 1 : 5));
        }
        return new JSONObject().put("userlist", list);
    }

    /** The creator adds a user by qid (mqid). */
    private Object addMember(Call c) {
        Group g = ownGroup(c);
        g.members.add(store.account(c.get("mqid"), null, null).qid);
        return null;
    }

    /** The creator removes a member (mqid), not himself. */
    private Object kickMember(Call c) {
        Group g = ownGroup(c);
        String qid = c.get("mqid");
        if (qid.equals(g.owner) || !g.members.remove(qid)) {
            throw new Failure(7005, "not a member to remove");
        }
        return null;
    }

    /** The node at path ("/a/b" or "/a/b/"). */
    private Node nodeAt(Account box, String path) {
        String trimmed = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        Node n = child(box, folderAt(box, trimmed.substring(0, trimmed.lastIndexOf('/') + 1)),
                trimmed.substring(trimmed.lastIndexOf('/') + 1));
        if (n == null) {
            throw new Failure(3001, "file not found");
        }
        return n;
    }

    /** path: the file's or folder's; name: its new name, not taken in its folder. */
    private Object groupRename(Call c) {
        Account box = groupFolder(c);
        Node n = nodeAt(box, c.get("path"));
        String name = c.get("name");
        CloudStore.checkName(name);
        Node other = child(box, n.pid, name);
        if (other != null && other != n) {
            throw new Failure(3004, "name exists");
        }
        n.name = name;
        n.mtime = System.currentTimeMillis() / 1000;
        return null;
    }

    /** Copies the caller's drive files (nids, "|"-joined) into the group folder dest; fail_list: those not copied. */
    private Object dumpFromPan(Call c) throws Exception {
        Account box = groupFolder(c);
        Account mine = me(c);
        String pid = folderAt(box, c.get("dest"));
        JSONArray failed = new JSONArray();
        for (String nid : c.get("nids").split("\\|")) {
            Node from = mine.nodes.get(nid);
            if (from == null || from.dir || from.recycled || child(box, pid, from.name) != null) {
                failed.put(new JSONObject().put("nid", nid).put("errno", from == null || from.recycled ? 3001 : 3004));
                continue;
            }
            Node n = new Node();
            n.nid = String.valueOf(store.nextNid++);
            n.pid = pid;
            n.name = from.name;
            n.hash = from.hash;
            n.owner = c.qid;
            n.ctime = n.mtime = System.currentTimeMillis() / 1000;
            box.nodes.put(n.nid, n);
        }
        return new JSONObject().put("fail_list", failed);
    }

    /** extra: the setting's key fields and its "value"; a later value replaces the earlier one. */
    private Object setConf(Call c) throws Exception {
        JSONObject extra = new JSONObject(c.get("extra"));
        Object value = extra.remove("value");
        if (value == null) {
            throw new Failure(1001, "missing value");
        }
        confs.computeIfAbsent(c.qid + "|" + c.get("type"), k -> new LinkedHashMap<>())
                .put(extra.toString(), extra.put("value", String.valueOf(value)));
        return null;
    }

    // ---- chat (Notice.add, type 500: the message is the "extra" JSON) ----

    /** A message with files (extra nids) shares them: the answer's sid names the share that Share.getFiles lists. */
    private Object addNotice(Call c) throws Exception {
        String to = c.get("mqid");
        JSONObject extra = new JSONObject(c.get("extra"));
        Account a = store.account(to, null, null);
        if (!extra.optString("nids").isEmpty()) {
            String sid = String.valueOf(store.nextNid++);
            shares.put(sid, new JSONObject().put("qid", c.qid).put("to", to).put("nids", extra.getString("nids")));
            extra.put("nids", sid);
        }
        JSONObject n = new JSONObject().put("notice_id", String.valueOf(store.nextNid++)).put("qid", c.qid).put("mqid", to)
                .put("showName", a.nickname != null ? a.nickname : a.username != null ? a.username : to)
                .put("msg_type", extra.optInt("msg_type")).put("content", extra.optString("content"))
                .put("sid", extra.optString("nids")).put("ctime", String.valueOf(System.currentTimeMillis() / 1000))
                .put("type", c.opt("type", "500"));
        notices.add(n);
        return n;
    }

    /**
     * The caller's notices of the types asked ("500" or "a|b"), each with the receiver's "extra" (sender and
     * message). is_read as the chat store keeps it (ChatDao): 1 unread, 2 read, and asked for 0 any; no call
     * marks a notice read, so all are 1.
     */
    private Object noticeList(Call c) throws Exception {
        Set<String> types = new LinkedHashSet<>(Arrays.asList(c.opt("type", "500").split("\\|")));
        int limit = Integer.parseInt(c.opt("limit", "200"));
        boolean unread = !"2".equals(c.opt("is_read", "0"));
        JSONArray list = new JSONArray();
        for (JSONObject n : notices) {
            if (unread && list.length() < limit && n.getString("mqid").equals(c.qid) && types.contains(n.getString("type"))) {
                Account from = store.account(n.getString("qid"), null, null);
                JSONObject extra = new JSONObject().put("qid", from.qid).put("msg_type", n.getInt("msg_type"))
                        .put("showName", from.nickname != null ? from.nickname : from.username != null ? from.username : from.qid)
                        .put("content", n.getString("content")).put("sid", n.getString("sid")).put("ctime", n.getString("ctime"));
                list.put(new JSONObject().put("id", n.getString("notice_id")).put("type", Integer.parseInt(n.getString("type")))
                        .put("is_read", 1).put("operate_stat", 0).put("ctime", n.getString("ctime")).put("extra", extra.toString()));
            }
        }
        return new JSONObject().put("list", list).put("is_next", 0);
    }

    /**
     * The files of the chat share sid by share_qid (its sender), to the sender or receiver: share_info, by nid,
     * each as the drive lists it (ChatPushNotifier reads a message of type 30 this way). nids as ShareMessageTask
     * sends them: "p-<nid>" for a file, "p-<nid>_1" for a folder, "|"-joined.
     */
    private Object sharedFiles(Call c) throws Exception {
        JSONObject share = shares.get(c.get("sid"));
        if (share == null || !share.getString("qid").equals(c.get("share_qid"))
                || !(c.qid.equals(share.getString("qid")) || c.qid.equals(share.getString("to")))) {
            throw new Failure(8001, "no such share");
        }
        Account from = store.account(share.getString("qid"), null, null);
        JSONObject info = new JSONObject();
        for (String id : share.getString("nids").split("\\|")) {
            Node n = id.startsWith("p-") ? from.nodes.get(id.substring(2).replaceFirst("_1$", "")) : null;
            if (n == null) {
                throw new Failure(3001, "file not found");
            }
            info.put(n.nid, store.json(from, n).put("name", n.name));
        }
        return new JSONObject().put("share_info", info);
    }

    // ---- friends' feed: a share (Share.createSendFiles) is a feed of its sender and receivers ----

    private Object sendShare(Call c) throws Exception {
        String to = c.get("receive_qids");
        if ("0".equals(to)) { // to everyone (the editors' share-all mode): the sender's friends
            List<String> all = new ArrayList<>();
            friendsOf(c.qid).forEach((f, status) -> {
                if (status == 0) {
                    all.add(f);
                }
            });
            to = String.join("|", all);
        }
        if (to.isEmpty()) {
            throw new Failure(1001, "no receivers");
        }
        Account a = me(c);
        String id = String.valueOf(store.nextNid++);
        feeds.add(new JSONObject().put("feed_id", id).put("sid", id).put("qid", c.qid).put("feed_qid", c.qid)
                .put("showName", a.nickname != null ? a.nickname : a.username).put("postscript", c.opt("postscript", ""))
                .put("src", c.get("src")).put("ctime", System.currentTimeMillis() / 1000).put("nids", c.opt("file_nids", ""))
                .put("to", "|" + to + "|"));
        feedRev++;
        return null;
    }

    private static boolean sees(JSONObject f, String qid) throws Exception {
        return f.getString("qid").equals(qid) || f.getString("to").contains("|" + qid + "|");
    }

    /** A feed the caller sees, by feed_id (or topic, for Comment.*). */
    private JSONObject feed(Call c, String key) throws Exception {
        for (JSONObject f : feeds) {
            if (f.getString("feed_id").equals(c.get(key)) && sees(f, c.qid)) {
                return f;
            }
        }
        throw new Failure(8001, "no such feed");
    }

    /** The feed as the viewer gets it: its likes, and its comments up to the format's comment_limit (0: all). */
    private JSONObject view(JSONObject f, Call c) throws Exception {
        String id = f.getString("feed_id");
        Set<String> liked = likes.getOrDefault(id, new LinkedHashSet<>());
        List<JSONObject> said = comments.getOrDefault(id, new ArrayList<>());
        JSONObject format = new JSONObject(c.opt("format", "{}")).optJSONObject("Feed_Comment");
        int limit = format == null ? 0 : format.optInt("comment_limit");
        JSONArray latest = new JSONArray();
        for (JSONObject m : said.subList(limit > 0 ? Math.max(0, said.size() - limit) : 0, said.size())) {
            latest.put(m);
        }
        return new JSONObject(f.toString()).put("like", new JSONObject().put("total", liked.size()).put("liked", liked.contains(c.qid) ? 1 : 0))
                .put("comment", new JSONObject().put("total", said.size()).put("latest", latest));
    }

    /** The viewer's feeds, newest first, older than feed_id ("1" is the newest page). */
    private Object feedList(Call c) throws Exception {
        String from = c.opt("feed_id", "1");
        int size = Integer.parseInt(c.opt("page_size", "15"));
        JSONArray list = new JSONArray();
        for (int i = feeds.size() - 1; i >= 0 && list.length() < size; i--) {
            JSONObject f = feeds.get(i);
            if (sees(f, c.qid) && ("1".equals(from) || Long.parseLong(f.getString("feed_id")) < Long.parseLong(from))) {
                list.put(view(f, c));
            }
        }
        return new JSONObject().put("list", list).put("update_key", String.valueOf(feedRev));
    }

    private Object oneFeed(Call c) throws Exception {
        return new JSONObject().put("list", new JSONArray().put(view(feed(c, "feed_id"), c)));
    }

    /** Only its sender removes a feed. */
    private Object removeFeed(Call c) throws Exception {
        JSONObject f = feed(c, "feed_id");
        if (!f.getString("qid").equals(c.qid)) {
            throw new Failure(8002, "not your feed");
        }
        feeds.remove(f);
        feedRev++;
        return null;
    }

    private JSONObject feedTopic(Call c) throws Exception {
        if (!"feed".equals(c.get("type"))) {
            throw new Failure(8003, "no such topic");
        }
        return feed(c, "topic");
    }

    private Object like(Call c) throws Exception {
        likes.computeIfAbsent(feedTopic(c).getString("feed_id"), k -> new LinkedHashSet<>()).add(c.qid);
        feedRev++;
        return null;
    }

    private Object comment(Call c) throws Exception {
        JSONObject f = feedTopic(c);
        String content = c.get("content");
        if (content.trim().isEmpty()) {
            throw new Failure(8004, "empty comment");
        }
        Account a = me(c);
        comments.computeIfAbsent(f.getString("feed_id"), k -> new ArrayList<>()).add(new JSONObject()
                .put("msg_id", String.valueOf(store.nextNid++)).put("qid", c.qid).put("topic", c.get("topic"))
                .put("showName", a.nickname != null ? a.nickname : a.username).put("content", content)
                .put("reply", c.opt("reply", "")).put("ctime", System.currentTimeMillis() / 1000));
        feedRev++;
        return null;
    }

    // ---- friends: a request (User.addFriend) waits for the other's confirmation, unless they asked first ----

    private Map<String, Integer> friendsOf(String qid) {
        return friends.computeIfAbsent(qid, k -> new LinkedHashMap<>());
    }

    private Object addFriend(Call c) throws Exception {
        String to = c.get("fqid");
        if (to.equals(c.qid)) {
            throw new Failure(9001, "cannot befriend yourself");
        }
        store.account(to, null, null);
        boolean asked = Integer.valueOf(3).equals(friendsOf(c.qid).get(to));
        friendsOf(c.qid).put(to, asked ? 0 : 2);
        friendsOf(to).put(c.qid, asked ? 0 : 3);
        requests.put(c.qid + "|" + to, c.opt("desc", ""));
        return new JSONObject().put("needConfirm", asked ? 0 : 1);
    }

    private Object confirmFriend(Call c) {
        String from = c.get("fqid");
        if (!Integer.valueOf(3).equals(friendsOf(c.qid).get(from))) {
            throw new Failure(9002, "no such friend request");
        }
        if ("1".equals(c.get("pass"))) {
            friendsOf(c.qid).put(from, 0);
            friendsOf(from).put(c.qid, 0);
        } else {
            friendsOf(c.qid).remove(from);
            friendsOf(from).remove(c.qid);
        }
        return null;
    }

    /** The user whose account name, sign-in mail or mobile is the "username" typed (SearchUsersAction); 80314 none. */
    private Object searchUser(Call c) throws Exception {
        String key = c.get("username").trim();
        for (Account a : store.accounts.values()) {
            if (key.equalsIgnoreCase(a.username) || key.equalsIgnoreCase(a.email) || key.equals(a.mobile) && !key.isEmpty()) {
                Integer status = friendsOf(c.qid).get(a.qid);
                return new JSONObject().put("list", new JSONArray().put(new JSONObject().put("qid", a.qid)
                        .put("showName", a.nickname != null ? a.nickname : a.username != null ? a.username : a.qid)
                        .put("userName", a.username).put("loginEmail", a.email).put("telephone", a.mobile)
                        .put("is_friend", Integer.valueOf(0).equals(status) ? 1 : 0)));
            }
        }
        throw new Failure(80314, "no such user");
    }

    private Object friendList(Call c) throws Exception {
        Set<String> wanted = new LinkedHashSet<>(Arrays.asList(c.get("status").split("\\|")));
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Integer> f : friendsOf(c.qid).entrySet()) {
            if (wanted.contains(String.valueOf(f.getValue()))) {
                Account a = store.account(f.getKey(), null, null);
                list.put(new JSONObject().put("fqid", a.qid).put("status", f.getValue()).put("hidden", 0)
                        .put("desc", requests.getOrDefault(a.qid + "|" + c.qid, ""))
                        .put("showName", a.nickname != null ? a.nickname : a.username != null ? a.username : a.qid));
            }
        }
        return new JSONObject().put("list", list);
    }
}
