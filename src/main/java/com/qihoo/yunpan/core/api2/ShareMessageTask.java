/*
 * Sends one stored chat share to its recipient and updates the local record. create sets the
 * chat's ext1 to "2" and reads its files from ChatDao, then branches. With a shareKey it sends the
 * share by SMS; otherwise it posts a type-500 Notice.add to the owner and copies the reply into
 * the notice. Both branches then reset ext1 to "0", save status 0, rewrite the chat row, dispatch
 * event 131137539 with the notice, and return it.
 */
package com.qihoo.yunpan.core.api2;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.qihoo.yunpan.album.model.ChatStatusCache;
import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.ShareLink;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.database.ChatDao;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareMessageTask implements Creator {
    private ChatStatusCache notice;
    private SQLiteDatabase database;
    private String nids;

    public ShareMessageTask(SQLiteDatabase database, ChatStatusCache notice) {
        this.database = database;
        this.notice = notice;
    }

    @Override
    public Object create(User user) {
        ChatStatusCache result = null;

        //更新消息状态
        ChatDao.getInstance().updateChatExt1(database, notice, "2");


        // 获取文件列表
        notice.items = ChatDao.getInstance().getChatFileNodes(database, notice);
        nids = buildPeerIds(notice.items);


        JSONObject extra = new JSONObject();
        try {
            extra.put("msg_type", 30);
            extra.put("content", "");
            extra.put("nids", nids);
            extra.put("src", "yunpan");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(notice.shareKey)) {

            String nidString = null;
            // For pageSize 30 a new share link is created, and its url, plus the access code when
            // present, becomes the SMS text; other page sizes send the notice title.
            if (notice.pageSize == 30) {
                // Replaces the p- ids with plain nids for shareFiles; the extra built above still
                // holds the earlier value, but this branch never sends it.
                nids = joinNids(notice.items);

                ShareLink shareLink = ShareApi.shareFiles(nids, user, false);

                nidString = shareLink.url;
                if (!TextUtils.isEmpty(shareLink.accessCode)) {
                    nidString = nidString + ",提取码：" + shareLink.accessCode;
                }
            } else {
                nidString = notice.title;
            }

            ArrayList<String> shareKeys = new ArrayList<String>();
            shareKeys.add(notice.shareKey);
            ShareApi.sendSmsShare(nidString, shareKeys, user);

            notice.status = 2;
            notice.itemCount = 1;
            notice.setCreateTime(System.currentTimeMillis() + "");

            // Page sizes above 10, such as 20 or 30, store the items' bar-joined file hashes as
            // coverThumb.
            if (notice.pageSize > 10) {

                notice.coverThumb = joinFileHashes(notice.items);

            }

            //更新状态
            ChatDao.getInstance().updateChatExt1(database, notice, "0");
            notice.saveStatus(0);

            // The row is written only after ext1 and the saved status are reset, and the dispatch
            // comes next, so listeners receive the notice as it was stored.
            ChatDao.getInstance().updateChatInfo(database, notice);

            GlobalManager.getInstance().getAlbumManager().dispatch(131137539, notice);

            result = notice;

        } else {

            // mqid addresses the notice owner; type 500 with the extra above carries the share,
            // and fillNoticeFromJson then rewrites the notice from the reply.
            String[] paras = CommonUtils.asArray("mqid", this.notice.ownerId,
                    "type", String.valueOf(500),
                    "extra", extra.toString());

            JSONObject response = NoticeApi.callPhotoApiPlain(user, "Notice.add",
                    CommonUtils.asArray("internal_prefer_https", "1"),
                    paras
            );

            fillNoticeFromJson(response, user);


            //更新状态
            ChatDao.getInstance().updateChatExt1(database, notice, "0");
            notice.saveStatus(0);

            ChatDao.getInstance().updateChatInfo(database, notice);

            GlobalManager.getInstance().getAlbumManager().dispatch(131137539, notice);

            result = notice;
        }

        return result;
    }

    /**
     * Copies the reply into the notice: notice_id to description, mqid to ownerId, showName to
     * albumId, msg_type to pageSize, content to title, sid to coverUrl and ctime to create time.
     * For msg_type above 10, coverThumb comes from fetchShareFiles.
     */
    private void fillNoticeFromJson(JSONObject object, User user) {
        notice.ownerName = user.userCenterUser.qid;
        notice.description = object.optString("notice_id");
        notice.ownerId = object.optString("mqid");
        notice.albumId = object.optString("showName");
        notice.pageSize = object.optInt("msg_type");
        notice.title = object.optString("content");
        notice.coverUrl = object.optString("sid");
        notice.status = 2;
        notice.itemCount = 1;
        notice.setCreateTime(object.optString("ctime"));

        if (notice.pageSize > 10) {
            notice.coverThumb = ChatPushNotifier.fetchShareFiles(notice, database, user);
        }
    }

    /**
     * Builds bar-separated p- ids and adds _1 for type-1 items, so nids 5 (type 1) and 8 (type 0)
     * give "p-5_1|p-8"; returns null for a null or empty list.
     */
    private String buildPeerIds(List<FileNode> items) {
        String result = null;
        if (items != null && !items.isEmpty()) {
            result = "";
            for (FileNode item : items) {
                if (result.length() > 0) {
                    result += "|";
                }
                if (item.type == 1)
                    result += "p-" + item.nid + "_" + 1;
                else
                    result += "p-" + item.nid;
            }
        }
        return result;
    }

    /*
     * 获取nid信息
     * */
    private String joinNids(List<FileNode> items) {
        // Joins nids in list order, so 3 and 7 give "3|7"; returns null for a null or empty list.
        String result = null;
        if (items != null && !items.isEmpty()) {
            result = "";
            for (FileNode item : items) {
                if (result.length() > 0) {
                    result += "|";
                }
                result += item.nid;
            }

            if (result.endsWith("|")) {
                result = result.substring(0, result.length() - 2);
            }
        }
        return result;
    }

    /**
     * Joins each item's fileHash the same way joinNids joins nids.
     */
    private String joinFileHashes(List<FileNode> items) {
        String result = null;
        if (items != null && !items.isEmpty()) {
            result = "";
            for (FileNode item : items) {
                if (result.length() > 0) {
                    result += "|";
                }
                result += item.fileHash;
            }

            if (result.endsWith("|")) {
                result = result.substring(0, result.length() - 2);
            }
        }
        return result;
    }
}
