/*
 * Builds a bottom action bar from a list of BottomMenuItem entries. setItems or addItem change the
 * list, updateItems rebuilds every button from it, and refreshButtons then sets each button's
 * selected and enabled state from actionType, selectedCount and the select-bar flag. Every button,
 * in the bar or in the more popup, routes its click through onClick to performItemClick, which
 * passes the item's actionId to the file action listener. After initAsSelectBar the bar also owns
 * an inflated header. show and hide place the bar and header in popups anchored to the activity's
 * decor view, created once and then reused. Many public methods are aliases that forward to one of
 * these.
 */
package com.qihoo.yunpan.phone.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件操作工具栏. setItems takes a bit mask of the buttons (1 upload, 2 download, 4 share, 8 delete,
 * 16 rename, 32 move, 64 into the safe box, 128 out of the safe box, 256 move to the cloud,
 * 512 new note, 2048 new folder); a click passes the button's bit to the OnIndexClickListener.
 * Beyond four buttons the rest go into a "more" menu. A select bar (one made in code, outside any layout)
 * shows itself in popups: the buttons at the bottom, and at the top a header with back, title and
 * select all.
 */
public class FileToolBar extends LinearLayout implements View.OnClickListener {

    /**
     * Slots for item buttons when the more menu is used. A fifth item still gets its own slot,
     * since the menu appears only from six items on.
     */
    private static final int MAX_VISIBLE = 4;
    /**
     * actionId of the play button added in music mode. It is not in BITS, so setItems never adds
     * it.
     */
    private static final int BIT_MUSIC = 1024;
    /**
     * Sets the button order: new folder first, then the rest in ascending bit order, regardless of
     * which bits the mask sets.
     */
    private static final int[] BITS = {2048, 1, 2, 4, 8, 16, 32, 64, 128, 256, 512};

    private final List<BottomMenuItem> items = new ArrayList<BottomMenuItem>();
    /**
     * One entry per created button, both in the bar and in the more menu, in item order;
     * refreshButtons and the more popup's offset both depend on it.
     */
    private final List<TextWithDrawable> buttons = new ArrayList<TextWithDrawable>();
    private OnIndexClickListener fileActionListener;
    private ActionBarListener multiActionListener;
    private boolean isMusic;
    /**
     * Only recorded by setSelectMode and read by isSelectMode; it does not affect button state.
     */
    private boolean selectMode;
    /**
     * Set by initAsSelectBar and never cleared. From then on, buttons other than upload and play
     * need a selection to be enabled.
     */
    private boolean selectBar;
    private int fileCategory;
    private int actionType;
    private int selectedCount;
    /**
     * True while the select-all button offers to select all; it is passed unchanged to
     * onSelectAllClick.
     */
    private boolean canSelectAll = true;
    private PopupWindow barPopup;
    private PopupWindow headerPopup;
    private PopupWindow moreDialog;
    private TextWithDrawable moreButton;
    private View header;
    private TextView titleText;
    private Button selectAllButton;

    public FileToolBar(Context context) {
        this(context, null);
    }

