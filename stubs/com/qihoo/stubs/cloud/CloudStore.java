/*
 * The in-memory store of the cloud-drive stand-in (see CloudServer): users' folders and files,
 * the blocks of their content (by SHA1), uploads in progress, download tokens and share links,
 * and the table of the calls the app makes, each written from its caller in core.api2.
 * A file's hash is the SHA1 of its blocks' hex SHA1s joined (FileUploader.computeHashes), blocks
 * are 524288 bytes.
 */
package com.qihoo.stubs.cloud;

import com.qihoo.stubs.cloud.CloudServer.Call;
import com.qihoo.stubs.cloud.CloudServer.Failure;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

final class CloudStore {
    interface Handler {
        Object call(Call c) throws Exception;
    }

    static final int BLOCK = 524288;
    /** The XOR key of uploads sent with encrypt=1 (the app's FileEncryptor). */
    static final byte[] KEY = {0x51, 0x69, 0x68, 0x6f, 0x6f, 0x59, 0x75, 0x6e};
    static final long QUOTA = 36L << 30;
    /** Calls answered without a signed-in user. */
    static final Set<String> OPEN = new HashSet<>(Arrays.asList("Link.getInfoByShortkey",
            "Link.getListByShorturl", "Link.getDownloadUrlByNidShorturl", "Link.getThumbByShorturlNid"));

    static final class Content {
        final List<String> hashes = new ArrayList<>();
        final List<Integer> sizes = new ArrayList<>();
        long size;
    }

    static final class Node {
        String nid, pid, name, owner, hash, intro;
        boolean dir, recycled, read;
        long ctime, mtime, ver = 1;
    }

    static final class Account {
        String qid, username, nickname, lastIp = "127.0.0.1";
        long lastLogin;
        int logins;
        final Map<String, Node> nodes = new LinkedHashMap<>();
        long rev = 1;
    }

    /** An upload: from Sync.getAddrV4 (tk) through Upload.* to MSync.addFile. */
    static final class Upload {
        String qid, fname, fhash, etk;
        long fsize, fmtime;
        boolean createDirs;
        Content content;
        Node node;
    }

    static final class Link {
        String shorturl, qid, password = "";
        List<String> nids = new ArrayList<>();
    }

    /** A cloud album (Xiangce.*): its creator and members by qid. */
    static final class Album {
        String xid, name, intro = "", owner;
        int type, join;
        long ctime, mtime;
        final Set<String> members = new LinkedHashSet<>();
    }

    /** A share group (GroupInfo.*): its creator and members by qid. */
    static final class Group {
        String gid, name, intro, code, owner;
        final Set<String> members = new LinkedHashSet<>();
    }

    private final String host;
    private final SecureRandom random = new SecureRandom();
    private long nextNid = 1000;
    private final Map<String, Handler> calls = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>(); // token -> qid
    private final Map<String, byte[]> blocks = new HashMap<>(); // bhash -> bytes
    private final Map<String, Content> contents = new HashMap<>(); // fhash -> content
    private final Map<String, Upload> uploads = new HashMap<>(); // tk -> upload
    private final Map<String, Upload> tasks = new HashMap<>(); // tid -> upload
    private final Map<String, Node> downloads = new HashMap<>(); // dt -> file node
    private final Map<String, Link> links = new HashMap<>(); // shorturl -> link
    private final Map<String, Album> albums = new LinkedHashMap<>(); // xid -> album
    private final Map<String, Group> groups = new LinkedHashMap<>(); // gid -> group
    private final List<JSONObject> notices = new ArrayList<>(); // chat messages sent (Notice.add)
    private final List<JSONObject> feeds = new ArrayList<>(); // shares to friends, oldest first

