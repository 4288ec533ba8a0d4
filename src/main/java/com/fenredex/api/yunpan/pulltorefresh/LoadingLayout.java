/*
 * Holds one arrow image, chosen by mode and centred in this view's bounds, that marks a refresh
 * header or footer. show() fades the whole view in with a 200 ms alpha animation that onDraw
 * applies to the canvas. The two flip methods rotate only the image by 180 degrees and back.
 * isShowing reads the attached animation when there is one and visibility otherwise, and
 * onAnimationEnd clears both animations and settles visibility.
 */
package com.fenredex.api.yunpan.pulltorefresh;

import android.content.Context;

import com.fenredex.api.anim.AlphaAnimation;
import com.fenredex.api.anim.Animation;
import com.fenredex.api.anim.AnimationListener;
import com.fenredex.api.anim.AnimationTime;
import com.fenredex.api.anim.RotateAnimation;
import com.fenredex.api.graphics.GLCanvas;
import com.fenredex.api.ui.GLImageView;
import com.fenredex.api.ui.GLView;
import com.qihoo.yunpannew.R;

/**
 * Arrow indicator for the header or footer that fades in and out and flips while pulling.
 */
public class LoadingLayout extends GLView implements AnimationListener {

	/**
	 * Rotation time for the flips, passed to RotateAnimation; the fades use 200 instead, so flips
	 * finish sooner.
	 */
	static final int ANIMATION_DURATION = 150;
	private GLImageView mImageView = new GLImageView();
	
	private Animation mShowAnimation, mHideAnimation;
	private final Animation mFlipAnimation, mReverseFlipAnimation;

	public LoadingLayout(Context context, Mode mode) {
		super();
		addView(mImageView);

		// default falls through to the PULL_DOWN case, so BOTH or any other mode gets the down
		// arrow.
		switch (mode) {
			case PULL_UP_TO_REFRESH:
				mImageView.setImage(context, R.drawable.arrow_up, false);
				break;
			default:
			case PULL_DOWN_TO_REFRESH:
				mImageView.setImage(context, R.drawable.arrow_down, false);
				break;
		}

		mShowAnimation = new AlphaAnimation(0f, 1f);
		mShowAnimation.setDuration(200);
		mShowAnimation.setAnimationListener(this);
		mHideAnimation = new AlphaAnimation(1f, 0f);
		mHideAnimation.setDuration(200);
		mHideAnimation.setAnimationListener(this);
		
		// The flip ends at -180 and the reverse flip starts there, so a release followed by a pull
		// back returns the arrow to its starting angle.
		mFlipAnimation = new RotateAnimation(0f, -180f, ANIMATION_DURATION);
		mReverseFlipAnimation = new RotateAnimation(-180f, 0f, ANIMATION_DURATION);
	}

	/**
	 * When any animation is attached, only the show fade counts as showing; with none attached,
	 * visibility decides.
	 */
	public final boolean isShowing() {
		Animation animation = getAnimation();
		if (null != animation) {
		    return mShowAnimation == animation;
		} else {
			return getVisibility() == GLView.VISIBLE;
		}
	}

	/**
	 * Hides at once with no fade, and stops any flip running on the image.
	 */
	public void hide() {
		setVisibility(GLView.INVISIBLE);
		mImageView.setVisibility(GLView.INVISIBLE);
		mImageView.clearAnimation();
	}

	public void show() {
		setVisibility(GLView.VISIBLE);
		mImageView.setVisibility(GLView.VISIBLE);
		startAnimation(mShowAnimation);
	}
	
    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the fades register this listener; ending one also drops any flip left on the image.
        mImageView.clearAnimation();
        
		if (animation == mHideAnimation) {
			setVisibility(GLView.INVISIBLE);
		} else if (animation == mShowAnimation) {
			setVisibility(GLView.VISIBLE);
        }
		
		clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// Nothing to do.
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Nothing to do.
	}

	public void startFlipAnimation() {
	    mImageView.startAnimation(mFlipAnimation);
	}
	
	public void startReverseFlipAnimation() {
        mImageView.startAnimation(mReverseFlipAnimation);
    }
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Centres the image, e.g. width 100 and image width 40 give x = (100 - 40) / 2 = 30.
		final int x = (r - l - mImageView.getMeasuredWidth()) / 2; 
        final int y = (b - t - mImageView.getMeasuredHeight()) / 2;
		mImageView.layout(x, y, x + mImageView.getMeasuredWidth(), y + mImageView.getMeasuredHeight());
	}

	@Override
	protected void onDraw(GLCanvas canvas) {
        if (null != getAnimation() && getAnimation() instanceof AlphaAnimation) {
            AlphaAnimation animation = (AlphaAnimation) getAnimation();
            // calculate advances an active fade to the current time; a true result means frames
            // remain, so invalidate below asks for another draw.
            boolean executed = (animation.isActive()) ? animation.calculate(AnimationTime.now()) : false;
            // Save the canvas state before applying the fade
            canvas.save(1);
            animation.apply(canvas);
            
            super.onDraw(canvas);
            canvas.restore();
            
            if (executed) {
                invalidate();
            }
        } else {
            super.onDraw(canvas);
        }
	}

	@Override
	public int getMeasuredWidth() {
		// Field initialisers run after super(), so mImageView can still be null if this is reached
		// during construction; 0 is returned then.
		return (null != mImageView) ? mImageView.getMeasuredWidth() : 0;
	}

	@Override
	public int getMeasuredHeight() {
		return (null != mImageView) ? mImageView.getMeasuredHeight() : 0;
	}
}
