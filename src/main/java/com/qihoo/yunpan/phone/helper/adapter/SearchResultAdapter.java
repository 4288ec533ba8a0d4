/*
 * Shows mixed search results (friends, groups and files) in one list, with one row layout per item
 * type so the list view reuses rows only among items of the same type. setSearchResult replaces
 * the whole result, and appendFiles adds more file hits at the end; both keep items and the
 * parallel fileList in step and then notify the list. getView dispatches on each item's type to a
 * bind method. That method reuses or builds a holder, shows a section header only on the first row
 * of each run of one type, and fills in the icon and texts.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.album.model.AlbumBase;
import com.qihoo.yunpan.album.model.CloudItem;
import com.qihoo.yunpan.album.model.ContactItem;
import com.qihoo.yunpan.album.model.ContactUtils;
import com.qihoo.yunpan.core.api2.SearchResult;
import com.qihoo.yunpan.core.beans.CategorizedNode;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.beans.transfer.TransferJob;
import com.qihoo.yunpan.core.listview.ViewCompat;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.phone.adapter.BaseListAdapter;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class SearchResultAdapter extends BaseListAdapter {
	/**
	 * These type values are also the view-type indices, so each must stay in 0 to viewTypeCount-1.
	 */
	public static final int TYPE_FRIEND = 0;
	public static final int TYPE_GROUP = 1;
	public static final int TYPE_FILE = 2;
	/**
	 * Must equal the number of TYPE_ constants, because the list view requires every item view
	 * type to be below this count.
	 */
	private static final int viewTypeCount = 3;
	/**
	 * Only the file hits, kept alongside items. setSearchResult swaps it for the result's list,
	 * and appendFiles extends both lists together.
	 */
	protected ArrayList<FileNode> fileList = new ArrayList<FileNode>();
	
	private int selectedIndex = 0;
	private ArrayList<SearchItem> items = new ArrayList<SearchItem>();
	
	/**
	 * Scratch buffer and date reused by every file bind to avoid allocating per row. bindFileItem
	 * empties the buffer after each use, so binds have to run one at a time.
	 */
	private final StringBuilder textBuffer = new StringBuilder();
	private final Date modifyDate = new Date();
	/**
	 * Transfer jobs keyed by node id. A second job put for the same nid replaces the first.
	 */
	public HashMap<String, TransferJob> taskMap = new HashMap<String, TransferJob>();
	protected Set<String> selectedIds;
	private Context context;
	/**
	 * A null result clears both current lists in place, so lists already handed out by getItems or
	 * getFileList become empty too. A non-null result adopts the result's own list objects, and
	 * later appends then modify those lists.
	 */
	public void setSearchResult(SearchResult result) {
		if(result != null) {
			fileList = result.nodes;
			items = result.items;
		}else{
			items.clear();
			fileList.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * Wraps each node in a TYPE_FILE item and adds them after the existing items, so the new files
	 * join the end of the list. An empty list changes nothing and sends no notification; a null
	 * list throws.
	 */
	public void appendFiles(ArrayList<FileNode> nodes) {
		if(!nodes.isEmpty()) {
			ArrayList<SearchItem> list = new ArrayList<SearchItem>();
			for(FileNode node : nodes) {
				SearchItem item = new SearchItem();
				item.type = TYPE_FILE;
				item.file = node;
				list.add(item);
			}
			items.addAll(list);
			fileList.addAll(nodes);
			notifyDataSetChanged();
		}
	}

	public ArrayList<FileNode> getFileList() {
		return fileList;
	}
	
	public void putTask(TransferJob task) {
		taskMap.put(task.nid, task);
	}
	
	public void removeTask(String nid) {
		taskMap.remove(nid);
	}
	
	public SearchResultAdapter(Context context) {
		this.context = context;
		selectedIds = new HashSet<String>();
	}
	public void addSelectedId(String id) {
		selectedIds.add(id);
	}

	public void clearSelectedIds() {
		selectedIds.clear();
	}
	@Override
	protected void onBindItemView(View view, int position) {
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		return items.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public int getViewTypeCount() {
		return viewTypeCount;
	}

	@Override
	public int getItemViewType(int position) {
		// The stored item type is used directly as the view type. For example, a file item returns
		// 2 and only reuses views from other file rows.
		return items.get(position).type;
	}

	/**
	 * Falls back to 0 only when the stored index is greater than the item count; an index equal to
	 * the count is returned as is.
	 */
	public int getSelectedIndex() {
		return selectedIndex > items.size() ? 0 :selectedIndex;
	}

	public ArrayList<SearchItem> getItems() {
		return items;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		View view = null;
		if (type == TYPE_FILE) {
			view = bindFileItem(position, convertView, parent);
		} else if (type == TYPE_FRIEND) {
			view = bindFriendItem(position, convertView, parent);
		} else if (type == TYPE_GROUP) {
			view = bindGroupItem(position, convertView, parent);
		}
		return view;
	}

	private View bindFileItem(int position, View convertView, ViewGroup parent) {
		FileNode data = items.get(position).file;
		SearchFileItemHolder holder = null;
		if (convertView == null) {
			// Inflated with no parent, so the layout parameters of the layout's root are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_search_item_file, null);
			holder = new SearchFileItemHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.descView = (TextView) convertView.findViewById(R.id.desc);
			holder.statusTextView = (TextView) convertView.findViewById(R.id.statusText);
			holder.typeLine = convertView.findViewById(R.id.typeline);
			holder.typeView = (TextView) convertView.findViewById(R.id.type);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.itemLayout);
			convertView.setTag(holder);
		} else {
			holder = (SearchFileItemHolder) convertView.getTag();
		}
		holder.position = position;

		// Both lines start hidden: directory rows show the description only for categorized nodes
		// and never show the status line. File rows switch both back on below.
		CommonUtils.setVisibilityIfChanged(holder.descView, View.GONE);
		CommonUtils.setVisibilityIfChanged(holder.statusTextView, View.GONE);
		// The section header shows only when the previous item is not a file. For example, with
		// types friend, file, file, position 1 shows the header and position 2 does not.
		if (position >= 1 && TYPE_FILE == items.get(position - 1).type) {
			holder.typeView.setVisibility(View.GONE);
			holder.typeLine.setVisibility(View.GONE);
		} else {
			holder.typeView.setVisibility(View.VISIBLE);
			holder.typeLine.setVisibility(View.VISIBLE);
		}

		// For non-directory rows, this value is passed to setImageResource as the icon, except
		// category 1, which uses ft_jpg instead.
		String extension = FileUtils.getFileExtension(data.name);
		int category = FileUtils.getFileCategory(extension);
		int iconId = category;

		// Cancels any load still pending on this reused icon, so a late image cannot overwrite the
		// icon set below.
		ImageLoader.getInstance().cancelDisplayTask(holder.icon);
		// 1-目录
		if (data.type == 1L) {
			// Known folder names get fixed icons. Most match exactly, but the browser and device
			// names match by prefix. The first match wins.
			if (data.name.equals(parent.getContext().getString(R.string.df_img))) {// 图片目录
				holder.icon.setImageResource(R.drawable.f_img);
			} else if (data.name.equals(parent.getContext().getString(R.string.df_book))) { // 图书目录
				holder.icon.setImageResource(R.drawable.f_book);
			} else if (data.name.equals(parent.getContext().getString(R.string.df_instraction))) {// 说明书目录
				holder.icon.setImageResource(R.drawable.f_instructions);
			} else if (data.name.equals(parent.getContext().getString(R.string.df_video))) { // 视频目录
				holder.icon.setImageResource(R.drawable.f_video);
			} else if (data.name.equals(parent.getContext().getString(R.string.df_music))) {
				holder.icon.setImageResource(R.drawable.f_music);
			} else if (data.name.startsWith(parent.getContext().getString(R.string.df_browser))) {
				holder.icon.setImageResource(R.drawable.f_browser);
			} else if (data.name.startsWith(parent.getContext().getString(R.string.df_device))) {
				holder.icon.setImageResource(R.drawable.f_mobile);
			} else if (data instanceof CategorizedNode) {
				holder.icon.setImageResource(R.drawable.album_photo_default);
			} else {
				holder.icon.setImageResource(R.drawable.ic_type_folder);
			}
			
			// Categorized directories load a cover over the placeholder, cached under the key from
			// buildCoverKey. The description shows sourceId with a unit suffix for category 4 or
			// 1.
			if (data instanceof CategorizedNode) {
				String url = ImageHelper.buildThumbUrlWithHash(data.thumb1, buildCoverKey(data));
				ImageLoader.getInstance().cancelDisplayTask(holder.icon);
				ImageLoader.getInstance().displayImage(url, holder.icon);
				CategorizedNode cateNode = (CategorizedNode)data;
				CommonUtils.setVisibilityIfChanged(holder.descView, View.VISIBLE);
				if (data.fileCategory == 4) {
					holder.descView.setText(cateNode.sourceId+"部"); 
				} else if (data.fileCategory == 1) {
					holder.descView.setText(cateNode.sourceId+"张");  
				}
			}
		} else {
			// Categories 1 and 4 get a static placeholder and then a thumbnail load. Category 1
			// uses ft_jpg and category 4 keeps the extension-based icon; any other file shows only
			// its static icon.
			if (data.fileCategory == 1
					|| data.fileCategory == 4) {
				if (data.fileCategory != 4) {
					iconId = R.drawable.ft_jpg;
				}
				holder.icon.setImageResource(iconId);
				ImageHelper.displayThumb1(data, holder.icon, null);
			} else {
				holder.icon.setImageResource(iconId);
			}
			CommonUtils.setVisibilityIfChanged(holder.descView, View.VISIBLE);
			CommonUtils.setVisibilityIfChanged(holder.statusTextView, View.VISIBLE);
			holder.descView.setText(CommonUtils.formatFileSize(data.countSize));
			
			// modifyTime is in seconds, so it is multiplied by 1000 to give Date milliseconds.
			modifyDate.setTime(data.modifyTime * 1000L);
			// Ordinary files show their modification time. Group files show a group_origin label
			// and the owner's name when one is present, and otherwise an empty status line.
			if (!data.isGroupNode()) {
				textBuffer.append(CommonUtils.FORMAT_MINUTE.format(modifyDate));
			} else {
				if (!TextUtils.isEmpty(data.owner_name)) {
					textBuffer.append("  ").append(context.getString(R.string.group_origin));
					textBuffer.append(data.owner_name);
				}
			}
			holder.statusTextView.setText(textBuffer.toString());

			// Emptied here because the next file bind appends to the same builder.
			textBuffer.delete(0, textBuffer.length());
		}

		holder.nameView.setText(data.getName());
		// Rows whose nid is in the selection set are highlighted. Otherwise, devices before ICS
		// get a flat default colour instead of the selector drawable.
		if (selectedIds.contains(data.nid)) {
			holder.itemLayout.setBackgroundColor(parent.getContext().getResources().getColor(R.color.file_list_highlight));
		} else {
			if (ViewCompat.isIcsOrLater()) {
				holder.itemLayout.setBackgroundResource(R.drawable.list_selector);
			} else {
				holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.file_list_default));
			}
		}
		return convertView;
	}

	private View bindFriendItem(int position, View convertView, ViewGroup parent) {
		// Friend rows read the item's album field and show it either as a cloud user or as a phone
		// contact.
		AlbumBase data = items.get(position).album;
		FriendItemHolder holder = null;
		if (convertView == null) {
			holder = new FriendItemHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_search_item_friend, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.descView = (TextView) convertView.findViewById(R.id.desc);
			holder.typeLine = convertView.findViewById(R.id.typeline);
			holder.typeView = (TextView) convertView.findViewById(R.id.type);
			convertView.setTag(holder);
		} else {
			holder = (FriendItemHolder) convertView.getTag();
		}
		holder.position = position;
		if (position >= 1 && items.get(position - 1).type == TYPE_FRIEND) {
			holder.typeView.setVisibility(View.GONE);
			holder.typeLine.setVisibility(View.GONE);
		} else {
			holder.typeView.setVisibility(View.VISIBLE);
			holder.typeLine.setVisibility(View.VISIBLE);
		}
		if (data instanceof CloudItem) {
			CloudItem cloudItem = (CloudItem)data;

			ImageLoader.getInstance().cancelDisplayTask(holder.icon);
			// A cloud user's avatar is looked up by fileId.
			ImageHelper.displayUserAvatar(cloudItem.fileId, holder.icon, null);
		
			holder.nameView.setText(cloudItem.getDisplayName());
			if(!TextUtils.isEmpty(cloudItem.sharedRemark)){
				holder.descView.setVisibility(View.VISIBLE);
				holder.descView.setText(cloudItem.sharedRemark);
			}else{
				holder.descView.setVisibility(View.GONE);
			}
		} else if (data instanceof ContactItem) {
			ContactItem item = (ContactItem)data;
			ImageLoader.getInstance().cancelDisplayTask(holder.icon);
			// The default avatar stays unless the contact has a nickName to look up.
			holder.icon.setImageResource(R.drawable.main_friend_default);
			if (!TextUtils.isEmpty(item.nickName)) {
				ImageHelper.displayUserAvatar(item.nickName, holder.icon, null);
			}
			holder.nameView.setText(item.displayName);
			// The number is shown under the name only when it differs from the display name,
			// ignoring case.
			if (item.phone.compareToIgnoreCase(item.displayName) !=0) {
				holder.descView.setVisibility(View.VISIBLE);
				holder.descView.setText(formatPhoneNumber(item.phone));
			} else {
				holder.descView.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	private View bindGroupItem(int position, View convertView, ViewGroup parent) {
		GroupInfo2 data = items.get(position).group;
		GroupItemHolder holder = null;
		if (convertView == null) {
			holder = new GroupItemHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_search_item_group, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.creatorView = (TextView) convertView.findViewById(R.id.creator);
			holder.typeView = (TextView) convertView.findViewById(R.id.type);
			holder.typeLine = convertView.findViewById(R.id.typeline);
			convertView.setTag(holder);
		} else {
			holder = (GroupItemHolder) convertView.getTag();
		}
		holder.position = position;
		if (position >= 1 && TYPE_GROUP == items.get(position - 1).type) {
			holder.typeLine.setVisibility(View.GONE);
			holder.typeView.setVisibility(View.GONE);
		} else {
			holder.typeView.setVisibility(View.VISIBLE);
			holder.typeLine.setVisibility(View.VISIBLE);
		}

		// Starts with the default icon, which GroupIconListener puts back if the load fails or
		// yields no bitmap. The group's intro field serves as the image URI.
		holder.icon.setImageResource(R.drawable.icon_group_default);
		ImageLoader.getInstance().cancelDisplayTask(holder.icon);
		ImageLoader.getInstance().displayImage(data.intro, holder.icon, new GroupIconListener(this));
		holder.nameView.setText(data.name);
		holder.creatorView.setText(data.ownerName+"创建");
		
		return convertView;
	}

	/**
	 * Valid numbers lose their spaces. If exactly 11 characters remain, they are grouped 3-4-4, so
	 * 12345678901 becomes 123 4567 8901. Other lengths return the string without spaces, and
	 * invalid input is returned unchanged.
	 */
	public String formatPhoneNumber(String str){
		if (ContactUtils.isValidPhone(str)) {
			str = str.replace(" ", "");
			if (str.length() == 11) {
				StringBuilder sb = new StringBuilder();
				sb.append(str.substring(0, 3)).append(" ").append(str.substring(
						3, 7)).append(" ").append(str.substring(7, 11));
				return sb.toString();
			}
		}
		return str;
	}
	
	/**
	 * The key is "cover_" plus nid, then an underscore and the hash of the thumbnail URL's path.
	 * If thumb1 does not parse as a URL, modifyTime is appended with no separator instead. A space
	 * and the thumbnail query come last, so a new thumbnail path gives a new cache key.
	 */
	private String buildCoverKey(FileNode node) {
		String key = "cover_" + node.nid;
		try {
			URL url = new URL(node.thumb1);
			String path = url.getPath();
			key += "_" + path.hashCode();
		} catch (Exception e) {
			key += node.modifyTime;
		}
		key += " " + ImageHelper.buildThumbQuery();
		return key;
	}
}
