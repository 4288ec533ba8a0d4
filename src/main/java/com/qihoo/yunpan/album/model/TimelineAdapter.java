/*
 * Feeds a pinned-header expandable list with a photo timeline: each group is a DateGroup from the
 * grouper, and each child is one row of photosPerRow thumbnails taken as one page of that group.
 * Row counts live in visibleCounts rather than in the list's own expansion, so
 * notifyDataSetChanged re-expands every group and getChildrenCount caps the rows. Each photo cell
 * carries its group, row, photo and "more" flag as view tags, which the click handlers read back.
 * Thumbnails come from bitmapCache when cached, otherwise from a LoadPhotoTask posted on the
 * grouper's handler.
 */
package com.qihoo.yunpan.album.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.widget.PinnedGroupHeaderCallback;
import com.qihoo.yunpan.phone.widget.PhotoView;
import com.qihoo.yunpan.phone.widget.PhotoViewWithMore;
import com.qihoo.yunpan.phone.widget.PinnedHeaderExpandableListViewFixedTouch;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.HashMap;
import java.util.List;

/**
 * Timeline adapter.
 */
public class TimelineAdapter extends BaseExpandableListAdapter implements View.OnClickListener, View.OnLongClickListener, PinnedGroupHeaderCallback {

    public Context context;

    /**
     * Tag key for the FileNode shown by a photo cell; onClick and onLongClick read it, and cells
     * with no photo hold null here.
     */
    public static final int PHOTO_TAG_KEY = -65535;
    /**
     * Tag key LoadPhotoTask uses to mark a cell with the nid it displayed.
     */
    public static final int NID_TAG_KEY = -65533;

    /**
     * Rows a group shows while collapsed. It is also the threshold above which hasMorePhotos
     * reports more pages and a row's last cell can become the "more" cell.
     */
    public static final int DEFAULT_VISIBLE_COUNT = 3;

    /**
     * Group view types returned by getGroupType; getGroupTypeCount reports their count through
     * GROUP_TYPES.
     */
    public static final int TYPE_LIST = 0;
    public static final int TYPE_GRID = 1;

    /**
     * Private view-tag keys for the group position, the pinned-header position and data version
     * checked in onItemEvent, the view kind, the "more" flag, and the row and cell indexes.
     */
    private static final int GROUP_TAG_KEY = -65532;
    private static final int POSITION_TAG_KEY = -65528;
    private static final int CHILD_TAG_KEY = -65527;
    private static final int VIEW_TYPE_TAG_KEY = -65520;
    private static final int FRONTGROUND_TAG_KEY = -65518;
    private static final int INDEX_TAG_KEY = -65517;
    private static final int SUB_INDEX_TAG_KEY = -65517;


    /**
     * Values stored under VIEW_TYPE_TAG_KEY that tell a group header apart from a row of photo
     * cells, so a view is only bound as the kind it was built as.
     */
    private static final Integer GROUP_HEADER_TYPE = 0xFF01;
    private static final Integer CHILD_ROW_TYPE = 0xFF02;

    public static final int[] GROUP_TYPES = new int[] { TYPE_LIST, TYPE_GRID };
    /**
     * Sets the width of each cell in getChildView and also the child view type.
     */
    int photosPerRow = 3;     // This is used as default value
    GroupType viewMode = GroupType.DAY;
    /**
     * A missing key or a null value means collapsed, which shows DEFAULT_VISIBLE_COUNT rows; any
     * number is an expanded group's row cap.
     */
    private HashMap<Integer, Integer> visibleCounts;    // group position to visible count map

    /**
     * Supplies the date groups, selection state, the handler for deferred thumbnail loads, and the
     * year, month and day conversion of timestamps.
     */
    final AlbumManager grouper;

    /**
     * Host hooks; its isSelecting answer switches click, long-click and header behaviour
     * throughout the adapter.
     */
    final TimelineCallback callback;

