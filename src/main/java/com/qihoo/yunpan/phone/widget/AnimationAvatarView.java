/*
 * Avatar image that can show a tip popup just below itself, limited by a count stored in the
 * session's taskHelper. The constructor reads that count and builds the popup only while it is
 * below 3. Each attach to a window then shows the popup and stores the count plus one.
 * dismissTipForever stores 3, so instances built later skip the popup. startAnimation and
 * stopAnimation post and remove message 0 on a handler made with this view, and detaching removes
 * that message and closes the popup.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpannew.R;

public class AnimationAvatarView extends RoundRectImageView {

    private int tipCount = 0;

    int animationCount;
    int repeatCount = 3;
    int alpha = 255;
    int offset = 0;

    private PopupWindow tipPopup;

    /**
     * One handler per view, created with this view. Only messages with what 0 are posted or
     * removed by this class.
     */
    private Handler handler = new AnimationAvatarHandler(this);

    public AnimationAvatarView(Context context) {
        super(context);
    }

    public AnimationAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimationAvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        tipCount = getAvatarTipCount();
        // At 3 or more the popup stays null, and every later use of tipPopup checks for null
        // first.
        if (tipCount < 3) {
            ImageView view = new ImageView(context);
            view.setImageResource(R.drawable.tips_avatar);
            tipPopup = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    public void dismissTip() {
        if (tipPopup != null) {
            tipPopup.dismiss();
        }
    }

    public void dismissTipForever() {
        if (tipPopup != null) {
            tipPopup.dismiss();
        }
        // Storing 3 reaches the same limit as three showings, so later constructors leave tipPopup
        // null.
        setAvatarTipCount(3);
    }

    public void setRepeatCount(int count) {
        this.repeatCount = count;
    }

    /**
     * Without a session or preferences the count reads as 0, so the tip keeps showing.
     */
    private int getAvatarTipCount() {
        return GlobalManager.getInstance().getSession() != null
                && GlobalManager.getInstance().getSession().taskHelper != null ?
                GlobalManager.getInstance().getSession().taskHelper.getMainAvatarTip() : 0;
    }

    /**
     * Without a session or preferences the count is silently not stored.
     */
    private void setAvatarTipCount(int count) {
        if (GlobalManager.getInstance().getSession() != null
                && GlobalManager.getInstance().getSession().taskHelper != null) {
            GlobalManager.getInstance().getSession().taskHelper.setMainAvatarTip(count);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check runs on every attach, so the same instance re-attached shows the tip again and
        // counts it again.
        if (tipCount < 3 && tipPopup != null) {
            int[] location = new int[2];
            getLocationInWindow(location);
            // Places the tip 5dp from the left and 67dp below the view's top in its window.
            // Example: density 2 and a top of 100 give (10, 234).
            tipPopup.showAtLocation(this, Gravity.NO_GRAVITY, dpToPx(5), location[1] + dpToPx(67));
            tipCount++;
            // The count is written on each showing so the limit holds across instances; with no
            // session the write is skipped.
            setAvatarTipCount(tipCount);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears any pending message 0 so no posted step arrives after the view has left its
        // window.
        handler.removeMessages(0);
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
        }
    }

    public void startAnimation() {
        // A zero delay queues the first message for the handler's next turn instead of running it
        // inside this call.
        handler.sendEmptyMessageDelayed(0, 0);
    }

    public void stopAnimation() {
        // Resets animationCount as well as removing the queued message, so the next start begins
        // from zero.
        animationCount = 0;
        handler.removeMessages(0);
    }

    private int dpToPx(int dp) {
        // Truncates toward zero. Example: density 1.5 and 5dp give 7.5, which becomes 7.
        return (int) (AppConfig.screenDensity * dp);
    }
}
