/*
 * Callback that receives the per-friend unread summary map whenever ChatPushNotifier broadcasts
 * it.
 */
package com.qihoo.yunpan.core.api2;

import java.util.HashMap;

public interface ChatSessionListener {
    void onSessionsChanged(HashMap<String, TimeStatus> sessions);
}