    CloudStore(String host) {
        this.host = host;
        calls.put("User.getConfigV4", this::config);
        calls.put("User.login", this::login);
        calls.put("User.getUserDetail", this::userDetail);
        calls.put("User.tick", c -> null);
        calls.put("MFile.getNodeListV2", this::list);
        calls.put("MFile.createDirByPid", this::mkdir);
        calls.put("MFile.rename", this::rename);
        calls.put("MFile.move", this::move);
        calls.put("MFile.delete", this::recycle);
        calls.put("File.searchList", this::search);
        calls.put("File.getNodeListByCategory", this::byCategory);
        calls.put("File.getNodeListByPidAndCategorys", this::byCategory);
        calls.put("File.getFolderListByCategorys", this::foldersByCategory);
        calls.put("File.getRecentPhotoList", this::recentPhotos);
        calls.put("Sync.getAddrV4", this::uploadAddress);
        calls.put("Sync.getAddr", this::uploadAddress);
        calls.put("Sync.addNotes", this::addNote);
        calls.put("File.getCategoryList", this::notes);
        calls.put("Upload.request", this::uploadRequest);
        calls.put("Upload.block", this::uploadBlock);
        calls.put("Upload.commit", this::uploadCommit);
        calls.put("Upload.uploadFile", this::uploadWhole);
        calls.put("MSync.addFile", this::addFile);
        calls.put("MSync.getDownloadInfoV4", this::downloadInfo);
        calls.put("Download.getMetaInfo", this::metaInfo);
        calls.put("Download.downloadBlock", this::downloadBlock);
        calls.put("File.getThumb", c -> thumb(c, c.get("id")));
        calls.put("File.getThumbByNid", c -> thumb(c, c.get("nid")));
        calls.put("Mlink.shareFiles", this::share);
        calls.put("Link.setShareLinkPwd", this::linkPassword);
        calls.put("Link.getInfoByShortkey", this::linkInfo);
        calls.put("Link.getListByShorturl", this::linkList);
        calls.put("Link.getDownloadUrlByNidShorturl", this::linkDownload);
        calls.put("Link.getThumbByShorturlNid", c -> content(linkNode(c)));
        calls.put("Inbox.isOpen", this::inboxOpen);
        calls.put("Inbox.createByPid", this::inboxMkdir);
        calls.put("Inbox.getFileListByPid", this::inboxList);
        calls.put("GroupInfo.create", this::createGroup);
        calls.put("GroupInfo.getUserGroupList", c -> groupList(c, false));
        calls.put("GroupInfo.getHotGroupList", c -> groupList(c, true));
        calls.put("Xiangce.create", this::createAlbum);
        calls.put("Xiangce.getList", c -> albumList(c, c.qid));
        calls.put("Xiangce.getHome", c -> albumList(c, c.opt("vid", c.qid)));
        calls.put("Notice.add", this::addNotice);
        calls.put("Share.createSendFiles", this::sendShare);
        calls.put("Feed.getOldList", this::feedList);
    }

    Handler handler(String method) {
        return calls.get(method);
    }

    String tokenOwner(String token) {
        return token == null ? null : tokens.get(token);
    }

    Account account(String qid, String username, String nickname) {
        Account a = accounts.get(qid);
        if (a == null) {
            a = new Account();
            a.qid = qid;
            accounts.put(qid, a);
        }
        if (username != null && !username.isEmpty()) {
            a.username = username;
        }
        if (nickname != null && !nickname.isEmpty()) {
            a.nickname = nickname;
        }
        return a;
    }

    private Account me(Call c) {
        return account(c.qid, null, null);
    }

    // ---- user ----

    private JSONObject server() throws Exception {
        return new JSONObject().put("http", host);
    }

    private Object config(Call c) throws Exception {
        return new JSONObject().put("api", new JSONArray().put(server())).put("q", new JSONArray().put(server()))
                .put("wapi", new JSONArray().put(server())).put("capi", new JSONArray().put(server()));
    }

    private Object login(Call c) throws Exception {
        Account a = me(c);
        a.logins++;
        a.lastLogin = System.currentTimeMillis() / 1000;
        String token = token();
        tokens.put(token, a.qid);
        return new JSONObject().put("token", token).put("token_dead_time", String.valueOf(a.lastLogin + 86400 * 30))
                .put("qid", a.qid);
    }

    private Object userDetail(Call c) throws Exception {
        Account a = me(c);
        long used = 0, count = 0;
        for (Node n : a.nodes.values()) {
            if (!gone(a, n)) {
                count++;
                used += n.dir ? 0 : contents.get(n.hash).size;
            }
        }
        JSONObject d = new JSONObject().put("level", 1).put("last_login_time", a.lastLogin)
                .put("last_login_ip", a.lastIp).put("login_count", a.logins).put("used_size", used)
                .put("total_size", QUOTA).put("count_node", count);
        if (a.nickname != null) {
            d.put("nickName", a.nickname);
        }
        if (a.username != null) {
            d.put("userName", a.username);
        }
        return d;
    }

    // ---- folders and files ----

    private Node node(Account a, String nid) {
        Node n = a.nodes.get(nid);
        if (n == null || gone(a, n)) {
            throw new Failure(3001, "file not found");
        }
        return n;
    }

    private Node folder(Account a, String nid) {
        if (nid == null || nid.isEmpty() || nid.equals("0")) {
            return null;
        }
        Node n = node(a, nid);
        if (!n.dir) {
            throw new Failure(3002, "not a folder");
        }
        return n;
    }

    /** Recycled itself or below a recycled folder. */
    private boolean gone(Account a, Node n) {
        for (Node p = n; p != null; p = a.nodes.get(p.pid)) {
            if (p.recycled) {
                return true;
            }
        }
        return false;
    }