    public FileToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.bottom_toolbar_bg);
    }

    /**
     * Any bit not listed, 2048 included, falls to the new folder string; iconRes does the same for
     * the icon.
     */
    private static int titleRes(int bit) {
        switch (bit) {
            case 1: return R.string.upload;
            case 2: return R.string.tool_bar_action_download;
            case 4: return R.string.tool_bar_action_share;
            case 8: return R.string.tool_bar_action_delete;
            case 16: return R.string.rename;
            case 32: return R.string.tool_bar_action_move;
            case 64: return R.string.tool_bar_action_safe_box;
            case 128: return R.string.tool_bar_action_safe_box_out;
            case 256: return R.string.tool_bar_action_move_pan;
            case 512: return R.string.favorite_text_create;
            default: return R.string.create_folder;
        }
    }

    private static int iconRes(int bit) {
        switch (bit) {
            case 1: return R.drawable.ic_bottom_menu_upload;
            case 2: return R.drawable.ic_bottom_menu_download;
            case 4: return R.drawable.ic_bottom_menu_share;
            case 8: return R.drawable.ic_bottom_menu_del;
            case 16: return R.drawable.ic_bottom_menu_rename;
            case 32: return R.drawable.ic_bottom_menu_move;
            case 64: return R.drawable.ic_bottom_menu_move_in_safebox;
            case 128: return R.drawable.ic_bottom_menu_move_out_safebox;
            case 256: return R.drawable.ic_bottom_menu_save;
            case 512: return R.drawable.ic_bottom_menu_create_text;
            default: return R.drawable.ic_bottom_menu_createfolder;
        }
    }

    /**
     * @return the hint asking to select files for the button's action
     */
    public String getSelectTitle(int bit) {
        int res;
        switch (bit) {
            case 2: res = R.string.tool_bar_select_download; break;
            case 4: res = R.string.tool_bar_select_share; break;
            case 8: res = R.string.tool_bar_select_delete; break;
            case 32: res = R.string.tool_bar_select_move; break;
            case 64: res = R.string.tool_bar_select_safe_box; break;
            case 128: res = R.string.tool_bar_select_safe_box_out; break;
            case 256: res = R.string.tool_bar_select_move_pan; break;
            // Bits without their own hint, such as 1, 16, 512 or 2048, all get the
            // tool_bar_select_none string.
            default: res = R.string.tool_bar_select_none; break;
        }
        return getContext().getString(res);
    }

    public void setItems(int mask) {
        // Items from earlier setItems or addItem calls are dropped. For mask 11 (1 + 2 + 8) the
        // list becomes upload, download, delete.
        items.clear();
        for (int bit : BITS) {
            if ((mask & bit) != 0) {
                items.add(new BottomMenuItem(getContext().getString(titleRes(bit)), getResources().getDrawable(iconRes(bit)), bit));
            }
        }
        updateItems();
    }

    /** A position out of range appends the item. */
    public void addItem(BottomMenuItem item, int position) {
        // A position equal to the size also appends, which has the same result as inserting there.
        if (position >= 0 && position < items.size()) {
            items.add(position, item);
        } else {
            items.add(item);
        }
        updateItems();
    }

    private TextWithDrawable createButton(BottomMenuItem item) {
        TextWithDrawable twd = new TextWithDrawable(getContext());
        twd.setBackgroundResource(R.drawable.bottom_toolbar_item_bg);
        twd.setDrawablePadding(toPx(3));
        twd.setTextSize(toPx(12));
        twd.setTextColor(Color.BLACK);
        twd.setTextPressedColor(Color.BLACK);
        twd.setTextSelectColor(Color.parseColor("#3f83fc"));
        twd.setText(item.title);
        twd.setDrawable(item.drawable);
        twd.setTag(item);
        twd.setOnClickListener(this);
        return twd;
    }

    private void updateItems() {
        // The old more popup is dismissed and discarded before the buttons are rebuilt, so a menu
        // left open cannot outlive the buttons it held.
        removeAllViews();
        buttons.clear();
        hideMoreMenu();
        moreDialog = null;
        moreButton = null;
        List<BottomMenuItem> shown = new ArrayList<BottomMenuItem>(items);
        if (isMusic) {
            // The play button goes second, or first when the list is empty, and counts toward the
            // overflow limit; three items in music mode give four visible buttons.
            shown.add(Math.min(1, shown.size()), new BottomMenuItem("播放",
                    getResources().getDrawable(R.drawable.music_play_pressed), BIT_MUSIC));
        }
        // The more button takes a slot itself, so it appears only when showing every item would
        // need more than five slots. Five items show all five; six show four plus the more button,
        // with two entries in the menu.
        boolean hasMore = shown.size() > MAX_VISIBLE + 1;
        int visible = hasMore ? MAX_VISIBLE : shown.size();
        for (int i = 0; i < visible; i++) {
            TextWithDrawable b = createButton(shown.get(i));
            buttons.add(b);
            addView(b, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        if (hasMore) {
            moreButton = new TextWithDrawable(getContext());
            moreButton.setBackgroundResource(R.drawable.bottom_toolbar_item_bg);
            moreButton.setDrawablePadding(toPx(3));
            moreButton.setTextSize(toPx(12));
            moreButton.setText("更多");
            moreButton.setDrawable(getResources().getDrawable(R.drawable.ic_bottom_menu_more));
            moreButton.setSelectDrawable(getResources().getDrawable(R.drawable.ic_bottom_menu_more_selected));
            moreButton.setOnClickListener(this);
            addView(moreButton, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
            LinearLayout list = new LinearLayout(getContext());
            list.setOrientation(VERTICAL);
            list.setBackgroundResource(R.drawable.bottom_toolbar_more_bg);
            for (int i = visible; i < shown.size(); i++) {
                TextWithDrawable b = createButton(shown.get(i));
                b.setDrawableDirect(TextWithDrawable.DIRECT_LEFT);
                buttons.add(b);
                list.addView(b, new LayoutParams(LayoutParams.MATCH_PARENT, toPx(48)));
            }
            moreDialog = new PopupWindow(list, toPx(160), LayoutParams.WRAP_CONTENT);
            moreDialog.setOutsideTouchable(true);
        }
        refreshButtons();
    }

    /** In a select bar the buttons work only with a selection; the chosen action is marked. */
    private void refreshButtons() {
        for (TextWithDrawable b : buttons) {
            BottomMenuItem item = (BottomMenuItem) b.getTag();
            // actionType 0 means no action has been chosen, so no button is marked.
            b.setSelected(actionType != 0 && item.actionId == actionType);
            // Outside a select bar every button stays enabled; inside one, upload and play stay
            // enabled even with nothing selected.
            b.setEnabled(!selectBar || selectedCount > 0 || item.actionId == 1 || item.actionId == BIT_MUSIC);
        }
    }

    private int toPx(int dp) {
        // The cast truncates toward zero, so at density 1.5, 3 dp become 4 pixels.
        return (int) (getResources().getDisplayMetrics().density * dp);
    }

    @Override
    public void onClick(View v) {
        if (v == moreButton) {
            if (isMoreMenuShowing()) {
                hideMoreMenu();
            } else if (moreDialog != null) {
                moreButton.setSelected(true);
                // Buttons beyond MAX_VISIBLE are the menu entries, each 48dp high, so the popup is
                // lifted by the button's height plus the list's height. With two menu entries the
                // y offset is minus the button height minus 96dp, which places the menu above the
                // button.
                moreDialog.showAsDropDown(moreButton, 0, -moreButton.getHeight() - toPx(48) * (buttons.size() - MAX_VISIBLE));
            }
            return;
        }
        // Any other button first closes the more menu, then reports the actionId of the
        // BottomMenuItem that createButton stored as its tag.
        hideMoreMenu();
        performItemClick(((BottomMenuItem) v.getTag()).actionId);
    }

    public void performItemClick(int bit) {
        if (fileActionListener != null) {
            fileActionListener.onClick(bit);
        }
    }

    public void setFileActionListener(OnIndexClickListener listener) {
        fileActionListener = listener;
    }

    public void setMultiActionListener(ActionBarListener listener) {
        multiActionListener = listener;
    }

    public void setFileCategory(int category) {
        fileCategory = category;
    }

    public int getFileCategory() {
        return fileCategory;
    }

    /** Adds the play button of the music category. */
    public void setIsMusic(boolean music) {
        isMusic = music;
        updateItems();
    }

    // ----- select bar -----

    public void initAsSelectBar() {
        // Calling this again inflates a new header and rewires its buttons, but a header popup
        // already created keeps the earlier header as its content. The header is inflated without
        // a parent and appears only through the header popup in show.
        selectBar = true;
        setBackgroundResource(R.drawable.bottom_toolbar_multi_bg);
        header = LayoutInflater.from(getContext()).inflate(R.layout.multi_top_menu, null);
        header.findViewById(R.id.btnExitMuliti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (multiActionListener != null) {
                    multiActionListener.onBackClick();
                }
            }
        });
        selectAllButton = (Button) header.findViewById(R.id.btnChecked);
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (multiActionListener != null) {
                    multiActionListener.onSelectAllClick(canSelectAll);
                }
            }
        });
        titleText = (TextView) header.findViewById(R.id.textCount);
        updateSelectAll();
        refreshButtons();
    }

    public void setupAsSelectBar() {
        // setupAsSelectBar, initBottomBar, initBottomStyle and setMultiSelectStyle all run
        // initAsSelectBar, so each call inflates a fresh header.
        initAsSelectBar();
    }

    public void initBottomBar() {
        initAsSelectBar();
    }

    public void initBottomStyle() {
        initAsSelectBar();
    }

    public void setMultiSelectStyle() {
        initAsSelectBar();
    }

    public void setSelectMode(boolean on) {
        // Turning the mode off only records the flag; the bar stays shown until hide is called.
        selectMode = on;
        if (on) {
            show();
        }
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /** Marks the button whose action the selection is for. */
    public void setActionMode(int bit) {
        actionType = bit;
        refreshButtons();
    }

    public void setActionType(int bit) {
        // setActionType, selectItem and selectMenuItem are all aliases of setActionMode.
        setActionMode(bit);
    }

    public void selectItem(int bit) {
        setActionMode(bit);
    }

    public void selectMenuItem(int bit) {
        setActionMode(bit);
    }

    public void setSelectedCount(int count) {
        // A count of zero disables every select-bar button except upload and play.
        selectedCount = count;
        refreshButtons();
    }

    public void setTitle(String title) {
        // Does nothing before initAsSelectBar, which is what sets titleText.
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    public void setCountText(String text) {
        setTitle(text);
    }

    public void setSelectedText(String text) {
        setTitle(text);
    }

    /** Checked means all are selected, so the button offers none. */
    public void setSelectAllChecked(boolean checked) {
        // Passing true therefore stores canSelectAll as false, and the button then shows the
        // select-none string.
        setSelectAllState(!checked);
    }

    /**
     * @param canSelectAll true while the button offers to select all, false while it offers none
     */
    public void setSelectAllState(boolean canSelectAll) {
        this.canSelectAll = canSelectAll;
        updateSelectAll();
    }

    public void setCanSelectAll(boolean canSelectAll) {
        // These setters all forward the value unchanged to setSelectAllState, so each one changes
        // only the button's label and the value later passed to onSelectAllClick.
        setSelectAllState(canSelectAll);
    }

    public void setSelectAllEnabled(boolean canSelectAll) {
        setSelectAllState(canSelectAll);
    }

    public void setSelectAllVisible(boolean canSelectAll) {
        setSelectAllState(canSelectAll);
    }

    public void setAllSelected(boolean canSelectAll) {
        setSelectAllState(canSelectAll);
    }

    private void updateSelectAll() {
        if (selectAllButton != null) {
            selectAllButton.setText(canSelectAll ? R.string.file_box_op_select_all : R.string.file_box_op_select_none);
        }
    }

    public void resetSelectState() {
        // Returns to the state a new select bar starts in: no action marked, no selection, and
        // select-all offered.
        actionType = 0;
        selectedCount = 0;
        canSelectAll = true;
        updateSelectAll();
        refreshButtons();
    }

    public void show() {
        // A bar placed in a layout is simply made visible, as long as no popup has been made for
        // it; once barPopup exists this branch is never taken again.
        if (getParent() != null && barPopup == null) {
            setVisibility(View.VISIBLE);
            return;
        }
        // The popups need an activity window to anchor to, so with any other context nothing is
        // shown.
        if (!(getContext() instanceof Activity)) {
            return;
        }
        View anchor = ((Activity) getContext()).getWindow().getDecorView();
        if (barPopup == null) {
            // Created on the first call and reused afterwards, with this bar as the popup's
            // content view.
            barPopup = new PopupWindow(this, LayoutParams.MATCH_PARENT, toPx(56));
            barPopup.setAnimationStyle(R.style.bottom_popup_anim);
        }
        if (!barPopup.isShowing()) {
            barPopup.showAtLocation(anchor, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        }
        // The header popup exists only after initAsSelectBar has inflated a header.
        if (header != null) {
            if (headerPopup == null) {
                headerPopup = new PopupWindow(header, LayoutParams.MATCH_PARENT, toPx(48));
                headerPopup.setAnimationStyle(R.style.top_popup_anim);
            }
            if (!headerPopup.isShowing()) {
                headerPopup.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, 0, 0);
            }
        }
    }

    public void hide() {
        hideMoreMenu();
        // A bar never shown in a popup is hidden through its visibility instead, mirroring the
        // first branch of show.
        if (barPopup == null) {
            setVisibility(View.GONE);
            return;
        }
        if (barPopup.isShowing()) {
            CommonUtils.dismissPopupSafely(barPopup, getContext());
        }
        if (headerPopup != null && headerPopup.isShowing()) {
            CommonUtils.dismissPopupSafely(headerPopup, getContext());
        }
    }

    public void showBar() {
        show();
    }

    public void hideBar() {
        hide();
    }

    public void showMultiBar() {
        show();
    }

    public void hideMultiBar() {
        hide();
    }

    public void hideSelectBar() {
        hide();
    }

    // ----- more menu -----

    public PopupWindow getMoreDialog() {
        return moreDialog;
    }

    public boolean isMoreMenuShowing() {
        // moreDialog stays null after an updateItems with no overflow, so this is false then.
        return moreDialog != null && moreDialog.isShowing();
    }

    public void hideMoreMenu() {
        if (isMoreMenuShowing()) {
            CommonUtils.dismissPopupSafely(moreDialog, getContext());
        }
        if (moreButton != null) {
            moreButton.setSelected(false);
        }
    }

    public boolean isPopupShowing() {
        return isMoreMenuShowing();
    }

    public void dismissPopup() {
        hideMoreMenu();
    }

    public void hidePopup() {
        hideMoreMenu();
    }

    public void dismissMoreDialog() {
        hideMoreMenu();
    }
}
