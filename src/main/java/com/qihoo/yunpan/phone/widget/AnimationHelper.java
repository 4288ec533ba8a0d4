/*
 * Builds and starts view animations for showing and hiding views. Each public effect creates an
 * Animation (alpha, translate, scale, rotate, or a set of these) and passes it to one of two
 * paths. startShowAnimation sets the duration and start offset, makes the view VISIBLE and starts
 * the animation. startHideAnimation does the same but sets the view GONE when the animation ends.
 * Both paths pass noneInterp, so the interpolator constants never take effect from the code shown.
 * show, hide and makeInvisible change visibility without animating.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationHelper {
	private Context context;

	/**
	 * These fields are final with constant initializers, so they count as constants and can serve
	 * as switch case labels. accelerateInterp2 and decelerateInterp2 repeat the values 1 and 2, so
	 * they select the same interpolators as accelerateInterp and decelerateInterp.
	 */
	public final int noneInterp = -1;
	public final int linearInterp = 0;

	public final int accelerateInterp = 1;
	public final int decelerateInterp = 2;
	public final int accelerateInterp2 = 1;
	public final int decelerateInterp2 = 2;

	public final int accelerateDecelerateInterp = 3;
	public final int bounceInterp = 4;
	public final int overshootInterp = 5;

	public final int anticipateInterp = 6;
	public final int anticipateOvershootInterp = 7;

	public AnimationHelper(Context context) {
		super();
		this.context = context;
	}

	/**
	 * noneInterp and unmatched values leave the animation's interpolator untouched. Duration and
	 * start offset are set in every case.
	 */
	private void configureAnimation(Animation anim, int interp, long duration, long delay) {
		switch (interp) {
		case noneInterp:
			break;
		case linearInterp:
			anim.setInterpolator(new LinearInterpolator());
			break;
		case accelerateInterp:
			anim.setInterpolator(new AccelerateInterpolator());
			break;
		case decelerateInterp:
			anim.setInterpolator(new DecelerateInterpolator());
			break;
		case accelerateDecelerateInterp:
			anim.setInterpolator(new AccelerateDecelerateInterpolator());
			break;
		case bounceInterp:
			anim.setInterpolator(new BounceInterpolator());
			break;
		case overshootInterp:
			anim.setInterpolator(new OvershootInterpolator());
			break;
		case anticipateInterp:
			anim.setInterpolator(new AnticipateInterpolator());
			break;
		case anticipateOvershootInterp:
			anim.setInterpolator(new AnticipateOvershootInterpolator());
			break;
		default:
			break;
		}
		anim.setDuration(duration);
		anim.setStartOffset(delay);
	}

	private void startShowAnimation(View view, Animation anim, long duration, long delay) {
		configureAnimation(anim, noneInterp, duration, delay);
		// The view is made VISIBLE before it starts, so a GONE view is laid out and drawn while
		// the animation runs.
		view.setVisibility(View.VISIBLE);
		view.startAnimation(anim);
	}

	private void startHideAnimation(final View view, Animation anim, long duration, long delay) {
		configureAnimation(anim, noneInterp, duration, delay);
		// This replaces any listener already set on the animation. The view stays visible while
		// the animation plays and is set GONE only once it ends.
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);
			}
		});
		view.startAnimation(anim);
	}

	public void show(View view) {
		view.setVisibility(View.VISIBLE);
	}

	public void hide(View view) {
		view.setVisibility(View.GONE);
	}

	public void makeInvisible(View view) {
		view.setVisibility(View.INVISIBLE);
	}

	public void fadeIn(View view, long duration, long delay) {
		// Opacity goes from 0 to 1 over duration, beginning after delay milliseconds.
		Animation anim = new AlphaAnimation(0.0f, 1.0f);
		startShowAnimation(view, anim, duration, delay);
	}

	public void fadeOut(View view, long duration, long delay) {
		Animation anim = new AlphaAnimation(1.0f, 0.0f);
		startHideAnimation(view, anim, duration, delay);
	}

	public void slideInFromRight(View view, long duration, long delay) {
		// Starts one full parent width to the right (1.0 relative to the parent) and ends at the
		// laid-out position. Y stays fixed.
		Animation anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
		startShowAnimation(view, anim, duration, delay);
	}

	public void slideOutToLeft(View view, long duration, long delay) {
		// Moves from the laid-out position to one parent width to the left, after which the view
		// is set GONE.
		Animation anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, -1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
		startHideAnimation(view, anim, duration, delay);
	}

	public void zoomIn(View view, long duration, long delay) {
		// Scales from 0 to full size about a pivot at half the parent's width and half its height,
		// measured from the view's top-left corner.
		Animation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.5f, TranslateAnimation.RELATIVE_TO_PARENT, 0.5f);
		startShowAnimation(view, anim, duration, delay);
	}

	public void zoomOut(View view, long duration, long delay) {
		Animation anim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.5f, TranslateAnimation.RELATIVE_TO_PARENT, 0.5f);
		startHideAnimation(view, anim, duration, delay);
	}

	public void rotateIn(View view, long duration, long delay) {
		// Pivots on the view's bottom-left corner (0 of its width, 1.0 of its height) and turns
		// from -90 degrees back to upright.
		Animation anim = new RotateAnimation(-90.0f, 0.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.0f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
		startShowAnimation(view, anim, duration, delay);
	}

	public void rotateOut(View view, long duration, long delay) {
		// Turns from upright to 90 degrees about the same bottom-left pivot, then the view is set
		// GONE.
		Animation anim = new RotateAnimation(0.0f, 90.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.0f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
		startHideAnimation(view, anim, duration, delay);
	}

	public void zoomRotateIn(View view, long duration, long delay) {
		Animation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		// The view makes a full 360-degree turn about its own centre while it grows from 0 to full
		// size.
		Animation rotateAnimation = new RotateAnimation(0.0f, 360.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		// false lets each child keep its own interpolator rather than share one set on the
		// AnimationSet.
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(rotateAnimation);
		startShowAnimation(view, animationSet, duration, delay);
	}

	public void zoomRotateOut(View view, long duration, long delay) {
		Animation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		// Shrinks to 0 about the centre while turning a full 360 degrees in the same direction as
		// zoomRotateIn.
		Animation rotateAnimation = new RotateAnimation(0.0f, 360.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(rotateAnimation);
		startHideAnimation(view, animationSet, duration, delay);
	}

	public void slideFadeIn(View view, long duration, long delay) {
		// Combines the slide from one parent width to the right with a fade from transparent to
		// opaque.
		Animation slideAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
		Animation fadeAnim = new AlphaAnimation(0.0f, 1.0f);
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(slideAnim);
		animationSet.addAnimation(fadeAnim);
		startShowAnimation(view, animationSet, duration, delay);
	}

	public void slideFadeOut(View view, long duration, long delay) {
		// Slides one parent width to the left while fading out, then the view is set GONE.
		Animation anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, -1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
		Animation fadeAnim = new AlphaAnimation(1.0f, 0.0f);
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(anim);
		animationSet.addAnimation(fadeAnim);
		startHideAnimation(view, animationSet, duration, delay);
	}

	public void pushIn(View view, long duration, long delay, int mHeight, Animation.AnimationListener listener) {
		Log.i("test", "pushIn height = " + mHeight);
		// Moves from mHeight pixels above the laid-out position down to it. Fill-before applies
		// that raised start position during the delay. The caller's listener stays, because
		// startShowAnimation does not set one.
		TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, -mHeight, 0.0f);
		translateAnimation.setFillEnabled(true);
		translateAnimation.setFillBefore(true);
		translateAnimation.setAnimationListener(listener);
		startShowAnimation(view, translateAnimation, duration, delay);

	}

	public void pushOut(View view, long duration, long delay, Animation.AnimationListener listener) {
		// Goes through startShowAnimation, so the view stays VISIBLE. Fill-after keeps it drawn
		// shifted up by its measured height once the animation ends, while its layout bounds do
		// not move. An unmeasured view has height 0, so nothing moves.
		TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -view.getMeasuredHeight());
		translateAnimation.setFillEnabled(true);
		translateAnimation.setFillAfter(true);
		translateAnimation.setAnimationListener(listener);
		startShowAnimation(view, translateAnimation, duration, delay);
	}

	public void pushOutQuiet(View view, long duration, long delay) {
		// Same movement and fill-after as pushOut, but no listener is attached.
		TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -view.getMeasuredHeight());
		translateAnimation.setFillEnabled(true);
		translateAnimation.setFillAfter(true);
		startShowAnimation(view, translateAnimation, duration, delay);
	}

	public void slideIn(View view, long duration, long delay, int mHeight) {
		// Starts mHeight pixels below the laid-out position and ends at it. The duration set here
		// is replaced when startShowAnimation sets duration again, so the animation runs for
		// duration and delay is only the start offset.
		TranslateAnimation mAnimationPush = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, mHeight, TranslateAnimation.ABSOLUTE, 0);
		mAnimationPush.setDuration(delay);
		startShowAnimation(view, mAnimationPush, duration, delay);
	}

	public void slideOut(View view, long duration, long delay, int mHeight) {
		// Starts mHeight pixels above the laid-out position and ends at it. It goes through
		// startShowAnimation, so the view ends VISIBLE, and the duration is again replaced by
		// duration.
		Animation mAnimationPop = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, -mHeight, TranslateAnimation.ABSOLUTE, 0);
		mAnimationPop.setDuration(delay);
		startShowAnimation(view, mAnimationPop, duration, delay);
	}
}