    private List<Node> children(Account a, String pid) {
        List<Node> out = new ArrayList<>();
        for (Node n : a.nodes.values()) {
            if (n.pid.equals(pid) && !n.recycled) {
                out.add(n);
            }
        }
        out.sort(Comparator.comparing((Node n) -> !n.dir).thenComparing(n -> n.name.toLowerCase(Locale.ROOT)));
        return out;
    }

    private Node child(Account a, String pid, String name) {
        for (Node n : children(a, pid)) {
            if (n.name.equals(name)) {
                return n;
            }
        }
        return null;
    }

    private String path(Account a, Node n) {
        StringBuilder sb = new StringBuilder();
        for (Node p = n; p != null; p = a.nodes.get(p.pid)) {
            sb.insert(0, "/" + p.name);
        }
        return sb.toString();
    }

    private static void checkName(String name) {
        if (name == null || name.trim().isEmpty() || name.contains("/") || name.contains("\\")) {
            throw new Failure(3003, "bad name");
        }
    }

    private Node create(Account a, String pid, String name, boolean dir) {
        checkName(name);
        if (child(a, pid, name) != null) {
            throw new Failure(3004, "name exists");
        }
        Node n = new Node();
        n.nid = String.valueOf(nextNid++);
        n.pid = pid;
        n.name = name;
        n.dir = dir;
        n.owner = a.qid;
        n.ctime = n.mtime = System.currentTimeMillis() / 1000;
        a.nodes.put(n.nid, n);
        a.rev++;
        return n;
    }

    static int category(Node n) {
        if (n.dir) {
            return 0;
        }
        String ext = n.name.substring(n.name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        if (ext.matches("jpe?g|png|gif|bmp|webp")) {
            return 1;
        } else if (ext.matches("docx?|xlsx?|pptx?|pdf|txt|rtf")) {
            return 2;
        } else if (ext.matches("mp3|wma|wav|aac|flac|ogg|m4a")) {
            return 3;
        } else if (ext.matches("mp4|3gp|avi|rmvb|mkv|flv|mov|wmv")) {
            return 4;
        }
        return 0;
    }

    private JSONObject json(Account a, Node n) throws Exception {
        return new JSONObject().put("nid", n.nid).put("qid", n.owner).put("pid", n.pid).put("name", path(a, n))
                .put("type", n.dir ? 1 : 0).put("count_size", n.dir ? 0 : contents.get(n.hash).size).put("status", 0)
                .put("create_time", n.ctime).put("modify_time", n.mtime).put("attribute", 0)
                .put("file_hash", n.dir ? "" : n.hash).put("ver", n.ver).put("mtime", String.valueOf(n.mtime))
                .put("scid", 0).put("file_category", category(n)).put("nv", n.ver);
    }

    private JSONArray json(Account a, List<Node> nodes) throws Exception {
        JSONArray list = new JSONArray();
        for (Node n : nodes) {
            list.put(json(a, n));
        }
        return list;
    }

    private static List<Node> page(List<Node> all, Call c) {
        int start = Integer.parseInt(c.opt("start", "0")), count = Integer.parseInt(c.opt("count", "100"));
        return all.subList(Math.min(start, all.size()), Math.min(start + count, all.size()));
    }

    private Object list(Call c) throws Exception {
        Account a = me(c);
        Node dir = folder(a, c.opt("nid", "0"));
        return new JSONObject().put("update_key", String.valueOf(a.rev))
                .put("node_list", json(a, children(a, dir == null ? "0" : dir.nid)));
    }

    private Object mkdir(Call c) throws Exception {
        Account a = me(c);
        Node parent = folder(a, c.opt("parent_nid", "0"));
        return json(a, create(a, parent == null ? "0" : parent.nid, c.get("name"), true));
    }

    private Object rename(Call c) throws Exception {
        Account a = me(c);
        Node n = node(a, c.get("nid"));
        String name = c.get("new_name");
        checkName(name);
        Node same = child(a, n.pid, name);
        if (same != null && same != n) {
            throw new Failure(3004, "name exists");
        }
        n.name = name;
        n.mtime = System.currentTimeMillis() / 1000;
        a.rev++;
        return null;
    }

    private static String[] nids(Call c) {
        return c.get("nids").split("[|,]");
    }

    private Object move(Call c) throws Exception {
        Account a = me(c);
        Node dst = folder(a, c.get("dst_nid"));
        String pid = dst == null ? "0" : dst.nid;
        for (String nid : nids(c)) {
            Node n = node(a, nid);
            for (Node p = dst; p != null; p = a.nodes.get(p.pid)) {
                if (p == n) {
                    throw new Failure(3005, "cannot move a folder into itself");
                }
            }
            if (child(a, pid, n.name) != null && !n.pid.equals(pid)) {
                throw new Failure(3004, "name exists");
            }
            n.pid = pid;
        }
        a.rev++;
        return null;
    }

    private Object recycle(Call c) throws Exception {
        Account a = me(c);
        for (String nid : nids(c)) {
            node(a, nid).recycled = true;
        }
        a.rev++;
        return null;
    }

    private List<Node> live(Account a) {
        List<Node> out = new ArrayList<>();
        for (Node n : a.nodes.values()) {
            if (!gone(a, n)) {
                out.add(n);
            }
        }
        return out;
    }

    private Object search(Call c) throws Exception {
        Account a = me(c);
        String key = c.get("key").toLowerCase(Locale.ROOT);
        List<Node> found = new ArrayList<>();
        for (Node n : live(a)) {
            if (n.name.toLowerCase(Locale.ROOT).contains(key)) {
                found.add(n);
            }
        }
        List<Node> page = page(found, c);
        return new JSONObject().put("node_list", json(a, page)).put("retnum", page.size())
                .put("total", found.size()).put("support", 1);
    }

    private List<Node> ofCategory(Account a, String category, String pid) {
        Set<String> wanted = new HashSet<>(Arrays.asList(category.split("[|,]")));
        List<Node> out = new ArrayList<>();
        for (Node n : live(a)) {
            if (!n.dir && wanted.contains(String.valueOf(category(n))) && (pid == null || n.pid.equals(pid))) {
                out.add(n);
            }
        }
        return out;
    }

    private Object byCategory(Call c) throws Exception {
        Account a = me(c);
        List<Node> nodes = ofCategory(a, c.get("file_category"), c.form.get("pid"));
        boolean byName = "name".equals(c.form.get("desc_field"));
        nodes.sort(byName ? Comparator.comparing((Node n) -> n.name.toLowerCase(Locale.ROOT))
                : Comparator.comparingLong((Node n) -> n.mtime).reversed());
        String desc = c.opt("is_desc", c.opt("isdesc", "0"));
        if (byName && (desc.equals("1") || desc.equals("true"))) {
            java.util.Collections.reverse(nodes);
        }
        return new JSONObject().put("node_list", json(a, page(nodes, c)));
    }

    private Object foldersByCategory(Call c) throws Exception {
        Account a = me(c);
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Node n : ofCategory(a, c.get("file_category"), null)) {
            counts.merge(n.pid, 1, Integer::sum);
        }
        List<Node> folders = new ArrayList<>();
        for (String pid : counts.keySet()) {
            if (!pid.equals("0")) {
                folders.add(a.nodes.get(pid));
            }
        }
        JSONArray list = new JSONArray();
        for (Node f : page(folders, c)) {
            list.put(json(a, f).put("node_count", counts.get(f.nid)).put("pic_count", counts.get(f.nid))
                    .put("thumb", ""));
        }
        return new JSONObject().put("node_list", list);
    }

