/*
 * Feeds a two-level ExpandableListView of albums. buildGroups turns whichever of the first two
 * album lists are non-empty into groups, and groupIndexes maps each visible group position back to
 * its list in albumGroups, so an empty personal list makes the shared albums group 0. Each child
 * row shows a cover, a name and a count, and is highlighted when its albumId is in selectedIds.
 * selectAlbum, deselectAlbum and clearSelection edit that set without refreshing the list.
 * setAlbums and refreshAlbums both replace the data, rebuild the groups and notify the view.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.listview.ViewCompat;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Two-level album picker. Personal albums come from albums.get(0) and shared albums from albums.get(1).
 */
public class AlbumExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * The outer index is the source list; only indexes 0 and 1 become groups, while getAllAlbums
	 * flattens every inner list.
	 */
	private ArrayList<ArrayList<AlbumInfo>> albumGroups = new ArrayList<ArrayList<AlbumInfo>>();
	/**
	 * 已经选中的群组列表
	 */
	protected Set<String> selectedIds = new HashSet<String>();
	/**
	 * groupTitles and groupIndexes are parallel lists: entry i of each describes visible group i,
	 * and groupIndexes gives the list in albumGroups that the group shows.
	 */
	private List<String> groupTitles = new ArrayList<String>();
	private List<Integer> groupIndexes = new ArrayList<Integer>();
	private Context context;

	public AlbumExpandableAdapter(Context context, ArrayList<ArrayList<AlbumInfo>> albums) {
		super();
		this.context = context;
		this.albumGroups = albums;
		// albums must hold at least two lists, or get(1) throws. Titles are built from non-empty
		// lists, and are rebuilt whenever the albums are replaced.
		buildGroups(albums);
	}

	/**
	 * Clearing first keeps repeated rebuilds from appending titles twice. Example: an empty
	 * personal list and a shared list of 3 albums give titles [共享相册] and indexes [1], so group 0
	 * shows the shared albums.
	 */
	private void buildGroups(ArrayList<ArrayList<AlbumInfo>> albums) {
		groupTitles.clear();
		groupIndexes.clear();
		if(albums.get(0).size() > 0){
			groupTitles.add("个人相册");
			groupIndexes.add(0);
		}
		if(albums.get(1).size() > 0){
			groupTitles.add("共享相册");
			groupIndexes.add(1);
		}
	}

	/**
	 * 重新設置數據源
	 *
	 * @param albums
	 */
	public void setAlbums(ArrayList<ArrayList<AlbumInfo>> albums) {
		this.albumGroups = albums;
		buildGroups(albums);
		this.notifyDataSetChanged();
	}

	/**
	 * 獲取数据源
	 */
	public ArrayList<AlbumInfo> getAllAlbums() {
		// Builds a new list on each call, in group order; the AlbumInfo objects in it are the same
		// ones the adapter holds.
		ArrayList<AlbumInfo> albums = new ArrayList<AlbumInfo>();
		for(ArrayList<AlbumInfo> list : albumGroups) {
			albums.addAll(list);
		}
		return albums;
	}

	/**
	 * 選中相冊
	 *
	 * @param album_id
	 */
	public void selectAlbum(String album_id) {
		// Only the set changes here and no notify is made, so the highlight appears the next time
		// the rows are drawn.
		selectedIds.add(album_id);
	}

	/**
	 * 取消選中相冊
	 *
	 * @param album_id
	 */
	public void deselectAlbum(String album_id) {
		selectedIds.remove(album_id);
	}

	/**
	 * 清空选择列表
	 */
	public void clearSelection() {
		selectedIds.clear();
	}

	public void refreshAlbums(ArrayList<ArrayList<AlbumInfo>> newAlbums) {
		this.albumGroups = newAlbums;
		buildGroups(newAlbums);
		notifyDataSetChanged();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public int getGroupCount() {
		return this.groupTitles.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
			// groupPosition is translated through groupIndexes, so it must be below
			// getGroupCount().
			return this.albumGroups.get(groupIndexes.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.groupTitles.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
			return this.albumGroups.get(groupIndexes.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
							 ViewGroup parent) {
		// A new header view is inflated on every call; convertView is not reused.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_album_group, parent, false);
		((TextView)view.findViewById(R.id.group_title)).setText(getGroup(groupPosition).toString());
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
							 View convertView, ViewGroup parent) {
		AlbumItemHolder holder;
		// View lookups are cached in a holder stored as the view's tag, so recycled rows skip
		// findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_cloud_album_item, parent, false);
			holder = new AlbumItemHolder(this);
			holder.icon = (ImageView)convertView.findViewById(R.id.album_icon);
			holder.title = (TextView)convertView.findViewById(R.id.album_title);
			holder.count = (TextView)convertView.findViewById(R.id.album_pic_count);
			holder.content = convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		} else {
			holder = (AlbumItemHolder)convertView.getTag();
		}
		AlbumInfo item = (AlbumInfo)getChild(groupPosition, childPosition);
		// A recycled row may still have a cover load pending for its previous album; cancelling it
		// stops that image from landing on this row.
		ImageLoader.getInstance().cancelDisplayTask(holder.icon);
		// A null or "0" tag shows the built-in placeholder without starting a load.
		if(item.tag == null || item.tag.equals("0"))
			holder.icon.setImageResource(R.drawable.album_photo_default);
		else{
			ImageHelper.displayAlbumCover(item, holder.icon, null);
		}
		holder.title.setText(item.name);
		// Albums with id "0" hide the count; all others show item.imageWidth through the
		// pic_count_unit format.
		if("0".equals(item.albumId)){
			CommonUtils.setVisibilityIfChanged(holder.count, View.GONE);
		}else{
			CommonUtils.setVisibilityIfChanged(holder.count, View.VISIBLE);
			holder.count.setText(context.getString(R.string.pic_count_unit, item.imageWidth));
		}

		// Every branch sets a background, so a recycled row never keeps a previous row's
		// highlight. Unselected rows use the selector drawable on ICS or later, and a flat default
		// color on older versions.
		if (this.selectedIds.contains(item.albumId)) {
			holder.content.setBackgroundColor(parent.getContext().getResources().getColor(R.color.file_list_highlight));
		} else {
			if (ViewCompat.isIcsOrLater()) {
				holder.content.setBackgroundResource(R.drawable.list_selector);
			} else {
				holder.content.setBackgroundColor(parent.getContext().getResources().getColor(R.color.file_list_default));
			}
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
