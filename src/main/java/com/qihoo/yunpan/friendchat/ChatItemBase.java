/*
 * Abstract base for one chat row. The constructor inflates the shared chat_item frame: two
 * avatars, a time label, a status icon and a content bubble. initViews then asks the subclass to
 * build its content into the bubble through createView. setTag passes the ViewHolderTag down to
 * subclasses through bindTag. bindMessage stores the message, positions the bubble, calls the
 * subclass bindData and updates the send-status icon. updateTimeView is called on its own with the
 * previous message. The stored message and itemListener are shared with subclasses and the
 * package's click listeners, which read them when the user taps.
 */
package com.qihoo.yunpan.friendchat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/***
 * 每项Message的抽象view.
 */
@SuppressLint("SimpleDateFormat")
public abstract class ChatItemBase extends RelativeLayout {

    /**
     * May be null; each caller in this package checks it before use.
     */
    protected ChatItemListener itemListener;

    private ImageView otherAvatar;

    private ImageView statusButton;

    private ImageView selfAvatar;

    private TextView timeView;

    private RelativeLayout contentLayout;

    private String avatarUrl;// 此用户的头像链接

    /** 消息超过5分钟展现时间 */
    private static final long TIME_GAP_MS = 5 * 60 * 1000; // 5min

    /**
     * Each view keeps its own formatters, and only formatTime uses them.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /** 消息展示最小宽度 */
    protected int bubbleMinWidth = 0;

    /**
     * These listeners are built by field initializers, which run before the constructor body, so
     * initViews can attach them.
     */
    private OnClickListener selfAvatarListener = new SelfAvatarClickListener(this);

    private OnClickListener otherAvatarListener = new OtherAvatarClickListener(this);

    private OnClickListener statusClickListener = new RetryClickListener(this);

    /**
     * Set by bindMessage and null before that. updateStatus, the avatar listener and the retry
     * listener all read it, so they need bindMessage to have run.
     */
    protected ChatInfo message;

    private Animation sendingAnimation;

    /**
     * Package-private so that RetryClickListener can read it directly.
     */
    RetryListener retryListener;

    /**
     * Inflation must come before initViews, which looks up children of chat_item. initViews calls
     * the abstract createView before the subclass constructor has finished, so a subclass's own
     * field initializers have not run inside createView.
     */
    public ChatItemBase(Context context) {
        super(context);
        inflate(context, R.layout.chat_item, this);
        initViews();
    }

    public void setOnItemViewClick(ChatItemListener listener) {
        this.itemListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Hook that runs on every setTag; the default does nothing.
     */
    public void bindTag(ViewHolderTag tag) {

    }

    /** 初始化Message基本View */
    private void initViews() {
        // Reads the signed-in user's avatar URL from the global session once per view, so the
        // session and its user detail must exist when a row is built.
        avatarUrl = GlobalManager.getInstance().getSession().user.userDetail.avatarUrl;
        selfAvatar = (ImageView) findViewById(R.id.chatinfo_avatar_me);
        selfAvatar.setOnClickListener(selfAvatarListener);

        otherAvatar = (ImageView) findViewById(R.id.chatinfo_avatar_other);
        otherAvatar.setOnClickListener(otherAvatarListener);

        ImageHelper.displayUserAvatar(avatarUrl, selfAvatar, null);

        timeView = (TextView) findViewById(R.id.chatinfo_time);
        contentLayout = (RelativeLayout) findViewById(R.id.chatinfo_content);

        statusButton = (ImageView) findViewById(R.id.status_button);
        statusButton.setOnClickListener(statusClickListener);
        sendingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.chat_sending_animation);
        sendingAnimation.setInterpolator(new LinearInterpolator());

        // Subclass content goes into the bubble layout; the view createView returns is not used
        // here.
        createView(contentLayout);
    }

    public void setRetryListener(RetryListener listener) {
        this.retryListener = listener;
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        bindTag((ViewHolderTag) tag);
        otherAvatar.setTag((ViewHolderTag) tag);
    }

    /**
     * 设置时间，如果超过前一个记录5分钟，则显示时间
     * 
     * @param message
     * @param preMessage
     */
    public void updateTimeView(ChatInfo message, ChatInfo preMessage) {
        // The label is shown for the first message or when more than 5 minutes passed since the
        // previous one, and only if createTime is positive. Example: previous at 10:00 and this at
        // 10:06 gives 360000 ms > 300000, so it is shown; at 10:04 it is hidden. The text is set
        // either way.
        if (preMessage == null || isOverGap(message.createTime, preMessage.createTime)) {
            if (message.createTime > 0) {
                timeView.setVisibility(View.VISIBLE);
            } else {
                timeView.setVisibility(View.GONE);
            }
        } else {
            timeView.setVisibility(View.GONE);
        }

        timeView.setText(formatTime(message.createTime));

    }

