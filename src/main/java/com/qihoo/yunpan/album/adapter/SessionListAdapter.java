/*
 * Keeps per-person session state for list adapters: a last update time and an unread counter in a
 * TimeStatus, keyed by person id. The constructor seeds the map from stored preferences with every
 * session read. updateChatTime raises the counter for each new chat, and clearUnread resets it.
 * Subclasses read the count through unreadOf when binding rows. saveUpdateTimes writes only the
 * times back, so unread counts start at zero after the adapter is rebuilt.
 */
package com.qihoo.yunpan.album.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.BaseAdapter;

import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpan.core.api2.TimeStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the chat and friend lists: keeps per-person session states (last update time and
 * unread status, status above 0 meaning unread) and stores the update times when asked.
 */
abstract class SessionListAdapter extends BaseAdapter {
    /**
     * Preference file holding one long per person id: the last update time.
     */
    private static final String PREFS = "chat_update_times";

    protected final Context context;
    /**
     * Shared with subclasses. Every change here needs notifyDataSetChanged before rows show it.
     */
    protected final HashMap<String, TimeStatus> sessions = new HashMap<String, TimeStatus>();

    SessionListAdapter(Context context) {
        this.context = context;
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            if (e.getValue() instanceof Long) {
                // Only Long values are taken, and stored values of any other type are skipped.
                // Restored sessions start with status 0, that is, read.
                sessions.put(e.getKey(), new TimeStatus((Long) e.getValue(), 0));
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void setSessions(Map map) {
        // Entries in the map overwrite sessions with the same id. Ids not in the map keep their
        // current state. The values must be TimeStatus objects.
        if (map != null) sessions.putAll((Map<String, TimeStatus>) map);
        notifyDataSetChanged();
    }

    public TimeStatus getUpdateTime(String id) {
        // A null id gives null without touching the map. getUpdateInfo returns the same thing.
        return id == null ? null : sessions.get(id);
    }

    public TimeStatus getUpdateInfo(String id) {
        return getUpdateTime(id);
    }

    /** Marks a person's session read; refresh redraws the list. */
    public void clearUnread(String id, boolean refresh) {
        TimeStatus status = sessions.get(id);
        // Only the counter is reset. The time stays. An unknown id changes nothing, but refresh
        // still redraws.
        if (status != null) status.status = 0;
        if (refresh) notifyDataSetChanged();
    }

    public void clearUnread(String id) {
        clearUnread(id, true);
    }

    /** A new message of a chat: its owner's session becomes unread at the chat's time. */
    public void updateChatTime(ChatInfo chat) {
        if (chat == null || chat.ownerId == null) return;
        TimeStatus status = sessions.get(chat.ownerId);
        // Counts on from the previous state. No session gives 1, and a session with status 2 gives
        // 3.
        int unread = status == null ? 1 : status.status + 1;
        // A new TimeStatus replaces the old one, so the stored time becomes the chat's createTime
        // even when that is older than the previous time.
        sessions.put(chat.ownerId, new TimeStatus(chat.createTime, unread));
        notifyDataSetChanged();
    }

    public void updateLastTime(ChatInfo chat) {
        updateChatTime(chat);
    }

    public void saveUpdateTimes(Context ctx) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, TimeStatus> e : sessions.entrySet()) {
            // Every session's time is written, including sessions that only came from setSessions.
            editor.putLong(e.getKey(), e.getValue().timeMillis);
        }
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }

    protected int unreadOf(String id) {
        TimeStatus status = id == null ? null : sessions.get(id);
        // A null id or a missing session reads as 0, and a negative status is also shown as 0.
        return status == null ? 0 : Math.max(0, status.status);
    }
}
