/*
 * Keeps a tree of GL-drawn views. Each node holds its bounds in the parent's coordinates, an
 * ordered child list, and a link to the root that attachToRoot shares down the subtree and
 * detachFromRoot clears. Drawing goes render, then onDraw, then renderChild, which translates the
 * canvas to each child's top-left so every view draws at its own origin. Touch goes through
 * dispatchTouchEvent, which picks a child on ACTION_DOWN and sends it the rest of the gesture.
 * invalidate only reaches the root's requestRender while the view is attached.
 */
package com.fenredex.api.ui;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.fenredex.api.anim.Animation;
import com.fenredex.api.graphics.GLCanvas;

import java.util.ArrayList;

/**
 * Node of the GL view tree: bounds in the parent, children drawn in order, touch dispatched to
 * the top-most child under the finger unless the view intercepts it.
 */
public class GLView {
    /**
     * Same values as View.VISIBLE and View.INVISIBLE; render and renderChild skip any value other
     * than VISIBLE.
     */
    public static final int VISIBLE = 0;
    public static final int INVISIBLE = 4;

    protected final Rect bounds = new Rect();
    private final ArrayList<GLView> components = new ArrayList<GLView>();
    private GLView parent;
    private GLRootView root;
    /**
     * Child that took the current gesture's ACTION_DOWN; later events go to it until UP or CANCEL.
     */
    private GLView motionTarget;
    private int visibility = VISIBLE;
    private int measuredWidth;
    private int measuredHeight;
    private float[] backgroundColor;
    private Animation animation;
    private OnGLClickListener clickListener;

    public void addComponent(GLView component) {
        // A view has at most one parent, so a view that already has one is first moved out of its
        // old parent.
        if (component.parent != null) component.parent.removeComponent(component);
        components.add(component);
        component.parent = this;
        if (root != null) component.attachToRoot(root);
        invalidate();
    }

    public void addView(GLView component) {
        addComponent(component);
    }

    public boolean removeComponent(GLView component) {
        if (!components.remove(component)) return false;
        // Clearing the target keeps later moves of the gesture from reaching a detached view.
        if (motionTarget == component) motionTarget = null;
        component.detachFromRoot();
        component.parent = null;
        invalidate();
        return true;
    }

    public void removeView(GLView component) {
        removeComponent(component);
    }

    public int getComponentCount() {
        return components.size();
    }

    public GLView getComponent(int index) {
        return components.get(index);
    }

    public GLView getParent() {
        return parent;
    }

    public GLRootView getGLRoot() {
        return root;
    }

    void attachToRoot(GLRootView root) {
        this.root = root;
        for (GLView c : components) c.attachToRoot(root);
    }

    void detachFromRoot() {
        for (GLView c : components) c.detachFromRoot();
        root = null;
    }

    public void setVisibility(int visibility) {
        if (this.visibility != visibility) {
            this.visibility = visibility;
            invalidate();
        }
    }

    public int getVisibility() {
        return visibility;
    }

    public void setBackgroundColor(float[] argb) {
        backgroundColor = argb;
        invalidate();
    }

    public void setOnClickListener(OnGLClickListener listener) {
        clickListener = listener;
    }

    public void invalidate() {
        if (root != null) root.requestRender();
    }

    public void startAnimation(Animation animation) {
        this.animation = animation;
        animation.start();
        invalidate();
    }

    public Animation getAnimation() {
        return animation;
    }

    public void clearAnimation() {
        animation = null;
        invalidate();
    }

    public void measure(int widthSpec, int heightSpec) {
        onMeasure(widthSpec, heightSpec);
    }

    protected void onMeasure(int widthSpec, int heightSpec) {
    }

    protected void setMeasuredSize(int width, int height) {
        measuredWidth = width;
        measuredHeight = height;
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    public void layout(int left, int top, int right, int bottom) {
        // changed compares against the old bounds, so it must be computed before bounds.set.
        boolean changed = left != bounds.left || top != bounds.top || right != bounds.right
                || bottom != bounds.bottom;
        bounds.set(left, top, right, bottom);
        onLayout(changed, left, top, right, bottom);
        invalidate();
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    public Rect getBounds() {
        return bounds;
    }

    public int getWidth() {
        return bounds.width();
    }

    public int getHeight() {
        return bounds.height();
    }

    public void render(GLCanvas canvas) {
        if (visibility != VISIBLE) return;
        onDraw(canvas);
    }

    /** Draws the background and then the children; views that draw more override this. */
    protected void onDraw(GLCanvas canvas) {
        if (backgroundColor != null) {
            canvas.fillRect(0, 0, getWidth(), getHeight(), backgroundColor);
        }
        for (int i = 0, n = components.size(); i < n; i++) {
            renderChild(canvas, components.get(i));
        }
    }

    protected void renderChild(GLCanvas canvas, GLView child) {
        if (child.visibility != VISIBLE) return;
        // Only the matrix is saved. The translation puts the child's top-left at the origin so its
        // bounds-relative drawing lines up, and restore undoes it before the next sibling.
        canvas.save(GLCanvas.SAVE_FLAG_MATRIX);
        canvas.translate(child.bounds.left, child.bounds.top);
        child.render(canvas);
        canvas.restore();
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // When this view takes over, the child holding the gesture gets a copy of the event turned
        // into ACTION_CANCEL so it can end its press. The original event stays untouched for
        // onTouchEvent.
        if (onInterceptTouchEvent(event)) {
            if (motionTarget != null) {
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                dispatchToChild(motionTarget, cancel);
                cancel.recycle();
                motionTarget = null;
            }
            return onTouchEvent(event);
        }
        if (action == MotionEvent.ACTION_DOWN) {
            motionTarget = null;
            // Children are hit-tested from last to first, the reverse of draw order, so the one
            // drawn on top wins. Bounds and event are both in this view's coordinates, and the
            // first child that returns true owns the gesture.
            for (int i = components.size() - 1; i >= 0; i--) {
                GLView child = components.get(i);
                if (child.visibility == VISIBLE
                        && child.bounds.contains((int) event.getX(), (int) event.getY())
                        && dispatchToChild(child, event)) {
                    motionTarget = child;
                    return true;
                }
            }
        } else if (motionTarget != null) {
            boolean handled = dispatchToChild(motionTarget, event);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                motionTarget = null;
            }
            return handled;
        }
        // Reached when no child took the DOWN, or when a later event has no target.
        return onTouchEvent(event);
    }

    private boolean dispatchToChild(GLView child, MotionEvent event) {
        float dx = child.bounds.left;
        float dy = child.bounds.top;
        // The same event object is passed from sibling to sibling, so the shift into child
        // coordinates is undone after the call.
        event.offsetLocation(-dx, -dy);
        boolean handled = child.dispatchTouchEvent(event);
        event.offsetLocation(dx, dy);
        return handled;
    }

    protected boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    protected boolean onTouchEvent(MotionEvent event) {
        // Without a listener, returning false lets the DOWN fall through to the parent. With one,
        // every action returns true, so this view keeps the gesture.
        if (clickListener == null) return false;
        // A click fires only when the finger lifts inside 0..width by 0..height of this view's own
        // coordinates; releasing at x -5 after dragging off does nothing.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getX() >= 0 && event.getY() >= 0
                && event.getX() < getWidth() && event.getY() < getHeight()) {
            clickListener.onClick(this);
        }
        return true;
    }
}
