/*
 * Local photo picker base that holds a GL root view set from outside. The root resumes and pauses
 * right after the fragment does, and nothing happens while no root is set.
 */
package com.fenredex.api.yunpan;

import com.fenredex.api.ui.GLRootView;
import com.qihoo.yunpan.phone.fragment.LocalUploadFragmentBase;

/**
 * Local photo picker tab whose grid is drawn through a GL root view.
 */
public abstract class OpenGLLocalUploadFragment extends LocalUploadFragmentBase implements GLRootHost {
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

    /**
     * Returns the same root as getGLRootView.
     */
    public GLRootView getContentPane() {
        return glRootView;
    }

    /**
     * Hook that reports loaded data through the base class's notifyDataLoaded.
     */
    protected void onDataLoaded() {
        notifyDataLoaded();
    }
}
