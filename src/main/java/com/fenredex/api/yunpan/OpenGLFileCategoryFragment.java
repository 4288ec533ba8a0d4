/*
 * Ties a category list fragment to a GL root view set from outside. The root resumes and pauses
 * right after the fragment does, and nothing happens while no root is set. GLRootHost's defaults
 * make this root the render root and the lock of its GL views.
 */
package com.fenredex.api.yunpan;

import android.os.Message;

import com.fenredex.api.ui.GLRootView;
import com.qihoo.yunpan.phone.fragment.FileCategoryListFragment;

/**
 * Image category list whose grid is drawn through a GL root view.
 */
public abstract class OpenGLFileCategoryFragment extends FileCategoryListFragment implements GLRootHost {
    private GLRootView glRootView;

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

    protected void onMessage(Message message) {
    }
}
