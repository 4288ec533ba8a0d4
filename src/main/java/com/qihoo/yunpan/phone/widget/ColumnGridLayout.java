/*
 * Lays its children out left to right in a single row, each itemSize wide and itemSize times ratio
 * tall, separated by horizontalSpacing and inset by the side padding. itemSize is 0 until
 * setColumnCount, setSpacing or setPaddingAndRecalculate runs recalculateLayout, which fits
 * columnCount items across the screen width. Children beyond columnCount are not wrapped to a new
 * row.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.view.ViewGroup;

import com.qihoo.yunpan.AppConfig;

/**
 * 按列排布子控件的布局
 */
public class ColumnGridLayout
    extends ViewGroup
{
    /**
     * Width of each child in pixels, and the base of its height through ratio.
     */
    private int itemSize;
    private int columnCount;
    /**Item的间距*/
    private int horizontalSpacing;
    private int verticalOffset;
    /*距离左右边的间隔距离*/
    private int horizontalPadding;
    /**距离上下边的间隔距离*/
    private int verticalPadding;
    private int screenWidth;
    
    /**宽高比*/
    private double ratio = 1.0f;

    public ColumnGridLayout(Context context)
    {
        super(context);
        /*3列*/
        columnCount = 3;
        horizontalSpacing = (int) (1 * AppConfig.screenDensity);
        verticalOffset = (int) (1* AppConfig.screenDensity) / 2;
        horizontalPadding = (int) (10 * AppConfig.screenDensity);
        verticalPadding = 0;
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        screenWidth = 0;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int count = getChildCount();
        if (count == 0)
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        else
        {
            for (int i = 0; i < count; i++)
            {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int) (itemSize * ratio), MeasureSpec.EXACTLY ));
            }
           // Width is always AppConfig.screenWidth, and height covers one row plus vertical
           // padding, whatever the parent's spec says.
           setMeasuredDimension(AppConfig.screenWidth, (int) (itemSize * ratio) + getPaddingBottom() + getPaddingTop());
        }
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int count = getChildCount();
        if (count != 0)
        {
            int left = getPaddingLeft();
            for (int i = 0; i < count; i++)
            {
                getChildAt(i).layout(left, getPaddingTop() + verticalOffset, itemSize + left, (int) (itemSize * ratio)
                        + getPaddingTop() + verticalOffset);
                
                left =left+  itemSize + horizontalSpacing;
            }
        }
    }

    public void setColumnCount(int columnCount)
    {
        this.columnCount = columnCount;
        recalculateLayout();
    }

    public void setSpacing(int horizontalSpacing, int verticalOffset)
    {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalOffset = verticalOffset;
        recalculateLayout();
    }

    public void setPaddingAndRecalculate(int left, int top)
    {
        setPadding(left, top, left, top);
        recalculateLayout();
    }

    public int getItemWidth()
    {
        return itemSize;
    }
    
    

    private void recalculateLayout()
    {
        // Left padding is used for both sides; setPaddingAndRecalculate keeps the two equal.
        int paddingR = getPaddingLeft();
       
        // Example: width 720, padding 20, spacing 2 and 3 columns leave 676, which divided by 3
        // gives 225 with a remainder of 1, so the loop below widens the spacing.
        itemSize = (screenWidth
                -paddingR* 2-
                (columnCount - 1) * horizontalSpacing) / columnCount;

        // 找到能让宽度整除列数的间距
        for (int tmpSpace = horizontalSpacing; tmpSpace < 20; tmpSpace++)
        {
            // Tries spacings from the current one up to 19 until the free width splits evenly; in
            // the example, 3 leaves 674 (remainder 2) and 4 leaves 672, giving itemSize 224. If
            // none fits, the first division stands.
            if ((screenWidth - paddingR * 2 - (columnCount - 1) * tmpSpace) % columnCount == 0)
            {
                itemSize = (screenWidth - paddingR * 2 - (columnCount - 1) * tmpSpace) / columnCount;
                // The widened spacing is stored, so later recalculations start from it.
                horizontalSpacing = tmpSpace;
                break;
            }
        }
    }
    
    /**
     * 设置高宽比例
     */
    public void setRatio(double ratio){
        // Values outside (0, 1] are ignored, so items are never taller than they are wide.
        if(ratio>0&&ratio<=1){
            this.ratio = ratio;
        }
    }
}
