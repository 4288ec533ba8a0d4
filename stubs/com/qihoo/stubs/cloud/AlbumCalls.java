/*
 * The cloud albums (Xiangce.*, Member.*, Photo.getList/getTimelineList/addFile/getThumb, and join requests as
 * notices: Notice.getListByXid/setOperate) of the cloud-drive stand-in
 * (see CloudServer and CloudStore): albums, their creators and members by qid, and the photos copied into
 * them from the drive or uploaded to them, each call written from its caller in core.api2.
 */
package com.qihoo.stubs.cloud;

import com.qihoo.stubs.cloud.CloudServer.Call;
import com.qihoo.stubs.cloud.CloudServer.Failure;
import com.qihoo.stubs.cloud.CloudStore.Account;
import com.qihoo.stubs.cloud.CloudStore.Handler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

final class AlbumCalls {
    /** A cloud album: its creator and members by qid, its photos by nid; readonly 0 locks it. */
    static final class Album {
        String xid, name, intro = "", owner, cover = "";
        int type, join, readonly = 1;
        long ctime, mtime;
        final Set<String> members = new LinkedHashSet<>();
        final Map<String, JSONObject> photos = new LinkedHashMap<>();
        final Map<String, String> requests = new LinkedHashMap<>(); // join request's notice id -> qid asking
    }

    private final CloudStore store;
    private final Map<String, Album> albums = new LinkedHashMap<>(); // xid -> album
    private long rev = 1; // changes with every album

    AlbumCalls(CloudStore store) {
        this.store = store;
    }

    void register(Map<String, Handler> calls) {
        calls.put("Xiangce.create", this::createAlbum);
        calls.put("Xiangce.getList", c -> albumList(c, c.qid));
        calls.put("Xiangce.getHome", c -> albumList(c, c.opt("vid", c.qid)));
        calls.put("Xiangce.getXiangceByXid", c -> album(visible(c), c.qid));
        calls.put("Xiangce.edit", this::edit);
        calls.put("Xiangce.editCover", this::editCover);
        calls.put("Xiangce.getCover", this::cover);
        calls.put("Xiangce.disbanded", this::disband);
        calls.put("Xiangce.getHots", this::hots);
        calls.put("Xiangce.dumpFileFromPanToXiangce", this::dumpFromPan);
        calls.put("Photo.getTimelineList", this::timeline);
        calls.put("Photo.getList", this::photoList);
        calls.put("Photo.addFile", this::addUploaded);
        calls.put("Photo.getThumb", this::photoThumb);
        calls.put("Member.getList", this::memberList);
        calls.put("Member.quit", this::quit);
        calls.put("Member.applyJoin", this::applyJoin);
        calls.put("Member.addMember", this::addMember);
        calls.put("Member.kickMember", this::kickMember);
        calls.put("Notice.getListByXid", this::joinRequests);
        calls.put("Notice.setOperate", this::answerRequests);
    }

    private Account me(Call c) {
        return store.account(c.qid, null, null);
    }

    private Object createAlbum(Call c) throws Exception {
        Account a = me(c);
        Album x = new Album();
        x.name = c.get("name");
        CloudStore.checkName(x.name);
        x.intro = c.opt("intro", "");
        x.type = Integer.parseInt(c.opt("type", "0"));
        x.join = Integer.parseInt(c.opt("join", "0"));
        x.owner = a.qid;
        x.members.add(a.qid);
        x.ctime = x.mtime = System.currentTimeMillis() / 1000;
        x.xid = String.valueOf(store.nextNid++);
        albums.put(x.xid, x);
        changed(x);
        return album(x, a.qid);
    }

    /** The album xid, of which the caller is a member. */
    private Album member(Call c) {
        Album x = albums.get(c.get("xid"));
        if (x == null) {
            throw new Failure(7001, "no such album");
        }
        if (!x.members.contains(c.qid)) {
            throw new Failure(7002, "not a member");
        }
        return x;
    }

