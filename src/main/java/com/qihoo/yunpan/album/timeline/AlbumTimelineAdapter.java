/*
 * Shows photos as a sectioned grid grouped by date, with a selection mode. A TimelineIndex splits
 * the photo list into date-labelled sections, and each section is laid out as rows of columnCount
 * square cells. Taps on cells and on header checkboxes go through small listener classes to a
 * SelectionListener, which decides what happens. Selected photos live in selectedItems, bucketed
 * by section label and keyed by nid, so selection code must use the label the index gives now, and
 * a mode change has to re-bucket them. Most mutators end with notifyDataSetChanged so visible rows
 * rebind.
 */
package com.qihoo.yunpan.album.timeline;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.widget.PhotoView;
import com.qihoo.yunpan.phone.widget.listview.SectionListAdapter;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册时间线适配器
 */
public class AlbumTimelineAdapter extends SectionListAdapter {

	/**
	 * Date-section index behind every count and lookup; setPhotos and setPhotosWithMode replace it
	 * with a new instance rather than resetting it.
	 */
	protected TimelineIndex groups;

	// 已选中的列表项
	protected Map<String, Map<String, FileNode>> selectedItems = new HashMap<String, Map<String, FileNode>>();

	// 每行显示多少项
	private int columnCount = 3;

	/**
	 * These three listener instances are shared by every cell and header; the view's tag (CellTag
	 * or SectionHolder) tells them which photo or section was hit.
	 */
	private View.OnClickListener clickListener = new CellClickListener(this);

	private View.OnLongClickListener longClickListener = new CellLongClickListener(this);

	private View.OnClickListener sectionCheckListener = new SectionCheckListener(this);

	protected SelectionListener selectionListener;

	/**
	 * Grouping granularity; the setters keep it in step with the index's own mode, and the GL
	 * subclass passes it to its data model.
	 */
	protected DateGranularity mode = DateGranularity.DAY;

	public AlbumTimelineAdapter() {
		// Starts with an empty DAY index so counts and lookups work before any photos are set.
		groups = new TimelineIndex(mode);
	}

	/**
	 * 重置为默认mode=DateGranularity.DAY
	 * 
	 * @param photos
	 */
	public void setPhotos(List<FileNode> photos) {
		// 默认为天分组
		mode = DateGranularity.DAY;
		// 产生默认分组信息
		groups = new TimelineIndex(photos, mode);
		notifyDataSetChanged();
	}

	/**
	 * 重置自定义mode,0:天 1:月 2:年
	 * 
	 * @param photos
	 * @param mode
	 */
	public void setPhotosWithMode(List<FileNode> photos, DateGranularity mode) {
		this.mode = mode;
		groups = new TimelineIndex(photos, mode);
		notifyDataSetChanged();
	}

