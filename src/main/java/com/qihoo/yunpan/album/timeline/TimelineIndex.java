/*
 * Groups a photo list into date sections, labelled relative to the current time at day, month or
 * year granularity. rebuildIndex walks the list once and opens a section the first time a label
 * appears, so sections follow the order in which photos first reach them; sectionKeys keeps that
 * order and sectionPhotos maps each label to its photos. Adding photos or changing mode rebuilds
 * everything, while removePhotos edits the section lists in place and leaves sectionKeys
 * untouched. The list passed in is kept, not copied, so later additions and clears change the
 * caller's list too.
 */
package com.qihoo.yunpan.album.timeline;

import com.qihoo.yunpan.core.beans.FileNode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 按时间线索引集。
 */
public class TimelineIndex {

	/**
	 * 分组的显示索引
	 */
	protected List<String> sectionKeys = new ArrayList<String>();

	// 时间节点-->照片列表
	protected Map<String, List<FileNode>> sectionPhotos = new HashMap<String, List<FileNode>>();

	// 全部照片
	protected List<FileNode> photos = new ArrayList<FileNode>();
	// 分组模式，年，月，日，默认为日
	private DateGranularity mode = DateGranularity.DAY;

	public TimelineIndex(DateGranularity mode) {
		this.mode = mode;
	}

	/**
	 * 初始化时自动生成分组信息
	 * 
	 * @param photos
	 * @param mode
	 */
	public TimelineIndex(List<FileNode> photos, DateGranularity mode) {
		this.mode = mode;
		// Stores the caller's list itself; a null list gives an empty index and makes addPhoto and
		// addPhotos do nothing.
		this.photos = photos;
		rebuildIndex();
	}

	/**
	 * 重置分组信息
	 * 
	 * @param photos
	 * @param mode
	 */
	public void reset(List<FileNode> photos, DateGranularity mode) {
		this.mode = mode;
		this.photos = photos;
		rebuildIndex();
	}

	public void addPhoto(FileNode photo) {

		if (this.photos == null) {
			return;
		}

		this.photos.add(photo);
		// Each add does a full rebuild, so the cost grows with the whole list rather than with the
		// added photo.
		rebuildIndex();
	}

	public void addPhotos(List<FileNode> photos) {

		if (this.photos == null) {
			return;
		}

		this.photos.addAll(photos);
		rebuildIndex();
	}

	public void removePhotos(List<FileNode> photos) {

		for (FileNode photo : photos) {
			// 获得照片相应分组
			String key = formatDate(photo.modifyTime * 1000L);
			List<FileNode> fileNodes = sectionPhotos.get(key);
			// 排除空项
			if (fileNodes == null || fileNodes.isEmpty()) {
				continue;
			}

			fileNodes.remove(photo);
			// 修改后，查看是否已无项
			if (fileNodes.size() == 0) {
				// The emptied section's list is dropped but its key stays in sectionKeys, so
				// getSectionSize reports 0 for it and getSectionPhotos returns null.
				sectionPhotos.remove(key);
				// 不修改分组索引
			}
		}
		// removeAll matches by equals, as List.remove does above.
		this.photos.removeAll(photos);
	}

	public List<FileNode> getPhotos() {
		return photos;
	}

	/**
	 * 查询元素对应组
	 * 
	 * @param photo
	 */
	public String getSectionKey(FileNode photo) {
		// modifyTime is treated as seconds and scaled to milliseconds; the long literal keeps the
		// product in long arithmetic.
		return formatDate(photo.modifyTime * 1000L);
	}

	/**
	 * 清空全部数据
	 */
	public void clear() {
		// Clears the stored list in place, and that is the caller's list when one was passed in.
		this.photos.clear();
		sectionKeys.clear();
		this.sectionPhotos.clear();
	}

	/**
	 * 设置分组模式
	 * 
	 * @param mode 0:天 1:月 2:年
	 * @see DateGranularity#DAY DateGranularity.DAY
	 * @see DateGranularity#MONTH DateGranularity.MONTH
	 * @see DateGranularity#YEAR DateGranularity.YEAR
	 */
	public void setMode(DateGranularity mode) {
		// The same mode would produce identical labels, so the rebuild is skipped.
		if (this.mode == mode) {
			return;
		}

		this.mode = mode;

		rebuildIndex();
	}

	public int getPhotoCount() {
		return photos.size();
	}

