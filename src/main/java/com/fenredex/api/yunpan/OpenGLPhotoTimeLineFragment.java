package com.fenredex.api.yunpan;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenredex.api.ui.GLRootView;
import com.fenredex.api.ui.ViewProvider;
import com.qihoo.yunpan.album.fragment.PhotoTimeLineFragment;

/**
 * Photo timeline fragment whose grid is drawn through a GL root view.
 */
public abstract class OpenGLPhotoTimeLineFragment extends PhotoTimeLineFragment implements ViewProvider {
    protected GLRootView glRootView;
    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onMessage(msg);
        }
    };

    protected void onMessage(Message message) {
    }

    public void setGLRootView(GLRootView root) {
        glRootView = root;
    }

    public GLRootView getGLRootView() {
        return glRootView;
    }

    public GLRootView getGLRoot() {
        return glRootView;
    }

    @Override
    public GLRootView getRenderRoot() {
        return glRootView;
    }

    @Override
    public GLRootView getRenderLock() {
        return glRootView;
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (glRootView != null) glRootView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (glRootView != null) glRootView.onPause();
    }

}
