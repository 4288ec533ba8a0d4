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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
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
        boolean dir, recycled, read; // read: a note's is_read, or a received mailbox file listed
        long ctime, mtime, ver = 1;
    }

    static final class Account {
        String qid, username, nickname, lastIp = "127.0.0.1";
        String mobile = "", email = ""; // the security mobile and mail the sign-in server knows
        String safePass, code; // the safe box's password (as hashed by the app), a verification code sent
        boolean safeOpen;
        long lastLogin;
        int logins;
        final Map<String, Node> nodes = new LinkedHashMap<>();
        final List<JSONObject> trends = new ArrayList<>(); // oldest first
        long rev = 1;
    }

    /** An upload: from Sync.getAddrV4 (tk) through Upload.* to MSync.addFile (or Photo.addFile into an album). */
    static final class Upload {
        String qid, fname, fhash, etk;
        long fsize, fmtime;
        boolean createDirs, safeBox; // safeBox: the file goes into the caller's safe box
        Content content;
        Node node;
    }

    static final class Link {
        String shorturl, qid, password = "";
        List<String> nids = new ArrayList<>();
    }

    final String host;
    private final SecureRandom random = new SecureRandom();
    long nextNid = 1000;
    private final Map<String, Handler> calls = new HashMap<>();
    final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>(); // token -> qid
    private final Map<String, byte[]> blocks = new HashMap<>(); // bhash -> bytes
    private final Map<String, Content> contents = new HashMap<>(); // fhash -> content
    private final Map<String, Upload> uploads = new HashMap<>(); // tk -> upload
    private final Map<String, Upload> tasks = new HashMap<>(); // tid -> upload
    private final Map<String, Node> downloads = new HashMap<>(); // dt -> file node
    private final Map<String, Link> links = new HashMap<>(); // shorturl -> link
    private final Map<String, String> safeKeys = new HashMap<>(); // safe_key -> qid
    private final Map<String, String[]> inboxLinks = new HashMap<>(); // key -> {qid, mailbox folder nid}

    CloudStore(String host) {
        this.host = host;
        calls.put("User.getConfigV4", this::config);
        calls.put("User.login", this::login);
        calls.put("User.getUserDetail", this::userDetail);
        calls.put("User.tick", c -> null);
        calls.put("MFile.getNodeListV2", this::list);
        calls.put("MFile.createDirByPid", this::mkdir);
        calls.put("MFile.rename", c -> rename(me(c), c));
        calls.put("MFile.move", c -> move(me(c), c));
        // text favourites (the notes store) are deleted with the drive's call too
        calls.put("MFile.delete", c -> recycle(me(c).nodes.containsKey(nids(c)[0]) ? me(c) : account("notes:" + c.qid, null, null), c));
        calls.put("MFile.getAudioOutputUrl", this::audioUrl);
        calls.put("Trends.getTrendsList", this::trendsList);
        calls.put("Authority.checkSafeBoxOpen", c -> me(c).safeOpen);
        calls.put("Authority.isAuthentication", this::authenticated);
        calls.put("Authority.sendVerificationToMobile", c -> sendCode(c, me(c).mobile));
        calls.put("Authority.sendVerificationToMail", c -> sendCode(c, me(c).email));
        calls.put("Authority.checkVerificationToMail", c -> c.get("pass").equals(me(c).code));
        calls.put("Authority.isSetPass", c -> me(c).safePass != null);
        calls.put("Authority.setPass", this::setSafePass);
        calls.put("Authority.openSafeBox", this::openSafeBox);
        calls.put("Authority.checkPass", this::checkSafePass);
        calls.put("Authority.transportToSafeBox", this::toSafeBox);
        calls.put("SFile.getNodeListByNid", this::safeBoxList);
        calls.put("SFile.createDir", this::safeBoxMkdir);
        calls.put("SFile.rename", c -> rename(unlocked(c), c));
        calls.put("SFile.move", c -> move(unlocked(c), c));
        calls.put("SFile.recycle", c -> recycle(unlocked(c), c));
        calls.put("SFile.transportFromSafeBox", c -> transport(unlocked(c), me(c), c));
        calls.put("SFile.transportToSafeBox", c -> transport(me(c), unlocked(c), c));
        calls.put("SFile.getAudioInfo", c -> new JSONObject().put("audio_url", safeBoxUrl(c)));
        calls.put("SFile.getVideoInfo", c -> new JSONObject().put("video_url", safeBoxUrl(c)));
        calls.put("SSync.getAddr", c -> uploadAddress(c, unlocked(c) != null));
        calls.put("SSync.addFile", c -> new JSONObject().put("node_info",
                new JSONArray().put(((JSONObject) addFile(c)).getJSONObject("file"))));
        calls.put("SSync.getDownloadInfoV4", c -> downloadInfo(unlocked(c), c));
        calls.put("File.searchList", this::search);
        calls.put("File.getNodeListByCategory", this::byCategory);
        calls.put("File.getNodeListByPidAndCategorys", this::byCategory);
        calls.put("File.getFolderListByCategorys", this::foldersByCategory);
        calls.put("File.getRecentPhotoList", this::recentPhotos);
        calls.put("Sync.getAddrV4", c -> uploadAddress(c, false));
        calls.put("Sync.getAddr", c -> uploadAddress(c, false));
        calls.put("Sync.addNotes", this::addNote);
        calls.put("File.getCategoryList", this::notes);
        calls.put("Upload.request", this::uploadRequest);
        calls.put("Upload.block", this::uploadBlock);
        calls.put("Upload.commit", this::uploadCommit);
        calls.put("Upload.uploadFile", this::uploadWhole);
        calls.put("MSync.addFile", this::addFile);
        // received mailbox files are downloaded with the drive's call too
        calls.put("MSync.getDownloadInfoV4", c -> downloadInfo(me(c).nodes.containsKey(nids(c)[0]) ? me(c) : inbox(c), c));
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
        calls.put("Inbox.dumpFile", this::inboxDump);
        calls.put("Inbox.getLinkByNid", this::inboxLink);
        calls.put("Inbox.resetByNid", this::inboxResetLink);
        calls.put("Inbox.getNewFileCount", this::inboxNewFiles);
        calls.put("Inbox.renameByNid", c -> rename(inbox(c), c));
        calls.put("Inbox.deleteFileByNids", c -> recycle(inbox(c), c));
        calls.put("Inbox.destroyByNids", c -> recycle(inbox(c), c));
        AlbumCalls albums = new AlbumCalls(this);
        albums.register(calls);
        new SocialCalls(this, albums).register(calls);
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

    static void checkName(String name) {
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
        return n.dir ? 0 : category(n.name);
    }

    static int category(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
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

    JSONObject json(Account a, Node n) throws Exception {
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

    private Object rename(Account a, Call c) throws Exception {
        Node n = node(a, c.get("nid"));
        String name = c.get("new_name");
        if (n.dir && name.endsWith("/")) { // folders are renamed with a trailing separator
            name = name.substring(0, name.length() - 1);
        }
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

    private Object move(Account a, Call c) throws Exception {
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

    private Object recycle(Account a, Call c) throws Exception {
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
        // every call carries the channel as "pid"; only the ByPid call names a folder with it
        List<Node> nodes = ofCategory(a, c.get("file_category"),
                c.get("method").endsWith("ByPidAndCategorys") ? c.form.get("pid") : null);
        boolean byName = "name".equals(c.form.get("desc_field"));
        nodes.sort(byName ? Comparator.comparing((Node n) -> n.name.toLowerCase(Locale.ROOT))
                : Comparator.comparingLong((Node n) -> n.mtime).reversed());
        String desc = c.opt("is_desc", c.opt("isdesc", "0"));
        if (byName && (desc.equals("1") || desc.equals("true"))) {
            java.util.Collections.reverse(nodes);
        }
        return new JSONObject().put("node_list", json(a, page(nodes, c)));
    }

    /** The drive's root as a folder entry: nid "0", path "/". */
    private static Node root() {
        Node n = new Node();
        n.nid = "0";
        n.name = "";
        n.dir = true;
        return n;
    }

    private Object foldersByCategory(Call c) throws Exception {
        Account a = me(c);
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Node n : ofCategory(a, c.get("file_category"), null)) {
            counts.merge(n.pid, 1, Integer::sum);
        }
        List<Node> folders = new ArrayList<>();
        for (String pid : counts.keySet()) {
            folders.add(pid.equals("0") ? root() : a.nodes.get(pid));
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

    private Object uploadAddress(Call c, boolean safeBox) throws Exception {
        Upload u = new Upload();
        u.qid = c.qid;
        u.safeBox = safeBox;
        u.fname = c.get("fname");
        u.fsize = Long.parseLong(c.get("fsize"));
        u.fhash = c.get("fhash").toLowerCase(Locale.ROOT);
        u.fmtime = Long.parseLong(c.opt("fmtime", "0"));
        u.createDirs = "1".equals(c.form.get("is_createdir"));
        u.content = contents.get(u.fhash);
        String tk = token();
        uploads.put(tk, u);
        JSONObject d = new JSONObject().put("tk", tk).put("http", host).put("up", host).put("ver", "1").put("autoCommit", 0)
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
        long off = Long.parseLong(c.opt("boffset", "0"));
        for (int i = 0; "1".equals(c.form.get("encrypt")) && c.file != null && i < c.file.length; i++) {
            c.file[i] ^= KEY[(int) ((off + i) % KEY.length)];
        }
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
        if (!keep(c.file).equals(u.fhash)) {
            throw new Failure(4003, "hash does not match the file");
        }
        u.etk = token();
        return new JSONObject().put("tk", tk).put("etk", u.etk).put("ver", "1").put("autoCommit", 0);
    }

    /** Stores the bytes in blocks; answers the file's hash. */
    private String keep(byte[] file) {
        Content content = new Content();
        for (int off = 0; off < file.length || off == 0; off += BLOCK) {
            byte[] b = Arrays.copyOfRange(file, off, Math.min(off + BLOCK, file.length));
            String h = sha1(b);
            blocks.put(h, b);
            content.hashes.add(h);
            content.sizes.add(b.length);
            content.size += b.length;
            if (b.length == 0) {
                break;
            }
        }
        String hash = sha1(String.join("", content.hashes).getBytes(StandardCharsets.UTF_8));
        contents.put(hash, content);
        return hash;
    }

    /** The caller's upload tk, its blocks committed (etk) and its content whole. */
    Upload committed(Call c) {
        Upload u = upload(c, c.get("tk"));
        if (u.etk == null || !u.etk.equals(c.form.get("etk")) || !contents.containsKey(u.fhash)) {
            throw new Failure(4008, "upload not committed");
        }
        return u;
    }

    private Object addFile(Call c) throws Exception {
        Upload u = upload(c, c.get("tk"));
        Account a = u.safeBox ? unlocked(c) : me(c);
        committed(c);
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
            }
            boolean added = n == null;
            if (added) {
                n = create(a, pid, parts[parts.length - 1], false);
            } else {
                n.ver++;
                a.rev++;
            }
            n.hash = u.fhash;
            n.mtime = u.fmtime > 0 ? u.fmtime : n.mtime;
            u.node = n;
            trend(c, a, added ? "file_add" : "file_update", Collections.singletonList(n));
        }
        return new JSONObject().put("file", json(a, u.node));
    }

    // ---- download ----

    private Object downloadInfo(Account a, Call c) throws Exception {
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
        if (n == null || !n.owner.equals(c.qid) && !n.owner.equals("inbox:" + c.qid)) {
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

    /** The bytes of the stored content fhash (an album photo's file_hash). */
    byte[] content(String fhash) {
        Node n = new Node();
        n.hash = fhash;
        return content(n);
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
        List<Node> shared = new ArrayList<>();
        for (String nid : l.nids) {
            shared.add(a.nodes.get(nid));
        }
        trend(c, a, "share_add", shared);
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
        long size = content(n).length;
        return new JSONObject().put("downloadurl", streamUrl(n)).put("fsize", size)
                .put("count_size", size).put("fname", n.name).put("cqid", n.owner).put("scid", "0").put("e", "0");
    }

    /** A URL the player streams the file from. */
    private Object audioUrl(Call c) {
        Account a = me(c);
        Node n = a.nodes.get(c.get("nid"));
        if (n == null || gone(a, n) || n.dir) {
            throw new Failure(3008, "source not exist");
        }
        return streamUrl(n);
    }

    /** A new address (GET /dl/<dt>) the file n is read from. */
    private String streamUrl(Node n) {
        String dt = token();
        downloads.put(dt, n);
        return "http://" + host + "/dl/" + dt;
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

    /** A mailbox node as the app sees it: its path below the mailbox root, which is "/". */
    private JSONObject inboxJson(Account box, Node n) throws Exception {
        JSONObject j = json(box, n);
        String p = j.getString("name").substring("/inbox".length());
        return j.put("name", p.isEmpty() ? "/" : p);
    }

    private Object inboxOpen(Call c) throws Exception {
        Node root = child(inbox(c), "0", "inbox");
        return root == null ? new JSONObject() : new JSONObject().put("nid", root.nid);
    }

    private Object inboxMkdir(Call c) throws Exception {
        Account box = inbox(c);
        if (c.get("parent_nid").equals("0") && c.get("name").equals("/")) {
            Node root = child(box, "0", "inbox");
            return inboxJson(box, root != null ? root : create(box, "0", "inbox", true));
        }
        Node parent = folder(box, c.get("parent_nid"));
        if (parent == null) {
            throw new Failure(3001, "folder not found");
        }
        return inboxJson(box, create(box, parent.nid, c.get("name"), true));
    }

    private Object inboxList(Call c) throws Exception {
        Account box = inbox(c);
        Node dir = folder(box, c.get("parent_nid"));
        JSONArray list = new JSONArray();
        for (Node n : children(box, dir == null ? "0" : dir.nid)) {
            list.put(inboxJson(box, n));
            n.read = true;
        }
        return new JSONObject().put("check_update_key", String.valueOf(box.rev))
                .put("node_list", list).put("new_file", new JSONArray());
    }

    /** The folders holding files sent through a link since the folder was last listed, with how many (nodelist of nid, count). */
    private Object inboxNewFiles(Call c) throws Exception {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Node n : live(inbox(c))) {
            if (!n.dir && !n.read) {
                counts.merge(n.pid, 1, Integer::sum);
            }
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            list.put(new JSONObject().put("nid", e.getKey()).put("count", e.getValue()));
        }
        return new JSONObject().put("nodelist", list);
    }

    /** The address of the upload page through which outside senders put files into folder nid. */
    private Object inboxLink(Call c) {
        Node dir = folder(inbox(c), c.get("nid"));
        if (dir == null) {
            throw new Failure(3002, "not a folder");
        }
        String key = null;
        for (Map.Entry<String, String[]> e : inboxLinks.entrySet()) {
            if (e.getValue()[0].equals(c.qid) && e.getValue()[1].equals(dir.nid)) {
                key = e.getKey();
            }
        }
        if (key == null) {
            key = token();
            inboxLinks.put(key, new String[] {c.qid, dir.nid});
        }
        return "http://" + host + "/inbox/" + key;
    }

    /** Drops the upload link of folder nid: its address takes no more files, and the next link is a new one. */
    private Object inboxResetLink(Call c) {
        Node dir = folder(inbox(c), c.get("nid"));
        if (dir == null) {
            throw new Failure(3002, "not a folder");
        }
        inboxLinks.values().removeIf(link -> link[0].equals(c.qid) && link[1].equals(dir.nid));
        return null;
    }

    /** The upload page of link key (GET /inbox/<key>); a file sent (POST) goes into the link's folder first. */
    String inboxPage(String key, String name, byte[] file) {
        String[] link = inboxLinks.get(key);
        if (link == null) {
            return null;
        }
        if (file != null) {
            Account box = account("inbox:" + link[0], null, null);
            create(box, node(box, link[1]).nid, name, false).hash = keep(file);
        }
        return "<html><body>" + (file == null ? "" : "<p>Sent: " + name + "</p>")
                + "<form method=\"post\" enctype=\"multipart/form-data\"><input type=\"file\" name=\"file\">"
                + "<input type=\"submit\" value=\"Send\"></form></body></html>";
    }

    /** The node at a path the app built (fullServerPath), null for the root. */
    private Node byPath(Account a, String p) {
        String want = p.replaceAll("^/+|/+$", "");
        for (Node n : live(a)) {
            if (!want.isEmpty() && path(a, n).substring(1).equals(want)) {
                return n;
            }
        }
        if (!want.isEmpty()) {
            throw new Failure(3001, "file not found");
        }
        return null;
    }

    /** Moves a received file (fname, its path in the mailbox) into the caller's folder dest. */
    private Object inboxDump(Call c) {
        Account box = inbox(c), a = me(c);
        Node n = byPath(box, "inbox/" + c.get("fname").replaceAll("^/+", ""));
        if (n == null || n.dir) {
            throw new Failure(3007, "a folder can't be moved");
        }
        Node dst = byPath(a, c.get("dest"));
        if (dst != null && !dst.dir) {
            throw new Failure(3002, "not a folder");
        }
        String pid = dst == null ? "0" : dst.nid;
        if (child(a, pid, n.name) != null) {
            throw new Failure(3004, "name exists");
        }
        a.nodes.put(box.nodes.remove(n.nid).nid, n);
        n.pid = pid;
        n.owner = a.qid;
        a.rev++;
        box.rev++;
        return null;
    }

    // ---- safe box: the box of qid is a store of its own; SFile calls need the safe_key cookie that
    // Authority.checkPass sets ----

    private Account safeBox(Call c) {
        return account("safebox:" + c.qid, null, null);
    }

    /** Authenticated: the sign-in server knows a security mobile or mail to send codes to. */
    private Object authenticated(Call c) {
        Account a = me(c);
        if (a.mobile.isEmpty() && a.email.isEmpty()) {
            throw new Failure(31001, "no security mobile or mail bound");
        }
        return true;
    }

    /** "Sends" a code to the given security contact; answers where it went. */
    private Object sendCode(Call c, String to) {
        if (to.isEmpty()) {
            throw new Failure(31001, "no security mobile or mail bound");
        }
        me(c).code = String.format("%06d", random.nextInt(1000000));
        return to;
    }

    private Object setSafePass(Call c) {
        authenticated(c);
        Account a = me(c);
        if (a.safePass != null) {
            throw new Failure(31002, "password already set");
        }
        a.safePass = c.get("pass");
        return true;
    }

    private Object openSafeBox(Call c) {
        Account a = me(c);
        if (a.safePass == null) {
            throw new Failure(31003, "no password set");
        }
        a.safeOpen = true;
        return true;
    }

    private Object checkSafePass(Call c) throws Exception {
        Account a = me(c);
        if (!a.safeOpen || !c.get("pass").equals(a.safePass)) {
            throw new Failure(31004, "wrong password");
        }
        String key = token();
        safeKeys.put(key, a.qid);
        c.cookie = "safe_key=" + key;
        return new JSONObject().put("expire", 600);
    }

    private Account unlocked(Call c) {
        if (!c.qid.equals(safeKeys.get(c.opt("safe_key", "")))) {
            throw new Failure(1002, "safe box locked");
        }
        return safeBox(c);
    }

    /** Moves the nodes (folders with all below them) out of the caller's files into the box. */
    private Object toSafeBox(Call c) {
        if (!me(c).safeOpen) {
            throw new Failure(31203, "safe box not opened");
        }
        return transport(me(c), safeBox(c), c);
    }

    /** Moves the nodes nids (folders with all below them) from one store into folder new_pid of another. */
    private Object transport(Account a, Account box, Call c) {
        Node dst = folder(box, c.get("new_pid"));
        String pid = dst == null ? "0" : dst.nid;
        for (String nid : nids(c)) {
            Node n = node(a, nid);
            if (child(box, pid, n.name) != null) {
                throw new Failure(3004, "name exists");
            }
            List<Node> moved = new ArrayList<>();
            for (Node m : a.nodes.values()) {
                for (Node p = m; p != null; p = a.nodes.get(p.pid)) {
                    if (p == n) {
                        moved.add(m);
                        break;
                    }
                }
            }
            for (Node m : moved) {
                box.nodes.put(a.nodes.remove(m.nid).nid, m);
                m.owner = c.qid;
            }
            n.pid = pid;
        }
        a.rev++;
        box.rev++;
        return null;
    }

    /** fname: the new folder's path in the box. */
    private Object safeBoxMkdir(Call c) throws Exception {
        Account box = unlocked(c);
        String p = c.get("fname").replaceAll("/+$", "");
        Node parent = byPath(box, p.substring(0, p.lastIndexOf('/') + 1));
        if (parent != null && !parent.dir) {
            throw new Failure(3002, "not a folder");
        }
        return json(box, create(box, parent == null ? "0" : parent.nid, p.substring(p.lastIndexOf('/') + 1), true));
    }

    /** A URL the player streams the box's file nid from. */
    private String safeBoxUrl(Call c) {
        Node n = node(unlocked(c), c.get("nid"));
        if (n.dir) {
            throw new Failure(3008, "source not exist");
        }
        return streamUrl(n);
    }

    private Object safeBoxList(Call c) throws Exception {
        Account box = unlocked(c);
        Node dir = folder(box, c.opt("nid", "0"));
        return new JSONObject().put("node_list", json(box, children(box, dir == null ? "0" : dir.nid)));
    }

    // ---- trends: what the user did, as Trends.getTrendsList lists it ----

    private void trend(Call c, Account a, String action, List<Node> files) throws Exception {
        JSONArray extra = new JSONArray();
        Set<Integer> kinds = new HashSet<>();
        for (Node n : files) {
            kinds.add(category(n));
            extra.put(new JSONObject().put("nid", n.nid).put("pid", n.pid).put("fname", path(a, n))
                    .put("fhash", n.dir ? "" : n.hash).put("fsize", n.dir ? 0 : contents.get(n.hash).size)
                    .put("mtime", n.mtime).put("scid", "0"));
        }
        String type = action.equals("share_add") ? "share" : kinds.equals(Collections.singleton(1)) ? "image"
                : kinds.equals(Collections.singleton(4)) ? "video" : "file";
        a.trends.add(new JSONObject().put("id", String.valueOf(nextNid++)).put("qid", a.qid).put("action", action)
                .put("ftype", type).put("count", files.size()).put("ctime", System.currentTimeMillis() / 1000)
                .put("terminal", c.opt("devtype", "web")).put("extra", extra));
    }

    /** The caller's trends of the actions "filter" names, newest first. */
    private Object trendsList(Call c) throws Exception {
        Set<String> wanted = new HashSet<>(Arrays.asList(c.get("filter").split("\\|")));
        JSONArray list = new JSONArray();
        List<JSONObject> all = me(c).trends;
        for (int i = all.size() - 1; i >= 0 && list.length() < Integer.parseInt(c.opt("count", "100")); i--) {
            if (wanted.contains(all.get(i).getString("action"))) {
                list.put(all.get(i));
            }
        }
        return new JSONObject().put("trends_list", list);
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
}
