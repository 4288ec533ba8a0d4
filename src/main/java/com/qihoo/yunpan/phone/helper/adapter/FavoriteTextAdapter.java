/*
 * Backs a list of saved text notes with checkbox selection. Every change goes through appendItems.
 * New nodes are merged into itemsById, a TreeMap keyed by id in descending order. items is then
 * rebuilt from the map's values, so positions follow that order, and retainSelection drops
 * selections whose ids are gone. selectedItems maps id to node and is emptied when select mode is
 * turned off.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.ExtendedNode;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.favorite.FavoriteMainActivity;
import com.qihoo.yunpan.favorite.FavoriteNameUtils;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * @Description:收藏文本Adapter
 */
@SuppressLint("InflateParams")
public class FavoriteTextAdapter extends BaseAdapter
{
	/**
	 * Larger ids sort first, so getFirstId yields the largest id and getLastId the smallest; both
	 * give "0" when the list is empty.
	 */
	private static final Comparator<Long> idComparator = new TextIdComparator();
	
	private boolean selectMode;
	private ArrayList<ExtendedNode> items = new ArrayList<ExtendedNode>();
	/**
	 * This map holds the content; putting a node whose id is already present replaces the earlier
	 * node, so duplicates collapse to one.
	 */
	private TreeMap<Long, ExtendedNode> itemsById = new TreeMap<Long, ExtendedNode>(idComparator);
	///<<<< 编辑模式中被选中的项目
	private HashMap<Long, ExtendedNode> selectedItems = new HashMap<Long, ExtendedNode>();
	private Context context;
	private View.OnClickListener clickListener;
	
	public FavoriteTextAdapter(Context context,View.OnClickListener onClickListener)
	{
		this.clickListener=onClickListener;
		this.context=context;
	}
	public View.OnClickListener getClickListener()
	{
		return clickListener;
	}
    public void setSelectMode(boolean selectMode)
	{
		// Leaving select mode discards the selection and entering it keeps the selection; no
		// data-set notification is sent here.
		if (selectMode != this.selectMode)
		{
			if (!selectMode)
			{
				selectedItems.clear();
			}
			this.selectMode = selectMode;
		}
	}
    
    public boolean isSelectMode()
	{
		return selectMode;
	}
    public ArrayList<ExtendedNode> getSelectedItems()
	{
		return new ArrayList<ExtendedNode>(selectedItems.values());
	}
    public int getSelectedCount()
	{
		return selectedItems == null ? 0 : selectedItems.size();
	}
	public void clearSelection()
	{
		if (!selectedItems.isEmpty())
		{
			selectedItems.clear();
			notifyDataSetChanged();
		}
	}
	public int getItemCount()
	{
		return items.size();
	}
	/**
	 * 直接重置选中项目，不发送通知
	 */
	public void resetSelection()
	{
		selectedItems.clear();
	}
	public void removeByNid(String nid)
	{
		// Only the first node whose nid matches is removed, and the list is then rebuilt from the
		// remaining map values.
		for (ExtendedNode item : items)
		{
			if (TextUtils.equals(nid, item.nid))
			{
				itemsById.remove(item.id);
				replaceItems(new ArrayList<ExtendedNode>(itemsById.values()));
				break;
			}
		}
	}
	
