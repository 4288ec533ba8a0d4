/*
 * The social calls of the cloud-drive stand-in (see CloudServer and CloudStore): share groups
 * (GroupInfo.*) and their files (GroupFile.*), the text of a favourite note (Sync.getRsIntf), chat messages (Notice.add, Notice.getList) and the
 * files they share (Share.getFiles, Notice.dumpFilesToPan), the friends' feed of shares (Share.*, Feed.*)
 * with its likes and comments (Comment.*, topics of type "feed", and "photo" for an album's photos,
 * whose counts Photo.getList adds), comment notices (type 601), friends (User.*Friend*), notice
 * settings (Notice.getConf, Notice.setConf) and mail (Mail.sendMail), each written from its caller in core.api2.
 */
package com.qihoo.stubs.cloud;

import com.qihoo.stubs.cloud.CloudServer.Call;
import com.qihoo.stubs.cloud.CloudServer.Failure;
import com.qihoo.stubs.cloud.CloudStore.Account;
import com.qihoo.stubs.cloud.CloudStore.Handler;
import com.qihoo.stubs.cloud.CloudStore.Node;

import java.nio.charset.StandardCharsets;
import java.net.URLDecoder;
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
    private final Map<String, Set<String>> likes = new LinkedHashMap<>(); // feed_id or a photo's "xid-nid" -> qids
    private final Map<String, List<JSONObject>> comments = new LinkedHashMap<>(); // feed_id or "xid-nid" -> oldest first
    private final List<JSONObject> mails = new ArrayList<>(); // mails sent (Mail.sendMail)
    private long feedRev = 1;
    /** qid -> friend qid -> status as FriendListRequest asks for it: 0 friends, 2 asked by qid, 3 asking qid. */
    private final Map<String, Map<String, Integer>> friends = new LinkedHashMap<>();
    private final Map<String, String> requests = new LinkedHashMap<>(); // asker|asked -> the request's message (desc)
    private final Map<String, String> remarks = new LinkedHashMap<>(); // qid|friend qid -> the remark qid gave him (User.updateFriend)
    /** qid|type -> the settings set (Notice.setConf): what extra names (an album's xid, a qid) -> the whole extra. */
    private final Map<String, Map<String, JSONObject>> confs = new LinkedHashMap<>();

    private final AlbumCalls albums;

    SocialCalls(CloudStore store, AlbumCalls albums) {
        this.store = store;
        this.albums = albums;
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
        calls.put("GroupInfo.getGroupMemberListByKeyword", this::memberList);
        calls.put("GroupInfo.getGroupListByQid", this::groupsOf);
        calls.put("GroupInfo.addMemberByQid", this::addMember);
        calls.put("GroupInfo.kickMember", this::kickMember);
        calls.put("GroupFile.rename", this::groupRename);
        calls.put("GroupFile.dumpFromPan", this::dumpFromPan);
        calls.put("GroupFile.dumpToPan", this::dumpToPan);
        calls.put("GroupFile.move", this::groupMove);
        calls.put("Sync.getRsIntf", this::noteAddress);
        calls.put("Sync.getRs", this::noteText);
        calls.put("Notice.add", this::addNotice);
        calls.put("Notice.getList", this::noticeList);
        calls.put("Notice.getConf", c -> new JSONObject().put("list",
                new JSONArray(confs.getOrDefault(c.qid + "|" + c.get("type"), Map.of()).values())));
        calls.put("Notice.setConf", this::setConf);
        calls.put("Notice.getCount", this::noticeCount);
        calls.put("Notice.dumpFilesToPan", this::dumpChatFiles);
        calls.put("Mail.sendMail", this::sendMail);
        calls.put("Share.createSendFiles", this::sendShare);
        calls.put("Share.getFiles", this::sharedFiles);
        calls.put("Share.dumpFilesToPan", this::dumpFeedFiles);
        calls.put("Feed.getOldList", this::feedList);
        calls.put("Feed.getFeed", this::oneFeed);
        calls.put("Feed.removeFeed", this::removeFeed);
        calls.put("Comment.addLike", this::like);
        calls.put("Comment.addMessage", this::comment);
        calls.put("Comment.getMessages", this::commentList);
        calls.put("Comment.getMultiMessages", this::latestComments);
        Handler photos = calls.get("Photo.getList"); // AlbumCalls' (registered first), with the photos' likes and comments
        calls.put("Photo.getList", c -> photoCounts((JSONObject) photos.call(c), c));
        calls.put("User.addFriend", this::addFriend);
        calls.put("User.confirmFriend", this::confirmFriend);
        calls.put("User.updateFriend", this::updateFriend);
        calls.put("User.getFriends", this::friendList);
        calls.put("User.searchUserByName", this::searchUser);
        calls.put("User.getDetail", this::userDetail);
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

    /** The groups the user qid is in, as the caller sees them. */
    private Object groupsOf(Call c) throws Exception {
        JSONArray list = new JSONArray();
        for (Group g : groups.values()) {
            if (g.members.contains(c.get("qid"))) {
                list.put(group(g, c.qid));
            }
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

    /** userlist: the members (whose name holds kw, if given) from start, count of them, each with its role (1 the creator, 5 a member). */
    private Object memberList(Call c) throws Exception {
        Group g = group(c);
        if (!g.members.contains(c.qid)) {
            throw new Failure(7003, "not a member of this group");
        }
        List<String> all = new ArrayList<>();
        for (String qid : g.members) {
            Account a = store.account(qid, null, null);
            if ((a.username == null ? qid : a.username).contains(c.opt("kw", ""))) {
                all.add(qid);
            }
        }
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
        return dumpNids(c, mine, box, folderAt(box, c.get("dest")), true);
    }

    /** Copies the group's files (nids, "|"-joined) into the caller's drive folder dest; fail_list: those not copied. */
    private Object dumpToPan(Call c) throws Exception {
        Account box = groupFolder(c);
        Account mine = me(c);
        return dumpNids(c, box, mine, folderAt(mine, c.get("dest")), false);
    }

    /**
     * Copies from's files nids ("|"-joined; no folders) into to's folder pid as the caller's; fail_list: those missing
     * (or recycled, where recycledGone) or whose name is taken.
     */
    private Object dumpNids(Call c, Account from, Account to, String pid, boolean recycledGone) throws Exception {
        JSONArray failed = new JSONArray();
        for (String nid : c.get("nids").split("\\|")) {
            Node n = from.nodes.get(nid);
            boolean gone = n == null || recycledGone && n.recycled;
            if (gone || n.dir || child(to, pid, n.name) != null) {
                failed.put(new JSONObject().put("nid", nid).put("errno", gone ? 3001 : 3004));
                continue;
            }
            copy(from, n, to, pid, c.qid);
        }
        return new JSONObject().put("fail_list", failed);
    }

    /** Moves the file or folder at path into the group folder dest, not into itself and not onto a name taken there. */
    private Object groupMove(Call c) {
        Account box = groupFolder(c);
        Node n = nodeAt(box, c.get("path"));
        String pid = folderAt(box, c.get("dest"));
        for (String p = pid; !p.equals("0"); p = box.nodes.get(p).pid) {
            if (p.equals(n.nid)) {
                throw new Failure(3005, "a folder can't go into itself");
            }
        }
        if (child(box, pid, n.name) != null) {
            throw new Failure(3004, "name exists");
        }
        n.pid = pid;
        n.mtime = System.currentTimeMillis() / 1000;
        return null;
    }

    // ---- favourites: a text note's content (the notes of qid are the store "notes:<qid>", see Sync.addNotes) ----

    private Node note(Call c) {
        Node n = store.account("notes:" + c.qid, null, null).nodes.get(c.get("id"));
        if (n == null || n.recycled) {
            throw new Failure(9701, "no such note");
        }
        return n;
    }

    /** rs: where the note id's text is read (Sync.getRs). */
    private Object noteAddress(Call c) throws Exception {
        return new JSONObject().put("rs", "http://" + store.host + "/intf.php?method=Sync.getRs&id=" + note(c).nid);
    }

    /** The note's text from start, count characters of it, as "content". */
    private Object noteText(Call c) throws Exception {
        String text = new String(store.content(note(c).hash), StandardCharsets.UTF_8);
        int start = Math.min(Integer.parseInt(c.opt("start", "0")), text.length());
        int count = Integer.parseInt(c.opt("count", String.valueOf(text.length())));
        return new JSONObject().put("content", text.substring(start, Math.min(text.length(), start + count)));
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
        long pos = Long.parseLong(c.opt("pos", "0"));
        JSONArray list = new JSONArray();
        for (JSONObject n : notices) {
            if (unread && list.length() < limit && n.getString("mqid").equals(c.qid) && types.contains(n.getString("type"))
                    && Long.parseLong(n.getString("notice_id")) > pos) {
                Account from = store.account(n.getString("qid"), null, null);
                JSONObject extra = n.has("extra") ? n.getJSONObject("extra") : new JSONObject().put("qid", from.qid).put("msg_type", n.getInt("msg_type"))
                        .put("showName", from.nickname != null ? from.nickname : from.username != null ? from.username : from.qid)
                        .put("content", n.getString("content")).put("sid", n.getString("sid")).put("ctime", n.getString("ctime"));
                list.put(new JSONObject().put("id", n.getString("notice_id")).put("type", Integer.parseInt(n.getString("type")))
                        .put("is_read", 1).put("operate_stat", 0).put("ctime", n.getString("ctime")).put("extra", extra.toString()));
            }
        }
        return new JSONObject().put("list", list).put("is_next", 0);
    }

    /** How many of the caller's notices of the types asked ("a|b") Notice.getList gives (is_read 1: all of them). */
    private Object noticeCount(Call c) throws Exception {
        Set<String> types = new LinkedHashSet<>(Arrays.asList(c.opt("type", "500").split("\\|")));
        int count = 0;
        for (JSONObject n : notices) {
            if (!"2".equals(c.opt("is_read", "0")) && n.getString("mqid").equals(c.qid) && types.contains(n.getString("type"))) {
                count++;
            }
        }
        return new JSONObject().put("count", count);
    }

    /** A chat message's files (sid, shared by share_qid, feed_id its notice) copied into the receiver's or sender's drive. */
    private Object dumpChatFiles(Call c) throws Exception {
        JSONObject share = shares.get(c.get("sid"));
        if (share == null || !share.getString("qid").equals(c.get("share_qid"))
                || !(c.qid.equals(share.getString("qid")) || c.qid.equals(share.getString("to")))) {
            throw new Failure(8001, "no such share");
        }
        return dumpShared(c, share.getString("qid"), share.getString("nids"));
    }

    /**
     * Copies the sharer's files (ids as a share names them: "p-<nid>", "p-<nid>_1" for a folder, "|"-joined) into the
     * caller's drive folder rootpath ("/a/b/"), folders with all in them.
     */
    private Object dumpShared(Call c, String sharer, String ids) throws Exception {
        Account from = store.account(sharer, null, null);
        Account mine = me(c);
        String pid = folderAt(mine, c.get("rootpath"));
        for (String id : ids.split("\\|")) {
            Node n = id.startsWith("p-") ? from.nodes.get(id.substring(2).replaceFirst("_1$", "")) : null;
            if (n == null || n.recycled) {
                throw new Failure(3001, "file not found");
            }
            copy(from, n, mine, pid, c.qid);
        }
        return null;
    }

    private void copy(Account from, Node n, Account to, String pid, String owner) {
        if (child(to, pid, n.name) != null) {
            throw new Failure(3004, "name exists");
        }
        Node m = new Node();
        m.nid = String.valueOf(store.nextNid++);
        m.pid = pid;
        m.name = n.name;
        m.dir = n.dir;
        m.hash = n.hash;
        m.owner = owner;
        m.ctime = m.mtime = System.currentTimeMillis() / 1000;
        to.nodes.put(m.nid, m);
        to.rev++;
        for (Node k : new ArrayList<>(from.nodes.values())) {
            if (k.pid.equals(n.nid) && !k.recycled) {
                copy(from, k, to, m.nid, owner);
            }
        }
    }

    /** A mail from the caller to the addresses tomail ("," between them), kept as sent; tomail and subject come URL-encoded once more. */
    private Object sendMail(Call c) throws Exception {
        String to = URLDecoder.decode(c.get("tomail"), "UTF-8");
        for (String address : to.split(",")) {
            if (!address.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new Failure(1001, "bad address " + address);
            }
        }
        mails.add(new JSONObject().put("qid", c.qid).put("to", to).put("subject", URLDecoder.decode(c.get("subject"), "UTF-8")).put("message", c.get("message")));
        return null;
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

    /** The files of a feed the caller sees (feed_id, sent by share_qid) copied into the caller's drive. */
    private Object dumpFeedFiles(Call c) throws Exception {
        JSONObject f = feed(c, "feed_id");
        if (!f.getString("qid").equals(c.get("share_qid")) || f.getString("nids").isEmpty()) {
            throw new Failure(8001, "no such share");
        }
        return dumpShared(c, f.getString("qid"), f.getString("nids"));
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

    /** The key of a topic's likes and comments: a feed's feed_id, or the "xid-nid" of a photo (type "photo") in an album of the caller's. */
    private String topic(Call c) throws Exception {
        if ("photo".equals(c.get("type"))) {
            String[] photo = c.get("topic").split("-", 2);
            albums.photo(photo[0], photo.length > 1 ? photo[1] : "", c.qid);
            return c.get("topic");
        }
        return feedTopic(c).getString("feed_id");
    }

    private Object like(Call c) throws Exception {
        likes.computeIfAbsent(topic(c), k -> new LinkedHashSet<>()).add(c.qid);
        feedRev++;
        return null;
    }

    /** A comment on a friend's feed is also a notice (type 601) to the feed's sender, as NoticeListLoader reads it. */
    private Object comment(Call c) throws Exception {
        String topic = topic(c);
        String content = c.get("content");
        if (content.trim().isEmpty()) {
            throw new Failure(8004, "empty comment");
        }
        Account a = me(c);
        String name = a.nickname != null ? a.nickname : a.username;
        long now = System.currentTimeMillis() / 1000;
        comments.computeIfAbsent(topic, k -> new ArrayList<>()).add(new JSONObject()
                .put("msg_id", String.valueOf(store.nextNid++)).put("qid", c.qid).put("topic", c.get("topic"))
                .put("showName", name).put("content", content)
                .put("reply", c.opt("reply", "")).put("ctime", now));
        JSONObject f = "feed".equals(c.get("type")) ? feedTopic(c) : null;
        if (f != null && !f.getString("qid").equals(c.qid)) {
            notices.add(new JSONObject().put("notice_id", String.valueOf(store.nextNid++)).put("qid", c.qid)
                    .put("mqid", f.getString("qid")).put("type", "601").put("ctime", String.valueOf(now))
                    .put("extra", new JSONObject().put("feed_id", f.getString("feed_id")).put("qid", c.qid)
                            .put("showName", name).put("src", f.getString("src")).put("content", content)));
        }
        feedRev++;
        return null;
    }

    /** The topic's comments, oldest first, from start, count of them. */
    private Object commentList(Call c) throws Exception {
        List<JSONObject> said = comments.getOrDefault(topic(c), new ArrayList<>());
        int start = Math.min(Integer.parseInt(c.opt("start", "0")), said.size());
        int end = Math.min(start + Integer.parseInt(c.opt("count", "20")), said.size());
        return new JSONObject().put("list", new JSONArray(said.subList(start, end)));
    }

    /** The latest count comments of each photo in topics ("xid-nid", "|" between them), by xid_nid. */
    private Object latestComments(Call c) throws Exception {
        int count = Integer.parseInt(c.opt("count", "5"));
        JSONArray list = new JSONArray();
        for (String topic : c.get("topics").split("\\|")) {
            c.form.put("topic", topic);
            List<JSONObject> said = comments.getOrDefault(topic(c), new ArrayList<>());
            list.put(new JSONObject().put("xid_nid", topic)
                    .put("list", new JSONArray(said.subList(Math.max(0, said.size() - count), said.size()))));
        }
        return new JSONObject().put("list", list);
    }

    /** A page of album photos (Photo.getList) with each one's like_count, is_liked and comment_count; update_key follows them. */
    private Object photoCounts(JSONObject page, Call c) throws Exception {
        JSONArray list = page.getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            JSONObject p = new JSONObject(list.getJSONObject(i).toString());
            String topic = p.getString("xid") + "-" + p.getString("nid");
            Set<String> liked = likes.getOrDefault(topic, new LinkedHashSet<>());
            list.put(i, p.put("like_count", liked.size()).put("is_liked", liked.contains(c.qid) ? 1 : 0)
                    .put("comment_count", comments.getOrDefault(topic, new ArrayList<>()).size()));
        }
        return page.put("update_key", page.getString("update_key") + "." + feedRev);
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

    /** The user fqid as the caller sees it (GetFriendDetailAction): names, and whether a friend. */
    private Object userDetail(Call c) throws Exception {
        Account a = store.accounts.get(c.get("fqid"));
        if (a == null) {
            throw new Failure(80314, "no such user");
        }
        Integer status = friendsOf(c.qid).get(a.qid);
        return new JSONObject().put("qid", a.qid).put("userName", a.username).put("loginEmail", a.email)
                .put("showName", a.nickname != null ? a.nickname : a.username != null ? a.username : a.qid)
                .put("is_friend", Integer.valueOf(0).equals(status) ? 1 : 0);
    }

    /** The caller's remark for his friend fqid, if posted (UpdateFriendAction posts only what changes). */
    private Object updateFriend(Call c) {
        String f = c.get("fqid");
        if (!Integer.valueOf(0).equals(friendsOf(c.qid).get(f))) {
            throw new Failure(9003, "not a friend");
        }
        if (c.form.containsKey("remark")) {
            remarks.put(c.qid + "|" + f, c.form.get("remark"));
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
                        .put("desc", requests.getOrDefault(a.qid + "|" + c.qid, "")).put("remark", remarks.getOrDefault(c.qid + "|" + a.qid, ""))
                        .put("showName", a.nickname != null ? a.nickname : a.username != null ? a.username : a.qid));
            }
        }
        return new JSONObject().put("list", list);
    }
}
