/*
 * Syncs chat notices from the notice service into the local database, reads their shared files and
 * folders, and passes the results to registered listeners and the system notification bar.
 * fetchNoticeList pages through Notice.getList and turns each node into a ChatInfo through
 * parseNotice, which calls fetchShareFiles for share messages to fetch and store the shared items.
 * The sync tasks then call notifyChatListeners and notifySessionListeners, and may call
 * showChatNotification for unread chats. The two static listener maps are shared by every caller
 * in the process and are filled and emptied only through the register and unregister methods.
 */
package com.qihoo.yunpan.core.api2;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpan.album.model.AlbumPhoto;
import com.qihoo.yunpan.album.model.MediaItem;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.database.ChatDao;
import com.qihoo.yunpan.core.manager.AppHub;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.friendchat.ChatTipsHelper;
import com.qihoo.yunpan.phone.activity.MainActivity;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群聊功能通知器
 * 
 */
public abstract class ChatPushNotifier {
    /** 群聊消息监听者列表 */
    private static HashMap<String, ChatMessageListener> chatListeners = new HashMap<String, ChatMessageListener>();

    /** 群聊时间状态监听队列 */
    private static HashMap<Integer, ChatSessionListener> sessionListeners = new HashMap<Integer, ChatSessionListener>();

    /**
     * 显示新消息推送通知（到通知栏）
     * 
     * @param pushes
     */
    static void showChatNotification(List<ChatInfo> pushes) {
        // Stays true only when every push has the same ownerId as the one before it; a single
        // push leaves it true.
        boolean isSameSender = true;
        for (int i = 1; i < pushes.size(); i++) {
            ChatInfo pre = pushes.get(i - 1);
            ChatInfo now = pushes.get(i);
            if (!pre.ownerId.equals(now.ownerId)) {
                isSameSender = false;
                break;
            }
        }
        final Application app = AppHub.getApplication();
        // The last push decides which listener is consulted, the intent extras and the names in
        // the text, so the list must not be empty: get(size - 1) on an empty list throws
        // IndexOutOfBoundsException.
        final ChatInfo last = pushes.get(pushes.size() - 1);
        // Only the listener registered for the last sender's qid is consulted; listeners for other
        // senders in the same batch do not suppress the notification.
        ChatMessageListener listener = chatListeners.get(last.ownerId);
        /**
         * 没有监听者，或监听者返回 true 时显示通知
         */
        if (listener == null || listener.isActive()) {
            // The qid and name extras are added only when all pushes share one sender, so a mixed
            // batch carries neither extra.
            final Intent intent = new Intent(app, MainActivity.class);
            intent.setAction("com.qihoo.yunpan.ACTION_CHAT");
            if (isSameSender) {
                intent.putExtra("qid", last.ownerId);
                intent.putExtra("name", last.buildKey());
            }
            // The ticker is formatted with the last sender's key and is reused below as the title,
            // or as both title and text.
            final String ticker = app.getString(R.string.push_has_new_chat_ticker_text_message, last.buildKey());
            String singleTitle = new String(), singleText = new String();
            // 消息数量超出单条，则将其摘要显示在通知栏
            if (pushes.size() > 1) {
                // 当消息大于1条时，提取其摘要信息
                final MessageSummary summary = summarizeMessages(pushes);
                // Senders here are counted by ownerId, the same field isSameSender compared.
                if (summary.senderCount == 1) {
                    // For example, pushes A, A, A give senderCount 1 and messageCount 3, so the
                    // title is A's key and the text is formatted with 3; pushes A, B, A give
                    // senderCount 2 and messageCount 3, so the generic title is used with text
                    // formatted with 2 and 3.
                    singleTitle = last.buildKey();
                    singleText = app.getString(R.string.push_has_new_chat_single_mul_content_message,
                            summary.messageCount);
                } else {
                    singleTitle = app.getString(R.string.push_has_new_chat_message);
                    singleText = app.getString(R.string.push_has_new_chat_mul_content_message, summary.senderCount,
                            summary.messageCount);
                }
            } else {
                // A single push shows its own title as the text under the ticker; when that title
                // is null or empty, both lines fall back to the ticker.
                singleText = last.title;
                if (TextUtils.isEmpty(singleText)) {
                    singleTitle = singleText = ticker;
                } else {
                    singleTitle = ticker;
                }
            }
            CommonUtils.showMessageNotification(app, singleTitle, singleText, ticker, intent);
        }
        // The sound cue is chosen whether or not a notification was shown: type 1 when at least
        // one chat listener is registered and the keyguard is not restricting input, type 0
        // otherwise.
        ChatTipsHelper tips = new ChatTipsHelper();
        KeyguardManager km = (KeyguardManager) (app.getSystemService(Context.KEYGUARD_SERVICE));
        if (chatListeners.isEmpty() == false && km.inKeyguardRestrictedInputMode() == false) {
            tips.playForType(1);
        } else {
            tips.playForType(0);
        }
    }