    /** The album xid, which a member sees, and anyone when it is public (type 0): found by its id to join it. */
    private Album visible(Call c) {
        Album x = albums.get(c.get("xid"));
        if (x != null && x.type == 0) {
            return x;
        }
        return member(c);
    }

    /** The photo nid of the album xid, to a member of the album (SocialCalls keeps its likes and comments). */
    JSONObject photo(String xid, String nid, String qid) {
        Album x = albums.get(xid);
        JSONObject p = x == null || !x.members.contains(qid) ? null : x.photos.get(nid);
        if (p == null) {
            throw new Failure(8003, "no such topic");
        }
        return p;
    }

    /** The album xid, of which the caller is the creator (or a member, where join 2 lets members edit). */
    private Album editable(Call c) {
        Album x = member(c);
        if (!x.owner.equals(c.qid) && x.join != 2) {
            throw new Failure(7003, "not the creator");
        }
        return x;
    }

    private void changed(Album x) {
        x.mtime = System.currentTimeMillis() / 1000;
        rev++;
        for (String qid : x.members) {
            store.account(qid, null, null).rev++;
        }
    }

    private Object edit(Call c) throws Exception {
        Album x = editable(c);
        String name = c.get("name");
        CloudStore.checkName(name);
        x.name = name;
        x.intro = c.opt("intro", "");
        x.readonly = Integer.parseInt(c.opt("readonly", "1"));
        x.join = Integer.parseInt(c.opt("join", "0"));
        changed(x);
        return album(x, c.qid);
    }

    /** nid -1 goes back to the default cover. */
    private Object editCover(Call c) throws Exception {
        Album x = editable(c);
        String nid = c.get("nid");
        if (!nid.equals("-1") && !x.photos.containsKey(nid)) {
            throw new Failure(3001, "file not found");
        }
        x.cover = nid.equals("-1") ? "" : nid;
        changed(x);
        return album(x, c.qid);
    }

    /** The bytes of the album's cover photo (ImageHelper.displayAlbumCover); a public album shows it to anyone. */
    private Object cover(Call c) {
        Album x = albums.get(c.get("xid"));
        if (x == null) {
            throw new Failure(7001, "no such album");
        }
        if (x.type != 0 && !x.members.contains(c.qid)) {
            throw new Failure(7002, "not a member");
        }
        JSONObject p = x.photos.get(x.cover);
        if (p == null) {
            throw new Failure(3006, "no cover");
        }
        return store.content(p.optString("file_hash"));
    }

    /** The bytes of the album's photo nid, as its thumbnail (ImageHelper.buildThumbUrl); public albums show them to anyone. */
    private Object photoThumb(Call c) {
        JSONObject p = visible(c).photos.get(c.get("nid"));
        if (p == null) {
            throw new Failure(3001, "file not found");
        }
        return store.content(p.optString("file_hash"));
    }

    private Object disband(Call c) {
        Album x = member(c);
        if (!x.owner.equals(c.qid)) {
            throw new Failure(7003, "not the creator");
        }
        changed(x);
        albums.remove(x.xid);
        return null;
    }

    private Object quit(Call c) {
        Album x = member(c);
        if (x.owner.equals(c.qid)) {
            throw new Failure(7004, "the creator disbands");
        }
        changed(x);
        x.members.remove(c.qid);
        return null;
    }

    /** join 0 lets anyone in at once; otherwise the request waits as a notice (type 200) for the creator to answer. */
    private Object applyJoin(Call c) {
        Album x = albums.get(c.get("xid"));
        if (x == null) {
            throw new Failure(7001, "no such album");
        }
        if (x.join == 0) {
            x.members.add(c.qid);
            changed(x);
        } else if (!x.members.contains(c.qid) && !x.requests.containsValue(c.qid)) {
            x.requests.put(String.valueOf(store.nextNid++), c.qid);
        }
        return null;
    }

