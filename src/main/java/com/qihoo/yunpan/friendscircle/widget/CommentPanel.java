/*
 * Renders each UserInfo as one comment row: the commenter's remark in blue, then ": " and the
 * phone text, built as HTML with a clickable span over the name. viewType, fixed at construction,
 * picks the row layout and text color, and only VIEW_TYPE_IMG rows also show a relative time and
 * an avatar. The listener and span fields are single instances shared by all rows; each finds its
 * row through the Integer position tag that getView sets on the view. UserNameClickListener and
 * UserNameSpan read comments and context directly.
 */
package com.qihoo.yunpan.friendscircle.widget;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.album.model.UserInfo;
import com.qihoo.yunpan.backup.RelativeTimeFormatter;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/** 好友圈评论列表适配器 */
public class CommentPanel extends BaseAdapter {
    ArrayList<UserInfo> comments = new ArrayList<UserInfo>();
    ClickableSpan nameSpan = new UserNameSpan(this);
    View.OnClickListener avatarClickListener = new UserNameClickListener(this);
    View.OnClickListener nameClickListener = new CommentTouchListener(this);
    View.OnLongClickListener longClickListener = new CommentLongClickListener(this);

    Context context;
    ActionListener actionCallback;
    private View.OnClickListener itemClickListener;
    private RelativeTimeFormatter dateFormatter;
    private int viewType;

    public  static int VIEW_TYPE_BIG_IMG = 100;
    public static int VIEW_TYPE_IMG = 101;
    public static int VIEW_TYPE_COMMENT = 102;

    /**
     * viewType must be one of the three VIEW_TYPE constants; any other value leaves getView with
     * no layout to inflate.
     */
    public CommentPanel(Context context, View.OnClickListener itemClickListener, ActionListener callback,
                        int viewType) {
        super();

        this.context = context;
        this.itemClickListener = itemClickListener;
        this.actionCallback = callback;
        this.viewType = viewType;
        dateFormatter = new RelativeTimeFormatter(this.context);
    }

    /**
     * Empties the list in place, so a list shared with a caller through setComments is emptied
     * too, then refreshes.
     */
    public void clear() {
        if (comments != null)
            comments.clear();
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself, not a copy, and does not call notifyDataSetChanged;
     * setCommentData sets it right after setAdapter.
     */
    public void setComments(ArrayList<UserInfo> comments) {
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return this.comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentHolder holder;

        // A layout is inflated only for a new row; recycled rows reuse the CommentHolder stored in
        // their tag.
        if (convertView == null) {
            if (viewType == VIEW_TYPE_COMMENT) {
                LayoutInflater li = LayoutInflater.from(parent.getContext());
                convertView = li.inflate(R.layout.ex_comment_item, parent, false);
            } else if (viewType == VIEW_TYPE_IMG) {
                LayoutInflater li = LayoutInflater.from(parent.getContext());
                convertView = li.inflate(R.layout.ex_comment_item_in_img, parent, false);
            } else if (viewType == VIEW_TYPE_BIG_IMG) {
                LayoutInflater li = LayoutInflater.from(parent.getContext());
                convertView = li.inflate(R.layout.ex_comment_item_in_big_img, parent, false);
            }
            holder = new CommentHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.cmt_uname);
            holder.commentView = (TextView) convertView.findViewById(R.id.cmt_date);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar_cmt);
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }

        UserInfo info = comments.get(position);
        // The re-encoded phone is written back into the model. measureListHeight calls getView
        // before reading ref.phone, so it measures the re-encoded text.
        info.phone = CommonUtils.reencodeUtf8(info.phone);
        // remark and phone are escaped before going into the HTML.
        String remark = CommonUtils.escapeHtml(info.remark);
        String text = CommonUtils.escapeHtml(info.phone.trim());
        SpannableString spanText = null;

        if (viewType == VIEW_TYPE_COMMENT) {
            String commentStr = "<font color=#376DB0>" + remark + "</font>" +
                    "<font color=#4D4D4D>: " + text + "</font>";

            spanText = new SpannableString(Html.fromHtml(commentStr));
        } else if (viewType == VIEW_TYPE_IMG) {
            String commentStr = "<font color=#376DB0>" + remark + "</font>" +
                    "<font color=#000000>: " + text + "</font>";

            spanText = new SpannableString(Html.fromHtml(commentStr));
        } else if (viewType == VIEW_TYPE_BIG_IMG) {
            String commentStr = "<font color=#376DB0>" + remark + "</font>" +
                    "<font color=#4D4D4D>: " + text + "</font>";

            spanText = new SpannableString(Html.fromHtml(commentStr));
        }

        // The span covers the first remark.length() characters, which after fromHtml are the name:
        // remark "Tom" gives 0..3, just before ": ". If that end passes the text's end, setSpan
        // throws and the catch leaves the row without a clickable name.
        try {
            spanText.setSpan(nameSpan, 0, info.remark.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } catch (Exception e) {}
        holder.nameView.setText(spanText);

        if (viewType == VIEW_TYPE_IMG) {
            // joinTime is treated as seconds. The 1000L makes the product a long, since
            // 1,700,000,000 * 1000 would overflow an int.
            String time = dateFormatter.formatRelativeTime(info.joinTime * 1000L);
            holder.commentView.setText(time);
            ImageHelper.displayUserAvatar(info.avatarUrl, holder.avatar, null);
            holder.avatar.setTag(position);
            holder.avatar.setOnClickListener(avatarClickListener);
        }
        // LinkMovementMethod lets the name span receive taps; without it the ClickableSpan would
        // not fire.
        holder.nameView.setMovementMethod(LinkMovementMethod.getInstance());
        // UserNameSpan and CommentTouchListener read the position tag; the keyed tag stores the
        // name length next to it.
        holder.nameView.setTag(position);
        holder.nameView.setTag(R.id.cmt_uname, info.remark.length());
        holder.nameView.setOnClickListener(nameClickListener);
        holder.nameView.setOnLongClickListener(longClickListener);

        return convertView;
    }
}
