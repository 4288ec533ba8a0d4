/*
 * Base adapter that turns a flat run of items into list rows, each a TileGridLayout holding up to
 * columnCount cells. getView treats its position as a row index. It clears the row, then asks the
 * subclass's getChildView for one cell per column whose flat index is below totalItems. getCount
 * returns itemCount, which is set separately from the totalItems value that limits the cells.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.widget.TileGridLayout;

import java.util.ArrayList;

public abstract class GridRowAdapter extends BaseAdapter//BaseAdapter的子类，实现Adapter接口，通过扩展此类可以用来联系List数据和显示当个View
{
	protected int itemCount;
	private final int viewType = 1;
        public int columnCount = 3;       
	protected ArrayList<Integer> rowIds = new ArrayList<Integer>();  

	/**
	 * The default sizes scale with screen density; for example, 10 becomes 30 pixels at density 3.
	 */
	private int horizontalPadding = (int) (10 * AppConfig.screenDensity);
	private int verticalPadding = 0;
	private int cellSpacing = (int)(5 * AppConfig.screenDensity);
	private int totalItems = 0;

	@Override
	public void notifyDataSetChanged()//BaseAdapter对于数据源的连接，你数据更改了，需要手动通知它刷新，只需要调用这个方法即可
	{
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return itemCount;
	}
	
	public int getTotalItems() {
		return totalItems;
	}

	public void setTotalItems(int totalItems) {
		this.totalItems = totalItems;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	public abstract View getChildView(int index, View view, ViewGroup viewGroup, int rowIndex);

	@Override
	public Object getItem(int index)
	{
		// Rows carry no model object, so the item is null and its id is 0.
		return null;
	}

	@Override
	public long getItemId(int index)
	{
		return 0;
	}

	@Override
	public View getView(int index, View view, ViewGroup viewgroup)//重写
	{
		return buildRowView( index, view, viewgroup, index );   
	}

	private View buildRowView(int rowIndex, View view, ViewGroup viewGroup, int index)
	{
		View RowView;
		if (view == null)
		{
			// Only a new row gets the column count, so rows created earlier keep their layout's
			// old column count after setColumnCount.
			RowView = createRowLayout(viewGroup);
		}
		else
		{
			RowView = view;
		}
		//TileGridLayout extend ViewGroup
		TileGridLayout rowLayout = (TileGridLayout) RowView;        
		rowLayout.setSpacing(horizontalPadding, 0);
		rowLayout.setPaddingAndRecalculate(verticalPadding, cellSpacing);
		// Children are rebuilt on every bind, and getChildView always receives a null view, so
		// this code does not recycle cell views.
		rowLayout.removeAllViews();		//Removes all views in this layout(ViewGroup)
		
		int childColumnIndex = 0;
		
		while (childColumnIndex < columnCount)
		{			
			// Example: with 3 columns, row 2 asks for items 6, 7 and 8; if totalItems is 8, only 6
			// and 7 are added and the last cell stays empty.
			int childRowStart = columnCount * rowIndex + childColumnIndex;            

			Logger.info("test","childRowStart = "+rowIndex);
			if( childRowStart < totalItems )			
			{				
				View childView = getChildView(childRowStart, null, viewGroup, index);
				rowLayout.addView(childView);
			}
			childColumnIndex++;
		}
		return RowView;
	}
        
        public void setHorizontalPadding(int horizontalPadding) {
		this.horizontalPadding = horizontalPadding;
	}

	public void setVerticalPadding(int verticalPadding) {
		this.verticalPadding = verticalPadding;
	}

	public void setCellSpacing(int cellSpacing) {
		this.cellSpacing = cellSpacing;
	}       

	private final ViewGroup createRowLayout(ViewGroup viewGroup)
	{
		TileGridLayout rowLayout = new TileGridLayout(viewGroup.getContext());
		rowLayout.setColumnCount(columnCount);
		rowLayout.setClickable(true);
		return rowLayout;
	}

	/**
	 * 返回类别的总数
	 * 
	 * @return 返回有多少种类的View.
	 */
	@Override
	public int getViewTypeCount() {
		return viewType;
	}

	/**
	 * 给定position返回视图的类型
	 * 
	 * @param position ：索引值
	 * @return 返回视图的类别索引值,需要介于（0至getViewTypeCount() - 1）区间内
	 */
	@Override
	public int getItemViewType(int position) {
		return viewType;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}
	
	public int getColumnCount() {
		return columnCount;
	}
}
