/*
 * A scrollable strip that builds one TextView tab per page of a ViewPager's adapter and draws its
 * own indicator bar, optional underline and dividers in onDraw. setViewPager puts the strip's own
 * page listener on the pager and builds the tabs. The indicator's position comes from
 * currentPosition and currentPositionOffset, and the selected-tab styling comes from
 * selectedPosition through updateTabs.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab titles over a ViewPager, with a sliding indicator under the current tab.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    LinearLayout tabsContainer;
    ViewPager pager;
    /**
     * The caller's page listener, kept apart because setViewPager gives the pager the strip's own
     * listener instead.
     */
    ViewPager.OnPageChangeListener delegatePageListener;
    int currentPosition;
    /**
     * The tab the indicator starts from, and the fraction (0 to 1) of the way to the next tab;
     * onDraw interpolates between the two.
     */
    float currentPositionOffset;
    /** While false the strip ignores the pager's scrolling (the sliding view is off). */
    boolean followScroll = true;

    private int selectedPosition;
    private int tabCount;
    private boolean showUnderline;
    private boolean shouldExpand;
    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private int indicatorHeight;
    private int underlineHeight;
    private int dividerPadding;
    private int tabPadding;
    private int textSize;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF666666;
    private int tabBackground;
    private int tabSelectBackground;
    /**
     * The last value passed to scrollTo, used to skip scrolling to where the strip already is.
     */
    private int lastScrollX;
    private final Paint paint = new Paint();

    private final PagerPageChangeListener pageListener = new PagerPageChangeListener(this);

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        // A scroll view draws nothing of its own by default; without this call onDraw would not
        // run.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        // Default sizes given in dp and converted to pixels for the current screen; the 12sp text
        // size is converted the same way.
        indicatorHeight = dp(8);
        underlineHeight = dp(2);
        dividerPadding = dp(12);
        tabPadding = dp(24);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // This replaces any page listener already on the pager; callers register theirs with
        // setOnPageChangeListener.
        pager.setOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setFocusable(true);
            tab.setOnClickListener(new PagerTabClickListener(this, i));
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            // With shouldExpand, each tab gets zero width and weight 1, so all tabs share the
            // width equally; otherwise each tab is as wide as its title plus padding.
            LinearLayout.LayoutParams lp = shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, i, lp);
        }
        selectedPosition = pager.getCurrentItem();
        updateTabs();
        getViewTreeObserver().addOnGlobalLayoutListener(new PagerStripLayoutListener(this));
    }

    /** Applies the text and background styles to every tab. */
    public void updateTabs() {
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            boolean selected = i == selectedPosition;
            v.setBackgroundColor(selected ? tabSelectBackground : tabBackground);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                tab.setTextColor(selected ? selectedTextColor : textColor);
            }
        }
    }

    /**
     * With followScroll on, only the tab styles change here and the indicator fields are left as
     * they are. With it off, the indicator jumps straight to the tab and the strip scrolls there.
     */
    void setSelectedPosition(int position) {
        selectedPosition = position;
        if (!followScroll) {
            currentPosition = position;
            currentPositionOffset = 0;
            scrollToChild(position, 0);
            invalidate();
        }
        updateTabs();
    }

    void scrollToChild(int position, int offset) {
        // With no tabs there is no child to measure, so nothing scrolls.
        if (tabCount == 0) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // Any target other than the first tab at offset 0 is shifted left by twice the tab
        // padding. With a padding of 48px and a tab whose left edge is at 300, the strip scrolls
        // to 204.
        if (position > 0 || offset > 0) {
            newScrollX -= tabPadding * 2;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        final int height = getHeight();
        if (showUnderline) {
            paint.setColor(underlineColor);
            canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        }
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Between tabs, the bar's edges blend linearly. At offset 0.25, moving from a tab spanning
        // 0–100 toward one spanning 100–250, the bar runs from 25 to 137.5. The last tab has no
        // next tab, so its offset is ignored.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, paint);
        paint.setColor(dividerColor);
        // One divider at the right edge of each tab except the last, inset by dividerPadding at
        // the top and bottom.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, paint);
        }
    }

    public void setIsDrawSlidingView(boolean draw) {
        followScroll = draw;
    }

    public void setIsShowUnderLineIndicator(boolean show) {
        showUnderline = show;
        invalidate();
    }

    public void setShouldExpand(boolean expand) {
        // Layout params are fixed when the tabs are built, so a change needs a rebuild, which
        // happens only once a pager is set.
        shouldExpand = expand;
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    public void setDividerColor(int color) {
        // Settings that affect only drawing just invalidate. The text and background setters below
        // go through updateTabs instead, because those values live on the tab views.
        dividerColor = color;
        invalidate();
    }

    public void setUnderlineHeight(int px) {
        underlineHeight = px;
        invalidate();
    }

    public void setIndicatorHeight(int px) {
        indicatorHeight = px;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setTextSize(int px) {
        textSize = px;
        updateTabs();
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabs();
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        updateTabs();
    }

    public void setTabBackground(int color) {
        tabBackground = color;
        updateTabs();
    }

    public void setTabSelectBackground(int color) {
        tabSelectBackground = color;
        updateTabs();
    }
}
