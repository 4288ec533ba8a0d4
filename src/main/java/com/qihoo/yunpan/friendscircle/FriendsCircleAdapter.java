/*
 * Feeds a list view with friends-circle feed entries (ShareTarget). setItems replaces or extends
 * the list and sets listState, which getCount and getView use: an empty list becomes one footer
 * row, otherwise one row per item. Each row gets a body view chosen by the item's type code plus
 * an optional comment list; these views are cached per item title in four maps so they are not
 * rebuilt on every bind. praise and addComment change items in place and refresh. One set of
 * listener objects serves every row and reads its data from view tags, either a position Integer
 * or the ShareTarget itself.
 */
package com.qihoo.yunpan.friendscircle;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.album.model.ShareTarget;
import com.qihoo.yunpan.album.model.UserInfo;
import com.qihoo.yunpan.common.format.TimeFormatter;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.ScreenUtil;
import com.qihoo.yunpan.friendscircle.widget.ExTextView;
import com.qihoo.yunpan.friendscircle.widget.CommentExpansionView;
import com.qihoo.yunpan.friendscircle.widget.ExpansionFileView;
import com.qihoo.yunpan.friendscircle.widget.ExpansionImageView;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FriendsCircleAdapter extends BaseAdapter {
    /**
     * Values for setItems' type argument; any other value leaves the list as it is but still
     * recomputes listState and refreshes.
     */
    public static final int TYPE_REPLACE = 0,TYPE_APPEND = 1;

    public static final String SOURCE_XIANGCE = "xiangce",SOURCE_WANGPAN = "wangpan";

    /**
     * After a replace this is the caller's own list object, not a copy.
     */
    private ArrayList<ShareTarget> items = new ArrayList<ShareTarget>();


    /**
     * All four caches are keyed by item.title, so items with equal titles share one view; each map
     * is emptied once it holds more than 50 entries.
     */
    private HashMap<String, ExpansionImageView> userViewCache
            = new HashMap<String, ExpansionImageView>();
    private HashMap<String, ExpansionFileView> fileViewCache
            = new HashMap<String, ExpansionFileView>();

    private HashMap<String, CommentExpansionView> commentViewCache
            = new HashMap<String, CommentExpansionView>();

    private HashMap<String, ExTextView> textViewCache
            = new HashMap<String, ExTextView>();



    private TimeFormatter timeFormatter;

    Context context;

    private View.OnClickListener menuClickListener;
    private View.OnClickListener avatarClickListener;
    ActionListener actionListener;


    private PopupWindow popupWindow;
    private View popupView;
    private LinearLayout praiseZone,commentZone;
    private ImageView praiseImage,commentImage;
    /**
     * Null until the first setItems, then REAL_COUNT or EMPTY_ONE.
     */
    private ListCountMode listState;

    /**
     * Given to each new comment view, and lets addComment keep appending members past five.
     */
    private boolean showComments;

    public void setShowComments(boolean showComments){
        this.showComments = showComments;
    }

    private LayoutInflater inflater;

    public FriendsCircleAdapter(Context context, View.OnClickListener menuClickListener, View.OnClickListener avatarClickListener, ActionListener actionListener){
        super();
        this.context = context;
        this.menuClickListener = menuClickListener;
        this.avatarClickListener=avatarClickListener;
        this.actionListener = actionListener;
        this.timeFormatter = new TimeFormatter(context);

        inflater = LayoutInflater.from(context);
    }

    /**
     * Local update only: memberCount is what setPraiseCount shows, and isMine switches the icon
     * and makes PraiseCommentClickListener refuse another praise. position must be a valid index.
     */
    public void praise(int position){
        ShareTarget tag = items.get(position);
        tag.memberCount++;
        tag.isMine = true;
        notifyDataSetChanged();
    }

    /**
     * Title of the item commented on last; getView rebuilds that item's comment view once,
     * bypassing the cache, and then resets this back to empty.
     */
    private String lastCommentedId = "";

    /**
     * itemCount (the shown comment count) always grows by one, but the member entry is added only
     * while there are under five, or always when showComments is set. Example: with 5 members,
     * showComments false and itemCount 7, the list stays at 5 and the count becomes 8.
     */
    public void addComment(String phone,ShareTarget tag){

            UserInfo info = new UserInfo();
            info.phone = phone;
            info.remark = CommonUtils.getCurrentUserName();
            // Depends on the session having a user with details loaded; otherwise this line
            // throws.
            info.avatarUrl = GlobalManager.getInstance().getSession().user.userDetail.avatarUrl;
            if (tag.members.size()<5){
                tag.members.add(info);
            } else {
                if (showComments){
                    tag.members.add(info);
                }
            }
            tag.itemCount++;
            lastCommentedId = tag.title;


        notifyDataSetChanged();
    }

    public ListCountMode getCountMode(){
        return listState;
    }

    /**
     * Done on replace so views built for earlier items are not reused for new ones with the same
     * title.
     */
    public void clearViewCache(){
        //清空视图缓存
        userViewCache.clear();
        fileViewCache.clear();
        commentViewCache.clear();
        textViewCache.clear();
    }

    public void setItems(ArrayList<ShareTarget> shares,int type){
        if (type == TYPE_REPLACE){
            // When the same list object comes back, clearing it first would empty the data being
            // set, so that step is skipped.
            if (this.items != shares){
                this.items.clear();
            }
            clearViewCache();
            // The list is adopted as is, so the caller's later changes to it show up here.
            this.items = shares;
        } else if (type == TYPE_APPEND){
            this.items.addAll(shares);
        }
        // An empty list switches to EMPTY_ONE, which makes getCount return 1 and getView show the
        // empty footer.
        if (!this.items.isEmpty()){
            listState = ListCountMode.REAL_COUNT;
        } else {
            listState = ListCountMode.EMPTY_ONE;
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // REAL_COUNT gives the list size, EMPTY_ONE gives 1 for the footer; while listState is
        // still null this also gives the list size.
        return (listState == ListCountMode.REAL_COUNT)?items.size():
                (listState== ListCountMode.EMPTY_ONE)?1:items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Three cases by listState: footer for an empty list, a full feed row for real items, and the
     * passed-in view unchanged while listState is null.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //返回的view
        View view = null;
        //需要显示一行空行
        if (listState== ListCountMode.EMPTY_ONE){
            view= inflater.inflate(R.layout.sns_empty_footer,parent,false);
        } else if (listState== ListCountMode.REAL_COUNT){
            // The incoming view is always dropped here, so each real row inflates a new layout and
            // builds a new holder.
            if (listState== ListCountMode.REAL_COUNT){
                convertView = null;
            }
            ItemViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.friend_circle_item, parent, false);
                viewHolder = new ItemViewHolder(this);
                viewHolder.avatarView = ((ImageView)convertView.findViewById(R.id.user_avatar));
                viewHolder.userNameView = ((TextView)convertView.findViewById(R.id.user_name));
                viewHolder.contentView = ((TextView)convertView.findViewById(R.id.info_content));
                viewHolder.timeView = ((TextView)convertView.findViewById(R.id.info_time));
                viewHolder.typeView = ((TextView)convertView.findViewById(R.id.info_type));
                viewHolder.customZone = ((FrameLayout)convertView.findViewById(R.id.custom_zone));
                viewHolder.extractView = ((TextView)convertView.findViewById(R.id.sns_extract));
                viewHolder.addCommentView = ((ImageView)convertView.findViewById(R.id.add_comment));
                viewHolder.praiseTextView = ((TextView) convertView.findViewById(R.id.text_praise));
                viewHolder.commentTextView = ((TextView)convertView.findViewById(R.id.text_comment));
                viewHolder.praiseImageView = ((ImageView) convertView.findViewById(R.id.praise_img));
                viewHolder.praiseZone  = ((LinearLayout) convertView.findViewById(R.id.praise_zone));
                viewHolder.commentEntryZone = ((LinearLayout) convertView.findViewById(R.id.comment_zone_n));
                viewHolder.forwardView = ((TextView)convertView.findViewById(R.id.sns_forward));

                viewHolder.avatarView.setOnClickListener(avatarClickListener);
                viewHolder.userNameView.setOnClickListener(avatarClickListener);
                viewHolder.addCommentView.setOnClickListener(commentClickListener);
                // These position tags are set only at inflation, which happens on every real-row
                // bind, so they always match the current row.
                viewHolder.praiseZone.setTag(Integer.valueOf(position));
                viewHolder.commentEntryZone.setTag(Integer.valueOf(position));
                viewHolder.praiseZone.setOnClickListener(praiseClickListener);
                viewHolder.commentEntryZone.setOnClickListener(praiseClickListener);
                viewHolder.extractView.setOnClickListener(menuClickListener);
                viewHolder.forwardView.setOnClickListener(forwardClickListener);

                // When comments are off the add-comment button is hidden, and the comment zone is
                // not filled further down.
                if (!AppConfig.commentEnabled){
                    CommonUtils.setVisibility(View.GONE, new View[]{viewHolder.addCommentView});//隐藏评论按钮
                }


                viewHolder.commentZone = ((FrameLayout)convertView.findViewById(R.id.comment_zone));


                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ItemViewHolder)convertView.getTag();
            }
            ShareTarget item = items.get(position);
            //评论按钮的tag
            viewHolder.addCommentView.setTag(Integer.valueOf(position));

            viewHolder.userNameView.setTag(item);
            viewHolder.avatarView.setTag(item);
            viewHolder.extractView.setTag(item);
            viewHolder.contentView.setTag(item);
            viewHolder.forwardView.setTag(item);

            // Cached body views are detached from their old parent and added here, so the zone is
            // emptied first to hold just this item's view.
            viewHolder.customZone.removeAllViews();
            setPraiseCount(viewHolder.praiseTextView, item.memberCount);
            setCommentCount(viewHolder.commentTextView, item.itemCount);

            // Type 1000 gets an image-thumbnail view and 1001 a file view, both with the extract
            // label shown; 1002 gets a text view. Any other type leaves the zone empty.
            if (item.getTypeCode() == 1000){
                CommonUtils.setVisibility(View.VISIBLE, new View[]{viewHolder.extractView});
                //创建图片缩略图的view
                ExpansionImageView userZone = null;
                if (userViewCache.containsKey(item.title)){
                    userZone = userViewCache.get(item.title);
                } else {
                    userZone = new ExpansionImageView(context,item,3,position);
                    userZone.setImageData(item.items);
                    // Eviction is all-or-nothing: with 51 cached views the next new one clears the
                    // map and leaves only itself.
                    if (userViewCache.size()>50){
                        userViewCache.clear();
                    }
                    userViewCache.put(item.title,userZone);
                }
                // A view can have only one parent, and adding one that still has a parent throws
                // IllegalStateException. removeAllViews empties the old row's whole zone, not just
                // this view.
                ViewParent viewParent = userZone.getParent();
                if (viewParent!=null){
                    ((ViewGroup)viewParent).removeAllViews();
                }
                viewHolder.customZone.addView(userZone);
            } else if (item.getTypeCode() == 1001){
                CommonUtils.setVisibility(View.VISIBLE, new View[]{viewHolder.extractView});
                //设置文件的分享，创建文件视图
                ExpansionFileView fileZone = null;
                if (fileViewCache.containsKey(item.title)){
                    fileZone = fileViewCache.get(item.title);
                } else {
                    fileZone = new ExpansionFileView(context,item,position);
                    fileZone.setFileData(item.items);
                    if (fileViewCache.size()> 50){
                        fileViewCache.clear();
                    }
                    fileViewCache.put(item.title, fileZone);
                }
                ViewParent viewParent = fileZone.getParent();
                if (viewParent!=null){
                    ((ViewGroup)viewParent).removeAllViews();
                }
                viewHolder.customZone.addView(fileZone);
            } else if (item.getTypeCode() == 1002){
                ExTextView textView = null;
                if (textViewCache.containsKey(item.title)){
                    textView = textViewCache.get(item.title);
                } else {
                    textView = new ExTextView(context,item,actionListener);
                    textView.setText(item.shareKey);
                    if (textViewCache.size()>50){
                        textViewCache.clear();
                    }
                    textViewCache.put(item.title,textView);
                }
                ViewParent viewParent = textView.getParent();
                if (viewParent!=null){
                    ((ViewGroup)viewParent).removeAllViews();
                }
                viewHolder.customZone.addView(textView);
            }

            if (AppConfig.commentEnabled){
                //填充评论列表
                if (item.itemCount>0){
                    CommentExpansionView commentZone = null;
                    // Cached comment views are reused unless this item was just commented on, in
                    // which case a new one is built from the updated member list.
                    if (commentViewCache.containsKey(item.title)&&!lastCommentedId.equals(item.title)){
                        commentZone = commentViewCache.get(item.title);
                    } else {
                        commentZone = new CommentExpansionView(context, item,showComments,actionListener);
                        commentZone.setCommentData(item.members);
                        if (commentViewCache.size()>50){
                            commentViewCache.clear();
                        }
                        commentViewCache.put(item.title,commentZone);
                    }
                    ViewParent viewParent = commentZone.getParent();
                    if (viewParent!=null){
                        ((ViewGroup)viewParent).removeAllViews();
                    }
                    // The zone is shown before adding, because an earlier bind with no comments
                    // may have hidden it.
                    CommonUtils.setVisibility(View.VISIBLE,new View[]{viewHolder.commentZone});
                    viewHolder.commentZone.addView(commentZone);
                    // Resetting after one rebuild lets later binds use the cache again.
                    if (lastCommentedId.equals(item.title)){
                        lastCommentedId = "";
                    }
                } else {
                    //不显示
                    CommonUtils.setVisibility(View.GONE,new View[]{viewHolder.commentZone});
                }
            }



            //如果是自己的分享
            if (item.isOwnedByMe()){
                //显示删除
                viewHolder.extractView.setText(R.string.op_del_sns);
                //对自己名字添加颜色
                CommonUtils.highlightSelfName(viewHolder.userNameView);
                //隐藏转发按钮
                CommonUtils.setVisibility(View.GONE,new View[]{viewHolder.forwardView});
            } else {
                //显示转发按钮
                CommonUtils.setVisibility(View.VISIBLE,new View[]{viewHolder.forwardView});
                // For others' items the label picks the action in FeedMenuListener: copy for
                // text-only feeds, extract for the rest.
                if (item.getTypeCode() == 1002){
                    viewHolder.extractView.setText(R.string.copy_article);
                } else {
                    viewHolder.extractView.setText(R.string.op_extract);
                }
                // The owner name is set only for other users' items; the own-item branch relies on
                // highlightSelfName for the name view.
                viewHolder.userNameView.setText(item.ownerName);
            }
            //设置文本说明
            if (item.getTypeCode() == 1002){
                // Text-only feeds already show their text in the ExTextView body, so the separate
                // content line is hidden.
                CommonUtils.setVisibility(View.GONE,new View[]{viewHolder.contentView});
            } else if (TextUtils.isEmpty(item.shareKey)){
                CommonUtils.setVisibility(View.GONE,new View[]{viewHolder.contentView});
            } else {
                viewHolder.contentView.setText(item.shareKey);
                CommonUtils.setVisibility(View.VISIBLE,new View[]{viewHolder.contentView});
                // Long-pressing the content opens the more dialog with this item's text, since the
                // ShareTarget is in the content view's tag.
                viewHolder.contentView.setOnLongClickListener(longClickListener);
            }

            updatePraiseIcon(viewHolder.praiseImageView, item);

            // Multiplying by 1000L makes the product a long, so a large createTime does not
            // overflow int before formatting.
            viewHolder.timeView.setText(timeFormatter.formatTime(item.createTime*1000L));
            ImageHelper.displayUserAvatar(item.ownerId, viewHolder.avatarView,null);
            view = convertView;
        } else {
            // Reached only while listState is null, returning whatever view was passed in, which
            // may be null.
            view = convertView;
        }

        return view;
    }

    /**
     * These listener objects are created once per adapter and shared by all rows; each finds its
     * row through the clicked view's tag.
     */
    View.OnLongClickListener longClickListener = new ItemLongClickListener(this);

    View.OnClickListener commentClickListener = new EmptyClickListener(this);

    View.OnClickListener praiseClickListener = new PraiseCommentClickListener(this);

    View.OnClickListener forwardClickListener = new SnsItemClickListener(this);



    /**
     * Must run before showPopup, which uses popupView and the two zones set here.
     */
    private void initPopupView(){
        popupView = inflater.inflate(R.layout.friends_circle_popu_main,null);
        praiseZone = (LinearLayout)popupView.findViewById(R.id.praise_zone);
        commentZone = (LinearLayout)popupView.findViewById(R.id.comment_zone);
        praiseImage = (ImageView)popupView.findViewById(R.id.praise_img);
        commentImage = (ImageView)popupView.findViewById(R.id.comment_img);
    }

    /**
     * isMine selects the filled icon; praise sets it to true locally.
     */
    private void updatePraiseIcon(ImageView target,ShareTarget current){
        if (current.isMine){
            target.setImageResource(R.drawable.icon_like);
        } else {
            target.setImageResource(R.drawable.like);
        }
    }

    private void setPraiseCount(TextView target,int number){
        target.setText(context.getString(R.string.praise_count, number));
    }

    private void setCommentCount(TextView target,int number){
        target.setText(context.getString(R.string.comment_count,number));
    }

    /**
     * The caller's tag must be an Integer position; it is copied onto both popup zones so their
     * clicks know the row.
     */
    private void showPopup(View caller){
        //生成定位
        int[] location = new int[2];

        int position = (Integer)caller.getTag();
        praiseZone.setTag(Integer.valueOf(position));
        commentZone.setTag(Integer.valueOf(position));
        caller.getLocationOnScreen(location);
        // Width is left free to fit the content, while height is fixed at exactly 40dp; the
        // measured size then sizes the window.
        popupView.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED)
                ,View.MeasureSpec.makeMeasureSpec(ScreenUtil.dpToPx((Activity)context, 40.0f)
                ,View.MeasureSpec.EXACTLY));
        int width = popupView.getMeasuredWidth();
        int height = popupView.getMeasuredHeight();
        popupWindow = new PopupWindow(popupView,width,height);
        // A background drawable on a focusable popup lets outside touches and the back key dismiss
        // it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        // The popup sits to the left of the caller at the caller's top: a caller at screen x 600
        // with a 200px popup gets x 400.
        popupWindow.showAtLocation(caller, Gravity.NO_GRAVITY,location[0] - popupWindow.getWidth(), location[1]);
    }

    /**
     * Safe to call before any popup was shown, since popupWindow stays null until showPopup.
     */
    private void dismissPopup(){
        if (popupWindow!=null){
            popupWindow.dismiss();
        }
    }
}
