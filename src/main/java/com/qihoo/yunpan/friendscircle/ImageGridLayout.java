/*
 * Lays out its children as a single row of equal squares. setColumnCount derives the square size
 * from a width fixed at construction, which is the shorter screen side minus twice the list
 * margin, so it must be called before the first measure. Each child is measured to exactly that
 * size and placed left to right inside the padding, with the spacing between them.
 */
package com.qihoo.yunpan.friendscircle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpannew.R;

/**
 * 图片网格布局
 */
public class ImageGridLayout extends ViewGroup
{
    private int padding = 15; // 内边框
    private int spacing = 15; // 网格距离
    private int totalWidth;
    private int itemWidth;// 每个Item宽度和高度
    public int columnCount;
    
    public ImageGridLayout(Context context)
    {
        super(context);
        setPadding(padding, padding, padding, padding);
        // Using the shorter screen side gives the same width in portrait and landscape.
        this.totalWidth = Math.min(AppConfig.screenWidth, AppConfig.screenHeight);
        this.totalWidth -= context.getResources().getDimensionPixelSize(R.dimen.friend_circle_list_margin_left) * 2;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // 没有子项时按默认方式测量
        int count = getChildCount();
        if (count == 0)
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // 测量每个Item
        for (int i = 0; i < count; i++)
        {
            int wms = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
            int hms = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
            getChildAt(i).measure(wms, hms);// 测量每个Item
        }
        // 设置Grid总大小
        setMeasuredDimension(totalWidth, itemWidth + getPaddingBottom() + getPaddingTop());
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int count = getChildCount();
        if (count == 0)
        {
            return;
        }
        int start = getPaddingLeft();
        
        // 布局每个Item
        for (int i = 0; i < count; i++)
        {
            View curView = getChildAt(i);
            curView.layout(start,
                getPaddingTop(),
                start + itemWidth,
                getPaddingTop() + itemWidth);
            start += itemWidth + spacing;
        }
    }
    
    public void setColumnCount(int columnCount)
    {
        this.columnCount = columnCount;
        // For example, a totalWidth of 690 with padding 15, spacing 15 and 4 columns gives (690 -
        // 30 - 45) / 4 = 153. A column count of 0 throws ArithmeticException.
        itemWidth = (totalWidth - padding * 2 - (this.columnCount - 1) * spacing) / this.columnCount;
    }
    
    public int getItemWidth()
    {
        return itemWidth;
    }
}
