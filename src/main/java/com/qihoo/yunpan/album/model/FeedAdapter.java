/*
 * Backs a feed list in which each row shows one photo with its owner name, avatar, relative upload
 * time, like count and comment area. Each row reads `feeds` and `photos` at the same position, so
 * `photos` must cover every shown position. Callers fill both lists through `setItems` and
 * `setPhotos`: `TYPE_REFRESH` replaces a list and any other type appends to it. Per-photo
 * `ProgressImageView` and `ExpansionInstaComment` views are kept in maps keyed by nid and reused
 * across recycled rows. Clicks are routed through `onClick` to the album manager, the timeline
 * callback or the action listener, and `onItemEvent` fills a header view for a given position.
 */
package com.qihoo.yunpan.album.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.album.view.ProgressImageView;
import com.qihoo.yunpan.backup.RelativeTimeFormatter;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.ScreenUtil;
import com.qihoo.yunpan.friendscircle.widget.ExpansionInstaComment;
import com.qihoo.yunpan.phone.widget.ItemCallback;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the row adapter and as the click listener for the views it inflates. As the
 * `ItemCallback` it also supplies row types and fills a pinned header.
 */
@SuppressLint("ClickableViewAccessibility")
public class FeedAdapter extends BaseAdapter implements android.view.View.OnClickListener, ItemCallback {

	/**
	 * Passed as `type` to `setItems` and `setPhotos`. `TYPE_REFRESH` replaces the current list,
	 * and any other value, such as `TYPE_LOAD_MORE`, appends to it.
	 */
	public static final int  TYPE_LOAD_MORE=1;
	public static final int  TYPE_REFRESH=0;
    
    private LayoutInflater inflater;
    
    private ArrayList<PhotoDetail> feeds = new ArrayList<PhotoDetail>();
    /**
     * Comment views by photo nid. The whole map is dropped once it holds more than 20 entries and
     * a new view is built. `addComment` removes one entry so that view is rebuilt with the new
     * comment.
     */
    private HashMap<String, ExpansionInstaComment> commentViewCache = new HashMap<String, ExpansionInstaComment>();
    /**
     * Image views by photo nid. The whole map is cleared when it already holds more than 3 entries
     * and a new view is created, so it never grows past four.
     */
    private HashMap<String, ProgressImageView> imageViewCache = new HashMap<String, ProgressImageView>();
    private ArrayList<FileNode> photos = new ArrayList<FileNode>();
    /**
     * When false, `addComment` stops appending to `likers` once it holds five entries. The value
     * is also passed to each new `ExpansionInstaComment`.
     */
    private boolean showComments = false;
    private GestureDetector gestureDetector;
    private RelativeTimeFormatter timeFormatter;
	private final TimelineCallback commentCallback;
	private Context context;
	private ActionListener actionListener;
	/**
	 * Index in `feeds` of the photo whose comments are open, or -1. It is set by `setCommentNid`
	 * and read by `getItemType`.
	 */
	private int selectedPosition=-1;

    public FeedAdapter (Context context, TimelineCallback commentCallback, ActionListener actionListener) {
        this.context = context;
        this.actionListener = actionListener;
        this.commentCallback = commentCallback;
        timeFormatter = new RelativeTimeFormatter(context);
        inflater = LayoutInflater.from(context);
        gestureDetector = new GestureDetector(context, new GestureListener(this));
    }

    //删除该条数据及其缓存视图
    public void removeItem(int position){
    	// The entry is looked up first so its nid can be used to drop both cached views before the
    	// entry leaves the list.
    	PhotoDetail detail=feeds.get(position);
    	if (commentViewCache.containsKey(detail.photo.nid)) {
    		commentViewCache.remove(detail.photo.nid);
        } 
    	if (imageViewCache.containsKey(detail.photo.nid)) {
    		imageViewCache.remove(detail.photo.nid);
        }
    	feeds.remove(detail);
    	notifyDataSetChanged();
    }
    /**
     * Changes only the local copy: it bumps `like_count` and sets `is_liked`, so the next
     * `getView` shows the active icon and the new count.
     */
    public void likeItem(int position){

        PhotoDetail item = feeds.get(position);
        item.photo.like_count++;
        item.photo.is_liked = true;
        notifyDataSetChanged();
    }

