/*
 * Timeline fragment holding a GL root view set from outside. The root resumes and pauses right
 * after the fragment does, and nothing happens while no root is set.
 */
package com.fenredex.api.yunpan;

import android.os.Handler;
import android.os.Looper;

import com.fenredex.api.ui.GLRootView;
import com.qihoo.yunpan.album.fragment.PhotoTimeLineFragment;

/**
 * Photo timeline fragment whose grid is drawn through a GL root view.
 */
public abstract class OpenGLPhotoTimeLineFragment extends PhotoTimeLineFragment implements GLRootHost {
    private GLRootView glRootView;
    /**
     * Has no message handling of its own; runnables posted to it run on the UI thread.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());

    public void setGLRootView(GLRootView root) {
        glRootView = root;
    }

    @Override
    public GLRootView getGLRootView() {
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