    /**
     * Bitmaps keyed by photo nid; ImageCacheListener fills it, and bindPhotoView checks it before
     * scheduling a load.
     */
    com.nostra13.universalimageloader.cache.memory.impl.FIFOLimitedMemoryCache bitmapCache;
    /**
     * Used to expand groups after each data change and to map flat positions in the pinned-header
     * callbacks.
     */
    private final PinnedHeaderExpandableListViewFixedTouch listView;

    /**
     * One instance of each serves every header, because each reads the group position from the
     * clicked view's tag.
     */
    private View.OnClickListener groupCheckAllListener;
    private View.OnClickListener groupToggleListener;
    /**
     * Bumped by each notifyDataSetChanged; onItemEvent compares it with the version stored on the
     * pinned header to decide when to rebind.
     */
    int dataVersion;

    /**
     * Builds the shared listeners and cache, then reads the screen width once. getChildView
     * divides that width into cell sizes, and nothing else in the class updates it.
     */
    public TimelineAdapter(Context context, TimelineCallback callback,  PinnedHeaderExpandableListViewFixedTouch listView) {
        this.visibleCounts = new HashMap<Integer, Integer>();
        this.bitmapCache = new com.nostra13.universalimageloader.cache.memory.impl.FIFOLimitedMemoryCache(AppConfig.networkType);
        this.groupCheckAllListener = new GroupCheckAllListener(this);
        this.groupToggleListener = new GroupToggleListener(this);
        this.dataVersion = 0;
        this.imageLoadListener = new ImageCacheListener(this);

        this.context = context;
        this.grouper = new AlbumManager(this);
        this.callback = callback;
        this.listView = listView;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }

    /**
     * Thumbnails skip the loader's memory cache, so in-memory reuse goes through bitmapCache,
     * keyed by nid, instead.
     */
    static final DisplayImageOptions DISPLAY_OPTIONS = new DisplayImageOptions.Builder()
            .cloneFrom(ImageHelper.cacheOptions)
            .cacheInMemory(false)
            .build();

    /**
     * Set in the constructor to an ImageCacheListener; LoadPhotoTask passes it to every thumbnail
     * display.
     */
    com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageLoadListener;

    @Override
    public int getGroupTypeCount() {
        return GROUP_TYPES.length;
    }

    /**
     * Ignores groupPosition: every group has the same type, chosen by the view mode.
     */
    @Override
    public int getGroupType(int groupPosition) {
    	if(getViewMode() == GroupType.List){
    		return TYPE_LIST;
    	}else{
    		return TYPE_GRID;
    	}        
    }

    @Override
    public int getChildTypeCount() {
            return 100;
    }

    /**
     * The child type depends only on photosPerRow (3 gives 13), so rows built for another column
     * count are not recycled into this one. The value must stay below the 100 returned by
     * getChildTypeCount.
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
    	return photosPerRow + 10;
    }

    public boolean isListMode() {
        return getViewMode() == GroupType.List;
    }
    
    /**
     * Returns a whole row, which is one page list of the group, not a single photo.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition){
        return getChildItems(groupPosition, childPosition);
    }
    
    @Override
    public Object getGroup(int groupPosition){
    	return getGroupData(groupPosition);
    }

    /**
     * Binds one thumbnail cell. The caller must set FRONTGROUND_TAG_KEY on the view first, because
     * that Boolean is unboxed at the end and a missing tag would throw.
     */
    protected final void bindPhotoView(View convertView, FileNode photo) {
        PhotoViewWithMore photoView = (PhotoViewWithMore) convertView;
        // Day, month and list modes show the praise count and zone; other modes hide the zone.
        if (getViewMode() == GroupType.DAY || getViewMode() == GroupType.MONTH || getViewMode() == GroupType.List) {
            photoView.setShowPraise(photo.like_count);
            photoView.setShowZone(true);
        } else {
            photoView.setShowZone(false);
        }

        String nid = photo.nid;
        // The view may be recycled from another photo, so any display still running for it is
        // cancelled before the new one starts.
        ImageLoader.getInstance().cancelDisplayTask(photoView);
        Bitmap bitmap = bitmapCache.get(nid);

        if ( bitmap != null ) {
            photoView.setImageBitmap(bitmap);
        } else {
            // load the thumbnail later through the grouper's handler
            grouper.getHandler().removeCallbacksAndMessages(photoView);
            // On a cache miss, any load still queued for this view (the view is the token) is
            // dropped, and a new one is posted 20 ms ahead. A view rebound quickly, as during fast
            // scrolling, therefore replaces its pending load instead of stacking several.
            grouper.getHandler().postAtTime(new LoadPhotoTask(this, photo, photoView), photoView, SystemClock.uptimeMillis()+20);
        }

        // While selecting, the cell gets mode 2 with this photo's selection state; otherwise it
        // gets mode 1, unchecked.
        if(callback.isSelecting()){
        	photoView.setModeCheckedType(2, grouper.isSelected(photo), photo.fileCategory);	
        } else {
        	photoView.setModeCheckedType(1, false, photo.fileCategory);
        }

        // set the frontground of the timeline item.
        photoView.setShowFrontground((Boolean) convertView.getTag(FRONTGROUND_TAG_KEY));
    }

