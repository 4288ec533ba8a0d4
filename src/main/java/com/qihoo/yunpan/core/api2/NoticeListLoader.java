/*
 * Loads notices of types 701 and 601 from the server and turns each into a CommentItem.
 * loadNotices takes the last stored notice id from ChatDao as the pos parameter, calls
 * Notice.getList, and hands every list entry to parseNotice. It keeps only the entries that
 * parseNotice returns as non-null.
 */
package com.qihoo.yunpan.core.api2;

import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.database.ChatDao;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class NoticeListLoader {

    /**
     * The query asks for unread (is_read 0) and unprocessed (operate_stat 0) notices; because
     * rejected entries are skipped, the result can be shorter than the server list.
     */
    static List<CommentItem> loadNotices(SQLiteDatabase db, User user) {
        String pos = ChatDao.getInstance().getLastPracomNoticeId(db);
        JSONObject noticeJson = NoticeApi.callPhotoApi(user, "Notice.getList",
                CommonUtils.asArray("is_read", String.valueOf(0), // 未读
                        "operate_stat", String.valueOf(0), // 操作状态为未处理
                        "type", String.valueOf(701) + "|" + String.valueOf(601),
                        "pos", pos), null);

        JSONArray noticeListJson = noticeJson.optJSONArray("list");

        List<CommentItem> items = new ArrayList<CommentItem>();

        for (int i = 0, l = noticeListJson.length(); i < l; i++) {
            JSONObject noticeJsonItem = noticeListJson.optJSONObject(i);
            CommentItem item = parseNotice(noticeJsonItem, user);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Returns null when the notice has no extra field or extra is not valid JSON text, so
     * loadNotices drops that entry. Otherwise feed id, sender qid, show name, src and content come
     * from the parsed extra, while id, type, read flag and creation time come from the notice
     * itself, and qid is the current user's.
     */
    private static CommentItem parseNotice(JSONObject noticeJsonItem, User user) {
        JSONObject extra = null;
        CommentItem item = null;
        try {
            extra = new JSONObject(noticeJsonItem.getString("extra"));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        if (extra != null) {
            item = new CommentItem();
            item.qid = user.userCenterUser.qid;
            item.feedId = extra.optString("feed_id");
            item.noticeId = noticeJsonItem.optString("id");
            item.friendQid = extra.optString("qid");
            item.friendShowname = extra.optString("showName");
            item.src = extra.optString("src");
            item.content = extra.optString("content");
            item.contentType = noticeJsonItem.optInt("type");
            item.readStatus = noticeJsonItem.optInt("is_read");
            item.createTime = noticeJsonItem.optLong("ctime");
        }

        return item;
    }
}
