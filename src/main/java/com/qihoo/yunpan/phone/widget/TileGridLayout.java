/*
 * Lays children out as square tiles in one row, each itemSize on a side with horizontalSpacing
 * between them, over a background colour taken from resources. Its width shrinks to fit one or two
 * children; from three children on it is containerWidth, the screen width less 70 dp. itemSize
 * stays 0 until one of the four setters computes it from containerWidth, columnCount and the
 * spacing.
 */
package com.qihoo.yunpan.phone.widget;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.util.ScreenUtil;
import com.qihoo.yunpannew.R;

/**
 * 布局,子视图为控件
 */
public class TileGridLayout
    extends ViewGroup
{
    private Context context;
    private int itemSize;
    /**列数*/
    private int columnCount;
    
    private int horizontalSpacing;
    private int verticalOffset;
    private int topPadding;
    private int containerWidth;

    public TileGridLayout(Context context)
    {
        super(context);
        columnCount = 3;
        horizontalSpacing = (int)(10* AppConfig.screenDensity);
        verticalOffset = (int)(10 * AppConfig.screenDensity)/2;
        topPadding = (int)(10* AppConfig.screenDensity);
        this.context = context;
        // The context must be an Activity, or this cast throws ClassCastException.
        containerWidth = AppConfig.screenWidth - ScreenUtil.dpToPx((Activity)this.context, 70.0F);
        // Left padding equals the spacing and right padding is 0; the item size formulas account
        // for spacing on both edges instead.
        setPadding(horizontalSpacing, topPadding, 0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int childCount = getChildCount();
        if (childCount == 0)
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        else
        {
            for (int i = 0; i < childCount; i++)
            {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY), 
                        MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY));
            }
            if (childCount == 1)
            {
                // One child: e.g. itemSize 250 and spacing 30 give a width of 310.
                setMeasuredDimension(itemSize + horizontalSpacing * 2, itemSize + getPaddingBottom()
                        + getPaddingTop());
            }
            else if (childCount == 2)
            {
                // Two children: 2 × 250 + 3 × 30 = 590 for the same numbers.
                setMeasuredDimension(itemSize * 2 + horizontalSpacing * 3, itemSize + getPaddingBottom()
                        + getPaddingTop());
            }
            else
            {
                setMeasuredDimension(containerWidth, itemSize + getPaddingBottom() + getPaddingTop());
            }
            // Applied on every measure that has children.
            setBackgroundColor(context.getResources().getColor(R.color.ex_title_bg));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int childCount = getChildCount();
        if (childCount != 0)
        {
            int currentStartX = getPaddingLeft();
            for (int i = 0; i < childCount; i++)
            {
                getChildAt(i).layout(currentStartX, getPaddingTop() + verticalOffset, itemSize + currentStartX, itemSize
                        + getPaddingTop() + verticalOffset);
                // There is no wrap: every child sits in the first row, so more than columnCount
                // children run past the width.
                currentStartX += (itemSize + horizontalSpacing);
            }
        }
    }

    public void setColumnCount(int columnCount)
    {
        this.columnCount = columnCount;
        // Example: at 3x density containerWidth is 1080 - 210 = 870, and spacing 30 with 3 columns
        // gives (870 - 60 - 60) / 3 = 250.
        itemSize = (containerWidth - horizontalSpacing*2- (this.columnCount -1) * horizontalSpacing) / this.columnCount;
    }

    public void setSpacing(int spacing, int verticalOffset)
    {
        this.horizontalSpacing = spacing;
        this.verticalOffset = verticalOffset;
        this.itemSize = (containerWidth - this.horizontalSpacing*2 - (this.columnCount - 1) * spacing)
                / this.columnCount;
    }

    public void setItemSize(int spacing, int verticalOffset)
    {
        // Unlike the other setters, this leaves out edge spacing and keeps horizontalSpacing, so
        // 870, spacing 30 and 3 columns give (870 - 60) / 3 = 270.
        this.itemSize = (containerWidth - (this.columnCount - 1) * spacing) / this.columnCount;
    }

    public void setPaddingAndRecalculate(int paddingR, int paddingT)
    {
        // Left padding stays at the spacing; paddingR sets the right padding, and paddingT sets
        // both top and bottom.
        setPadding(horizontalSpacing, paddingT, paddingR, paddingT);
        itemSize = (containerWidth - horizontalSpacing*2 - (this.columnCount -1) * horizontalSpacing) / this.columnCount;
    }

    public int getItemWidth()
    {
        return itemSize;
    }


}