	public void toggleSelection(ExtendedNode text)
	{
		if (isSelected(text))
		{
			selectedItems.remove(text.id);
		}
		else
		{
			selectedItems.put(text.id, text);
		}
	}
	public boolean isSelected(FileNode node)
	{
		return node != null && selectedItems.get(node.id) != null;
	}
	public void selectAll()
	{
		selectedItems.clear();
		for (ExtendedNode node : items)
		{
			selectedItems.put(node.id, node);
		}
	}
	public boolean isAllSelected()
	{
		// Only the counts are compared, so an empty list with nothing selected counts as all
		// selected.
		return items != null && selectedItems != null && items.size()
				== selectedItems.size();
	}
	/**
	 * 移除列表项
	 */
	public void removeItems(List<FileNode> nodes)
	{
		// Each removal rebuilds the list through replaceItems, which also prunes selections of the
		// removed ids; a null list changes nothing.
		if(nodes!=null)
		{
			for (FileNode node : nodes)
			{
				itemsById.remove(node.id);
				replaceItems(new ArrayList<ExtendedNode>(itemsById.values()));
			}
		}
	}
	@Override
	public int getCount()
	{
		return items == null ? 0 : items.size();
	}
	@Override
	public Object getItem(int position)
	{
		return items == null ? null : items.get(position);
	}
	@Override
	public long getItemId(int position)
	{
		return items == null ? 0 : items.get(position).id;
	}
	public ArrayList<ExtendedNode> getItems()
	{
		return items;
	}
	public void replaceItems(ArrayList<ExtendedNode> items)
	{
		// Clearing the map first makes this a full replacement rather than a merge.
		itemsById.clear();
		appendItems(items);
	}
	public void appendItems(ArrayList<ExtendedNode> items)
	{
		// Merge example: with ids 3 and 7 present and nodes 7 and 9 appended, items becomes 9, 7,
		// 3, holding the new node for 7.
		for (ExtendedNode item : items)
		{
			itemsById.put(item.id, item);
		}
		this.items.clear();
		this.items.addAll(itemsById.values());
		retainSelection();
	}
	public String getFirstId()
	{
		return items.size() > 0 ? ("" + items.get(0).id) : "0";
	}
	public String getLastId()
	{
		return items.size() > 0 ? ("" + items.get(items.size() - 1).id) : "0";
	}
	/**
	 * 保持原有选中项目，在刷新数据之后
	 */
	private void retainSelection()
	{
		// Example: ids 3 and 7 selected and new items 7 and 9 leave only 7 selected, still mapped
		// to the node object that was originally selected.
		ArrayList<ExtendedNode> newItems=new ArrayList<ExtendedNode>(items);
		if (!selectedItems.isEmpty())
		{
			HashMap<Long, ExtendedNode> newSelectedItems = new HashMap<Long, ExtendedNode>();
			for (ExtendedNode item : newItems)
			{
				newSelectedItems.put(item.id, item);
			}
			
			HashMap<Long, ExtendedNode> oldSelections = new HashMap<Long, ExtendedNode>(
					selectedItems);
			selectedItems.clear();
			for (Map.Entry<Long, ExtendedNode> entry : oldSelections.entrySet())
			{
				if (newSelectedItems.containsKey(entry.getKey()))
				{
					selectedItems.put(entry.getKey(), entry.getValue());
				}
			}
		}
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		FavoriteTextHolder holder;
		
		// A new row inflates the layout and stores its holder on both the row and the checkbox, so
		// the checkbox's click listener can get the holder from the clicked view's tag.
		if (convertView == null)
		{
			holder = new FavoriteTextHolder(this);
			
			convertView = LayoutInflater.from(context).inflate(R.layout.favorite_text_list_item,null);
			
			holder.checkBox = (ImageView) convertView.findViewById(R.id.text_checkbox);             
			holder.titleView = (TextView) convertView.findViewById(R.id.text_title);                 
			holder.introView = (TextView) convertView.findViewById(R.id.intro);                  
			
			convertView.setTag(holder);
			holder.checkBox.setTag(holder);
		}
		else
		{
			holder = (FavoriteTextHolder) convertView.getTag();
		}      
		
		ExtendedNode item = (ExtendedNode) getItem(position);
		holder.item = item;
		
		String title = formatText(FavoriteNameUtils.getDisplayName(item));//获取显示名字
		// modifyTime is multiplied by 1000 into the milliseconds that Date expects.
		String time = CommonUtils.FORMAT_MINUTE.format(new Date(item.modifyTime * 1000));                         
		String summary = formatText(item.tag);                                  
		
		holder.checkBox.setOnClickListener(clickListener);
		// The title falls back to the summary, and then to a fixed placeholder, when the display
		// name is empty.
		holder.titleView.setText(TextUtils.isEmpty(title)?TextUtils.isEmpty(summary)?"无标题":summary:title);         
		// The summary is HTML-escaped before it is embedded, so markup in user text shows as
		// literal text beside the colored time.
		holder.introView.setText(Html.fromHtml(String.format("<font color='#33b5e5'>%s</font> %s",time, TextUtils.htmlEncode(summary))));                          
		
		// The checkbox image is set on every bind from selectedItems, so a recycled row shows this
		// node's state and not the previous node's.
		if(selectedItems.containsKey(item.id))
		{
			holder.checkBox.setImageResource(R.drawable.btn_checkbox_on);
		}else
		{
			holder.checkBox.setImageResource(R.drawable.btn_checkbox_off);
		}
		return convertView;
	}
	private String formatText(String str)
	{                
		// Null or empty text becomes an empty string without calling the stripper.
		if (TextUtils.isEmpty(str))
		{
			return "";
		}           
		return FavoriteMainActivity.stripIllegalChars(str);            
	}
	
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer)
	{
		// A null observer is ignored instead of being passed to the base class.
		if (observer != null)
		{
			super.unregisterDataSetObserver(observer);
		}
	}
	
	public void appendItem(ExtendedNode subNode) {                
		itemsById.put(subNode.id, subNode);
		replaceItems(new ArrayList<ExtendedNode>(itemsById.values()));        
	}           
	
	public void addItems(Collection<ExtendedNode> filterItems)
	{
		// All nodes are merged before a single rebuild; a null collection changes nothing.
		if (filterItems != null)
		{
			for (ExtendedNode item : filterItems)
			{
				itemsById.put(item.id, item);
			}
			replaceItems(new ArrayList<ExtendedNode>(
					itemsById.values()));
		}
	}
	
}