    /**
     * List mode has no child rows, because each page is a group there. Otherwise rows are min(cap,
     * pages): a collapsed group with 7 pages shows 3 rows, and an expanded one with a large cap
     * shows all 7.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if (isListMode()) {
            return 0;
        }

        DateGroup group = grouper.getGroup(groupPosition);
        final int pageCount = group.getPageCount();

        Integer  nvc = visibleCounts.get(groupPosition);
        if (nvc == null) {
            nvc = DEFAULT_VISIBLE_COUNT;
        }
        final int nvci = nvc;
        return getViewMode() == GroupType.List ? pageCount : Math.min(nvci, pageCount);
    }

    public GroupType getViewMode() {
        return viewMode;
    }

    /**
     * Changing the mode regroups the photos and drops every stored expand state, since group
     * positions then refer to different groups.
     */
    public void setViewMode(GroupType viewMode) {
        this.viewMode = viewMode;

        if (GroupType.YEAR == this.viewMode) {
            photosPerRow = 3;
        }

        if (GroupType.MONTH == this.viewMode) {
            photosPerRow = 3;
        }

        if (GroupType.DAY == this.viewMode) {
            photosPerRow = 3;
        }

        if (GroupType.List == this.viewMode) {
            photosPerRow = 3;
        }
        
        grouper.rebuildGroups();
        
        clearExpandState();
        notifyDataSetChanged();
    }

    /**
     * Handles taps on a photo cell. Hidden cells past a short row's end hold a null photo tag and
     * are ignored.
     */
    @Override
    public void onClick(View view) {
        Integer gpi = (Integer) view.getTag(GROUP_TAG_KEY);
        Integer idx = (Integer) view.getTag(INDEX_TAG_KEY);
        Integer subIdx = (Integer) view.getTag(SUB_INDEX_TAG_KEY);
        FileNode photo = (FileNode) view.getTag(PHOTO_TAG_KEY);
        if (photo == null) {
            return;
        }

        // Multiplied by 1000 to match the millisecond values that getYear, getMonth and getDay
        // also receive from System.currentTimeMillis.
        long takenTime = photo.createTime*1000;
        // The "more" cell expands its group by nine further rows: with 3 rows showing, the cap
        // becomes 12, and getChildrenCount still clamps it to the page count.
        if ((Boolean) view.getTag(FRONTGROUND_TAG_KEY)) {
            setGroupExpanded(gpi, true);
            setVisibleCount(gpi, getChildrenCount(gpi) + 9);
            notifyDataSetChanged();
            DateGroup dg = getGroupData(gpi);
            int photoCount = dg.getCount();
            long year = grouper.getYear(takenTime);
            long month = grouper.getMonth(takenTime);
            long day = grouper.getDay(takenTime);
            callback.onGroupClicked(getViewMode(), year, month, day, photoCount);
        } else {
            // A normal cell toggles its selection only in selection mode, and reports the click
            // either way.
            if (callback.isSelecting()) {
                boolean state = grouper.isSelected(photo);
                grouper.setSelected(photo, !state);
            }
            callback.onPhotoClick(photo);
        }
        // The tapped cell loses its "more" mark and is rebound at once with its new state.
        view.setTag(FRONTGROUND_TAG_KEY, false);
        bindPhotoView(view, photo);
        notifyDataSetChanged();
    }