    public void bindMessage(int position, ChatInfo message) {
        // The message must be stored first, because layoutBubble, bindData and updateStatus all
        // read this.message.
        this.message = message;
        // 气泡位置与背景
        layoutBubble(message);
        // 显示内容
        bindData(position, message);
        // 控制状态显示
        updateStatus();

    }

    /**
     * 状态按钮显示：发送中时显示等待动画，发送失败时显示失败图标，其余情况清空图标
     */
    public void updateStatus() {
        // Status 1 shows the sending drawable and its animation, restarting the animation if one
        // is already attached instead of attaching it again. Status 2 shows the failed drawable.
        // Any other value clears the icon. Both of those cases stop the animation.
        switch (message.loadStatus()) {
            case 1:
                statusButton.setImageResource(R.drawable.album_chat_sending);
                if (statusButton.getAnimation() == null) {
                    statusButton.startAnimation(sendingAnimation);
                } else {
                    sendingAnimation.start();
                }
                break;
            case 2:
                statusButton.setImageResource(R.drawable.album_chat_failed);
                if (statusButton.getAnimation() != null) {
                    statusButton.clearAnimation();
                }
                break;
            default:
                statusButton.setImageResource(android.R.color.transparent);
                if (statusButton.getAnimation() != null) {
                    statusButton.clearAnimation();
                }
                break;
        }
    }

    /* 根据消息方向调整气泡的位置、边距与背景 */
    private void layoutBubble(ChatInfo message) {
        // The status is refreshed here, and bindMessage refreshes it again after bindData.
        updateStatus();

        LayoutParams params = (LayoutParams) contentLayout.getLayoutParams();
        // An itemCount of 1 puts the bubble left of the own avatar with a 60 dp left margin. Other
        // values put it right of the other avatar and load that avatar by ownerId. addRule with 0
        // clears the opposite rule left over from a recycled binding.
        if (message.itemCount == 1) {
            otherAvatar.setVisibility(View.INVISIBLE);
            selfAvatar.setVisibility(View.VISIBLE);
            params.addRule(LEFT_OF, R.id.chatinfo_avatar_me);
            params.addRule(RIGHT_OF, 0);
            params.leftMargin = dpToPx(60);
            params.rightMargin = dpToPx(3);
            contentLayout.setBackgroundResource(R.drawable.chat_bg_me);
            contentLayout.setLayoutParams(params);
        } else {
            otherAvatar.setVisibility(View.VISIBLE);
            selfAvatar.setVisibility(View.INVISIBLE);
            params.addRule(RIGHT_OF, R.id.chatinfo_avatar_other);
            params.addRule(LEFT_OF, 0);
            params.leftMargin = dpToPx(3);
            params.rightMargin = dpToPx(60);
            // The minimum bubble width is applied only on the other-user side.
            contentLayout.setMinimumWidth(bubbleMinWidth);
            contentLayout.setBackgroundResource(R.drawable.chat_bg_other);
            ImageHelper.displayUserAvatar(message.ownerId, otherAvatar, null);
            contentLayout.setLayoutParams(params);

        }

    }

    /** 会话界面显示的一般时间格式 */
    private String formatTime(long time) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        Calendar messageTime = Calendar.getInstance();
        messageTime.setTimeInMillis(time);

        if (messageTime.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && messageTime.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
            return periodOfDay(messageTime) + timeFormat.format(messageTime.getTime()).toString();
        } else if (messageTime.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) - messageTime.get(Calendar.DAY_OF_YEAR) == 1) {
            return "昨天 " + periodOfDay(messageTime) + timeFormat.format(messageTime.getTime()).toString();
        } else {
            return dateTimeFormat.format(messageTime.getTime());
        }
    }

    /**
     * Hours 0–11 map to 早上, 12–14 to 中午, 15–18 to 下午 and 19–23 to 晚上. Each prefix ends with a
     * space.
     */
    private String periodOfDay(Calendar calendar) {
        String res = "";
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if(hour<=11){
            res="早上 ";
        }else if(hour>11&&hour<=14){
            res="中午 ";
        }else if(hour>14&&hour<=18){
            res="下午 ";
        }else if(hour>18&&hour<=24){
            res="晚上 ";
        }
        return res;
    }

    /** dp px转换工具 */
    private int dpToPx(int dp) {
        // The result is truncated: 3 dp at density 1.5 gives 4.5, which becomes 4 px.
        return (int) (AppConfig.screenDensity * dp);
    }

    /** 时间间隔比较 */
    private boolean isOverGap(long time1, long time2) {
        // The comparison is strict, so a gap of exactly 5 minutes does not count as over the gap.
        return time1 - time2 > TIME_GAP_MS;
    }

    /**
     * Called once from the constructor with the bubble layout as root.
     */
    public abstract View createView(ViewGroup root);

    /**
     * Called from bindMessage after this.message is set and the bubble is laid out.
     */
    public abstract void bindData(int position, ChatInfo message);

}
