/*
 * Shows a title line and a comment list under a photo post. The first constructor uses the
 * PhotoDetail's comment count to choose which of the more-comments zone and comment line stay
 * visible, and it sets the all-comments title. setCommentData then fills the list through a new
 * CommentPanel and sets the ListView's height to the summed measured heights of its rows. A click
 * on the more-comments zone reports this view's position to the TimelineCallback.
 */
package com.qihoo.yunpan.friendscircle.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.album.model.PhotoDetail;
import com.qihoo.yunpan.album.model.TimelineCallback;
import com.qihoo.yunpan.album.model.UserInfo;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.ScreenUtil;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

public class ExpansionInstaComment extends LinearLayout implements View.OnClickListener {
    /**
     * These belong to each instance. The view's own context and the adapter from its last
     * setCommentData call serve it.
     */
    private CommentPanel commentAdapter;
    private Context context;
    private View snsLine;
    private View commentLine;
    private TextView praiseMsg;
    private TextView commentTitle;
    private RelativeLayout praiseZone;
    private RelativeLayout moreCommentZone;
    private TimelineCallback listener;
    /**
     * Replaced by the list passed to setCommentData.
     */
    private ArrayList<UserInfo> comments = new ArrayList<UserInfo>();
    private ListView commentListZone;
    private int position;
    private ListView commentListView;
    private PhotoDetail commentData = new PhotoDetail();
    private boolean collapsed = false;
    private final View.OnClickListener commentClickListener = new InstaCommentClickListener(this);
    private ActionListener menuHelper;

    public ExpansionInstaComment(Context context, int position, PhotoDetail data, boolean collapsed, ActionListener menuHelper, TimelineCallback listener) {
        super(context);
        this.context = context;
        commentData = data;
        this.position = position;
        this.listener = listener;
        this.menuHelper = menuHelper;
        this.collapsed = collapsed;
        inflate(context, R.layout.expansion_insta_comment_main, this);
        snsLine = findViewById(R.id.sns_line);
        commentLine = findViewById(R.id.comment_line);
        praiseMsg = (TextView) findViewById(R.id.ex_praise_msg);
        commentTitle = (TextView) findViewById(R.id.ex_comment_title);
        praiseZone = (RelativeLayout) findViewById(R.id.ex_priase_zone);
        moreCommentZone = (RelativeLayout) findViewById(R.id.more_comment_zone);
        praiseZone.setOnClickListener(this);
        moreCommentZone.setOnClickListener(this);
        // More than five comments show the more-comments zone unless collapsed; when collapsed,
        // only the comment line is hidden and the zone keeps its layout visibility. Five or fewer
        // hide both.
        if (commentData.getCommentCount() > 5) {
            if (!collapsed) {
                CommonUtils.setVisibilityAll(View.VISIBLE, new View[]{moreCommentZone});
            } else {
                CommonUtils.setVisibilityAll(View.GONE, new View[]{commentLine});
            }
        } else if (commentData.getCommentCount() <= 5) {
            CommonUtils.setVisibilityAll(View.GONE, new View[]{moreCommentZone, commentLine});
        }
        setMoreCmtCount(commentData.getCommentCount());
        commentListZone = (ListView) findViewById(R.id.comment_list_zone);
    }

    /**
     * The XML constructor sets only the context, so the view fields stay null and the other
     * methods need the first constructor.
     */
    public ExpansionInstaComment(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setMoreCmtCount(int count) {
        commentTitle.setText(context.getString(R.string.all_more_cmt, count));
    }

    public void setTitle(String title) {
        praiseMsg.setText(title);
    }

    public void hideCommentList() {
        CommonUtils.setVisibilityAll(View.GONE, new View[]{commentListZone, snsLine});
    }

    public void setCommentData(ArrayList<UserInfo> commentData) {
        comments = commentData;
        // With no divider and no scrollbar, the list shows as a plain stack of rows.
        commentListZone.setDivider(null);
        commentListZone.setVerticalScrollBarEnabled(false);
        // Each call builds a new CommentPanel, so earlier adapter state is dropped.
        commentAdapter = new CommentPanel(context, commentClickListener, menuHelper, CommentPanel.VIEW_TYPE_BIG_IMG);
        commentListZone.setAdapter(commentAdapter);
        commentAdapter.setComments(comments);
        // Measuring runs after setComments so the height counts the new rows.
        measureCommentListHeight(commentListZone);
    }

    /**
     * 根据评论显示指定的高度
     */
    public static int measureCommentListHeight(ListView listView) {
        // Items are read from the adapter that listView holds.
        ListAdapter adapter = listView.getAdapter();
        // Each row is built fresh with getView(i, null, listView), and only its cmt_uname TextView
        // is measured with that row's text.
        int count = adapter.getCount();
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int height = 0;
        // Text wraps at the screen width minus 20dp. The list view's context must be an Activity.
        int width = AppConfig.screenWidth - ScreenUtil.dpToPx((Activity) listView.getContext(), 20.0F);
        for (int i = 0; i < count; i++) {
            View view = adapter.getView(i, null, listView);
            TextView titleView = (TextView) view.findViewById(R.id.cmt_uname);
            UserInfo c = (UserInfo) adapter.getItem(i);
            // Html.fromHtml(...).toString() strips the markup, so the plain text remark + ": " +
            // phone is what gets measured.
            String html = "<font color=#376DB0>" + c.remark + "</font>";
            html += ": " + c.phone;
            html = Html.fromHtml(html).toString();
            height += measureTextHeight(listView.getContext(), titleView, html, 14, width, Typeface.DEFAULT, 5);
        }
        // Dividers are counted only between rows: three rows of 50px with a 2px divider give 150 +
        // 2*2 = 154, while the return value leaves dividers out (150); with count 0 the loop adds
        // nothing.
        params.height = height + listView.getDividerHeight() * (count - 1);
        listView.setLayoutParams(params);
        return height;
    }

    /**
     * 计算文本高度
     *
     * @param content   　文本内容
     * @param textSize  　文本字号大小，单位sp
     * @param width     　文字显示宽度
     * @param mTypeface 　字体样式
     * @param padding   　TextView内边距
     * @return TextView的高度
     */
    public static int measureTextHeight(Context context, TextView textView, String content, int textSize, int width, Typeface mTypeface, int padding) {
        // Unlike ExTextView's version, the bottom padding is 0 and the size unit is sp; the passed
        // view's padding, typeface, text and size are overwritten.
        textView.setPadding(padding, 0, padding, 0);
        textView.setTypeface(mTypeface);
        textView.setText(content, TextView.BufferType.NORMAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // An EXACTLY width makes the text wrap at width, so wrapped lines count in the height.
        textView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(-2, View.MeasureSpec.UNSPECIFIED));
        return textView.getMeasuredHeight();
    }

    @Override
    public void onClick(View v) {
        // Only the more-comments zone acts; clicks on the praise zone match no case and do nothing
        // here.
        switch (v.getId()) {
            case R.id.more_comment_zone:
                listener.onSelectionChanged(position, false);
                break;
        }
    }

}