    /** The creator (or, where join 2 lets members edit, a member) adds the user mqid. */
    private Object addMember(Call c) {
        Album x = editable(c);
        x.members.add(store.account(c.get("mqid"), null, null).qid);
        x.requests.values().remove(c.get("mqid"));
        changed(x);
        return null;
    }

    /** The creator removes the member mqid. */
    private Object kickMember(Call c) {
        Album x = member(c);
        if (!x.owner.equals(c.qid)) {
            throw new Failure(7003, "not the creator");
        }
        if (x.owner.equals(c.get("mqid")) || !x.members.remove(c.get("mqid"))) {
            throw new Failure(7006, "not a member to remove");
        }
        changed(x);
        return null;
    }

    /** The join requests (type 200 notices, unanswered) waiting on the creator's album xid (NoticeListByXidTask). */
    private Object joinRequests(Call c) throws Exception {
        Album x = member(c);
        if (!x.owner.equals(c.qid)) {
            throw new Failure(7003, "not the creator");
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> r : x.requests.entrySet()) {
            Account a = store.account(r.getValue(), null, null);
            list.put(new JSONObject().put("id", r.getKey()).put("type", 200).put("is_read", 0).put("operate_stat", 1)
                    .put("ctime", String.valueOf(now())).put("extra", new JSONObject().put("xid", x.xid).put("qid", a.qid)
                            .put("showName", a.nickname != null ? a.nickname : a.username != null ? a.username : a.qid).toString()));
        }
        return new JSONObject().put("list", list);
    }

    /** The creator answers join requests notice_ids ("a|b"): operate_stat 2 lets the asker in, 3 turns it away. */
    private Object answerRequests(Call c) {
        for (String id : c.get("notice_ids").split("\\|")) {
            for (Album x : albums.values()) {
                if (x.owner.equals(c.qid) && x.requests.containsKey(id)) {
                    String qid = x.requests.remove(id);
                    if ("2".equals(c.get("operate_stat"))) {
                        x.members.add(qid);
                        changed(x);
                    }
                }
            }
        }
        return null;
    }

    /** The members, role 1 the creator and 5 the others (GroupParser.parseMembers, AlbumMemberListAdapter). */
    private Object memberList(Call c) throws Exception {
        Album x = member(c);
        JSONArray list = new JSONArray();
        for (String qid : x.members) {
            Account m = store.account(qid, null, null);
            list.put(new JSONObject().put("qid", qid).put("user_name", m.username == null ? qid : m.username)
                    .put("role", qid.equals(x.owner) ? 1 : 5));
        }
        return new JSONObject().put("update_key", String.valueOf(rev)).put("list", list);
    }

    /** Public albums (type 0), most photos first. */
    private Object hots(Call c) throws Exception {
        List<Album> hot = new ArrayList<>();
        for (Album x : albums.values()) {
            if (x.type == 0) {
                hot.add(x);
            }
        }
        hot.sort((a, b) -> b.photos.size() - a.photos.size());
        JSONArray list = new JSONArray();
        for (Album x : hot) {
            list.put(album(x, c.qid));
        }
        return new JSONObject().put("update_key", String.valueOf(rev)).put("list", list);
    }

    /** Copies the caller's drive files nids ("|" between them) into the album; a name already there is same_node. */
    private Object dumpFromPan(Call c) throws Exception {
        Album x = member(c);
        if (x.readonly == 0 && !x.owner.equals(c.qid)) {
            throw new Failure(7005, "album locked");
        }
        Account a = me(c);
        JSONArray list = new JSONArray();
        for (String nid : c.get("nids").split("\\|")) {
            CloudStore.Node n = a.nodes.get(nid);
            if (n == null || n.recycled || n.dir) {
                throw new Failure(3001, "file not found");
            }
            String name = n.name;
            JSONObject same = x.photos.values().stream().filter(p -> p.optString("fname").equals(name)).findFirst()
                    .orElse(null);
            if (same != null) {
                list.put(new JSONObject().put("node", new JSONObject(same.toString()).put("same_node", 1)));
                continue;
            }
            list.put(new JSONObject().put("node", photo(x, name, n.hash, n.mtime, a.qid)));
        }
        changed(x);
        return new JSONObject().put("list", list);
    }