    /**
     * Outside selection mode, a long press selects the photo, reports it through onPhotoLongClick
     * and consumes the event.
     */
    @Override
    public boolean onLongClick(View view) {
    	  if (!callback.isSelecting()) {
              FileNode photo = (FileNode)(view.getTag(PHOTO_TAG_KEY));
              grouper.setSelected(photo, true);

              callback.onPhotoLongClick(photo);           
              return true;
          }
    	  // Returns false when already selecting, so the framework may still deliver a click after the long click.
    	  return false;
    }

    public AlbumManager getGrouper() {
        return this.grouper;
    }

    /**
     * A key mapped to null, as setGroupExpanded(false) stores, reads as collapsed, the same as a
     * missing key.
     */
    boolean isGroupExpanded(int groupPosition) {
        Integer nvc = visibleCounts.get(groupPosition);

        return nvc != null;
    }

    /**
     * Expanding keeps a cap already stored or starts at DEFAULT_VISIBLE_COUNT; collapsing stores
     * null instead of removing the key.
     */
    void setGroupExpanded(int groupPosition, boolean expanded) {
        Integer nvc = visibleCounts.get(groupPosition);

        if (expanded) {
            visibleCounts.put(groupPosition, (nvc == null) ? DEFAULT_VISIBLE_COUNT : nvc);
        } else {
            visibleCounts.put(groupPosition, null);
        }
    }

    /**
     * Setting a cap also marks the group expanded. The cap may exceed the page count because
     * getChildrenCount clamps it.
     */
    void setVisibleCount(int groupPosition, int visibleCount) {
        visibleCounts.put(groupPosition, visibleCount);
    }

    /**
     * True when the group has more pages than a collapsed group shows; bindGroupHeader shows the
     * expand flag only then.
     */
    public boolean hasMorePhotos(int groupPosition) {
        DateGroup dg = grouper.getGroup(groupPosition);
        return dg.getPageCount() > TimelineAdapter.DEFAULT_VISIBLE_COUNT;
    }

    /**
     * After this, every group falls back to DEFAULT_VISIBLE_COUNT rows.
     */
    void clearExpandState() {
        visibleCounts.clear();
    }

    /**
     * Returns 本月 for a timestamp in the current year and month, and otherwise year + 年 + month +
     * 月.
     */
    public String getMonthTitle(long ts) {
        long currentTimeMillis = System.currentTimeMillis();
        long currentYear = grouper.getYear(currentTimeMillis);
        long currentMonth = grouper.getMonth(currentTimeMillis);
        long currentDay = grouper.getDay(currentTimeMillis);

        long year = grouper.getYear(ts);
        long month = grouper.getMonth(ts);
        long day = grouper.getDay(ts);

        String monthTitle = "";
        //本月
        if (currentYear == year && currentMonth == month) {
            monthTitle = "本月";
        } else {
            monthTitle = year + "年" + month + "月";
        }

        return monthTitle;
    }

