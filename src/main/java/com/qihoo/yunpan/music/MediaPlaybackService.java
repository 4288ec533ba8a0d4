package com.qihoo.yunpan.music;

// SKELETON
public class MediaPlaybackService extends android.app.Service {
    public android.os.IBinder onBind(android.content.Intent i) {
        return null;
    }
}