    /** Ends an upload (tk, etk) of the caller as a photo of the album xid. */
    private Object addUploaded(Call c) throws Exception {
        Album x = member(c);
        if (x.readonly == 0 && !x.owner.equals(c.qid)) {
            throw new Failure(7005, "album locked");
        }
        CloudStore.Upload u = store.committed(c);
        JSONObject p = photo(x, u.fname.substring(u.fname.lastIndexOf('/') + 1), u.fhash, u.fmtime, c.qid);
        changed(x);
        return p;
    }

    /** A new photo of the album x, added now by qid. */
    private JSONObject photo(Album x, String name, String hash, long mtime, String qid) throws Exception {
        JSONObject p = new JSONObject().put("xid", x.xid).put("nid", String.valueOf(store.nextNid++))
                .put("fname", name).put("file_hash", hash).put("mtime", mtime).put("add_time", now())
                .put("qid", qid).put("file_category", CloudStore.category(name));
        x.photos.put(p.getString("nid"), p);
        return p;
    }

    private static List<JSONObject> newestFirst(Album x) {
        List<JSONObject> photos = new ArrayList<>(x.photos.values());
        photos.sort((a, b) -> Long.compare(b.optLong("add_time"), a.optLong("add_time")));
        return photos;
    }

    /** A page (start, count) of the album's photos, newest first. */
    private Object photoList(Call c) throws Exception {
        List<JSONObject> photos = newestFirst(member(c));
        int start = Math.min(Integer.parseInt(c.opt("start", "0")), photos.size());
        int end = Math.min(start + Integer.parseInt(c.opt("count", "100")), photos.size());
        return new JSONObject().put("update_key", String.valueOf(rev)).put("list", new JSONArray(photos.subList(start, end)));
    }

    /** The album's photos by day (type day), newest first: count days of up to num photos each, added before start_day (seconds) if given. */
    private Object timeline(Call c) throws Exception {
        Album x = member(c);
        long before = Long.parseLong(c.opt("start_day", "0"));
        int days = Integer.parseInt(c.opt("count", "20")), num = Integer.parseInt(c.opt("num", "50"));
        Map<String, JSONArray> byDay = new LinkedHashMap<>();
        for (JSONObject p : newestFirst(x)) {
            String day = new SimpleDateFormat("yyyyMMdd").format(new Date(p.optLong("add_time") * 1000));
            if ((before == 0 || p.optLong("add_time") < before) && (byDay.containsKey(day) || byDay.size() < days)) {
                JSONArray list = byDay.computeIfAbsent(day, d -> new JSONArray());
                if (list.length() < num) {
                    list.put(p);
                }
            }
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, JSONArray> e : byDay.entrySet()) {
            list.put(new JSONObject().put("day", e.getKey()).put("photo_list", e.getValue()));
        }
        return new JSONObject().put("update_key", String.valueOf(rev)).put("list", list);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private JSONObject album(Album x, String viewer) throws Exception {
        Account o = store.account(x.owner, null, null);
        return new JSONObject().put("xid", x.xid).put("name", x.name).put("intro", x.intro).put("type", x.type)
                .put("join", x.join).put("cqid", x.owner).put("creater_qid", x.owner)
                .put("creater", o.username == null ? o.qid : o.username).put("photo_count", x.photos.size())
                .put("member_count", x.members.size()).put("ismember", x.members.contains(viewer) ? 1 : 0)
                .put("iscreater", x.owner.equals(viewer) ? 1 : 0).put("ctime", x.ctime).put("mtime", x.mtime)
                .put("readonly", x.readonly).put("recover", x.cover);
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
}