    private Object recentPhotos(Call c) throws Exception {
        Account a = me(c);
        List<Node> photos = ofCategory(a, "1", null);
        photos.sort(Comparator.comparingLong((Node n) -> n.mtime).reversed());
        return new JSONObject().put("node_list", json(a, page(photos, c)));
    }

    // ---- upload ----

    private Upload upload(Call c, String tk) {
        Upload u = uploads.get(tk);
        if (u == null || !u.qid.equals(c.qid)) {
            throw new Failure(4001, "unknown upload");
        }
        return u;
    }

    private Object uploadAddress(Call c) throws Exception {
        Upload u = new Upload();
        u.qid = c.qid;
        u.fname = c.get("fname");
        u.fsize = Long.parseLong(c.get("fsize"));
        u.fhash = c.get("fhash").toLowerCase(Locale.ROOT);
        u.fmtime = Long.parseLong(c.opt("fmtime", "0"));
        u.createDirs = "1".equals(c.form.get("is_createdir"));
        u.content = contents.get(u.fhash);
        String tk = token();
        uploads.put(tk, u);
        JSONObject d = new JSONObject().put("tk", tk).put("http", host).put("ver", "1").put("autoCommit", 0)
                .put("found", u.content != null && u.content.size == u.fsize ? 1 : 0);
        if (d.getInt("found") == 1) {
            u.etk = token();
            d.put("etk", u.etk);
        }
        return d;
    }

    private Object uploadRequest(Call c) throws Exception {
        Upload u = upload(c, c.get("tk"));
        if (c.file == null) {
            throw new Failure(4002, "missing block list");
        }
        JSONObject req = new JSONObject(new String(c.file, StandardCharsets.UTF_8)).getJSONObject("request");
        JSONArray list = req.getJSONArray("block_info"), out = new JSONArray();
        Content planned = new Content();
        for (int i = 0; i < list.length(); i++) {
            JSONObject b = list.getJSONObject(i);
            String bhash = b.getString("bhash").toLowerCase(Locale.ROOT);
            planned.hashes.add(bhash);
            planned.sizes.add(b.getInt("bsize"));
            planned.size += b.getLong("bsize");
            out.put(new JSONObject().put("bhash", bhash).put("bidx", b.getInt("bidx"))
                    .put("boffset", b.getLong("boffset")).put("bsize", b.getLong("bsize"))
                    .put("found", blocks.containsKey(bhash) ? 1 : 0));
        }
        if (planned.size != u.fsize || !sha1(String.join("", planned.hashes).getBytes(StandardCharsets.UTF_8)).equals(u.fhash)) {
            throw new Failure(4003, "block list does not match the file");
        }
        String tid = token();
        u.content = planned;
        tasks.put(tid, u);
        for (int i = 0; i < out.length(); i++) {
            out.getJSONObject(i).put("tid", tid);
        }
        return new JSONObject().put("tid", tid).put("btotal", out.length()).put("block_info", out);
    }

