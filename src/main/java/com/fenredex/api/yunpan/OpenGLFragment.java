/*
 * Base fragment holding a GL root view that a subclass sets. It resumes and pauses the root after
 * its own lifecycle calls, and skips both while no root is set. Its handler routes every message
 * to onMessage, which is empty here for subclasses to fill.
 */
package com.fenredex.api.yunpan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenredex.api.ui.GLRootView;
import com.qihoo.yunpan.phone.fragment.FragmentBase;

/**
 * Fragment drawing through a GL root view; messages sent to its handler arrive in onMessage.
 */
public abstract class OpenGLFragment extends FragmentBase implements GLRootHost {
    protected GLRootView glRootView;
    /**
     * Bound to the main looper, so onMessage runs on the UI thread whichever thread sent the
     * message.
     */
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

    @Override
    public GLRootView getGLRootView() {
        return glRootView;
    }

    /**
     * Returns the same field as getGLRootView.
     */
    public GLRootView getGLRoot() {
        return glRootView;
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
