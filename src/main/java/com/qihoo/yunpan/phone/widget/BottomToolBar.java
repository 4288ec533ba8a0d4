/*
 * Horizontal bottom action bar built from a list of BottomMenuItem, together with several popup
 * windows placed around it. updateItems lays out at most four cells. With more than four items,
 * the fourth cell becomes a more button, and buildMoreDialog builds a popup holding every item
 * from index 3 on, in rows of four. Clicking a cell sends the item's actionId to actionListener
 * and, when a more menu exists, plays hideMoreAnimated. showBottomPopup, showPagerPopup and
 * showAlbumPanel each also show the multi-select header popup built in the constructor, and
 * dismissPopups closes the more menu, header, action popup and album panel.
 */
package com.qihoo.yunpan.phone.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.album.view.AlbumBottomPopup;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.manager.util.AnimationEndListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.ScreenUtil;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 通用底部操作条
 */
public class BottomToolBar extends LinearLayout implements View.OnClickListener {

    // 按钮文字颜色
    private int itemTextColor = Color.parseColor("#000000");
    // 按钮背景
    private int itemBackground = R.drawable.bottom_toolbar_item_bg;

    /**
     * Kept as the caller's list, not a copy. addItem inserts into it directly, so setItems must be
     * called before addItem.
     */
    private List<BottomMenuItem> items;
    // 更多菜单收起动画监听
    AnimationEndListener animationListener = new ToolBarAnimListener(this);

    // 是否要显示更多按钮
    boolean hasMore;
    // 更多按钮
    TextWithDrawable moreItem;
    LinearLayout moreContent;
    FrameLayout moreBackground;
    PopupWindow moreDialog;

    Context context;
    /**
     * When true, updateItems adds an extra weighted play cell right after the second item.
     */
    private boolean isMusic;
    ActionListener actionListener;

    // 相册
    private AlbumBottomPopup albumPanel;

    // 多选模式 popup--- start

    private boolean multiVisible = true;
    private PopupWindow multiPopup;
    private View multiTopView;

    // 取消多选模式的 UI---返回按钮
    private LinearLayout exitContainer;
    // 全选/不选 按钮
    Button checkedButton;
    // 已选择 ：文本
    private TextView countText;

    // 多选模式 popup--- end

    private PopupWindow actionPopup;

    // 图片Viewpager---头部
    PopupWindow pagerPopup;