    private Upload task(Call c) {
        Upload u = tasks.get(c.get("tid"));
        if (u == null || !u.qid.equals(c.qid)) {
            throw new Failure(4004, "unknown upload task");
        }
        return u;
    }

    private Object uploadBlock(Call c) throws Exception {
        Upload u = task(c);
        String bhash = c.get("bhash").toLowerCase(Locale.ROOT);
        if (c.file == null || c.file.length != Long.parseLong(c.get("bsize")) || !sha1(c.file).equals(bhash)) {
            throw new Failure(4005, "block damaged");
        }
        if (!u.content.hashes.contains(bhash)) {
            throw new Failure(4006, "block not of this file");
        }
        blocks.put(bhash, c.file);
        return null;
    }

    private Object uploadCommit(Call c) throws Exception {
        String tid = c.get("tid");
        Upload u = task(c);
        for (String h : u.content.hashes) {
            if (!blocks.containsKey(h)) {
                throw new Failure(4007, "blocks missing");
            }
        }
        contents.put(u.fhash, u.content);
        tasks.remove(tid);
        u.etk = token();
        String tk = null;
        for (Map.Entry<String, Upload> e : uploads.entrySet()) {
            if (e.getValue() == u) {
                tk = e.getKey();
            }
        }
        return new JSONObject().put("tk", tk).put("etk", u.etk).put("ver", "1").put("autoCommit", 0);
    }

    private Object uploadWhole(Call c) throws Exception {
        String tk = c.get("tk");
        Upload u = upload(c, tk);
        if (c.file == null || c.file.length != u.fsize) {
            throw new Failure(4005, "file damaged");
        }
        for (int i = 0; "1".equals(c.form.get("encrypt")) && i < c.file.length; i++) {
            c.file[i] ^= KEY[i % KEY.length];
        }
        Content content = new Content();
        for (int off = 0; off < c.file.length || off == 0; off += BLOCK) {
            byte[] b = Arrays.copyOfRange(c.file, off, Math.min(off + BLOCK, c.file.length));
            String h = sha1(b);
            blocks.put(h, b);
            content.hashes.add(h);
            content.sizes.add(b.length);
            content.size += b.length;
            if (b.length == 0) {
                break;
            }
        }
        if (!sha1(String.join("", content.hashes).getBytes(StandardCharsets.UTF_8)).equals(u.fhash)) {
            throw new Failure(4003, "hash does not match the file");
        }
        contents.put(u.fhash, content);
        u.etk = token();
        return new JSONObject().put("tk", tk).put("etk", u.etk).put("ver", "1").put("autoCommit", 0);
    }

    private Object addFile(Call c) throws Exception {
        Upload u = upload(c, c.get("tk"));
        Account a = me(c);
        if (u.etk == null || !u.etk.equals(c.form.get("etk")) || !contents.containsKey(u.fhash)) {
            throw new Failure(4008, "upload not committed");
        }
        if (u.node == null || gone(a, u.node)) {
            String[] parts = u.fname.replace('\\', '/').split("/");
            String pid = "0";
            for (int i = 0; i < parts.length - 1; i++) {
                if (parts[i].isEmpty()) {
                    continue;
                }
                Node d = child(a, pid, parts[i]);
                if (d == null && !u.createDirs) {
                    throw new Failure(3001, "folder not found");
                }
                pid = (d != null ? d : create(a, pid, parts[i], true)).nid;
            }
            Node n = child(a, pid, parts[parts.length - 1]);
            if (n != null && n.dir) {
                throw new Failure(3004, "name exists");
            } else if (n == null) {
                n = create(a, pid, parts[parts.length - 1], false);
            } else {
                n.ver++;
                a.rev++;
            }
            n.hash = u.fhash;
            n.mtime = u.fmtime > 0 ? u.fmtime : n.mtime;
            u.node = n;
        }
        return new JSONObject().put("file", json(a, u.node));
    }

    // ---- download ----

