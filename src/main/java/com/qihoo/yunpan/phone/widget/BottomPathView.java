/*
 * Bottom bar inflated from bottom_path_view into this FrameLayout. It shows a path with its icon
 * and tip text, an optional tip line and a confirm button. Every setter writes straight into a
 * child view found by findChildren, so the children must be found first. The constructor finds
 * them right after inflating, and onFinishInflate finds them again. slideUp and slideDownOut start
 * CommonUtils slide animations, each with a listener that holds this view.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpannew.R;

/**
 * 底部确认和显示路径等信息
 */
public class BottomPathView extends FrameLayout {

    /**
     * Exposed so callers can tell the container and the confirm button apart by id, such as in a
     * shared click listener.
     */
    public static final int containerId = R.id.bottom_path_container;
    public static final int confirmId = R.id.bottom_confirm;

    private TextView pathText;
    private View pathContainer;
    private TextView pathTipText;
    private ImageView pathIcon;
    private Button confirmButton;

    private TextView tipText;
    /**
     * slideUp cancels and clears this before starting a new slide, so two slides never run on this
     * field at once.
     */
    Animation animation;

    public BottomPathView(Context context) {
        this(context, null);
    }

    public BottomPathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's views as children before findChildren
        // looks them up.
        inflate(context, R.layout.bottom_path_view, this);
        findChildren();
    }

    /**
     * Child views are looked up again here once inflation finishes.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    private void findChildren() {
        pathContainer = findViewById(R.id.bottom_path_container);
        pathText = (TextView) findViewById(R.id.bottom_path);
        pathTipText = (TextView) findViewById(R.id.bottom_path_tip);
        pathIcon = (ImageView) findViewById(R.id.bottom_path_icon);
        confirmButton = (Button) findViewById(R.id.bottom_confirm);
        tipText = (TextView) findViewById(R.id.bottom_tip);
    }

    public void setConfirmClick(OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    public void setPathClick(OnClickListener listener) {
        pathContainer.setOnClickListener(listener);
    }

    /**
     * Also makes the tip visible; nothing in this class hides it again.
     */
    public void setTips(String text) {
        tipText.setText(text);
        tipText.setVisibility(View.VISIBLE);
    }

    public void setPath(String fullPath) {
        pathText.setText(fullPath);
    }

    public void setPathTip(String text) {
        pathTipText.setText(text);
    }

    public void setPathIcon(Drawable icon) {
        pathIcon.setImageDrawable(icon);
    }

    public void setPathIcon(int resId) {
        pathIcon.setImageResource(resId);
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    public void slideUp() {
        if (animation != null) {
            // Cancelling first stops an earlier animation from running alongside the new slide.
            animation.cancel();
            animation = null;
        }
        // Ends with PathHideListener, bound to this view; slideDownOut uses PathShowListener
        // instead.
        CommonUtils.startSlideUpAnimation(this, new PathHideListener(this));
    }

    public void slideDownOut() {
        CommonUtils.startSlideDownOutAnimation(this, new PathShowListener(this));
    }
}
