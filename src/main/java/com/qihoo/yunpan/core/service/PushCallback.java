/*
 * Listener attached to a connected push client. A lost connection posts a reconnect message to the
 * service's handler. A message for the current push key is parsed as JSON, acted on by type, and
 * then passed to every registered ServiceEventListener.
 */
package com.qihoo.yunpan.core.service;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.qihoo.push.client.api.PushListener;
import com.qihoo.push.client.api.PushPacket;
import com.qihoo.yunpan.album.model.PushMessage;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.activity.MainActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class PushCallback implements PushListener {

    private static final String TAG = "MyPushCallback";

    final PushService service;

    PushCallback(PushService service) {
        this.service = service;
    }

    @Override
    public void onConnectionLost(Throwable cause) {
        // what = 2 is the code PushHandler maps to scheduleReconnect, so the retry is backed off
        // rather than immediate.
        Message message = service.handler.obtainMessage();
        message.what = 2;
        service.handler.sendMessage(message);
    }


    @Override
    public void onMessageArrived(String topic, List<PushPacket> messages) {
        // With no user logged in the push key is null, so every topic is ignored.
        if (topic != null && (topic.equals(service.getPushKey()))) {
            if (messages == null || messages.isEmpty()) {
                return;
            } else {
                // Only the first packet of a batch is read.
                PushPacket msg = messages.get(0);
                String data = msg.getBody();
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject js = new JSONObject(data);
                        String msgStr = js.optString("content");
                        // A missing type defaults to 0 and a missing content becomes an empty
                        // string; a body that isn't JSON is printed and nothing is dispatched.
                        int tag = js.optInt("type", 0);
                        handleNotification(msgStr, tag);
                        PushService.dispatchMessage(topic, msgStr, tag);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    private void handleNotification(String msgStr, int tag) {
        // Branches on the mapped category, not the raw type. 1005 runs a full chat sync, and 1002
        // hands the content to the album manager. 1006 and any unlisted value post a notification
        // opening MainActivity with a GROUP or OTHER action, and 1003 does nothing.
        int action = PushMessage.mapCategory(tag);
        if (1005 == action) {
            GlobalManager.getInstance().getAlbumManager().fullSyncChat(null);
        } else if (1002 == action) {
            GlobalManager.getInstance().getAlbumManager().handlePushMessage(null, msgStr, action);
        } else if (1006 == action) {
            Intent intent = new Intent(service.getApplicationContext(), MainActivity.class);
            intent.setAction("com.qihoo.yunpan.GROUP");
            // The raw type, not the mapped category, goes in the extra.
            intent.putExtra("group_notify", tag);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            CommonUtils.showNewMessageNotification(service.getApplicationContext(), msgStr, intent);
        } else if (1003 == action) {
        } else {
            Intent intent = new Intent(service.getApplicationContext(), MainActivity.class);
            intent.setAction("com.qihoo.yunpan.OTHER");
            CommonUtils.showNewMessageNotification(service.getApplicationContext(), msgStr, intent);
        }
    }
}