    private Object downloadInfo(Call c) throws Exception {
        Account a = me(c);
        Node n = node(a, nids(c)[0]);
        if (n.dir) {
            throw new Failure(3002, "a folder");
        }
        String dt = token();
        downloads.put(dt, n);
        JSONObject info = new JSONObject().put("nid", n.nid).put("fpath", path(a, n)).put("ver", String.valueOf(n.ver))
                .put("ctime", String.valueOf(n.ctime)).put("mtime", String.valueOf(n.mtime))
                .put("fsize", contents.get(n.hash).size).put("fhash", n.hash).put("dt", dt).put("compress", 0)
                .put("http", host);
        return new JSONObject().put("file_info", new JSONObject().put(n.nid, info));
    }

    private Node download(Call c) {
        Node n = downloads.get(c.get("dt"));
        if (n == null || !n.owner.equals(c.qid)) {
            throw new Failure(5001, "download expired");
        }
        return n;
    }

    private Object metaInfo(Call c) throws Exception {
        Node n = download(c);
        Content content = contents.get(n.hash);
        JSONArray list = new JSONArray();
        long off = 0;
        for (int i = 0; i < content.hashes.size(); i++) {
            list.put(new JSONObject().put("bidx", i + 1).put("boffset", off).put("bsize", content.sizes.get(i))
                    .put("bhash", content.hashes.get(i)).put("dt", c.get("dt")));
            off += content.sizes.get(i);
        }
        return new JSONObject().put("btotal", list.length()).put("fsize", content.size).put("fhash", n.hash)
                .put("block_info", list);
    }

    private Object downloadBlock(Call c) {
        Node n = download(c);
        String bhash = c.get("bhash").toLowerCase(Locale.ROOT);
        if (!contents.get(n.hash).hashes.contains(bhash)) {
            throw new Failure(5002, "block not of this file");
        }
        return blocks.get(bhash);
    }

    private byte[] content(Node n) {
        if (n.dir) {
            throw new Failure(3002, "a folder");
        }
        Content content = contents.get(n.hash);
        byte[] out = new byte[(int) content.size];
        int off = 0;
        for (String h : content.hashes) {
            byte[] b = blocks.get(h);
            System.arraycopy(b, 0, out, off, b.length);
            off += b.length;
        }
        return out;
    }

    private Object thumb(Call c, String nid) {
        Node n = node(me(c), nid);
        if (category(n) != 1) {
            throw new Failure(3006, "no thumbnail");
        }
        return content(n);
    }

    // ---- share links ----

    private Object share(Call c) throws Exception {
        Account a = me(c);
        Link l = new Link();
        l.qid = a.qid;
        for (String nid : nids(c)) {
            l.nids.add(node(a, nid).nid);
        }
        do {
            l.shorturl = token().substring(0, 8);
        } while (links.containsKey(l.shorturl));
        links.put(l.shorturl, l);
        return new JSONObject().put("sid", l.shorturl).put("qid", a.qid)
                .put("url", "http://clouddisk.example/lk/" + l.shorturl).put("type", 1)
                .put("node_count", l.nids.size()).put("password", "");
    }

    private Link myLink(Call c) {
        Link l = links.get(c.get("shorturl"));
        if (l == null || !l.qid.equals(c.qid)) {
            throw new Failure(6001, "no such link");
        }
        return l;
    }

    private Object linkPassword(Call c) throws Exception {
        Link l = myLink(c);
        l.password = "1".equals(c.form.get("ispassword")) ? String.format("%04d", random.nextInt(10000)) : "";
        return new JSONObject().put("password", l.password);
    }

    private Link link(Call c, String key) {
        Link l = links.get(c.get(key));
        if (l == null) {
            throw new Failure(6001, "no such link");
        }
        return l;
    }

    private Object linkInfo(Call c) throws Exception {
        Link l = link(c, "shortkey");
        Account a = accounts.get(l.qid);
        return new JSONObject().put("shorturl", l.shorturl).put("code", l.password.isEmpty() ? 0 : 1)
                .put("cid", 1).put("username", a.username == null ? a.qid : a.username);
    }

    /** A node of the link: one it names or one below them; the password must match. */
    private Node linkNode(Call c) {
        Link l = link(c, "shorturl");
        if (!l.password.isEmpty() && !l.password.equals(c.form.get("password"))) {
            throw new Failure(6002, "wrong password");
        }
        Account a = accounts.get(l.qid);
        String nid = c.opt("nid", "0");
        Node n = nid.equals("0") ? null : node(a, nid);
        for (Node p = n; p != null; p = a.nodes.get(p.pid)) {
            if (l.nids.contains(p.nid)) {
                return n;
            }
        }
        if (n != null) {
            throw new Failure(6003, "not in this link");
        }
        return null;
    }

    private Object linkList(Call c) throws Exception {
        Node n = linkNode(c);
        Link l = links.get(c.get("shorturl"));
        Account a = accounts.get(l.qid);
        List<Node> list = new ArrayList<>();
        if (n == null) {
            for (String nid : l.nids) {
                list.add(node(a, nid));
            }
        } else {
            list = children(a, n.nid);
        }
        return new JSONObject().put("nodelist", json(a, list));
    }