    /**
     * Builds a `UserInfo` for the current user, with the comment text in `phone` and the display
     * name in `remark`. It is appended to the photo's `likers` list, which is the list a new
     * `ExpansionInstaComment` receives as its comment data.
     */
    public void addComment(String content, int position){

        UserInfo user = new UserInfo();
        user.phone = content;
        user.remark = CommonUtils.getUserDisplayName();
        user.avatarUrl = GlobalManager.getInstance().getSession().user.userDetail.avatarUrl;
        PhotoDetail item = (PhotoDetail) getItem(position);
        // beyond five entries, only append while all comments are shown
        if (item.likers.size() < 5) {
            item.likers.add(user);
        } else if (showComments) {
            item.likers.add(user);
        }
        // `comment_count` rises even when the entry was not appended to `likers`.
        item.photo.comment_count++;
        // The cached comment view was built from the old list, so it is dropped and `getView`
        // creates a fresh one.
        if (commentViewCache.containsKey(item.photo.nid)) {
            commentViewCache.remove(item.photo.nid);
        } 
        notifyDataSetChanged();
    }

    public void setShowComments(boolean showComments){

        this.showComments = showComments;
    }

    public void setPhotos(ArrayList<FileNode> photos,int type){

    	// On refresh the old list is cleared and the caller's list object is then kept as the
    	// adapter's own list.
    	if (type==TYPE_REFRESH) {
    		this.photos.clear();
    		this.photos=photos;
		}else {
			this.photos.addAll(photos);
		}
    }

    /**
     * Hides the praise overlay on the cached image view for `nid` and redraws. Nothing happens if
     * that view was already evicted.
     */
    public void releaseImage(String nid){

        if (imageViewCache != null) {
            ProgressImageView imageCache = imageViewCache.get(nid);
            if (imageCache != null) {
            	imageCache.hidePraise();
            	notifyDataSetChanged();
            }
        }
    }

    public ArrayList<FileNode> getPhotos(){

        return photos;
    }

    public void setItems (ArrayList<PhotoDetail> feeds,int type) {

    	// A refresh also clears both view caches, so no view built for the previous list is
    	// reused. An append keeps them.
    	if (type==TYPE_REFRESH) {
    		this.feeds.clear();
    		clearCaches();
    		this.feeds = feeds;
		}else {
			this.feeds.addAll(feeds);
		}
        notifyDataSetChanged();
    }

    public void setCommentNid(String nid) {
        selectedPosition = -1;
        // Scans every entry without stopping, so when several share the nid the last index wins.
        // The result stays -1 when none match.
        for (int i = 0; i < feeds.size(); i++) {
            if (feeds.get(i).photo.nid.equals(nid)) {
                selectedPosition = i;
            }
        }
    }

    public ArrayList<PhotoDetail> getItems() {

        return feeds;
    }

    @Override
    public int getCount() {

        return feeds.size();
    }