	/**
	 * 设置选择监听器
	 * 
	 * @param selectionListener
	 */
	public void setSelectionListener(SelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	/**
	 * 添加更多项
	 * 
	 * @param photos
	 */
	public void addPhotos(List<FileNode> photos) {
		groups.addPhotos(photos);
		notifyDataSetChanged();
	}

	/**
	 * 添加一项
	 * 
	 * @param photo
	 */
	public void addPhoto(FileNode photo) {
		groups.addPhoto(photo);
		notifyDataSetChanged();
	}

	/**
	 * 移除多项
	 * 
	 * @param photos
	 */
	public void removePhotos(List<FileNode> photos) {
		groups.removePhotos(photos);
		notifyDataSetChanged();
	}

	/**
	 * 设置分组模式
	 * 
	 * @param mode 0:天 1:月 2:年
	 * @see DateGranularity#DAY
	 * @see DateGranularity#MONTH
	 * @see DateGranularity#YEAR
	 */
	public void setMode(DateGranularity mode) {
		this.mode = mode;
		if (groups != null) {
			// Flattens the current buckets before clearing them, then files each photo again under
			// the label the index gives in the new mode; e.g. two photos from different days of
			// the current month both land in one 本月 bucket after switching to MONTH.
			List<FileNode> selected = getSelectedPhotos();
			groups.setMode(mode);
			selectedItems.clear();
			for (FileNode photo : selected) {
				String key = groups.getSectionKey(photo);
				Map<String, FileNode> list = selectedItems.get(key);
				if (list == null) {
					list = new HashMap<String, FileNode>();
					selectedItems.put(key, list);
				}
				list.put(photo.nid, photo);
			}
		}
	}

	/**
	 * 单击选择元素
	 * 
	 * @param photo
	 */
	public void togglePhoto(FileNode photo) {
		// Ignored unless a listener exists and reports selection mode, so taps outside selection
		// mode change nothing here.
		if (selectionListener != null && selectionListener.isSelecting()) {
			// The selection bucket key is the photo's section label, so selection state is tied to
			// the grouping mode; setMode moves the buckets to the new labels after a mode change.
			String key = groups.getSectionKey(photo);
			Map<String, FileNode> list = selectedItems.get(key);
			// Adds the photo when it is absent from its bucket and removes it when present; the
			// bucket map is created lazily and stays in place even when it becomes empty.
			if (list == null || !list.containsKey(photo.nid)) {
				if (list == null) {
					list = new HashMap<String, FileNode>();
					selectedItems.put(key, list);
				}
				list.put(photo.nid, photo);
			} else {
				list.remove(photo.nid);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * 单击选择该组
	 * 
	 * @param position
	 */
	public void toggleSection(int position) {
		// 从grouplist拿到组名得到photolist，判断该组数目以确定是否清除
		Map<String, FileNode> list = selectedItems.get(groups.getSectionKeyAt(position));

		// 判断是否清除
		if (list != null && list.size() == groups.getSectionSize(position)) {
			// A bucket whose size equals the section size counts as fully selected and is emptied;
			// e.g. 5 of 5 selected clears the section, while 3 of 5 selects all 5.
			list.clear();
		} else {
			// 补全list以全选
			if (list == null) {
				list = new HashMap<String, FileNode>();
				selectedItems.put(groups.getSectionKeyAt(position), list);
			}
			// The section's photos are put into the bucket by nid, so ones already selected are
			// simply overwritten.
			List<FileNode> photos = groups.getSectionPhotos(position);

			if (photos != null) {
				for (FileNode fileNode : photos) {
					list.put(fileNode.nid, fileNode);
				}
			}
		}

		notifyDataSetChanged();

	}

	/**
	 * 判断组选择情况
	 * 
	 * @param position
	 */
	public boolean isSectionSelected(int position) {
		Map<String, FileNode> list = selectedItems.get(groups.getSectionKeyAt(position));

		// True only when the bucket holds as many entries as the section has photos; a missing
		// bucket gives false, while a 0-photo section with an empty bucket gives true.
		boolean toClear = false;
		// 该组是否已全部选中
		if (list != null && list.size() == groups.getSectionSize(position))
			toClear = true;
		return toClear;
	}

	/**
	 * 全选，已全选时清除选择
	 * 
	 */
	public void selectAll() {
		if (selectionListener != null && selectionListener.isSelecting()) {
			// Acts as a toggle: when the selected count equals the photo count every bucket is
			// emptied, otherwise each missing photo is added to its label's bucket.
			if (getSelectedCount() == groups.getPhotos().size()) {
				for (Map<String, FileNode> list : selectedItems.values()) {
					list.clear();
				}
			} else {
				for (FileNode photo : groups.getPhotos()) {
					String key = groups.getSectionKey(photo); 
					Map<String, FileNode> list = selectedItems.get(key);
					if (list == null || !list.containsKey(photo.nid)) {
						if (list == null) {
							list = new HashMap<String, FileNode>();
							selectedItems.put(key, list);
						}
						if(!list.containsKey(photo.nid))
						  list.put(photo.nid, photo);
					}  
				}
			}
			notifyDataSetChanged();
		}
	}

	public void markAllSelected() {
		// Same filling pass as selectAll, but unconditional: it neither checks selection mode nor
		// toggles off.
		for (FileNode photo : groups.getPhotos()) {
			String key = groups.getSectionKey(photo); 
			Map<String, FileNode> list = selectedItems.get(key);
			if (list == null || !list.containsKey(photo.nid)) {
				if (list == null) {
					list = new HashMap<String, FileNode>();
					selectedItems.put(key, list);
				}
				if(!list.containsKey(photo.nid))
				  list.put(photo.nid, photo);
			} 
		}

		notifyDataSetChanged();
	}

	/**
	 * 清除所有选择
	 * */
	public void clearSelection() {
		// Empties the buckets but keeps their map entries, whereas resetSelection drops them; the
		// selected count is 0 either way.
		for (Map<String, FileNode> list : selectedItems.values()) {
			list.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * @return 是否全选
	 */
	public boolean isAllSelected() {

		// Compares counts only; with no photos and nothing selected, 0 equals 0 and the result is
		// true.
		if (getSelectedCount() == groups.getPhotos().size()) {
			return true;
		}

		return false;

	}

	/**
	 * 返回所有已选择栏项
	 */
	public List<FileNode> getSelectedPhotos() {
		// Returns a new list whose order follows HashMap iteration, not timeline order.
		List<FileNode> list = new ArrayList<FileNode>();
		for (Map<String, FileNode> item : selectedItems.values()) {
			list.addAll(item.values());
		}

		return list;
	}

	/**
	 * 返回已选中总数
	 */
	public int getSelectedCount() {
		// Sums bucket sizes, so a photo filed under two labels would be counted twice.
		int count = 0;
		for (Map<String, FileNode> item : selectedItems.values()) {
			count += item.size();
		}

		return count;
	}

	/**
	 * 恢复选项精初始化状态
	 */
	public void resetSelection() {
		selectedItems.clear();
		notifyDataSetChanged();
	}

	/**
	 * 全清
	 */
	public void clearPhotos() {

		// notifyDataSetChanged is not called here, so visible rows keep showing old data until
		// something else notifies.
		groups.clear();
	}

	/**
	 * 获取全部数据
	 */
	public List<FileNode> getPhotos() {
		return groups.getPhotos();
	}

	/**
	 * 获取全部数据量
	 */
	public int getPhotoCount() {
		return groups.getPhotoCount();
	}

	/**
	 * 获取当前模式
	 */
	public DateGranularity getMode() {
		return mode;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.getPhoto(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public int computeSectionCount() {
		return groups.getSectionCount();
	}

	@Override
	public int getSectionItemCount(int groupPosition) {
		// 行数，不足一行按一行计
		int l = (groups.getSectionSize(groupPosition) % columnCount) > 0 ? 1 : 0;
		// Row count is the ceiling of size / columnCount: 7 photos with 3 columns give 7 / 3 = 2
		// plus 1 for the remainder, so 3 rows, while 6 photos give exactly 2.
		return groups.getSectionSize(groupPosition) / columnCount + l;
	}

	/**
	 * 判断图片是否被选择
	 * 
	 * @param fileNode
	 */
	private boolean isPhotoSelected(FileNode fileNode) {
		// Looks the bucket up by the photo's current label, so it agrees with togglePhoto only
		// while both compute the same label.
		Map<String, FileNode> list = selectedItems.get(groups.getSectionKey(fileNode));
		if (list != null && list.containsKey(fileNode.nid)) {
			return true;
		}

		return false;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
		// A row is built only when no recycled view is given: columnCount cells are inflated,
		// sized and wired to the shared listeners, and recycled rows are only rebound below.
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.album_timeline_line, null);

			LinearLayout photos = (LinearLayout) convertView.findViewById(R.id.album_timeline_photos);

			// 设置间距
			int x = AppConfig.screenWidth;

			// 左间距
			int paddingLeft = (int) parent.getContext().getResources().getDimension(R.dimen.photo_timeline_list_marginLeft);

			// 点与点之间的间距
			int padding = 0;

			// 单个图片的宽高
			int width = 0;
			// 查找适合的值
			for (int i = 1; i < 20; i++) {
				// Tries gaps i = 1..19 until the width left after both side margins and
				// columnCount - 1 gaps divides evenly, so all cells get equal whole-pixel widths.
				// E.g. screen 1080 and side margin 10 leave 1060; 1060 - 2*1 = 1058 is not a
				// multiple of 3, but 1060 - 2*2 = 1056 is, giving gap 2 and width 352. With 3
				// columns, 2*i covers every remainder mod 3 by i = 3, so a match is always found.
				if (((x - (paddingLeft * 2) - ((columnCount - 1) * i)) % columnCount) == 0) {
					padding = i;
					width = (x - (paddingLeft * 2) - ((columnCount - 1) * padding)) / columnCount;
					break;
				}
			}

			// 生成列数个单位
			for (int i = 0; i < columnCount; i++) {
				// 为每列绑定一个唯一标识
				CellTag tag = new CellTag(this);
				
				View photo = View.inflate(parent.getContext(), R.layout.album_timeline_cell_item, null);

				photos.addView(photo);

				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) photo.getLayoutParams();

				// Cells are square (height = width) and the first has no left margin, so in the
				// example above 3*352 + 2*2 = 1060 fills the row exactly.
				params.bottomMargin = padding;
				if (i == 0) {
					// 第一张图时不设置左边距
					params.leftMargin = 0;
				} else {
					params.leftMargin = padding;
				}
				params.width = width;
				params.height = params.width;

				photo.setLayoutParams(params);
				// The tag is how the shared click listeners learn which photo a cell shows; its
				// photo is replaced on every bind.
				photo.setTag(tag);
				photo.setOnClickListener(clickListener);
				photo.setOnLongClickListener(longClickListener);
				

			}
		}

		ViewGroup group = (ViewGroup) convertView.findViewById(R.id.album_timeline_photos);
		
		int photocount = groups.getSectionSize(groupPosition);
		int l = group.getChildCount();
		for (int i = 0; i < l; i++) {
			PhotoView view = ((PhotoView) group.getChildAt(i));
			// Cell i of row childPosition shows section photo columnCount*childPosition + i; e.g.
			// the last row (childPosition 2) of a 7-photo section maps to indexes 6, 7 and 8, so
			// only the first cell is visible and the other two are GONE.
			if (columnCount * childPosition + i < photocount) {
				FileNode fileNode = groups.getPhoto(groupPosition, columnCount * childPosition + i);

				((CellTag) view.getTag()).photo = fileNode;
				
				// 取消旧的加载并显示默认图
				ImageLoader.getInstance().cancelDisplayTask(view);
				view.setImageResource(R.drawable.album_photo_default);
				
				ImageHelper.displayThumb1(fileNode,view, null);
				
				// While selecting, cells use check mode 2 with their selected state; otherwise
				// they use mode 1 and are unchecked.
				if (selectionListener != null && selectionListener.isSelecting()) {
					view.setCheckMode(2, isPhotoSelected(fileNode));
				} else {
					view.setCheckMode(1, false);
				}

				view.setVisibility(View.VISIBLE);

			} else {
				view.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int groupPosition, View convertView, ViewGroup parent) {
		SectionHolder holder;
		if (convertView == null) {
			holder = new SectionHolder(this);

			convertView = View.inflate(parent.getContext(), R.layout.timeline_item_section, null);

			holder.title = (TextView) convertView.findViewById(R.id.timeline_item_section_title);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.timeline_item_section_check);
			holder.checkBox.setOnClickListener(sectionCheckListener);

			// The holder is also the checkbox's tag, so SectionCheckListener can read the section
			// position from the clicked view.
			holder.checkBox.setTag(holder);
			
			convertView.setTag(holder);
		} else {
			holder = (SectionHolder) convertView.getTag();
		}

		// Rebound every time because recycled headers move between sections; a stale position
		// would toggle the wrong section.
		holder.position = groupPosition;
		holder.title.setText(groups.getSectionKeyAt(groupPosition));

		// Checked only when the whole section is selected; the checkbox is shown only in selection
		// mode.
		holder.checkBox.setChecked(isSectionSelected(groupPosition));

		if (selectionListener != null && selectionListener.isSelecting()) {
			holder.checkBox.setVisibility(View.VISIBLE);
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}

		return convertView;
	}

	
	
}