    private Object linkDownload(Call c) throws Exception {
        Node n = linkNode(c);
        if (n == null) {
            throw new Failure(3002, "a folder");
        }
        String dt = token();
        downloads.put(dt, n);
        long size = content(n).length;
        return new JSONObject().put("downloadurl", "http://" + host + "/dl/" + dt).put("fsize", size)
                .put("count_size", size).put("fname", n.name).put("cqid", n.owner).put("scid", "0").put("e", "0");
    }

    /** GET /dl/<dt>: the bytes of a link download, or the range " bytes a-b/total" asks. */
    Object linkBytes(String dt, String range) {
        Node n = downloads.get(dt);
        if (n == null) {
            return null;
        }
        byte[] all = content(n);
        Matcher m = range == null ? null : Pattern.compile("(\\d+)-(\\d+)").matcher(range);
        if (m != null && m.find()) {
            int from = (int) Math.min(Long.parseLong(m.group(1)), all.length);
            int to = (int) Math.min(Long.parseLong(m.group(2)) + 1, all.length);
            return Arrays.copyOfRange(all, from, Math.max(from, to));
        }
        return all;
    }

    // ---- notes (text favourites, category 5): files in a store of their own, newest first ----

    private Object addNote(Call c) throws Exception {
        Upload u = upload(c, c.get("tk"));
        Account box = account("notes:" + c.qid, null, null);
        if (u.etk == null || !contents.containsKey(u.fhash)) {
            throw new Failure(4008, "upload not committed");
        }
        String id = c.opt("id", "0");
        Node n = id.equals("0") ? create(box, "0", u.fname.substring(u.fname.lastIndexOf('/') + 1), false) : node(box, id);
        n.hash = u.fhash;
        n.intro = c.opt("intro", "");
        n.mtime = System.currentTimeMillis() / 1000;
        n.read = false;
        box.rev++;
        return null;
    }

    private Object notes(Call c) throws Exception {
        Account box = account("notes:" + c.qid, null, null);
        long below = Long.parseLong(c.opt("gsp_id", "0"));
        List<Node> found = new ArrayList<>();
        for (Node n : live(box)) {
            if (c.get("category").equals("5") && (below == 0 || Long.parseLong(n.nid) < below)
                    && (c.opt("is_read", "").isEmpty() || c.get("is_read").equals(n.read ? "1" : "0"))) {
                found.add(n);
            }
        }
        found.sort(Comparator.comparingLong((Node n) -> Long.parseLong(n.nid)).reversed());
        JSONArray list = new JSONArray();
        for (Node n : found.subList(0, Math.min(found.size(), Integer.parseInt(c.opt("count", "20"))))) {
            list.put(new JSONObject().put("id", n.nid).put("fname", n.name).put("intro", n.intro).put("fhash", n.hash)
                    .put("mtime", n.mtime).put("ctime", n.ctime).put("fsize", contents.get(n.hash).size)
                    .put("is_read", n.read ? "1" : "0"));
        }
        return new JSONObject().put("list", list);
    }

    // ---- mailbox: the received files of qid live in a store of their own, under one root "inbox" ----

    private Account inbox(Call c) {
        return account("inbox:" + c.qid, null, null);
    }

    private Object inboxOpen(Call c) throws Exception {
        Node root = child(inbox(c), "0", "inbox");
        return root == null ? new JSONObject() : new JSONObject().put("nid", root.nid);
    }

    private Object inboxMkdir(Call c) throws Exception {
        Account box = inbox(c);
        if (c.get("parent_nid").equals("0") && c.get("name").equals("/")) {
            Node root = child(box, "0", "inbox");
            return json(box, root != null ? root : create(box, "0", "inbox", true));
        }
        Node parent = folder(box, c.get("parent_nid"));
        if (parent == null) {
            throw new Failure(3001, "folder not found");
        }
        return json(box, create(box, parent.nid, c.get("name"), true));
    }

    private Object inboxList(Call c) throws Exception {
        Account box = inbox(c);
        Node dir = folder(box, c.get("parent_nid"));
        return new JSONObject().put("check_update_key", String.valueOf(box.rev))
                .put("node_list", json(box, children(box, dir == null ? "0" : dir.nid))).put("new_file", new JSONArray());
    }

    // ---- groups: all on storage cluster 1 ----

    private Object createGroup(Call c) throws Exception {
        Group g = new Group();
        g.name = c.get("name");
        checkName(g.name);
        g.intro = c.opt("intro", "");
        g.code = c.opt("code", "");
        g.owner = me(c).qid;
        g.members.add(g.owner);
        g.gid = String.valueOf(nextNid++);
        groups.put(g.gid, g);
        return group(g, c.qid);
    }

