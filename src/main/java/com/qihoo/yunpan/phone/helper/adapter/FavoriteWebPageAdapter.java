/*
 * Backs a list of saved web pages with checkbox selection and read or unread styling. Each change
 * merges nodes into itemsById, a TreeMap in descending id order, rebuilds items from it and prunes
 * selections whose ids disappeared. A node's origin carries its read state: "0" renders as unread,
 * and markRead sets it to "1". getView reuses one holder per row, reloads the thumbnail through
 * the shared ImageLoader and styles the row from its selection and read state.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.core.beans.ExtendedNode;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**                    
 * @Description: 网页收藏Adapter   
 */

@SuppressLint("InflateParams")                                                    
public class FavoriteWebPageAdapter extends BaseAdapter {

    /**
     * Larger ids sort first, so getFirstId returns the largest id and getLastId the smallest; both
     * return "0" when the list is empty.
     */
    private static final Comparator<Long> idComparator = new WebIdComparator();
    
    private boolean selectMode;
    
    //网页收藏节点列表
    private ArrayList<ExtendedNode> items = new ArrayList<ExtendedNode>();
    
    private TreeMap<Long, ExtendedNode> itemsById = new TreeMap<Long, ExtendedNode>(idComparator);
    
    private HashMap<Long, ExtendedNode> selectedItems = new HashMap<Long, ExtendedNode>();
    