    /**
     * 获取消息发送者与消息总数
     * 
     * @param pushes
     * @return
     */
    private static MessageSummary summarizeMessages(List<ChatInfo> pushes) {
        // Per-sender counts are kept, but only the number of distinct ownerIds is read back, while
        // messageCount is the list size; for example, A, B, A gives {A=2, B=1}, so senderCount is
        // 2 and messageCount is 3.
        HashMap<String, Integer> senders = new HashMap<String, Integer>();
        MessageSummary msr = new MessageSummary(0, pushes.size());
        for (ChatInfo it : pushes) {
            if (!senders.containsKey(it.ownerId)) {
                senders.put(it.ownerId, 1);
            } else {
                int cnt = senders.get(it.ownerId);
                senders.put(it.ownerId, cnt + 1);
            }
        }
        msr.senderCount = senders.size();
        return msr;
    }

    /**
     * 同步消息通知列表
     * 
     * @param dbAccess
     * @param user
     * @return
     */
    static List<ChatInfo> fetchNoticeList(SQLiteDatabase dbAccess, User user) {
        // Notices from every page accumulate here; nodes that parseNotice cannot read yield null
        // and are skipped without ending the sync.
        final List<ChatInfo> pushes = new ArrayList<ChatInfo>();
        JSONObject resp = null;
        // The do-while makes at least one request; paging continues while the response's is_next
        // equals 1, and a missing or different value ends the loop.
        do {
            /**
             * 循环增量获取所有的群聊消息
             */
            resp = requestNoticeList(user);
            // A response without "list" makes nodes null and is treated as an empty page.
            JSONArray nodes = resp.optJSONArray("list");
            int len = nodes == null ? 0 : nodes.length();
            for (int i = 0; i < len; i++) {
                ChatInfo push = parseNotice(nodes.optJSONObject(i), dbAccess, user);
                if (push != null) {
                    pushes.add(push);
                }
            }
        } while (1 == resp.optInt("is_next"));
        return pushes;
    }

    /**
     * 查询通知列表
     * 
     * @param user
     * @return
     */
    private static JSONObject requestNoticeList(User user) {
        // Arguments alternate between parameter names and values, with the numbers converted to
        // strings first.
        final String[] params = CommonUtils.asArray("internal_prefer_https", "1", "is_read", String.valueOf(0),
                "operate_stat", String.valueOf(0), "type", String.valueOf(500), "limit", String.valueOf(200));
        JSONObject resp = NoticeApi.callPhotoApi(user, "Notice.getList", params, null);
        return resp;
    }