    /** Roles: 5 the creator, 1 a member, 0 not a member. */
    private JSONObject group(Group g, String viewer) throws Exception {
        Account o = accounts.get(g.owner);
        return new JSONObject().put("gid", g.gid).put("name", g.name).put("remark", g.intro).put("type", 0)
                .put("cqid", g.owner).put("create_user_name", o.username == null ? o.qid : o.username)
                .put("user_role", g.owner.equals(viewer) ? 5 : g.members.contains(viewer) ? 1 : 0).put("code", g.code)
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

    // ---- albums ----

    private Object createAlbum(Call c) throws Exception {
        Account a = me(c);
        Album x = new Album();
        x.name = c.get("name");
        checkName(x.name);
        x.intro = c.opt("intro", "");
        x.type = Integer.parseInt(c.opt("type", "0"));
        x.join = Integer.parseInt(c.opt("join", "0"));
        x.owner = a.qid;
        x.members.add(a.qid);
        x.ctime = x.mtime = System.currentTimeMillis() / 1000;
        x.xid = String.valueOf(nextNid++);
        albums.put(x.xid, x);
        a.rev++;
        return album(x, a.qid);
    }

    private JSONObject album(Album x, String viewer) throws Exception {
        Account o = accounts.get(x.owner);
        return new JSONObject().put("xid", x.xid).put("name", x.name).put("intro", x.intro).put("type", x.type)
                .put("join", x.join).put("cqid", x.owner).put("creater_qid", x.owner)
                .put("creater", o.username == null ? o.qid : o.username).put("photo_count", 0)
                .put("member_count", x.members.size()).put("ismember", x.members.contains(viewer) ? 1 : 0)
                .put("iscreater", x.owner.equals(viewer) ? 1 : 0).put("ctime", x.ctime).put("mtime", x.mtime);
    }

    /** The albums vid is a member of, as the caller sees them; update_key changes with the caller's store. */
    private Object albumList(Call c, String vid) throws Exception {
        JSONArray list = new JSONArray();
        for (Album x : albums.values()) {
            if (x.members.contains(vid)) {
                list.put(album(x, c.qid));
            }
        }
        return new JSONObject().put("update_key", String.valueOf(me(c).rev)).put("list", list);
    }

    // ---- helpers ----

    private String token() {
        return new BigInteger(100, random).toString(32);
    }

    static String sha1(byte[] b) {
        try {
            return String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA1").digest(b)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- chat (Notice.add, type 500: the message is the "extra" JSON) ----

    private Object addNotice(Call c) throws Exception {
        String to = c.get("mqid");
        JSONObject extra = new JSONObject(c.get("extra"));
        Account a = account(to, null, null);
        JSONObject n = new JSONObject().put("notice_id", String.valueOf(nextNid++)).put("qid", c.qid).put("mqid", to)
                .put("showName", a.nickname != null ? a.nickname : a.username != null ? a.username : to)
                .put("msg_type", extra.optInt("msg_type")).put("content", extra.optString("content"))
                .put("sid", extra.optString("nids")).put("ctime", String.valueOf(System.currentTimeMillis() / 1000));
        notices.add(n);
        return n;
    }

    // ---- friends' feed: a share (Share.createSendFiles) is a feed of its sender and receivers ----

    private Object sendShare(Call c) throws Exception {
        String to = c.get("receive_qids");
        if (to.isEmpty() || "0".equals(to)) {
            throw new Failure(1001, "no receivers");
        }
        Account a = me(c);
        String id = String.valueOf(nextNid++);
        feeds.add(new JSONObject().put("feed_id", id).put("sid", id).put("qid", c.qid).put("feed_qid", c.qid)
                .put("showName", a.nickname != null ? a.nickname : a.username).put("postscript", c.opt("postscript", ""))
                .put("src", c.get("src")).put("ctime", System.currentTimeMillis() / 1000).put("nids", c.opt("file_nids", ""))
                .put("to", "|" + to + "|"));
        return null;
    }

    /** The viewer's feeds, newest first, older than feed_id ("1" is the newest page). */
    private Object feedList(Call c) throws Exception {
        String from = c.opt("feed_id", "1");
        int size = Integer.parseInt(c.opt("page_size", "15"));
        JSONArray list = new JSONArray();
        for (int i = feeds.size() - 1; i >= 0 && list.length() < size; i--) {
            JSONObject f = feeds.get(i);
            boolean mine = f.getString("qid").equals(c.qid) || f.getString("to").contains("|" + c.qid + "|");
            if (mine && ("1".equals(from) || Long.parseLong(f.getString("feed_id")) < Long.parseLong(from))) {
                list.put(f);
            }
        }
        return new JSONObject().put("list", list).put("update_key", String.valueOf(feeds.size()));
    }
}
