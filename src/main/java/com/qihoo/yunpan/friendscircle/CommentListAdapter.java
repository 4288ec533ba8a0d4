package com.qihoo.yunpan.friendscircle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.backup.RelativeTimeFormatter;
import com.qihoo.yunpan.core.api2.CommentItem;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs the list of new comments by holding the fetched CommentItem objects and letting the
 * activity replace or extend them. Each comment is bound to a row showing the name, avatar,
 * relative time and either the message or a praise icon. getLastCommentId gives the caller the
 * notice id of the last entry. Rows are recycled through a CommentViewHolder stored in the view
 * tag.
 */
class CommentListAdapter extends BaseAdapter {
    final FriendsNewCommentActivity activity;
    /**
     * These are the action codes accepted by updateComments; any other value changes no data but
     * still notifies the list.
     */
    public static final int ACTION_APPEND = 10001;
    public static final int ACTION_REPLACE = 10002;
    private RelativeTimeFormatter timeFormatter;
    List<CommentItem> comments = new ArrayList<CommentItem>();
    
    public CommentListAdapter(FriendsNewCommentActivity activity, Context context) {
        this.activity = activity;
        timeFormatter = new RelativeTimeFormatter(context);
    }
    
    /**
     * Returns an empty string instead of null when there are no comments.
     */
    public String getLastCommentId() {
        if (!comments.isEmpty()) {
            return comments.get(comments.size() - 1).noticeId;
        }
        else {
            return "";
        }
    }
    
    public void updateComments(List<CommentItem> updates, int action) {
        // Replace adopts the passed list object itself, so later appends go into that same list.
        if (action == ACTION_REPLACE) {
            comments.clear();
            comments = updates;
        }
        else if (action == ACTION_APPEND) {
            comments.addAll(updates);
        }
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return comments.size();
    }
    
    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not identify comments.
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        // Row views are inflated only once and then reused; the holder caches their child views to
        // avoid repeated lookups.
        if (convertView == null) {
            LayoutInflater li = LayoutInflater.from(parent.getContext());
            convertView = li.inflate(R.layout.new_comment_item, parent, false);
            
            holder = new CommentViewHolder(this);
            holder.userNameText = (TextView) convertView.findViewById(R.id.comment_user_name);
            holder.msgText = (TextView) convertView.findViewById(R.id.comment_msg);
            holder.timeText = (TextView) convertView.findViewById(R.id.comment_time);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.commentAvatar);
            holder.totalImage = (ImageView) convertView.findViewById(R.id.commentTotalImg);
            holder.praiseStatusImage = (ImageView) convertView.findViewById(R.id.praise_status);
            convertView.setTag(holder);
        }
        else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        
        CommentItem comment = comments.get(position);
        holder.userNameText.setText(comment.friendShowname);
        holder.msgText.setText(comment.content);
        holder.timeText.setText(timeFormatter.formatRelativeTime(comment.createTime));
        ImageHelper.displayUserAvatar(comment.friendQid, holder.avatarImage, null);
        
        // Replies show their text and hide the praise icon, while other notices show only the
        // praise icon. INVISIBLE keeps the hidden view's space, so the row layout is the same
        // either way.
        if (comment.isReply()) {
            CommonUtils.setVisibilityAll(View.INVISIBLE, new View[] {holder.praiseStatusImage});
            CommonUtils.setVisibilityAll(View.VISIBLE, new View[] {holder.msgText});
        }
        else {
            CommonUtils.setVisibilityAll(View.VISIBLE, new View[] {holder.praiseStatusImage});
            CommonUtils.setVisibilityAll(View.INVISIBLE, new View[] {holder.msgText});
        }
        
        return convertView;
    }
}