    /**
     * The context is later cast to Activity and, in initMultiTop, to ActivityBase, so it must be
     * an ActivityBase for construction to succeed.
     */
    public BottomToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        isMusic = false;
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundResource(R.drawable.bottom_toolbar_bg);
        albumPanel = new AlbumBottomPopup(context);
        albumPanel.setListener(new AlbumItemListener(this));
        // 多选模式头部的 view 初始化
        initMultiTop(context);
    }

    public BottomToolBar(Context context) {
        this(context, null);
    }

    public void setMultiBackground() {
        setBackgroundResource(R.drawable.bottom_toolbar_multi_bg);
    }

    public void showBottomPopup() {
        if (actionPopup == null) {
            // The bar itself becomes the content of this popup. The popup is made once and reused
            // on later calls.
            actionPopup = new PopupWindow(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            actionPopup.setOutsideTouchable(false);
            actionPopup.setAnimationStyle(R.style.bottom_popup_anim);
        }
        // Offsetting by the navigation bar height keeps the bar above a smart bar; otherwise the
        // offset is 0 and the bar sits on the bottom edge.
        actionPopup.showAtLocation(this, Gravity.BOTTOM | Gravity.LEFT, 0, getNavigationBarHeight((Activity) context));
        showMultiPopup();
    }

    /**
     * 图片预览的 viewpager
     */
    public void showPagerPopup(ViewPager pager, View imageViewerTop) {
        // Acts only when the popup is not already showing, so repeated calls neither show it twice
        // nor post the runnable again.
        if (pagerPopup == null || !pagerPopup.isShowing()) {
            if (pagerPopup == null) {
                pagerPopup = new PopupWindow(imageViewerTop, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                pagerPopup.setOutsideTouchable(false);
                pagerPopup.setAnimationStyle(R.style.bottom_popup_anim);
            }
            pagerPopup.showAtLocation(this, Gravity.BOTTOM | Gravity.LEFT, 0, 0);

            if (pager != null) {
                // The runnable gets the pager and header view after 500ms, giving the popup time
                // to show first.
                imageViewerTop.postDelayed(new PagerDelayRunnable(this, pager, imageViewerTop), 500);
            }
            showMultiPopup();
        }
    }

    /**
     * pagerPopup is left open here; hidePagerPopup closes it first and then calls this method.
     */
    public void dismissPopups() {
        if (moreDialog != null && moreDialog.isShowing()) {
            // Unselects the more button along with closing its menu, so its selected look does not
            // stay on.
            moreItem.setSelected(false);
            CommonUtils.dismissPopupSafely(moreDialog, context);
        }

        if (multiPopup != null && multiPopup.isShowing()) {
            CommonUtils.dismissPopupSafely(multiPopup, context);
        }

        if (actionPopup != null) {
            CommonUtils.dismissPopupSafely(actionPopup, context);
        }

        if (albumPanel != null) {
            albumPanel.dismiss();
        }
    }

    public void hidePagerPopup(ViewPager pager) {
        if (pagerPopup != null && pagerPopup.isShowing()) {
            CommonUtils.dismissPopupSafely(pagerPopup, context);
        }
        if (pager != null) {
            // Clears all padding on the pager once the header popup is gone.
            pager.setPadding(0, 0, 0, 0);
        }
        dismissPopups();
    }

    public void showAlbumPanel(String selectValue, String lableValue, int width) {
        albumPanel.setSelectTitle(selectValue);
        albumPanel.setPosition(width);
        albumPanel.setLabel(lableValue);
        // Passes the same three values to show that the setters above have just stored.
        albumPanel.show(BottomToolBar.this, selectValue, lableValue, width);
        showMultiPopup();
    }

    public void hideAlbumPanel() {
        if (albumPanel != null) {
            albumPanel.dismiss();
        }
    }

    public boolean isAlbumShowing() {
        if (albumPanel != null) {
            return albumPanel.isShowing();
        }
        return false;
    }

    public void setAlbumMode(int mode) {
        albumPanel.setSelectedCount(mode);
    }

    public void setItemBackground(int background) {
        itemBackground = background;
        updateItems();
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 底部菜单高度
        int defaultHeight = getResources().getDimensionPixelSize(R.dimen.bottom_menu_height);
        // The bar always takes this height, whatever height its parent offers.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(defaultHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Hiding the bar also closes the more menu, so the menu never stays on screen without its
        // bar.
        if ((visibility == View.GONE || visibility == View.INVISIBLE) && moreDialog != null && moreDialog.isShowing()) {
            moreItem.setSelected(false);
            moreDialog.dismiss();
        }
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    public void setItems(List<BottomMenuItem> items) {
        this.items = items;
        updateItems();
    }

    // 插入item
    public void addItem(BottomMenuItem item, int position) {
        // Any position from 0 to size minus one inserts there; anything else appends. Example:
        // with 5 items, positions 5 and -1 both add at the end.
        if (position < items.size() && position >= 0) {
            items.add(position, item);
        } else {
            items.add(item);
        }
        updateItems();
    }

    private void updateItems() {
        // A null or empty list leaves the current cells and visibility as they are, instead of
        // clearing them.
        if (items == null || items.size() == 0) {
            return;
        }
        setVisibility(View.VISIBLE);
        // Rebuilds from scratch, so every setter that calls this replaces the earlier cells and
        // moreItem.
        removeAllViews();
        int num = items.size() > 4 ? 4 : items.size();
        hasMore = items.size() > 4;

        // 获取屏幕尺寸
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();
        // Falls back to 1080px if the display reports no width.
        if (width <= 0) {
            width = 1080;
        }
        // Cell width is always a quarter of the screen width minus two 45dp gutters, whatever the
        // item count. Example: 1080px at density 3 gives (1080 - 270) / 4 = 202. Fewer cells are
        // then centred by lineLayout.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams((width - ScreenUtil.dpToPx(getContext(), 45) * 2) / 4, LayoutParams.MATCH_PARENT);
        LinearLayout lineLayout = new LinearLayout(context);
        lineLayout.setGravity(Gravity.CENTER);
        addView(lineLayout, new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));

        for (int i = 0; i < num; i++) {
            // The fourth slot becomes the more button, so with more than four items only items 0
            // to 2 get cells and item 3 onward go to buildMoreDialog.
            if (i == 3 && hasMore) {

                moreItem = new TextWithDrawable(getContext());
                moreItem.setDrawablePadding(toPx(3));
                moreItem.setTextColor(itemTextColor);
                moreItem.setTextPressedColor(itemTextColor);
                moreItem.setTextSize(toPx(12));
                moreItem.setText("更多");
                moreItem.setDrawable(getResources().getDrawable(R.drawable.ic_bottom_menu_more));
                moreItem.setSelectDrawable(getResources().getDrawable(R.drawable.ic_bottom_menu_more_selected));
                moreItem.setTextSelectColor(Color.parseColor("#3f83fc"));
                moreItem.setOnClickListener(this);
                moreItem.setBackgroundResource(itemBackground);
                lineLayout.addView(moreItem, itemParams);

                // Replaces the listener set above, so a click on the more button never reaches
                // onClick and its missing tag.
                moreItem.setOnClickListener(new MoreClickListener(this));

            } else {
                BottomMenuItem item = items.get(i);
                TextWithDrawable twd = new TextWithDrawable(getContext());
                twd.setBackgroundResource(itemBackground);
                twd.setDrawablePadding(toPx(3));
                twd.setTextColor(itemTextColor);
                twd.setTextSize(toPx(12));
                twd.setTextPressedColor(itemTextColor);
                if (!TextUtils.isEmpty(item.title)) {
                    twd.setText(item.title);
                }

                if (item.drawable != null) {
                    twd.setDrawable(item.drawable);
                }

                twd.setOnClickListener(this);
                twd.setTag(item);

                lineLayout.addView(twd, itemParams);

                // 音乐播放容器
                if (isMusic && i == 1) {
                    LinearLayout.LayoutParams pem = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
                    pem.weight = 1;
                    pem.gravity = Gravity.CENTER_VERTICAL;
                    ImageView view = new ImageView(context);
                    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    view.setOnClickListener(this);
                    BottomMenuItem music = new BottomMenuItem(getContext().getString(R.string.upload),
                            getResources().getDrawable(R.drawable.music_play_pressed), 1024);
                    view.setImageResource(R.drawable.msuic_onekey_paly);
                    view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bottom_toolbar_item_bg));
                    view.setScaleType(ImageView.ScaleType.CENTER);
                    // The cell carries its own BottomMenuItem tag, so onClick handles it like any
                    // other cell.
                    view.setTag(music);
                    lineLayout.addView(view, pem);
                }
            }
        }
        requestLayout();
        invalidate();
    }

    /**
     * Built anew from the current items each time it opens; the showing menu is returned as it is.
     */
    final PopupWindow buildMoreDialog() {
        if (moreDialog != null && moreDialog.isShowing()) {
            return moreDialog;
        }
        // Rows needed for the items from index 3 on. Examples: 5 to 7 items give 1 row, 8 to 11
        // give 2, and 12 gives 3.
        int row = (items.size() - 4) / 4 + 1;
        // Inflated against this bar without attaching, so the root keeps layout params taken from
        // this parent.
        View dView = LayoutInflater.from(context).inflate(R.layout.bottom_tool_bar_more, this, false);

        dView.setOnClickListener(new MoreViewClickListener(this));

        // These fields are replaced on each build, so hideMoreAnimated always animates the latest
        // menu.
        moreBackground = (FrameLayout) dView.findViewById(R.id.bg);
        moreContent = (LinearLayout) dView.findViewById(R.id.more_content);

        LinearLayout.LayoutParams lParams;
        lParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        lParams.weight = 1;

        for (int x = 0; x < row; x++) {
            LinearLayout linea = new LinearLayout(getContext());
            linea.setOrientation(LinearLayout.HORIZONTAL);

            // Every row but the last holds four cells; the last holds the items from index 3 + 4 * x
            // on, e.g. from 3 with one row (6 items give 3 cells) and from 7 with two rows.
            int linenum = x < row - 1 ? 4 : items.size() - 3 - x * 4;
            for (int i = 0; i < linenum; i++) {

                BottomMenuItem item = items.get(i + 3 + x * 4);
                TextWithDrawable twd = new TextWithDrawable(getContext());
                twd.setDrawableDirect(2);
                twd.setBackgroundResource(itemBackground);
                twd.setDrawablePadding(toPx(6));
                twd.setTextColor(itemTextColor);
                twd.setTextSize(toPx(10));
                twd.setTextPressedColor(itemTextColor);
                if (!TextUtils.isEmpty(item.title)) {
                    twd.setText(item.title);
                }
                if (item.drawable != null) {
                    twd.setDrawable(item.drawable);
                }

                twd.setOnClickListener(this);
                twd.setTag(item);

                // Before every cell except the first in a row, adds a 2px divider inset 20dp at
                // the top and bottom.
                if (i > 0) {
                    View line = new View(getContext());
                    line.setBackgroundResource(R.drawable.bottom_toolbar_divider);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(2, LayoutParams.MATCH_PARENT);
                    lp.topMargin = toPx(20);
                    lp.bottomMargin = toPx(20);
                    linea.addView(line, lp);
                }
                linea.addView(twd, lParams);
            }
            // Rows and separators are both inserted at index 0, so the first row built ends up at
            // the bottom, nearest the bar, with separators between rows.
            if (x > 0) {
                View seperator = new View(getContext());
                seperator.setBackgroundColor(Color.parseColor("#bbbbbb"));
                moreContent.addView(seperator, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
            }
            moreContent.addView(linea, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, toPx(73)));
        }

        int[] location = new int[2];
        getLocationOnScreen(location);
        // The popup height equals the bar's top on screen plus its top padding, so it matches the
        // space above the bar. Example: a bar whose top is at 1700 with no padding gives 1700px.
        int height = location[1] + getPaddingTop();
        moreDialog = new PopupWindow(dView, LayoutParams.MATCH_PARENT, height);

        return moreDialog;
    }

    private int toPx(int dp) {
        int px = (int) (AppConfig.screenDensity * dp);
        return px;
    }

    public PopupWindow getMoreDialog() {
        return moreDialog;
    }

    public boolean isMoreShowing() {
        return moreDialog == null ? false : moreDialog.isShowing();
    }

    public void showMoreDelayed() {
        if (hasMore && (moreDialog == null || !moreDialog.isShowing())) {
            // moreItem exists only after updateItems has run with more than four items, so this
            // returns early before that.
            if (moreItem == null) {
                return;
            }
            // Posts ShowMoreRunnable after 200ms on a new Handler bound to the calling thread's
            // looper.
            new Handler().postDelayed(new ShowMoreRunnable(this), 200);
        }
    }

    public void hideMoreAnimated() {
        // The content slides down while the background fades, and both report to
        // animationListener.
        Animation animation = CommonUtils.createSlideOutToBottom();

        animation.setAnimationListener(animationListener);

        if (moreDialog != null) {
            moreContent.startAnimation(animation);
        }

        animation = CommonUtils.createFadeOutAnimation();
        animation.setAnimationListener(animationListener);

        if (moreDialog != null) {
            moreBackground.startAnimation(animation);
        }
        // onClick calls this only when hasMore is set, by which point updateItems has created
        // moreItem.
        moreItem.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        // Each view that reaches here carries a BottomMenuItem tag set in updateItems or
        // buildMoreDialog.
        BottomMenuItem item = (BottomMenuItem) v.getTag();

        if (actionListener != null) {
            actionListener.actionPerformed(item.actionId);
        }

        if (hasMore) {
            hideMoreAnimated();
        }
    }

    // 全选/取消多选模式的按钮的操作
    ActionBarListener multiActionListener;

    public void setMultiActionListener(ActionBarListener multiActionListener) {
        this.multiActionListener = multiActionListener;
    }

    public void setCheckedVisible(boolean visible) {
        if (visible) {
            checkedButton.setVisibility(View.VISIBLE);
        } else {
            checkedButton.setVisibility(View.GONE);
        }
    }

    /**
     * 显示已选择的数量
     */
    public void setCountText(String text) {
        // Updates only while the header shows, so text set while it is hidden is lost and must be
        // set again after showing.
        if (multiPopup.isShowing()) {
            countText.setText(text);
        }
    }

    /**
     * 显示当前页面是 全选，还是全不选
     */
    public void setSelectAllText(boolean ischeck) {
        if (multiPopup.isShowing()) {
            if (ischeck) {
                checkedButton.setText("全选");
            } else {
                checkedButton.setText("全不选");
            }
        }
    }

    public TextView getSelectText() {
        return checkedButton;
    }

    public void showMultiPopup() {
        if (multiVisible) {
            // When the status bar height reads 0, it falls back to 25dp, so the header never
            // covers the very top edge.
            int def = ScreenUtil.dpToPx(getContext(), 25);
            int statusBarHeight = getStatusBarHeight((Activity) context);
            if (statusBarHeight == 0) {
                statusBarHeight = def;
            }
            multiPopup.showAtLocation(multiTopView, Gravity.LEFT | Gravity.TOP, 0, statusBarHeight);
        }
    }

    public int getStatusBarHeight(Activity activity) {
        Rect rect = new Rect();
        // The top of the visible display frame is taken as the status bar height.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        if (statusBarHeight == 0) {
            try {
                // The field holds a resource id, which is parsed from its string form and then
                // resolved to pixels. On any exception, the 0 read earlier is returned.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = activity.getResources().getDimensionPixelSize(x);
            } catch (Exception e1) {
                e1.printStackTrace();
                return statusBarHeight;
            }
        }


        return statusBarHeight;
    }

    public int getNavigationBarHeight(Activity activity) {
        // Only when CommonUtils.hasSmartBar() is true does this look up navigation_bar_height by
        // the same kind of reflection. In every other case, or on failure, it returns 0.
        if (CommonUtils.hasSmartBar()) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("navigation_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                return activity.getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public void setIsMusic(boolean isMusic) {
        this.isMusic = isMusic;
        updateItems();
    }

    private void initMultiTop(Context context) {
        // 头部的 view
        multiTopView = LayoutInflater.from(context).inflate(R.layout.multi_top_menu, null);
        exitContainer = (LinearLayout) multiTopView.findViewById(R.id.btnExitMuliti);
        exitContainer.setOnClickListener(new ExitClickListener(this));

        checkedButton = (Button) multiTopView.findViewById(R.id.btnChecked);
        checkedButton.setOnClickListener(new CheckedClickListener(this));

        countText = (TextView) multiTopView.findViewById(R.id.textCount);
        // This runs only from the constructor, so multiPopup is still null and the 48dp header
        // popup is always created here.
        if (multiPopup == null) {
            // The unused cast still throws if the context is not an ActivityBase.
            ActivityBase activityBase = (ActivityBase) this.context;
            int h = ScreenUtil.dpToPx(getContext(), 48);
            multiPopup = new PopupWindow(multiTopView, LayoutParams.MATCH_PARENT, h);
            multiPopup.setOutsideTouchable(false);
            multiPopup.setAnimationStyle(R.style.top_popup_anim);
        }
    }
}
