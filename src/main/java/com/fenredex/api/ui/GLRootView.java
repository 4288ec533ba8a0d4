/*
 * Runs a tree of GL views on a surface that draws only when asked, with the canvas drawing each
 * frame under a reentrant lock. Layout, touch dispatch and content-pane swaps take the same lock,
 * so the tree never changes in the middle of a frame. freeze makes the GL thread wait inside
 * onDrawFrame on a condition of that lock until unfreeze, a pause, or a surface or window change
 * lets it go.
 */
package com.fenredex.api.ui;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.fenredex.api.graphics.GLCanvas;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Surface that hosts a tree of GL views. Rendering, layout and touch dispatch all run under
 * one lock, which data owners also take while they change what the views show.
 */
public class GLRootView extends GLSurfaceView implements GLSurfaceView.Renderer {
    private final ReentrantLock renderLock = new ReentrantLock();
    /**
     * Tied to renderLock, so the waiting GL thread gives up the lock while frozen and other
     * threads can call unfreeze.
     */
    private final Condition freezeCondition = renderLock.newCondition();
    /**
     * Checked in the freeze loop so a paused view draws instead of waiting forever.
     */
    private boolean paused;
    private final GLCanvas canvas = new GLCanvas();
    private GLView contentPane;
    private boolean frozen;
    private int width;
    private int height;

    public GLRootView(Context context) {
        this(context, null);
    }

    public GLRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must come before setRenderer; the canvas uses ES 2.0 shaders.
        setEGLContextClientVersion(2);
        setRenderer(this);
        // Frames are drawn only after requestRender.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void lock() {
        renderLock.lock();
    }

    public void unlock() {
        renderLock.unlock();
    }

    public GLView getContentPane() {
        return contentPane;
    }

    public void setContentPane(GLView content) {
        lock();
        try {
            if (contentPane != null) contentPane.detachFromRoot();
            contentPane = content;
            if (content != null) {
                content.attachToRoot(this);
                // Lays the pane out at once when a size is known; otherwise onLayout or
                // onSurfaceChanged does it later.
                if (width > 0) content.layout(0, 0, width, height);
            }
        } finally {
            unlock();
        }
        // Asked for after the lock is released, so the new pane gets drawn.
        requestRender();
    }

    /** Holds the last frame until unfreeze, e.g. while the first picture loads. */
    public void freeze() {
        lock();
        try {
            frozen = true;
        } finally {
            unlock();
        }
    }

    public void unfreeze() {
        lock();
        try {
            frozen = false;
            // Wakes the GL thread waiting in onDrawFrame.
            freezeCondition.signalAll();
        } finally {
            unlock();
        }
        requestRender();
    }

    @Override
    public void onPause() {
        lock();
        try {
            paused = true;
            // Lets a frozen frame go so the GL thread is not left blocked while paused.
            freezeCondition.signalAll();
        } finally {
            unlock();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        lock();
        try {
            paused = false;
        } finally {
            unlock();
        }
        super.onResume();
    }

    // The UI thread waits for the GL thread on these, so a frozen frame must not hold it there.
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        unfreeze();
        super.surfaceChanged(holder, format, w, h);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        unfreeze();
        super.surfaceDestroyed(holder);
    }

    @Override
    protected void onDetachedFromWindow() {
        unfreeze();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The size here comes from the view bounds, possibly before the surface has reported its
        // own.
        layoutContent(right - left, bottom - top);
    }

    private void layoutContent(int w, int h) {
        lock();
        try {
            width = w;
            height = h;
            if (contentPane != null) contentPane.layout(0, 0, w, h);
        } finally {
            unlock();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view neither consumes nor dispatches touches.
        if (!isEnabled()) return false;
        lock();
        try {
            return contentPane != null && contentPane.dispatchTouchEvent(event);
        } finally {
            unlock();
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs on the GL thread and rebuilds programs for each new context.
        canvas.initialize();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        canvas.setSize(w, h);
        // Both layout paths store the size, so whichever runs last decides it.
        layoutContent(w, h);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        lock();
        try {
            // The loop guards against spurious wakeups; awaitUninterruptibly gives up the lock
            // while it waits.
            while (frozen && !paused) {
                freezeCondition.awaitUninterruptibly();
            }
            // Every frame starts from opaque black before the tree draws.
            canvas.clearBuffer(null);
            if (contentPane != null && contentPane.getVisibility() == GLView.VISIBLE) {
                contentPane.render(canvas);
            }
        } finally {
            unlock();
        }
    }
}
