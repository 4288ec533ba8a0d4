/*
 * Sends a chat share to a recipient and records it in the local chat tables. The three
 * constructors set the message fields for a type-10 text message, a type-20 or type-30 selection
 * taken from a ChatInfo, or a file list wrapped in a new ChatInfo. create stores the chat row
 * first when localId is -2. It then either posts a type-500 Notice.add to mqId or, with no mqId
 * but a shareKey, sends the share by SMS. It returns the notice after a Notice.add or a successful
 * SMS send, and null otherwise.
 */
package com.qihoo.yunpan.core.api2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpan.album.model.AlbumPhoto;
import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.album.model.MediaItem;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.ShareLink;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.database.ChatDao;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareNoticeTask implements Creator {
    private String content;
    private String mqId;
    private String source;
    private ChatInfo notice;
    private int msgType;
    private String nids;
    private SQLiteDatabase database;

    // 保存文件记录并获取nids
    private static String saveItemsAndBuildNids(SQLiteDatabase sqLiteDatabase, ChatInfo albumInfo2) {
        // Copies items into AlbumPhoto rows and selectedItems into MediaItem rows, inserting each
        // batch only when it is non-empty. It returns the fileHash of every file from both lists,
        // joined by bars in that order. A file whose type is not 0 first has its fileHash
        // overwritten with its nid, on the caller's FileNode as well, so two such files with nids
        // a1 and b2 yield "a1|b2".
        StringBuilder nidBuilder = new StringBuilder();
        List<AlbumPhoto> files = new ArrayList<AlbumPhoto>();
        for (FileNode file : albumInfo2.items) {
            AlbumPhoto albumPhoto = new AlbumPhoto();
            if (file.type != 0) {
                file.fileHash = file.nid;
            }
            albumPhoto.nid = file.nid;
            albumPhoto.type = file.type;
            albumPhoto.name = file.name;
            albumPhoto.countSize = file.countSize;
            albumPhoto.fileHash = file.fileHash;
            albumPhoto.fileCategory = file.fileCategory;
            albumPhoto.modifyTime = file.modifyTime;
            albumPhoto.createTime = file.createTime;
            files.add(albumPhoto);

            if (nidBuilder.length() > 0) {
                nidBuilder.append("|");
            }
            nidBuilder.append(file.fileHash);
        }
        if (files.size() > 0) {
            ChatDao.getInstance().insertChatFileNodes(sqLiteDatabase, albumInfo2, files);
        }


        List<MediaItem> selectedPhotos = new ArrayList<MediaItem>();
        for (FileNode file : albumInfo2.selectedItems) {
            MediaItem mediaItem = new MediaItem();
            if (file.type != 0) {
                file.fileHash = file.nid;
            }
            mediaItem.nid = file.nid;
            mediaItem.type = file.type;
            mediaItem.name = file.name;
            mediaItem.countSize = file.countSize;
            mediaItem.fileHash = file.fileHash;
            selectedPhotos.add(mediaItem);
            if (nidBuilder.length() > 0) {
                nidBuilder.append("|");
            }
            nidBuilder.append(file.fileHash);
        }
        if (selectedPhotos.size() > 0) {
            ChatDao.getInstance().insertChatPhotoNodes(sqLiteDatabase, albumInfo2, selectedPhotos);
        }
        return nidBuilder.toString();
    }

    /**
     * Text message: msgType 10 with the notice title as content, an empty nids value and an empty
     * source.
     */
    public ShareNoticeTask(SQLiteDatabase database, ChatInfo notice) {
        this.database = database;
        this.mqId = notice.ownerId;
        this.source = "";
        this.nids = "";
        this.content = notice.title;
        this.msgType = 10;
        this.notice = notice;
    }

    public ShareNoticeTask(SQLiteDatabase database, String source, ChatInfo notice) {
        this.database = database;
        this.mqId = notice.ownerId;

        this.source = source;
        this.content = "";
        this.notice = notice;
        // pageSize 20 sends xid-nid pairs from selectedItems and pageSize 30 sends p- ids from
        // items; any other page size leaves nids null and msgType 0.
        if (20 == notice.pageSize) {
            nids = joinXidNidPairs(notice.selectedItems);
            msgType = 20;
        } else if (30 == notice.pageSize) {
            nids = buildPeerIds(notice.items);
            msgType = 30;
        }
    }

    //文件或文件夹
    public ShareNoticeTask(SQLiteDatabase database, String ownerId, String source, List<FileNode> items, int  pageSize) {

        // Wraps the files in a new ChatInfo owned by ownerId; unlike the ChatInfo constructor, any
        // pageSize other than 20 falls back to p- ids with msgType 30.
        this.database = database;

        this.mqId = ownerId;
        this.source = source;
        this.content = "";
        this.notice = new ChatInfo();
        notice.ownerId = ownerId;
        notice.pageSize = pageSize;
        notice.items = items;

        if (20 == pageSize) {
            nids = joinXidNidPairs(items);
            msgType = 20;
        } else {
            nids = buildPeerIds(items);
            msgType = 30;
        }

    }

    @Override
    public Object create(User user) {
        Object result = null;

        this.notice.ownerName = user.userCenterUser.qid;

        // When localId is -2, the files are saved first, coverThumb becomes their bar-joined
        // hashes, and localId takes the id that insertChatInfo returns, so the later
        // updateChatInfo calls use that id.
        if (-2 == notice.localId) {
            notice.coverThumb = ShareNoticeTask.saveItemsAndBuildNids(database, notice);
            notice.localId = ChatDao.getInstance().insertChatInfo(database, notice);  //分享入库
        }

        JSONObject extra = new JSONObject();
        try {
            extra.put("msg_type", msgType);
            extra.put("content", content);
            extra.put("nids", nids);
            extra.put("src", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // mqId was copied at construction, so a later change to notice.ownerId does not change the
        // recipient; this branch returns the notice whatever the reply holds.
        if (!TextUtils.isEmpty(mqId)) {
            JSONObject response = NoticeApi.callPhotoApiPlain(user, "Notice.add",
                    CommonUtils.asArray("internal_prefer_https", "1"),
                    CommonUtils.asArray("mqid", mqId,
                            "type", String.valueOf(500),
                            "extra", extra.toString())
            );

            fillNoticeFromJson(response, user);

            ChatDao.getInstance().updateChatInfo(database, notice);

            result = notice;
        } else if (!TextUtils.isEmpty(notice.shareKey)) {
            String nidString = null;
            // For pageSize 30 a fresh share link is made from plain nids and turned into readable
            // text by buildShareText; other page sizes send the title.
            if (notice.pageSize == 30) {
                nids = joinNidList(notice.items);
                ShareLink shareLink = ShareApi.shareFiles(nids, user, false);
                nidString = buildShareText(user, shareLink, notice.items);
            } else {
                nidString = notice.title;
            }

            ArrayList<String> shareKeys = new ArrayList<String>();
            shareKeys.add(notice.shareKey);
            // The notice is marked sent and stored only when sendSmsShare returns true; otherwise
            // create returns null.
            if (ShareApi.sendSmsShare(nidString, shareKeys, user)) {
                notice.status = 2;
                notice.itemCount = 1;
                notice.setCreateTime(System.currentTimeMillis() + "");

                ChatDao.getInstance().updateChatInfo(database, notice);
                result = notice;
            }
        }

        return result;
    }

    /**
     * Uses the same field mapping as ShareMessageTask: reply fields overwrite the notice, and for
     * msg_type above 10 coverThumb is fetched again through fetchShareFiles.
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

    /*
     * 获取选择的文件的xid-nid列表
     * @param items 文件列表
     * @return "|"分割的xid-nid列表
     * */
    private String joinXidNidPairs(List<FileNode> items) {
        // Every pair uses the first item's xid, so xid "x" with nids 1 and 2 gives "x-1|x-2";
        // returns null for a null or empty list.
        String result = null;
        if (items != null && !items.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            String xid = items.get(0).xid;
            for (int i = 0, l = items.size(); i < l; i++) {
                sb.append(xid);
                sb.append("-");
                sb.append(items.get(i).nid);
                if (i < (l - 1)) {
                    sb.append("|");
                }
            }
            result = sb.toString();
        }
        return result;
    }

    /*
     * 获取选择的文件的id列表
     * @param items 文件列表
     * @return "|"分割的id列表
     * */
    private String buildPeerIds(List<FileNode> items) {
        // Adds an _1 suffix for type-1 items, so nids 5 (type 1) and 8 (type 0) give "p-5_1|p-8".
        String result = null;
        if (items != null && !items.isEmpty()) {
            result = "";
            for (FileNode item : items) {
                if (result.length() > 0) {
                    result += "|";
                }
                if(item.type == 1)
                    result += "p-" + item.nid + "_" + 1;
                else
                    result += "p-" + item.nid;
            }
        }
        return result;
    }

    /*
     * 获取选择的文件的nid列表
     * @param items 文件列表
     * @return "|"分割的nid列表
     * */
    private String joinNidList(List<FileNode> items) {
        // Plain nids joined by bars in list order; returns null for a null or empty list.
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
     * Builds the SMS text from the share url, the first item's name, the item count and two
     * summaries of the items. It then puts the user's masked phone in place of a leading
     * first-person pronoun.
     */
    String buildShareText(User user, ShareLink shareLink, List<FileNode> items) {
        Context context = GlobalManager.getApplication();
        String url = shareLink.url;
        if (!TextUtils.isEmpty(shareLink.accessCode)) {
            url = context.getString(R.string.share_url, shareLink.url, shareLink.accessCode);
        }
        String name = "";
        int count = items.size();
        int hint = 0;
        // -1: 尚未确定分类；0: 分类不一致
        int type = -1;
        for (FileNode item : items) {
            if (name.equals("")) {
                name = item.name;
            }
            // hint is a bit set with 1 for any type-1 item and 2 for any other item, so a mix of
            // both gives 3.
            if (item.type == 1) {
                hint |= 1;
            } else {
                hint |= 2;
            }
            // type starts as the first item's fileCategory and drops to 0 once any item differs;
            // it stays -1 for an empty list.
            if (type == -1) {
                type = item.fileCategory;
            } else {
                if (type != item.fileCategory) {
                    type = 0;
                }
            }
        }

        String userName = user.getMaskedPhone();

        String text = CommonUtils.buildShareLinkText(context, url, name, count, type, hint);
        // Only a text starting with 我 ("I") is changed, and only that first character is replaced.
        if (text.startsWith("我")) {
            text = text.replaceFirst("我", userName);
        }

        return text;
    }
}
