/*
 * Stacks an optional transfer status bar, a location bar and a content view from the top, with an
 * optional bottom view pinned to the bottom edge. onMeasure gives the content view the total
 * height minus the visible bars, and onLayout places them in the same order, so the two must stay
 * in step. setTransferStatusView animates a status bar in or out through AnimationHelper and
 * slides the location bar and content by its measured height. The width and bar height specs are
 * EXACTLY specs built once in the constructor.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpannew.R;

public class BarStackLayout extends ViewGroup
{
    /**
     * Cleared when the status bar push-in starts, and set when it ends or when a status view is
     * swapped in directly.
     */
    boolean animating;
    private AnimationHelper animator;
    public final LocationBarView pathBar;
    public final View contentView;
    public FileListTranferStatusView transferStatusView;
    private View bottomView;
    private final int widthSpec;
    private final int locationBarHeightSpec;
    private final int statusBarHeightSpec;
    private final int bottomMenuHeightSpec;
    /**
     * Measured height of the current status bar, kept so that removing it slides the other views
     * back by the same distance they moved.
     */
    private int transferHeight;

    public BarStackLayout(Context context, LocationBarView pathBar, View contentView, View bottomView)
    {
        super(context);
        this.animating = false;
        this.transferHeight = 0;
        this.animator = new AnimationHelper(context);
        this.pathBar = pathBar;
        this.contentView = contentView;
        this.bottomView = bottomView;
        addView(pathBar);
        addView(contentView);
        if (bottomView != null)
        {
            addView(bottomView);
        }
        Resources res = getResources();
       
        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        // Width comes from the display, not from the parent's spec, so a status view measured with
        // it spans the full screen.
        widthSpec = View.MeasureSpec.makeMeasureSpec(dm.widthPixels, MeasureSpec.EXACTLY);
        locationBarHeightSpec = View.MeasureSpec.makeMeasureSpec((int) res.getDimension(R.dimen.location_bar_height), MeasureSpec.EXACTLY);
        statusBarHeightSpec = View.MeasureSpec.makeMeasureSpec((int) res.getDimension(R.dimen.status_bar_height), MeasureSpec.EXACTLY);
        bottomMenuHeightSpec = View.MeasureSpec.makeMeasureSpec((int) res.getDimension(R.dimen.bottom_menu_height), MeasureSpec.EXACTLY);

       
    }

    public void hideLocationBar()
    {
        if (pathBar != null)
        {
            CommonUtils.setVisibilityAll(View.GONE, new View[]{pathBar});
            // The bar is also taken out of the child list, so showLocationBar has to add it back.
            removeView(pathBar);
        }
    }

    public void showLocationBar()
    {
        if (pathBar != null)
        {
            CommonUtils.setVisibilityAll(View.VISIBLE, new View[]{pathBar});
            // Removing first keeps addView from failing when the bar is still a child; index 0
            // keeps it first in child order.
            removeView(pathBar);
            addView(pathBar, 0);
        }
    }

    public void setTransferStatusView(FileListTranferStatusView transferStatusView)
    {
        if (transferStatusView == null)
        {
            if (this.transferStatusView != null)
            {
                this.animator.pushOutQuiet(this.transferStatusView, 500, 0);
                this.animator.slideIn(this.pathBar, 500, 0, transferHeight);
                this.animator.slideIn(this.contentView, 500, 0, transferHeight);
                this.removeView(this.transferStatusView);
                this.transferStatusView = null;
            }
        }
        else
        {
            // A new status view is measured before its animation starts because the push and slide
            // distances need its height.
            if (this.transferStatusView == null)
            {
                this.transferStatusView = transferStatusView;
                transferStatusView.measure(widthSpec, statusBarHeightSpec);
                transferHeight = transferStatusView.getMeasuredHeight();
                this.animator.pushIn(this.transferStatusView, 500, 0, transferHeight, new BarAnimationListener(this));
                this.addView(this.transferStatusView);
                this.animator.slideOut(this.pathBar, 500, 0, transferHeight);
                this.animator.slideOut(this.contentView, 500, 0, transferHeight);
            }
            else {
                // Replacing one status view with another swaps them without animating.
                this.animating = true;
                this.removeView(this.transferStatusView);
                this.transferStatusView = transferStatusView;
                this.addView(this.transferStatusView);
            }
        }
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int paddingR = r - l;
        int viewTop = 0;
        if (transferStatusView != null && transferStatusView.getVisibility() == View.VISIBLE)
        {
            transferStatusView.layout(0, 0, paddingR, transferStatusView.getMeasuredHeight() + 0);
            // Each visible bar pushes the next view down by its height; e.g. a 40 px status bar
            // and a 48 px location bar put the content top at 88.
            viewTop += transferStatusView.getHeight();
        }
        if (pathBar != null && pathBar.getVisibility() == View.VISIBLE)
        {
            pathBar.layout(0, viewTop, paddingR, viewTop + pathBar.getMeasuredHeight());
            viewTop += pathBar.getHeight();
        }
        contentView.layout(0, viewTop, paddingR, viewTop + contentView.getMeasuredHeight());
        if (bottomView != null && bottomView.getVisibility() == View.VISIBLE)
        {
            // Anchored to the parent's bottom regardless of viewTop, so it overlaps the lower part
            // of the content.
            bottomView.layout(0, (b - t) - bottomView.getMeasuredHeight(), paddingR, b - t);
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int h = height;
        // Measured once here whatever its visibility, and again below when visible.
        pathBar.measure(widthMeasureSpec, locationBarHeightSpec);
        if (bottomView != null && bottomView.getVisibility() == View.VISIBLE)
        {
            bottomView.measure(widthMeasureSpec, locationBarHeightSpec);
        }
        if (transferStatusView != null && transferStatusView.getVisibility() == View.VISIBLE)
        {
            transferStatusView.measure(widthMeasureSpec, statusBarHeightSpec);
            h -= transferStatusView.getMeasuredHeight();
        }
        if (pathBar != null && pathBar.getVisibility() == View.VISIBLE)
        {
            pathBar.measure(widthMeasureSpec, locationBarHeightSpec);
            h -= pathBar.getMeasuredHeight();
        }
        // Content gets the remaining height, e.g. 800 - 40 - 48 = 712; the bottom view is not
        // subtracted.
        contentView.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        if (bottomView != null && bottomView.getVisibility() == View.VISIBLE)
        {
            // This measure at bottom menu height replaces the earlier one at location bar height.
            bottomView.measure(widthMeasureSpec, bottomMenuHeightSpec);
        }
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), height);
    }
}