    @Override
    public Object getItem(int position) {

        return feeds.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Logger.startTimer("ExpansionInstaComment");
        PhotoViewHolder holder = null;
        // Listeners are attached only when a row is first inflated. The tags set below on each
        // call tell `onClick` which photo and position a recycled row now shows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.album_pinned_child_item, parent, false);
            holder = new PhotoViewHolder(this);
            holder.durationText = (TextView) convertView.findViewById(R.id.album_insta_username_n);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.album_insta_avatar_n);
            holder.thumbContainer = (FrameLayout) convertView.findViewById(R.id.album_img_zone);
            holder.dateText = (TextView) convertView.findViewById(R.id.text_praise);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.praise_img);
            holder.headerLayout = (LinearLayout) convertView.findViewById(R.id.praise_zone);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.comment_zone_n);
            holder.overlayContainer = (FrameLayout) convertView.findViewById(R.id.album_cmt_zone);
            holder.countText=(TextView) convertView.findViewById(R.id.album_up_time);
            holder.headerLayout.setOnClickListener(this);
            holder.contentLayout.setOnClickListener(this);
            holder.thumbnail.setOnClickListener(this);
            holder.durationText.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }
        // Cache keys come from `photos` while row data comes from `feeds`, so both lists must stay
        // aligned by position.
        String nid = photos.get(position).nid;
        PhotoDetail item = feeds.get(position);

        // Removes the previous photo's image view from a recycled row before the current one is
        // added.
        holder.thumbContainer.removeAllViews();
        String mOwner=item.photo.owner_name;
        holder.durationText.setTag(mOwner);
        holder.durationText.setTag(R.id.album_insta_username_n, item.photo.qid);
        holder.thumbnail.setTag(item.photo.owner_name);
        holder.thumbnail.setTag(R.id.album_insta_avatar_n, item.photo.qid);
        holder.contentLayout.setTag(position);
        holder.headerLayout.setTag(position);
        holder.headerLayout.setTag(R.id.praise_zone, item.photo);
        holder.thumbContainer.setTag(R.id.album_img_zone, position);
        updateLikeIcon(holder.selectIcon, item.photo);

        ProgressImageView view = null;
        // With animation enabled, every new image view gets a square content area of `screenWidth`
        // by `screenWidth` and `MATRIX` scaling.
        if (AppConfig.isAnimationEnabled) {
        	if (imageViewCache.containsKey(nid)) {
        		view = imageViewCache.get(nid);
            } else {
            	view = new ProgressImageView(context);
            	view.getContentImg().setTag(R.id.album_img_zone, nid);
            	view.setContentSize(AppConfig.screenWidth, AppConfig.screenWidth);
            	// Eviction clears the whole map rather than one entry; the new view is then added,
            	// leaving one entry.
            	if (imageViewCache.size() > 3 ) {
            		imageViewCache.clear();
                }
            	view.getContentImg().setScaleType(ScaleType.MATRIX);
            	imageViewCache.put(nid, view);
            }
		}else {
			// A cached view already carries its size, so the row container just copies its width
			// and height.
			if (imageViewCache.containsKey(nid)) {
				view = imageViewCache.get(nid);
				LayoutParams imgParams = view.getLayoutParams();
				LayoutParams conParams = holder.thumbContainer.getLayoutParams();
				conParams.width=imgParams.width;
				conParams.height=imgParams.height;
				holder.thumbContainer.setLayoutParams(conParams);
			} else {
				view = new ProgressImageView(context);
				view.getContentImg().setTag(R.id.album_img_zone, nid);
				if (imageViewCache.size() >3 ) {
					imageViewCache.clear();
				}
				imageViewCache.put(nid, view);
				// The container is sized from the stored photo size scaled to screen width, and a
				// zero width or height falls back to `screenWidth`. For example, a 1000x2000 photo
				// on a 500x800 screen gives scale 0.5 and height 1000, below the 1600 cap, so the
				// container is 500x1000. Any height above 1600 would be set to 800 instead.
				long imgWidth = photos.get(position).width;
				if (imgWidth==0) {
					imgWidth=AppConfig.screenWidth;
				}
				float scale = (float)AppConfig.screenWidth/imgWidth;
				long imgHeight = photos.get(position).height;
				if (imgHeight==0) {
					imgHeight=AppConfig.screenWidth;
				}
				int height = (int) (imgHeight*scale);
				LayoutParams conParams = holder.thumbContainer.getLayoutParams();
				conParams.width =AppConfig.screenWidth;
				if (height > AppConfig.screenHeight*2) {
					conParams.height =AppConfig.screenHeight;
				}else {
					conParams.height =height;
				}
				holder.thumbContainer.setLayoutParams(conParams);
				view.setContentSize(conParams.width,conParams.height);
				view.getContentImg().setScaleType(ScaleType.FIT_CENTER);
			}
		}

        // These tags record the current position and photo, so handlers can tell which row the
        // shared view now sits in.
        view.setTag(R.id.album_img_zone, position);
        view.setTag(R.id.praise_zone, item.photo);
        // A cached view may still be attached to another row's container, and a view can have only
        // one parent. It is therefore detached by emptying that container.
        ViewGroup parentView = (ViewGroup) view.getParent();
        if(parentView != null){
            parentView.removeAllViews();
        }
        holder.thumbContainer.addView(view);
        ExpansionInstaComment commentView = null;
        // The comment area is shown only when the item reports comments. Cached comment views are
        // reused by nid and detached from any earlier container first.
        if (item.getCommentCount() > 0) {
            if (commentViewCache.containsKey(nid)) {
                commentView = commentViewCache.get(nid);
            } else {
                commentView = new ExpansionInstaComment(context, position, item, this.showComments, actionListener, commentCallback);
                commentView.setCommentData(item.likers);
                if (commentViewCache.size() > 20) {
                    commentViewCache.clear();
                }
                commentViewCache.put(nid, commentView);
            }
            ViewGroup pViewGroup = (ViewGroup) commentView.getParent();
            if(pViewGroup != null){
                pViewGroup.removeAllViews();
            }
            CommonUtils.setVisibilityAll(View.VISIBLE, holder.overlayContainer);
            holder.overlayContainer.removeAllViews();
            holder.overlayContainer.addView(commentView);
        } else {
            CommonUtils.setVisibilityAll(View.GONE, holder.overlayContainer);
        }
        holder.durationText.setText(item.photo.owner_name);
        int praiseCount=item.getLikeCount();
        updatePraiseCount(holder.dateText, praiseCount);
        // The image is loaded only when photos covers this position; ImageLoader.getInstance().cancelDisplayTask(...) is called on
        // the target image view before each new display request.
        if (position < photos.size()) {
        	ImageLoader.getInstance().cancelDisplayTask(view.getContentImg());
        	ImageHelper.displayThumb2Full(photos.get(position), view.getContentImg(), imageLoadListener,
					ImageHelper.cacheOptions, bitmapLoadListener);
		}
        ImageHelper.displayUserAvatar(item.photo.qid, holder.thumbnail, null);
        // `createTime` is multiplied by 1000L before formatting, treating it as seconds. The row
        // then shows the photo's `resultCreateTime`, which `onItemEvent` also reads.
        item.photo.setCreateTime(timeFormatter.formatRelativeTime(item.photo.createTime * 1000L));
        holder.countText.setText(item.photo.resultCreateTime);
        return convertView;
    }

    private void updateLikeIcon (ImageView view, FileNode photo) {

        if (photo.is_liked) {
            view.setImageResource(R.drawable.feed_button_like_active);
        } else {
            view.setImageResource(R.drawable.sns_praise_icon_big_btn);
        }
    }

    private void updatePraiseCount(TextView view, int count) {

    	// At zero or below, the count text is hidden entirely rather than showing a zero count.
    	if (count>0) {
    		CommonUtils.setVisibilityAll(View.VISIBLE, view);
            view.setText(context.getString(R.string.count_praise, count));
		}else {
			CommonUtils.setVisibilityAll(View.GONE, view);
		}

    }

    private void updateCommentCount(TextView view, int count) {

        view.setText(context.getString(R.string.comment_count, count));
    }

    @Override
    public void onClick(View v) {
        // Each clickable view carries the tags set in `getView` or `onItemEvent`, and the view id
        // decides which tags are read.
        switch (v.getId()) {
        case R.id.praise_zone: {
            // A photo is liked once; the row counts the like when the cloud took it.
            FileNode photo = (FileNode) v.getTag(R.id.praise_zone);
            if (!photo.is_liked) {
                // The album id passed to `likePhoto` is the photo's `xid`. The row position tag
                // set in `getView` goes to `FeedLikeCallback`.
                AlbumInfo album = new AlbumInfo();
                album.albumId = photo.xid;
                GlobalManager.getInstance().getAlbumManager().likePhoto(
                        new FeedLikeCallback(this, context, (Integer) v.getTag()), album, photo, 0);
            } else {
                CommonUtils.showToastRes(context, R.string.already_praised);
            }
            break;
        }
        case R.id.comment_zone_n:
            // Opens the photo's comments with the keyboard up.
            commentCallback.onSelectionChanged((Integer) v.getTag(), true);
            break;
        case R.id.album_insta_username_n:
        case R.id.album_insta_username:
            // Row and header name views both pass their qid tag, then their owner-name tag, to the
            // action listener; avatar views do the same below.
            actionListener.actionPerformed(412876811, v.getTag(R.id.album_insta_username_n), v.getTag());
            break;
        case R.id.album_insta_avatar_n:
        case R.id.album_insta_avatar:
            actionListener.actionPerformed(412876811, v.getTag(R.id.album_insta_avatar_n), v.getTag());
            break;
        default:
            break;
        }
    }

	@Override
	public int getItemType(int position) {

        // Returns 0 for a negative position or for the row equal to `selectedPosition`, and 2 for
        // every other position.
        if (position < 0 || (selectedPosition != -1 && selectedPosition == position)) {
        	return 0;
        } else {
            if (position + 1 != -1 && position == position) {
            	return 2;
            }
            return 1;
        }
    }

	@Override
	@SuppressLint("CutPasteId")
    public void onItemEvent(View parent, int pos, int itemId) {

        // Header `pos` maps to the feed index one lower, except that `pos` 0 also maps to index 0.
        // A negative `pos` returns at once, and an index past the end of `feeds` returns after the
        // click listeners are attached.
        int realPosition = pos - 1;
        if (pos != 0 && realPosition < 0) {
            return;
        }
        if (pos == 0) {
        	realPosition = 0;
        }
        boolean empty = feeds.isEmpty();
        if (!empty) {
        	TextView username = (TextView) parent.findViewById(R.id.album_insta_username);
        	ImageView headImg = (ImageView) parent.findViewById(R.id.album_insta_avatar);
        	TextView times = (TextView) parent.findViewById(R.id.album_up_time_header);
        	username.setOnClickListener(this);
        	headImg.setOnClickListener(this);
        	if (realPosition >= getCount()) {
        		return;
        	}
        	PhotoDetail item = feeds.get(realPosition);
        	username.setTag(item.photo.owner_name);
        	username.setTag(R.id.album_insta_username_n, item.photo.qid);
        	headImg.setTag(item.photo.owner_name);
        	headImg.setTag(R.id.album_insta_avatar_n, item.photo.qid);
        	if (realPosition < 0 || realPosition >= getCount()) {
        		return;
        	} else {
        		FileNode photo = item.photo;
        		String mUsername = photo.owner_name;
        		String mTime = photo.resultCreateTime;
        		username.setText(mUsername);
        		username.invalidate();
        		ImageView imageView = (ImageView) parent.findViewById(R.id.album_insta_avatar);
        		ImageHelper.displayUserAvatar(photo.qid, imageView, null);
        		times.setText(mTime);
        		// The time label is measured with unspecified specs and laid out by hand,
        		// right-aligned with a 10dp margin and centred vertically in `parent`. For
        		// example, a 200-pixel text with a 30-pixel margin on a 1080-wide screen spans 850
        		// to 1050.
        		times.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        		long screenWidth =  AppConfig.screenWidth;
        		int textWidth = times.getMeasuredWidth();
        		// `context` is cast to `Activity` here, so the adapter must have been built with
        		// an `Activity` when this runs.
        		int paddingRight = ScreenUtil.dpToPx((Activity)context, 10f);
        		int left = (int) (screenWidth - textWidth);
        		times.layout(left - paddingRight, parent.getMeasuredHeight() / 2 - times.getMeasuredHeight() / 2, (left + times.getMeasuredWidth()) - paddingRight, parent.getMeasuredHeight() / 2 - times.getMeasuredHeight() / 2 + times.getMeasuredHeight());
        	}
        }
    }

	/**
	 * Drops every cached view. `setItems` calls it on each refresh.
	 */
	public void clearCaches () {

        commentViewCache.clear();
        imageViewCache.clear();
    }

    /**
     * These listeners are passed to every `displayThumb2Full` call in `getView`, and each holds
     * this adapter.
     */
    com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageLoadListener = new FeedImageLoadListener(this);
	com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener bitmapLoadListener = new ImageProgressListener(this);
}