    /**
     * 解析通知节点数据
     * 
     * @param node
     * @param dbAccess
     * @return
     */
    private static ChatInfo parseNotice(JSONObject node, SQLiteDatabase dbAccess, User user) {
        ChatInfo push = null;
        String extras = "";
        JSONObject evaluates = null;
        // Only the "extra" field is parsed, as a nested JSON string; if it is missing or is not
        // valid JSON, the exception is printed, evaluates stays null and no ChatInfo is built.
        try {
            extras = node.getString("extra");
            evaluates = new JSONObject(extras);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (evaluates != null) {
            push = new ChatInfo();
            // ownerName is the current user's qid, while ownerId is the sender's qid from the
            // extra payload; getChatTargetQid later chooses between them.
            push.ownerName = user.userCenterUser.qid;
            push.description = node.optString("id");
            push.ownerId = evaluates.optString("qid");
            push.albumId = evaluates.optString("showName");
            // msg_type is held in pageSize, the share id in coverUrl and the notice id in
            // description, and fetchShareFiles and the save tasks read them from these fields. A
            // msg_type above 10 costs one more request per notice and fills coverThumb with the
            // pipe-joined hash string.
            push.pageSize = evaluates.optInt("msg_type");
            push.title = evaluates.optString("content");
            push.coverUrl = evaluates.optString("sid");
            // is_read defaults to 2 when the node lacks it.
            push.status = node.optInt("is_read", 2);
            // An itemCount of 0 makes getChatTargetQid return the sender's ownerId for every
            // parsed notice.
            push.itemCount = 0;
            push.setCreateTime(evaluates.optString("ctime"));
            /**
             * 消息类型大于10时，获取该通知所分享的文件/目录
             */
            if (push.pageSize > 10) {
                /*** 共享ID包裹的所有文件 */
                push.coverThumb = fetchShareFiles(push, dbAccess, user);
            }
        }
        // Null is returned only when the extra payload could not be parsed.
        return push;
    }

    /**
     * 根据消息发送者选择实际的好友Qid
     * 
     * @param push
     * @return
     */
    static String getChatTargetQid(ChatInfo push) {
        // An itemCount of 1 selects ownerName, which parseNotice and ChatRecordSaveTask fill with
        // the current user's qid; any other value, including the 0 set for fetched notices,
        // selects the sender's ownerId.
        String qid = (1 == push.itemCount ? push.ownerName : push.ownerId);
        return qid;
    }

    /**
     * 获取共享ID包裹的所有文件/夹
     * 
     * @param push
     * @param dbAccess
     * @return
     */
    static String fetchShareFiles(ChatInfo push, SQLiteDatabase dbAccess, User user) {
        /**
         * 消息类型：20 文件 30 文件夹
         */
        final int type = push.pageSize;
        // The target qid, share id and notice id identify the share on the server; the type
        // parameter is the constant "20" for both file and folder messages.
        final String fcircleQid = getChatTargetQid(push);
        final String apiMethod = "Share.getFiles";
        final String[] params = CommonUtils.asArray("sid", push.coverUrl, "share_qid", fcircleQid, "feed_id",
                push.description, "type", "20");
        JSONObject resp = NoticeApi.callPhotoApi(user, apiMethod, params, null);
        JSONObject shareInfo = resp.optJSONObject("share_info");
        if (null == shareInfo) {
            /* 无共享信息时返回空串 */
            return "";
        }
        int len = 0;
        JSONArray nodes;
        final StringBuilder hashes = new StringBuilder();
        // The keys of shareInfo are iterated rather than an array; names() returns null for an
        // object with no keys, so substituting an empty array keeps both loops below at zero
        // iterations.
        nodes = shareInfo.names();
        if (nodes == null) {
            nodes = new JSONArray();
        }
        // Type 20 builds MediaItems into selectedItems and stores them as photo nodes, while type
        // 30 builds AlbumPhoto folders into items and stores them as file nodes; any other type
        // returns an empty string after the request has been made.
        if (20 == type) {
            final List<MediaItem> items = new ArrayList<MediaItem>();
            len = nodes.length();
            for (int i = 0; i < len; i++) {
                MediaItem item = parseShareFile(shareInfo.optJSONObject(nodes.optString(i)), push);
                items.add(item);
                hashes.append(item.fileHash);
                // The separator is written only between entries, so hashes h1 and h2 give "h1|h2"
                // and a single entry gives just its own hash.
                if (i < len - 1) {
                    hashes.append("|");
                }
            }
            // The list is cleared before it is filled, so a repeated call for the same push
            // replaces its items rather than appending to them.
            push.selectedItems.clear();
            push.selectedItems.addAll(items);
            ChatDao.getInstance().insertChatPhotoNodes(dbAccess, push, items);
        } else if (30 == type) {
            final List<AlbumPhoto> folders = new ArrayList<AlbumPhoto>();
            len = nodes.length();
            for (int i = 0; i < len; i++) {
                AlbumPhoto folder = parseShareFolder(shareInfo.optJSONObject(nodes.optString(i)), push);
                folders.add(folder);
                hashes.append(folder.fileHash);
                if (i < len - 1) {
                    hashes.append("|");
                }
            }
            push.items.clear();
            push.items.addAll(folders);
            ChatDao.getInstance().insertChatFileNodes(dbAccess, push, folders);
        }
        return hashes.toString();
    }

    /**
     * 解析共享文件节点
     * 
     * @param node
     * @param push
     * @return
     */
    private static MediaItem parseShareFile(JSONObject node, ChatInfo push) {
        // Copies the server fields of one shared file as read, then attaches the feed id, target
        // qid and share id from the notice so the item stays linked to its share.
        final MediaItem item = new MediaItem();
        item.qid = node.optString("qid");
        item.nid = node.optString("nid");
        item.name = node.optString("fname");
        item.countSize = node.optLong("fsize");
        item.status = node.optInt("status");
        item.fileHash = node.optString("file_hash");
        item.scid = node.optLong("scid");

        item.attribute = node.optLong("attribute");
        item.localPath = node.optString("width");
        item.thumbUrl = node.optString("height");
        item.parentId = node.optString("longitude");
        item.sourceUrl = node.optString("latitude");
        item.remark = node.optString("model");
        item.fcircleFeedId = push.description;
        item.fcircleQid = getChatTargetQid(push);
        item.fcircleShareId = push.coverUrl;
        item.setTakenTime(node.optString("add_time"));
        item.setUploadTime(node.optString("ext_time"));
        item.setCreateTime(node.optString("create_time"));
        item.setModifyTime(node.optString("modify_time"));
        return item;
    }

    /**
     * 解析共享目录节点
     * 
     * @param node
     * @param push
     * @return
     */
    private static AlbumPhoto parseShareFolder(JSONObject node, ChatInfo push) {
        final AlbumPhoto folder = new AlbumPhoto();
        folder.qid = node.optString("qid");
        folder.nid = node.optString("nid");
        folder.pid = node.optString("pid");
        folder.name = node.optString("name");
        folder.type = node.optLong("type");
        folder.countSize = node.optLong("count_size");
        folder.status = node.optInt("status");

        folder.attribute = node.optLong("attribute");
        folder.fileHash = node.optString("file_hash");
        folder.version = node.optLong("version");
        folder.localPath = node.optString("favorite");
        folder.mtime = node.optString("mtime");
        folder.scid = node.optLong("scid");
        folder.fileCategory = node.optInt("file_category");

        folder.nv = node.optLong("nv");
        folder.fcircleFeedId = push.description;
        folder.fcircleQid = getChatTargetQid(push);
        folder.fcircleShareId = push.coverUrl;
        // For a nonzero type the nid replaces file_hash, so the hash string that fetchShareFiles
        // builds holds the nid for those entries.
        if (0 != folder.type) {
            /*** type 非 0 时以 nid 代替文件 hash */
            folder.fileHash = folder.nid;
        }
        folder.setCreateTime(node.optString("create_time"));
        folder.setModifyTime(node.optString("modify_time"));
        return folder;
    }

    /**
     * 通知群聊列表监听者
     * 
     * @param chats
     * @param dbAccess
     */
    static void notifyChatListeners(List<ChatInfo> chats, SQLiteDatabase dbAccess) {
        if (chats == null) {
            return;
        }
        if (chatListeners == null) {
            return;
        }
        // The set gathers each qid whose listener received at least one chat, so markChatsRead
        // runs once per friend even when several chats come from the same sender.
        HashSet<String> freshs = new HashSet<String>();
        for (ChatInfo it : chats) {
            String qid = it.ownerId;
            if (chatListeners.containsKey(qid)) {
                ChatMessageListener lsn = chatListeners.get(qid);
                if (lsn != null) {
                    // Delivery happens before marking as read, and only chats that have a
                    // registered listener are marked; chats from other senders stay unread in the
                    // database.
                    lsn.onNewNotice(it);
                    if (freshs.contains(qid) == false) {
                        freshs.add(qid);
                    }
                }
            }
        }
        if (freshs.isEmpty() == false) {
            for (String it : freshs) {
                ChatDao.getInstance().markChatsRead(dbAccess, it);
            }
        }
    }

    /**
     * 通知好友群聊状态
     * 
     * @param unreadMessages
     */
    static void notifySessionListeners(HashMap<String, TimeStatus> unreadMessages) {
        if (sessionListeners == null) {
            return;
        }
        // Every registered listener receives the same map instance.
        for (ChatSessionListener it : sessionListeners.values()) {
            if (it != null) {
                it.onSessionsChanged(unreadMessages);
            }
        }
    }

    /**
     * 注册群聊消息监听者，用于具体聊天程序列表更新
     * 
     * @param qid
     * @param watcher
     */
    public static void registerChatListener(String qid, ChatMessageListener watcher) {
        // One listener is kept per qid: a second registration for an existing qid is ignored until
        // unregisterChatListener removes the first, and null watchers are ignored.
        if (watcher != null && !chatListeners.containsKey(qid)) {
            chatListeners.put(qid, watcher);
        }
    }

    /**
     * 注销消息监听者
     * 
     * @param qid
     */
    public static void unregisterChatListener(String qid) {
        if (chatListeners.containsKey(qid)) {
            chatListeners.remove(qid);
        }
    }

    /**
     * 注册群聊状态监听者，用于总的群聊广播显示器更新
     * 
     * @param watcher
     */
    public static void registerSessionListener(ChatSessionListener watcher) {
        if (watcher != null) {
            // Listeners are keyed by hashCode, so two distinct listeners with equal hash codes
            // share one slot and only the first is kept; unregistering with the second would
            // remove the first.
            int id = watcher.hashCode();
            if (!sessionListeners.containsKey(id)) {
                sessionListeners.put(id, watcher);
            }
        }
    }

    /**
     * 注销群聊状态监听者
     * 
     * @param watcher
     */
    public static void unregisterSessionListener(ChatSessionListener watcher) {
        if (watcher != null) {
            int id = watcher.hashCode();
            if (sessionListeners.containsKey(id)) {
                sessionListeners.remove(id);
            }
        }
    }
};