    public void markRead(long id)
    {
    	// Only the in-memory node changes. Nothing is notified here, so the row is restyled on its
    	// next bind. An unknown id is ignored.
    	for (ExtendedNode item : items)
    	{
    		if (item.id == id)
    		{
    			item.origin = "1";//已读
    			break;
    		}
    	}
    }                  
    
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items == null ? 0 : items.get(position).id;
    }

    private Context context;                             
    private View.OnClickListener clickListener;                      

    public FavoriteWebPageAdapter(Context context,View.OnClickListener onClickListener) {                        
        this.clickListener = onClickListener;              
        this.context=context;
    }

    public View.OnClickListener getClickListener() {                        
        return clickListener;                      
    }

    public void setSelectMode(boolean selectMode) {
        // Turning select mode off drops the selection, and any real change of mode refreshes the
        // list.
        if (selectMode != this.selectMode) {
            if (!selectMode) {
                selectedItems.clear();
            }
            this.selectMode = selectMode;
            notifyDataSetChanged();
        }
    }

    public boolean isSelectMode() {
        return selectMode;
    }    
    
    public ArrayList<ExtendedNode> getSelectedItems() {
    	return new ArrayList<ExtendedNode>(selectedItems.values());
    }
    public int getSelectedCount()        {
    	return selectedItems == null ? 0 : selectedItems.size();
    }
    public void clearSelection() {
    	// Unlike setSelectMode, this sends no notification, so visible checkboxes keep their old
    	// image until the next refresh.
    	selectedItems.clear();
    }      
    
    public void removeByNid(String nid) {
        // Only the first node with a matching nid is removed, and the list is then rebuilt from
        // what remains in the map.
        for(ExtendedNode item : items) {
            if (TextUtils.equals(nid, item.nid)) {
                itemsById.remove(item.id);
                replaceItems(new ArrayList<ExtendedNode>(itemsById.values()));
                break;
            }
        }
    }    
    
    public void toggleSelection(ExtendedNode text) {        
        if (isSelected(text)) {
            selectedItems.remove(text.id);
        } else {
            selectedItems.put(text.id, text);
        }
    }

    public boolean isSelected(FileNode node) {
        return node != null && selectedItems.get(node.id) != null;
    }

    /**
     * 全选
     */
    public void selectAll() {                
    	selectedItems.clear();        
        for (ExtendedNode node : items) {
        	selectedItems.put(node.id, node);
        }
    }

    public boolean isAllSelected() {        
    	// Only the counts are compared, so an empty list with nothing selected reports true.
    	return items!=null && selectedItems!=null && items.size() == selectedItems.size();
    }

    /**
     * 移除列表项
     */
    public void removeItems(List<FileNode> nodes) {
        // Each removal rebuilds the list and prunes the removed ids from the selection; a null
        // list is ignored.
        if (nodes != null) {
            for (FileNode node : nodes) {                
            	itemsById.remove(node.id);
            	replaceItems(new ArrayList<ExtendedNode>(itemsById.values()));
            }                           
        }
    }
    
    public ArrayList<ExtendedNode> getItems() {
        return items;
    }

    public void replaceItems(ArrayList<ExtendedNode> items){                
        // Clearing the map first turns the following merge into a full replacement.
        this.itemsById.clear();
        appendItems(items);               
    }

    /**
     * 合并新的项目并刷新列表数据
     */
    public void appendItems(ArrayList<ExtendedNode> items) {             
        // Example: with ids 3 and 7 present and nodes 7 and 9 appended, items becomes 9, 7, 3,
        // holding the new node for 7.
        for (ExtendedNode item : items) {
            itemsById.put(item.id, item);
        } 
        this.items.clear();
        this.items.addAll(itemsById.values());        
        retainSelection();               
    }
    public ExtendedNode getItemById(long id){
    	// Looks the id up in the map, returning null for an id that is not loaded.
    	return itemsById.get(id);
    }

    public String getFirstId() {                        
    	return items.size() > 0 ? ("" + items.get(0).id) : "0";
    }

    public String getLastId() {                
        return items.size() > 0 ? ("" + items.get(items.size()-1).id) : "0";
    }
    
    /**
     * 保持原有选中项目，在刷新数据之后
     */
    private void retainSelection() {
        // Example: ids 3 and 7 selected and new items 7 and 9 leave only 7 selected, mapped to the
        // node object that was originally selected.
        if (!selectedItems.isEmpty()) {            
        	ArrayList<ExtendedNode> newItems=new ArrayList<ExtendedNode>(items);
            HashMap<Long, ExtendedNode> newSelectedItems = new HashMap<Long, ExtendedNode>();
            for (ExtendedNode item:newItems) {
                newSelectedItems.put(item.id, item);
            }

            HashMap<Long, ExtendedNode> oldSelections = new HashMap<Long, ExtendedNode>(selectedItems);
            selectedItems.clear();
            for (Map.Entry<Long, ExtendedNode> entry : oldSelections.entrySet()) {
                if (newSelectedItems.containsKey(entry.getKey())) {
                	selectedItems.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {        
        FavoriteWebPageHolder holder;

        // A new row inflates the layout and stores its holder on both the row and the checkbox, so
        // the checkbox click listener can get the row's node from the tag.
        if (convertView == null) {
        	holder = new FavoriteWebPageHolder(this);

            convertView = LayoutInflater.from(context).inflate(R.layout.favorite_web_page_list_item,null);			
			holder.checkBox = (ImageView) convertView.findViewById(R.id.text_checkbox);   
			holder.imageView = (ImageView) convertView.findViewById(R.id.text_img);
			holder.unreadImage=(ImageView) convertView.findViewById(R.id.unread_img);
			holder.titleView = (TextView) convertView.findViewById(R.id.text_title);                 
	        holder.introView = (TextView) convertView.findViewById(R.id.text_intro);          
			holder.timeView = (TextView) convertView.findViewById(R.id.text_time);
            
            convertView.setTag(holder);
            holder.checkBox.setTag(holder);
        }else{
        	holder = (FavoriteWebPageHolder) convertView.getTag();        	
        } 
        
        ExtendedNode item = (ExtendedNode) getItem(position);                
        holder.item = item;                
        // createTime goes to Date without scaling, unlike the text adapter's modifyTime, so it is
        // used as milliseconds.
        String time = CommonUtils.FORMAT_MINUTE.format(new Date(item.createTime));
        holder.timeView.setText(time);
               
        holder.checkBox.setOnClickListener(clickListener);
        holder.titleView.setText(item.name);
        holder.introView.setText(stripWhitespace(item.tag));

        // Cancelling the pending load and clearing the drawable first keeps a recycled row from
        // showing, or later receiving, the previous node's thumbnail.
        ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
        holder.imageView.setImageDrawable(null);
        ImageHelper.displayThumb1(item, holder.imageView, null);  

        if(selectedItems.containsKey(item.id)){
        	holder.checkBox.setImageResource(R.drawable.btn_checkbox_on);
        }else{
        	holder.checkBox.setImageResource(R.drawable.btn_checkbox_off);        
        }
        
        // Only origin "0" counts as unread; every other value, including the "1" set by markRead,
        // gets the read colors and hides the marker.
        if(item.origin.equals("0"))
        {
        	CommonUtils.setVisibilityIfChanged(holder.unreadImage, View.VISIBLE);
        	holder.titleView.setTextColor(context.getResources().getColor(R.color.favorite_title_unread));
        	holder.introView.setTextColor(context.getResources().getColor(R.color.favorite_intro_unread));
        }else
        {
        	// INVISIBLE keeps the marker's space in the layout, so read rows keep the same layout
        	// as unread ones.
        	CommonUtils.setVisibilityIfChanged(holder.unreadImage, View.INVISIBLE);
        	holder.titleView.setTextColor(context.getResources().getColor(R.color.favorite_title_readed));
        	holder.introView.setTextColor(context.getResources().getColor(R.color.favorite_intro_readed));
        }
        
        return convertView;
    }

    private String stripWhitespace(String str) {               
        // Null or empty input yields an empty string; otherwise all whitespace, including line
        // breaks, is removed, so the intro becomes one unbroken run of text.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        final Pattern p = Pattern.compile("\\s*|\t|\r|\n"); 
        String dest = p.matcher(str).replaceAll(""); 
        return dest;                
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is ignored instead of being passed to the base class.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