    /**
     * Builds the header text in stages: the year title feeds the month title, which feeds the day
     * title. Only the stage matching viewMode changes it, so list mode returns an empty string.
     */
    String getGroupTitle(long timestamp) {
        long currentTimeMillis = System.currentTimeMillis();
        long currentYear = grouper.getYear(currentTimeMillis);
        long currentMonth = grouper.getMonth(currentTimeMillis);
        long currentDay = grouper.getDay(currentTimeMillis);

        long year = grouper.getYear(timestamp);
        long month = grouper.getMonth(timestamp);
        long day = grouper.getDay(timestamp);

        String dayTitle = "";
        // Year mode shows 今年 for the current year and otherwise the year followed by 年.
        if (GroupType.YEAR == viewMode) {
            dayTitle = currentYear == year ? "今年" : year + "年";
        }

        String monthTitle = dayTitle;
        //本年不显示，非本年显示
        if (GroupType.MONTH == viewMode) {
            //本月
            if (currentYear == year && currentMonth == month) {
                monthTitle = "本月";
            } else if (currentYear == year) {
                monthTitle = month + "月";
            } else {
                monthTitle = year + "年" + month
                        + "月";
            }
        }

        String title = monthTitle;
        //本年不显示，非本年显示
        if (GroupType.DAY == viewMode) {
            //今天
            if (currentYear == year && currentMonth == month && currentDay == day) {
                // 今天 needs year, month and day all to match. Another day in the same year drops
                // the year, giving month + 月 + day + 日.
                title = "今天";
            } else if (currentYear == year) {
                title = month + "月"
                        + day + "日";
            } else {
                title = year + "年" + month
                        + "月"
                        + day + "日";
            }
        }

        return title;
    }

    private int screenWidth = 0;

    /**
     * Item type reported to the pinned-header list. It is 0 in list mode or with no groups. In
     * grid mode it checks the packed types of the first two visible rows (0 is a group, 1 a child)
     * and returns 1 when the second is a child and the first is a group or child, otherwise 2.
     */
    @Override
    public int getItemType(int position) {
    	int viewType;
    	if ((viewMode == GroupType.List) || getGroupCount() == 0) {
    		viewType = 0;
    	} else {
    		// The position here is a flat list position, which is harmless because getGroupType
    		// ignores its argument.
    		int itemViewType = getGroupType(position);

    		if (TYPE_LIST == itemViewType) {
    			viewType = 0;
    		} else {
    			// 列布模式的第一个可能是group或者是child
    			int groupOrChild0 = ExpandableListView.getPackedPositionType(listView.getExpandableListPosition(listView.getFirstVisiblePosition()));
    			int groupOrChild1 = ExpandableListView.getPackedPositionType(listView.getExpandableListPosition(listView.getFirstVisiblePosition() + 1));

    			// if current is child group or not
    			boolean isFirstItemGroupHead = ((1 == groupOrChild0 && 1 == groupOrChild1) || (0 == groupOrChild0 && 1 == groupOrChild1));
    			if (isFirstItemGroupHead) {
    				viewType = 1;
    			} else {
    				viewType = 2;
    			}
    		}
    	}
        return viewType;
    }

    /**
     * Binds the pinned header for a flat list position. The view remembers the dataVersion and
     * position it was last bound for, so it is rebound only after a data change or when the
     * position differs. A position that maps to no group (a negative group) leaves it untouched.
     */
    @Override
    public void onItemEvent(View groupView, int position, int photoListTopY) {
        // Marked as a header before binding, because bindGroupHeader only fills views that carry
        // this tag.
        groupView.setTag(VIEW_TYPE_TAG_KEY, GROUP_HEADER_TYPE);

        Integer cdv = (Integer) groupView.getTag(CHILD_TAG_KEY);
        Integer cp = (Integer) groupView.getTag(POSITION_TAG_KEY);
        if (cdv == null || cdv != dataVersion || cp == null || cp != position) {
            int flatGroup = ExpandableListView.getPackedPositionGroup(listView.getExpandableListPosition(position));
            if (flatGroup < 0) {
                return;
            }
            bindGroupHeader(flatGroup, groupView);

            View noteView = groupView.findViewById(R.id.album_timeline_note);
            // The note is hidden in selection mode.
            int visibility = callback.isSelecting() ? View.GONE : View.VISIBLE;
            noteView.setVisibility(visibility);
            groupView.setTag(POSITION_TAG_KEY, position);
            groupView.setTag(CHILD_TAG_KEY, dataVersion);
        }
    }

    /**
     * In list mode, the pages of the first group become the groups, one thumbnail row each, and
     * the count is 0 when there are no groups. Otherwise it is the number of date groups.
     */
    @Override
    public int getGroupCount() {
        int groupCount = 0;
        if (isListMode()) {
        	if(grouper.getGroupCount() != 0){
        		groupCount = grouper.getGroup(0).getPageCount();
        	}            
        } else {
        	groupCount = grouper.groups.size();
        }

        return groupCount;
    }

