/*
 * A single-row ViewGroup that places its children side by side in equal cells, sized from the
 * shorter screen dimension. setColumnCount must be called before measuring, because it derives
 * itemWidth from that width, the spacing and the column count; until then itemWidth is zero. Each
 * child is measured exactly itemWidth wide and itemWidth + itemHeight tall, and the row's own
 * height is one such cell plus vertical padding.
 */
package com.qihoo.yunpan.album.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpannew.R;

public class AlbumGridLayout extends ViewGroup {

    public int columnCount;
    
    private int edgeSpacing;
    
    private int columnSpacing;
    
    private int itemWidth;
	private int itemHeight;
	
	private int screenWidth;
	
    public AlbumGridLayout(Context context) {
		super(context);
		
		Resources res = context.getResources();
		
		edgeSpacing = (int)(res.getDimension(R.dimen.album_list_item_spacing));
		// The gap between cells is the same as the outer padding.
		columnSpacing = edgeSpacing;
		
		// Bottom padding is zero, so only the top padding adds to the measured height.
		this.setPadding(edgeSpacing, edgeSpacing, edgeSpacing, 0);
		itemHeight = (int)(res.getDimension(R.dimen.album_list_item_content_height));
		// Taking the smaller of the two AppConfig dimensions gives the same cell width in either
		// orientation.
		this.screenWidth = Math.min(AppConfig.screenWidth, AppConfig.screenHeight);
	}

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	int count = getChildCount();
    	if (count == 0) {
    		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    		return;
    	}
    	
    	for (int i = 0; i < count; i++) {
    		int newW = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
    		int newH = MeasureSpec.makeMeasureSpec(itemWidth + itemHeight, MeasureSpec.EXACTLY);
    		View child = getChildAt(i);
    		child.measure(newW, newH);
    	}
    	
    	// The width ignores widthMeasureSpec and is always the stored screen width.
    	setMeasuredDimension(this.screenWidth, itemWidth + itemHeight + this.getPaddingBottom() + this.getPaddingTop());
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
        	return;
        }
        
        int startX = this.getPaddingLeft();
        for (int i = 0; i < count; i++) {
        	View child = getChildAt(i);
            child.layout(startX, this.getPaddingTop(), startX + itemWidth, this.getPaddingTop() + itemWidth + itemHeight);
            // Each following child starts one cell width plus one gap further right.
            startX += itemWidth + columnSpacing;
        }
    }
    
    public void setColumnCount(int columnCount){
    	this.columnCount = columnCount;
    	// Example: screen width 1080, spacing 10 and 3 columns give (1080 - 20 - 20) / 3 = 346 by
    	// integer division; columnCount must be positive or this divides by zero.
    	itemWidth = (screenWidth - 2 * edgeSpacing - (this.columnCount - 1) * columnSpacing ) / this.columnCount;
    }
    
    public int getItemWidth(){
    	return itemWidth;
    }
 
}
