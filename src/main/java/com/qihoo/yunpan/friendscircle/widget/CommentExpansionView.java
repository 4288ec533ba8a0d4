/*
 * Builds a feed's comment section: a praise line, a ListView of comments and an optional
 * more-comments row. setCommentData puts a fresh CommentPanel on the list, then measureListHeight
 * sizes the list to the sum of its rows, so the whole list is laid out at once inside its parent.
 * The four-argument constructor decides from feedData.itemCount and expanded whether the
 * more-comments row shows. Tapping that row opens FeedDetailActivity with the feed's title.
 */
package com.qihoo.yunpan.friendscircle.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.album.model.ShareTarget;
import com.qihoo.yunpan.album.model.UserInfo;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.ScreenUtil;
import com.qihoo.yunpan.friendscircle.FeedDetailActivity;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/** 好友圈评论展开视图 */
public class CommentExpansionView extends LinearLayout implements View.OnClickListener {
    /**
     * Context and adapter of this instance.
     */
    private Context context;
    private CommentPanel adapter;
    private RelativeLayout praiseZone;
    private TextView praiseMsg;
    private ListView listZone;
    private ArrayList<UserInfo> comments = new ArrayList<UserInfo>();
    private ShareTarget feedData = new ShareTarget();
    private View line;
    private View commentLine;
    private boolean expanded = false;
    private RelativeLayout moreCommentZone;
    private  final OnClickListener itemClickListener = new CommentClickListener(this);
    private ListView commentList;
    private ActionListener actionCallback;

    /**
     * Leaves feedData, actionCallback and expanded at their defaults and never looks up
     * commentLine or moreCommentZone, so both stay null and the more-comments row gets no click
     * listener.
     */
    public CommentExpansionView(Context context) {
        super(context);
        this.context = context;
        inflate(context, R.layout.expansion_comment_main, this);
        line = findViewById(R.id.sns_line);
        praiseMsg = (TextView) findViewById(R.id.ex_praise_msg);
        praiseZone = (RelativeLayout) findViewById(R.id.ex_priase_zone);
        praiseZone.setOnClickListener(this);
        commentList = (ListView) findViewById(R.id.comment_list_zone);
    }

    public CommentExpansionView(Context context, ShareTarget feedData, boolean expanded, ActionListener callback) {
        super(context);
        this.context = context;
        this.feedData = feedData;
        this.actionCallback = callback;
        this.expanded = expanded;
        inflate(context, R.layout.expansion_comment_main, this);
        line = findViewById(R.id.sns_line);
        commentLine = findViewById(R.id.comment_line);
        praiseMsg = (TextView) findViewById(R.id.ex_praise_msg);
        praiseZone = (RelativeLayout) findViewById(R.id.ex_priase_zone);
        moreCommentZone = (RelativeLayout) findViewById(R.id.more_comment_zone);
        praiseZone.setOnClickListener(this);
        moreCommentZone.setOnClickListener(this);

        // Above 5 and collapsed, the row and its divider are shown; when expanded, only
        // commentLine is hidden and moreCommentZone keeps its layout visibility. Example:
        // itemCount 8 with expanded false shows both, while itemCount 5 hides both.
        if(this.feedData.itemCount > 5) {
            if (!this.expanded) {
                CommonUtils.setVisibilityAll(View.VISIBLE, moreCommentZone, commentLine);
            } else {
                CommonUtils.setVisibilityAll(View.GONE, commentLine);
            }
        } else if (this.feedData.itemCount <= 5) {
            CommonUtils.setVisibilityAll(View.GONE, moreCommentZone, commentLine);
        }

        commentList = (ListView) findViewById(R.id.comment_list_zone);
    }

    public void setTitle(String title) {
        praiseMsg.setText(title);
    }

    /**
     * Hides the list and the sns_line separator together; setCommentData does not make them
     * visible again.
     */
    public void hideCommentList() {
        CommonUtils.setVisibilityAll(View.GONE, commentList, line);
    }

    /**
     * The caller's list is stored and handed to the adapter. Measuring must come after setAdapter
     * and setComments, because measureListHeight reads rows from the list's current adapter.
     */
    public void setCommentData(ArrayList<UserInfo> comments) {
        this.comments = comments;
        commentList.setDivider(null);
        commentList.setVerticalScrollBarEnabled(false);
        // A new adapter on every call, set on the list that measureListHeight reads.
        adapter = new CommentPanel(context, itemClickListener, actionCallback, CommentPanel.VIEW_TYPE_COMMENT);
        commentList.setAdapter(adapter);
        adapter.setComments(this.comments);
        // The returned sum is dropped; only the layout height that the call sets matters here.
        CommentExpansionView.measureListHeight(commentList);
    }


    /**
     * Rows and items both come from the list's adapter; the context is the list's.
     */
    public static int measureListHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();

        int totalHeight = 0;
        final int listCount = listAdapter.getCount();
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Text width is the screen width minus 80dp. The list's context must be an Activity for
        // this cast.
        int widthFixSpec = AppConfig.screenWidth - ScreenUtil.dpToPx((Activity)listView.getContext(), 80.0F);
        for (int i = 0; i < listCount; i++) {
            // Each row is inflated fresh because convertView is null, so measureTextHeight can
            // change this row's name view's padding, font and text without touching a visible row.
            View listItem = listAdapter.getView(i, null, listView);
            TextView nameView = (TextView) listItem.findViewById(R.id.cmt_uname);
            // Adapter items must be UserInfo for this cast.
            UserInfo ref = (UserInfo) listAdapter.getItem(i);
            // Html.fromHtml drops the font tag, leaving plain "remark: phone", which is measured
            // at 14dip with 5px side padding.
            String source = "<font color=#376DB0>" + ref.remark + "</font>: " + ref.phone;
            source = Html.fromHtml(source).toString();
            int h = measureTextHeight(listView.getContext(), nameView, source, 14, widthFixSpec, Typeface.DEFAULT, 5);
            totalHeight += h;
        }

        // Dividers sit between rows, hence count minus one: 3 rows of 40px with a 2px divider give
        // 2*2 + 120 = 124px, while the method returns 120, the rows alone.
        params.height = (listCount - 1) * listView.getDividerHeight() + totalHeight;
        listView.setLayoutParams(params);

        return totalHeight;
    }


    /**
     * 计算文本测量高度
     */
    public static int measureTextHeight(Context context, TextView textView, String text, int textSize, int widthFixSpec, Typeface typeFace, int paddingY) {
        // paddingY is applied as left and right padding, and the text size is set in dip.
        textView.setPadding(paddingY, 0, paddingY, 0);
        textView.setTypeface(typeFace);
        textView.setText(text, TextView.BufferType.NORMAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        // Width is fixed exactly at widthFixSpec and height is unspecified, so the measured height
        // is the full height of the text wrapped at that width.
        textView.measure(View.MeasureSpec.makeMeasureSpec(widthFixSpec, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED));

        return textView.getMeasuredHeight();
    }

    @Override
    public void onClick(View v) {
        // Only the more-comments id is handled; praise-zone clicks also arrive here but match no
        // case.
        switch (v.getId()) {
            case R.id.more_comment_zone:
                FeedDetailActivity.start(context, feedData.title);
                break;
        }
    }
}