    public DateGroup getGroupData(int groupPosition) {
        return grouper.getGroup(groupPosition);
    }

    public List<FileNode> getChildItems(int groupPosition, int childPosition) {
        return grouper.getGroup(groupPosition).getPage(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * List mode renders the group as a photo row: getChildView receives the group index as a child
     * position of group 0. Grid mode inflates the header layout once per new view and rebinds it
     * on every call.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View groupView, ViewGroup parent) {
        int type = getGroupType(groupPosition);

        if (groupView == null) {
            if (TYPE_LIST == type) {
                return getChildView(0, groupPosition, false, groupView, null);
            }

            groupView = View.inflate(context, R.layout.album_timeline_group_item, null);
            groupView.setTag(VIEW_TYPE_TAG_KEY, GROUP_HEADER_TYPE);
        }

        if (TYPE_LIST == type) {
            groupView = getChildView(0, groupPosition, false, groupView, null);
        } else {
            bindGroupHeader(groupPosition, groupView);
        }

        return groupView;
    }

    /**
     * Fills a header only if it was built as one. The check-all button reads 全不选 when every photo
     * in the group is selected and 全选 otherwise; it and the line are visible only in selection
     * mode.
     */
    private void bindGroupHeader(int groupPosition, View groupView) {
        int type = getGroupType(groupPosition);

        if (GROUP_HEADER_TYPE.equals(groupView.getTag(VIEW_TYPE_TAG_KEY))) {
            if (TYPE_LIST != type) {
                TextView titleView = (TextView) groupView.findViewById(R.id.album_timeline_group_title);
                TextView checkAllView = (TextView) groupView.findViewById(R.id.album_timeline_group_checkall);
                View line = groupView.findViewById(R.id.album_timeline_group_line);
                titleView.setText(grouper.getGroup(groupPosition).getLabel().toString());
                final ImageView flagView = (ImageView) groupView.findViewById(R.id.album_timeline_group_flag);
                final boolean expanded = isGroupExpanded(groupPosition);

                if (hasMorePhotos(groupPosition)) {
                    // The flag icon reflects the expand state; groups with no more than
                    // DEFAULT_VISIBLE_COUNT pages get no icon.
                    flagView.setImageResource(expanded ? R.drawable.album_timeline_group_flag_1 : R.drawable.album_timeline_group_flag_2);
                } else {
                    flagView.setImageDrawable(null);
                }

                line.setVisibility(callback.isSelecting() ? View.VISIBLE : View.INVISIBLE);

                checkAllView.setVisibility(callback.isSelecting() ? View.VISIBLE : View.INVISIBLE);
                // GroupCheckAllListener reads this tag to know which group to select.
                checkAllView.setTag(GROUP_TAG_KEY, groupPosition);
                String checkText = (grouper.getGroup(groupPosition).isAllSelected()) ?
                        "全不选" : "全选";
                checkAllView.setText(checkText);
                checkAllView.setOnClickListener(groupCheckAllListener);
            }

            // Tapping the whole header toggles expansion through GroupToggleListener, which reads
            // this tag.
            groupView.setTag(GROUP_TAG_KEY, groupPosition);
            groupView.setOnClickListener(groupToggleListener);
        }

        groupView.setTag(VIEW_TYPE_TAG_KEY, GROUP_HEADER_TYPE);
    }

    /**
     * Builds or rebinds one row of cells holding page childPosition of the group. The cell layout
     * is created only for a new view, while tags and bindings are refreshed on every call.
     */
    @SuppressLint("CutPasteId")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        DateGroup dateGroup = grouper.getGroup(groupPosition);
        List<FileNode> subItemList = getChildItems(groupPosition, childPosition);

        if (convertView == null) { //create cell item
            convertView = View.inflate(context, R.layout.album_timeline_line2, null);
            LinearLayout photoListView = (LinearLayout) convertView.findViewById(R.id.album_timeline_photos);
            int itemSize = 0;
            int paddingSize = 0;
            // Finds the smallest gap k from 1 to 19 px that lets photosPerRow equal cells fill the
            // screen width exactly. For width 1080 and 3 cells, k=1 leaves 1078 and k=2 leaves
            // 1076, neither divisible by 3; k=3 leaves 1074, giving 358 px cells with 3 px gaps.
            for (int k = 1; k < 20; ++k) {
                if (( (screenWidth - (photosPerRow - 1) * k) % photosPerRow ) == 0 ) {
                    itemSize = ( screenWidth - (photosPerRow - 1) * k) / photosPerRow;
                    paddingSize = k;
                    break;
                }
            }

            for (int j = 0; j < photosPerRow; ++j) {
                View cellItem = View.inflate(context, R.layout.album_timeline_cell_item, null);

                //add to parent
                photoListView.addView(cellItem);

                //set layout params
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cellItem.getLayoutParams();
                lp.bottomMargin = paddingSize;
                // The first cell has no left margin, so gaps fall only between cells; setting
                // height equal to width makes the cells square.
                if ( j == 0 ) {
                    lp.leftMargin = 0;
                } else {
                    lp.leftMargin = paddingSize;
                }
                lp.width = itemSize;
                lp.height = lp.width;
               
                cellItem.setLayoutParams(lp);
                ((PhotoView)cellItem).setVedioType(2);
            }
            convertView.setTag(VIEW_TYPE_TAG_KEY, CHILD_ROW_TYPE);
        }

        if (CHILD_ROW_TYPE.equals(convertView.getTag(VIEW_TYPE_TAG_KEY))) {
            ViewGroup photos = (ViewGroup) convertView.findViewById(R.id.album_timeline_photos);
            final int count = photos.getChildCount();
            for (int i = 0; i < count; i += 1) {
                View photoView = photos.getChildAt(i);
                // Rows shorter than photosPerRow hide the extra cells and give them a null photo
                // tag, which onClick ignores.
                FileNode photo = i < subItemList.size() ? subItemList.get(i) : null;
                boolean frontground = false;
                // Example: with 5 pages and 3 rows showing, the last cell of row index 2 gives 3
                // != 5, so it becomes the "more" cell; with exactly 3 pages it does not.
                if ((childPosition + 1) >= DEFAULT_VISIBLE_COUNT && isLastChild && i + 1 == count) { //从最后算起，图片是否开始越界了
                    frontground = (childPosition + 1) != dateGroup.getPageCount();
                }

                if (photo != null) {
                    // Set before bindPhotoView, which reads it. The plain tag holds the nid that
                    // ImageCacheListener uses as its cache key.
                    photoView.setTag(FRONTGROUND_TAG_KEY, frontground);
                    photoView.setTag(photo.nid);
                    bindPhotoView(photoView, photo);
                    photoView.setVisibility(View.VISIBLE);
                } else {
                    photoView.setVisibility(View.GONE);
                }
                // Every cell, hidden or not, gets fresh tags, so a recycled cell never keeps a
                // previous row's group, index or photo.
                photoView.setTag(FRONTGROUND_TAG_KEY, frontground);
                photoView.setTag(GROUP_TAG_KEY, groupPosition);
                photoView.setTag(INDEX_TAG_KEY, childPosition);
                photoView.setTag(SUB_INDEX_TAG_KEY, i);
                photoView.setTag(PHOTO_TAG_KEY, photo);
                photoView.setOnClickListener(this);
                photoView.setOnLongClickListener(this);
            }
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Bumps dataVersion so the pinned header rebinds, then expands every group in the list view,
     * since visibleCounts alone governs the rows shown. The host is told last, through
     * onDataChanged.
     */
    @Override
    public void notifyDataSetChanged() {
        ++dataVersion;

        super.notifyDataSetChanged();
        for (int i = 0; i < getGroupCount(); ++i) {
            listView.expandGroup(i);
        }
        callback.onDataChanged();
    }
}