	public String getSectionKeyAt(int index) {
		// Uses ArrayList.get, so an index outside 0..getSectionCount()-1 throws rather than
		// returning null; getSectionSize behaves the same way.
		return sectionKeys.get(index);
	}

	public int indexOfSection(String key) {
		return sectionKeys.indexOf(key);
	}

	public int getSectionCount() {
		return sectionKeys.size();
	}

	public List<FileNode> getSectionPhotos(int sectionIndex) {
		return sectionPhotos.get(getSectionKeyAt(sectionIndex));
	}

	public int getSectionSize(int section) {
		String key = sectionKeys.get(section);
		List<FileNode> list = sectionPhotos.get(key);
		return list == null ? 0 : list.size();
	}

	/**
	 * 
	 * @param section
	 *            组
	 * @param position
	 *            组内
	 */
	public FileNode getPhoto(int section, int position) {
		// Unlike getSectionKeyAt, an out-of-range section or position yields null.
		if (section < 0 || section >= sectionKeys.size())
			return null;

		String key = sectionKeys.get(section);
		List<FileNode> list = sectionPhotos.get(key);
		if (list == null || position < 0 || position >= list.size())
			return null;

		return list.get(position);
	}

	/**
	 * 生成索引
	 */
	protected void rebuildIndex() {
		// An empty list clears the previous sections, so the index is left empty.
		if (sectionPhotos == null) {
			return;
		}

		// Both structures are cleared together so that keys and lists agree after a rebuild.
		sectionKeys.clear();
		sectionPhotos.clear();

		// 状态记录
		Set<String> keyRecords = new HashSet<String>();
		if (photos != null)
			for (FileNode photo : photos) {
				String group = formatDate(photo.modifyTime * 1000L);
				// 已记录，暂存
				if (!keyRecords.contains(group)) {
					// The set mirrors sectionPhotos' keys; a first-seen label opens a new section
					// at the end of sectionKeys.
					keyRecords.add(group);
					sectionKeys.add(group);

					List<FileNode> photoGroup = new ArrayList<FileNode>();
					sectionPhotos.put(group, photoGroup);

					photoGroup.add(photo);
				} else {
					sectionPhotos.get(group).add(photo);
				}
			}
	}

	private String formatDate(long time) {
		StringBuilder label = new StringBuilder();
		// Labels are relative to now: the current day, month or year gets a word of its own (今天,
		// 本月, 今年), the current year omits the year, and older times spell out year, month and day
		// as the mode needs. As a result, the same photo can get a different label once the date
		// moves on.
		long now = System.currentTimeMillis();
		long yearNow = getYear(now);
		long monthNow = getMonth(now);
		long dayNow = getDay(now);
		long yearTi = getYear(time);
		long monthTi = getMonth(time);
		long dayTi = getDay(time);
		if (DateGranularity.YEAR == mode) {

			if (yearNow == yearTi) {
				label.append("今年");
			} else {
				label.append(yearTi);
				label.append("年");
			}
		}
		if (DateGranularity.MONTH == mode) {
			if (yearNow == yearTi && monthNow == monthTi) {
				label.append("本月");
			} else {
				if (yearNow == yearTi) {
					label.append(monthTi);
					label.append("月");
				} else {
					label.append(yearTi);
					label.append("年");
					label.append(monthTi);
					label.append("月");
				}
			}
		}
		if (DateGranularity.DAY == mode) {
			if (yearNow == yearTi && monthNow == monthTi && dayNow == dayTi) {
				label.append("今天");
			} else {
				if (yearNow == yearTi) {
					label.append(monthTi);
					label.append("月");
					label.append(dayTi);
					label.append("日");
				} else {
					label.append(yearTi);
					label.append("年");
					label.append(monthTi);
					label.append("月");
					label.append(dayTi);
					label.append("日");
				}
			}
		}
		return label.toString();
	}

	private long getYear(long timeMillis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timeMillis);
		return c.get(Calendar.YEAR);
	}

	private long getMonth(long timeMillis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timeMillis);
		// Calendar.MONTH is zero-based, so 1 is added to get 1..12.
		return c.get(Calendar.MONTH) + 1;
	}

	private long getDay(long timeMillis) {
		// Calendar.DATE is the day of the month; all three getters use the default time zone of
		// Calendar.getInstance().
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timeMillis);
		return c.get(Calendar.DATE);
	}

}
