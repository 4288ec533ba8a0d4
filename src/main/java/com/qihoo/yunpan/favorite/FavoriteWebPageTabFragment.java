/*
 * Shows the user's favourite web pages as a pull-to-refresh list, either the full list or an
 * unread-only list, chosen by the unread argument. Pages come from the favourite manager ten at a
 * time: loadList asks for the first page and loadMore asks for the page after the adapter's last
 * id, and each result goes to a callback object built with this fragment. An edit mode, switched
 * through actionPerformed, turns on selection in the adapter and shows a bottom bar with share and
 * delete items. The fragment is registered with the favourite manager from onAttach until
 * onDestroy.
 */
package com.qihoo.yunpan.favorite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.core.beans.ExtendedNode;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.listview.ViewCompat;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.fragment.MainFragmentBase;
import com.qihoo.yunpan.phone.fragment.dialogs.DeleteDialog;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.ShareDialog;
import com.qihoo.yunpan.phone.helper.adapter.FavoriteWebPageAdapter;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpan.phone.widget.BottomMenuItem;
import com.qihoo.yunpan.phone.widget.BottomToolBar;
import com.qihoo.yunpan.phone.widget.MultiMenu;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("InflateParams")
public class FavoriteWebPageTabFragment extends MainFragmentBase implements ActionListener, FavoriteActionListener {

    /**
     * Argument key for the unread flag, written by newInstance and read back in onCreateView.
     */
    public static final String EXTRA_UNREAD = "extra_unread";

    /**
     * Page size sent with every requestTextNode call, for the first page and for each further
     * page.
     */
    private final int pageSize = 10;
    boolean firstLoad = true;
    /**
     * Built in initViews, so every method that uses it needs the view to be created first.
     */
    FavoriteWebPageAdapter adapter;

    ListView listView;
    PullToRefreshListView pullToRefreshListView;
    TextView fileCountView;
    private LinearLayout fetchingZone;
    MultiMenu multiMenu;

    private View emptyView;
    private LinearLayout progressLayout;
    private AnimationDrawable loadingAnimation;
    private LinearLayout netErrorLayout;
    private View rootView;
    private boolean unread;

    static final Object LOCK = new Object();
    public static final int MODE_NORMAL = 0;
    public static final int MODE_EDIT = 1;

    /**
     * Holds MODE_NORMAL or MODE_EDIT. applyMode compares against it so that a repeated switch to
     * the same mode does nothing.
     */
    int mode = MODE_NORMAL;

    public FavoriteWebPageTabFragment() {
        super();
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, FavoriteWebPageTabFragment.class));
    }

    /**
     * The flag stored here picks the layout, the empty view, the last request argument in loadList
     * and loadMore, and whether onDetach2 filters the list.
     */
    public static final FavoriteWebPageTabFragment newInstance(boolean unread) {
        FavoriteWebPageTabFragment fragment = new FavoriteWebPageTabFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_UNREAD, unread);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read on every call, but the flag only takes effect the first time, because
        // later calls reuse the cached root view.
        Bundle bundle = getArguments();
        if (bundle != null) {
            unread = bundle.getBoolean(EXTRA_UNREAD);
        }

        // When the root view is kept from an earlier call, it is first removed from its old parent
        // so it can be returned again. A view that still has a parent cannot be added to another
        // one.
        if (this.rootView != null) {
            if (this.rootView.getParent() != null) {
                ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
            }
        } else {
            // Inflated without a parent, because the framework attaches the view that onCreateView
            // returns.
            View view = inflater.inflate(unread ? R.layout.favorite_web_page_unread_list : R.layout.favorite_web_page_list, null, false);
            initViews(view);
            this.rootView = view;
            // Shows the loading state before the first request, so the spinner runs until some
            // later call changes the state.
            updateState(FavoriteWebPageState.Progress);
            // Runs only when the view is first built, so a recreated view does not fetch again.
            loadList();
        }
        return this.rootView;
    }

    /**
     * Asks for the first page with a null start id, unlike loadMore, which passes the adapter's
     * last id. The unread list passes "0" as the last argument, the same origin value onDetach2
     * keeps.
     */
    public void loadList() {
        if (unread) {
            GlobalManager.getInstance().getFavoriteManager().requestTextNode(new FavoriteWebPageRefreshCallback(this), null,
                    pageSize, true, "0");
        } else {
            GlobalManager.getInstance().getFavoriteManager().requestTextNode(new FavoriteWebPageRefreshCallback(this), null,
                    pageSize, true, "");
        }
    }

    public void loadMore() {
        // Shows the footer spinner and hides the count line while the next page is requested.
        setFetchingZoneVisible(true);
        CommonUtils.setVisibilityIfChanged(fileCountView, View.GONE);

        if (unread) {
            // Continues after the last id the adapter holds, so the adapter must already exist.
            GlobalManager.getInstance().getFavoriteManager().requestTextNode(new FavoriteWebPageTaskCallback(this), adapter.getLastId(),
                    pageSize, true, "0");
        } else {
            GlobalManager.getInstance().getFavoriteManager().requestTextNode(new FavoriteWebPageTaskCallback(this), adapter.getLastId(),
                    pageSize, true, "");
        }
    }

    //初始化view
    private void initViews(View view) {
        // The layout must contain every id looked up below, or the matching cast or call fails.
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.list);

        // refreshListener and scrollListener are field initializers, so they are already set when
        // this runs, even though they are declared further down.
        pullToRefreshListView.setOnRefreshListener(refreshListener);

        listView = pullToRefreshListView.getRefreshableView();
        ViewCompat.fixListSelector(listView);
        adapter = new FavoriteWebPageAdapter(getActivity(), new FavoriteWebPageItemCheckListener(this));

        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.favorite_text_footer_progress, null);
        // The footer is added before the adapter is set, because older Android versions allow
        // footers only before setAdapter. Passing false for isSelectable keeps footer taps away
        // from the item click listener.
        listView.addFooterView(footerView, null, false);
        // The loading zone and the count text both live in the footer, so they appear at the end
        // of the list.
        fetchingZone = (LinearLayout) footerView.findViewById(R.id.fetching_zone);
        fileCountView = (TextView) footerView.findViewById(R.id.file_count_textview);
        ViewCompat.setAdapterCompat(listView, adapter);

        listView.setOnItemClickListener(new FavoriteWebPageItemClickListener(this));
        listView.setOnItemLongClickListener(new FavoriteWebPageItemLongClickListener(this));
        listView.setOnScrollListener(scrollListener);

        // The unread layout uses a plain TextView as its empty view. The full list uses a layout
        // whose image is given the web-page placeholder.
        if (unread) {
            emptyView = (TextView) view.findViewById(R.id.empty);
        } else {
            emptyView = (LinearLayout) view.findViewById(R.id.emptyLayout);
            ((ImageView) emptyView.findViewById(R.id.no_file_upload_img)).setBackgroundResource(R.drawable.favorite_non_webpage);
        }
        // The loader image's background must be an AnimationDrawable or this cast fails.
        // updateState starts and stops it.
        loadingAnimation = (AnimationDrawable) ((ImageView) view.findViewById(R.id.progressBarLoading)).getBackground();
        progressLayout = (LinearLayout) view.findViewById(R.id.progressLayout);
        view.findViewById(R.id.progress).setVisibility(View.VISIBLE);
        netErrorLayout = (LinearLayout) view.findViewById(R.id.netLayout);

        view.findViewById(R.id.btnRetry).setOnClickListener(new FavoriteWebPageTabRetryListener(this));

        // The multi-menu starts with no bottom bar. The bar is built the first time the fragment
        // enters edit mode.
        multiMenu = new MultiMenu(getActivity());
        ((FrameLayout) view.findViewById(R.id.root_container)).addView(multiMenu);
    }

    //刷新
    private PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new FavoriteWebPageTabRefreshListener(this);

    /**
     * Posts the task on the pull-to-refresh view with a 500 ms delay, so the view must already
     * exist.
     */
    final void scheduleRefresh() {
        pullToRefreshListView.postDelayed(new FavoriteWebPageTabClearTagTask(this), 500);
    }

    //UI状态改变
    void updateState(FavoriteWebPageState state) {
        // Hides all four areas first, so only the ones chosen below end up visible. A state that
        // matches no branch leaves all of them hidden. For example, Empty ends with only the list
        // and the empty view showing.
        CommonUtils.setVisibilityIfChanged(emptyView, View.GONE);
        CommonUtils.setVisibilityIfChanged(netErrorLayout, View.GONE);
        CommonUtils.setVisibilityIfChanged(progressLayout, View.GONE);
        CommonUtils.setVisibilityIfChanged(listView, View.GONE);
        if (state == FavoriteWebPageState.List) {
            CommonUtils.setVisibilityIfChanged(listView, View.VISIBLE);
            // The animation is stopped in every state except Progress, which is the only one that
            // starts it.
            if (loadingAnimation != null && loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
        } else if (state == FavoriteWebPageState.Progress) {
            progressLayout.setVisibility(View.VISIBLE);
            if (loadingAnimation != null && !loadingAnimation.isRunning()) {
                loadingAnimation.start();
            }
        } else if (state == FavoriteWebPageState.Empty) {
            // The Empty state shows the list view as well, so its footer stays on screen next to
            // the empty view.
            CommonUtils.setVisibilityIfChanged(listView, View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            if (loadingAnimation != null && loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
        } else if (state == FavoriteWebPageState.NetError) {
            CommonUtils.setVisibilityIfChanged(netErrorLayout, View.VISIBLE);
            if (loadingAnimation != null && loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
        }
    }

    /**
     * Calls applyMode without force, so asking for the current mode does nothing.
     */
    void setMode(int mode) {
        applyMode(mode, false);
    }

    /**
     * force lets onAttach2 re-apply normal mode even when the field already holds it, so the
     * selection is cleared and the bar is hidden again.
     */
    private void applyMode(int mode, boolean force) {
        // A mode value other than the two constants is stored but runs neither branch.
        if (force || this.mode != mode) {
            this.mode = mode;
            switch (mode) {
                case MODE_EDIT:
                    GlobalManager.getInstance().getNodeManager().dispatch(281804801);
                    // On the first switch into edit mode this runs before the bar exists, so its
                    // share-button check is skipped that time. Later switches reuse the same bar.
                    updateSelectionUi();
                    if (multiMenu.getBottomBar() == null) {
                        multiMenu.setBottomBar(createBottomBar());
                    }
                    multiMenu.showBottomBar(new FavoriteWebPageShowBarListener(this));
                    adapter.setSelectMode(true);
                    adapter.notifyDataSetChanged();
                    break;
                case MODE_NORMAL:
                    GlobalManager.getInstance().getNodeManager().dispatch(281804802);
                    // The selection is cleared before select mode is turned off, so no checked
                    // items are kept into the next edit session.
                    adapter.clearSelection();
                    adapter.setSelectMode(false);
                    adapter.notifyDataSetChanged();
                    multiMenu.hideBottomBar(new FavoriteWebPageHideBarListener(this));
                    break;
            }
        }
    }

    private AbsListView.OnScrollListener scrollListener = new FavoriteWebPageTabScrollListener(this);

    /**
     * true shows the footer loading zone and false sets it to GONE.
     */
    final void setFetchingZoneVisible(boolean visible) {
        CommonUtils.setVisibilityAll(visible ? View.VISIBLE : View.GONE, fetchingZone);
    }

    //菜单栏创建
    private BottomToolBar createBottomBar() {
        BottomToolBar bar = new BottomToolBar(getActivity());
        List<BottomMenuItem> list = new ArrayList<>();
        // These two item ids are the same share and delete ids that actionPerformed handles, and
        // setActionListener below sends the bar's taps to this fragment.
        list.add(new BottomMenuItem(getString(R.string.album_share_photo), getResources().getDrawable(R.drawable.ic_bottom_menu_share), 406323212));
        list.add(new BottomMenuItem(getString(R.string.delete), getResources().getDrawable(R.drawable.ic_bottom_menu_del), 406323211));
        bar.setItems(list);
        bar.setActionListener(this);
        return bar;
    }

    //刷新收藏夹当前页面总数
    final void updateCountText() {
        // Counts only the adapter's items. The footer is added to the ListView, not to this
        // adapter, so it is not counted.
        fileCountView.setText(getString(R.string.favo_total_text, adapter.getCount()));
    }

    //更新页面显示
    final void updateSelectionUi() {
        int count = adapter.getSelectedCount();
        // For example, a count of 0 shows "请选择内容" and a count of 3 shows "已选择 3 项".
        GlobalManager.getInstance().getNodeManager().dispatch(281804803,
                count == 0 ? "请选择内容" : "已选择 " + count + " 项");
        // When every item is selected, the label becomes all_no_select, otherwise all_select. With
        // an empty adapter, 0 equals 0, so the label is all_no_select.
        if (count == adapter.getCount()) {
            GlobalManager.getInstance().getNodeManager().dispatch(281804805,
                    getString(R.string.all_no_select));
        } else {
            GlobalManager.getInstance().getNodeManager().dispatch(281804805,
                    getString(R.string.all_select));
        }
        if (multiMenu.getBottomBar() != null) {
            View bottomBar = multiMenu.getBottomBar();
            View view = bottomBar.findViewById(R.id.btnShare);
            if (view != null) {
                // The share button is hidden when more than one item is selected, which matches
                // shareSingle refusing more than one.
                if (count > 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    //删除
    private void shareSelected() {
        // Copies the selected nodes into a FileNode list for DeleteDialog, so ExtendedNode must be
        // a FileNode type for add to compile. This path does not leave edit mode.
        ArrayList<ExtendedNode> selectedItems = adapter.getSelectedItems();
        ArrayList<FileNode> list = new ArrayList<>();
        Iterator<ExtendedNode> iterator = selectedItems.iterator();
        while (iterator.hasNext()) {
            list.add(iterator.next());
        }
        new DeleteDialog(getActivity(), list, createShareCallback()).start();
    }

    private EmptyNodeListCallback createShareCallback() {
        // A new callback is built on each call, given this fragment.
        return new FavoriteWebPageLoadCallback(this);
    }

    //分享
    EmptyNodeListCallback shareListener = new FavoriteWebPageShareCallback(this);

    //提示分享功能
    private void shareSingle() {
        ArrayList<ExtendedNode> selectedItems = adapter.getSelectedItems();
        // A null or empty selection does nothing and stays in edit mode. More than one item shows
        // a toast and returns, also staying in edit mode. Exactly one item opens the tip dialog
        // the first time or ShareDialog afterwards, then switches back to normal mode.
        if (selectedItems != null && !selectedItems.isEmpty()) {
            if (selectedItems.size() > 1) {
                CommonUtils.showToast(getActivity(), getString(R.string.only_share_singel));
                return;
            }
            if (!GlobalManager.getInstance().getSession().taskHelper.isFavorTipsShown()) {
                createShareTipDialog(getActivity(), selectedItems).show();
            } else {
                new ShareDialog(getActivity(), selectedItems, shareListener).start();
            }
            setMode(MODE_NORMAL);
        }
    }

    private Dialog createShareTipDialog(Context ctx, ArrayList<ExtendedNode> list) {
        // A single-button dialog whose button listener is given this fragment and the selected
        // list.
        return DialogFactory.createSingleVerticalDialog(ctx, getString(R.string.share_text_tips), getString(R.string.share_text_tips_content),
                getString(R.string.i_know), new FavoriteWebPageDownloadConfirmListener(this, list), true, null, 0);
    }

    @Override
    public Object actionPerformed(int actionId, Object... args) {
        // Unknown ids are ignored. Every path returns null.
        switch (actionId) {
            case 406323221: //编辑按钮
                setMode(MODE_EDIT);
                break;
            case 406323215: //关闭编辑状态
                setMode(MODE_NORMAL);
                break;
            case 406323216: //选择
                // Acts as a toggle: a full selection is cleared, and a partial or empty one
                // becomes a full selection. The list and labels are then redrawn.
                if (adapter.isAllSelected()) {
                    adapter.clearSelection();
                } else {
                    adapter.selectAll();
                }
                adapter.notifyDataSetChanged();
                updateSelectionUi();
                break;
            case 406323212: //分享
                shareSingle();
                break;
            case 406323211://删除
                shareSelected();
                break;
            case 262144010: {
                // args[0] must be an ExtendedNode. Only its origin is copied onto the adapter item
                // with the same id, and a node that is not in this list is ignored.
                ExtendedNode node = (ExtendedNode) args[0];
                ExtendedNode node2 = adapter.getItemById(node.id);
                if (node2 != null) {
                    node2.origin = node.origin;
                    adapter.notifyDataSetChanged();
                }
            }
            break;
            case 262144011:
                // A reference check: when the first argument is this fragment, nothing happens, so
                // only events coming from elsewhere reload the list.
                if (this != args[0]) {
                    loadList();
                }
                break;
        }
        return null;
    }

    @Override
    public boolean onTabSwitched() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registered here and removed in onDestroy, so the registration lasts across view
        // recreation while the fragment exists.
        GlobalManager.getInstance().getFavoriteManager().addListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GlobalManager.getInstance().getFavoriteManager().removeListener(this);
    }

    //显示列表
    void showList(ArrayList<ExtendedNode> list) {
        // list must not be null, since its size picks between the List and Empty states.
        adapter.replaceItems(list);
        if (list.size() > 0) {
            updateState(FavoriteWebPageState.List);
        } else {
            updateState(FavoriteWebPageState.Empty);
        }
        adapter.notifyDataSetChanged();
        // Fast scroll turns on only above 300 items: 300 leaves it off and 301 turns it on.
        listView.setFastScrollEnabled(adapter.getCount() > 300);
        if (adapter.getCount() == 0) {
            // The count line is hidden for an empty list, but its text is still updated below.
            CommonUtils.setVisibilityAll(View.GONE, fileCountView);
        } else {
            CommonUtils.setVisibilityAll(View.VISIBLE, fileCountView);
        }
        updateCountText();
    }

    @Override
    public void onAttach2() {
        applyMode(MODE_NORMAL, true);
    }

    // On leaving the unread list, keeps only the items whose origin is "0"
    @Override
    public void onDetach2() {
        // Only the unread list is filtered. The full list is left as it is.
        if (unread) {
            ArrayList<ExtendedNode> items = adapter.getItems();
            ArrayList<ExtendedNode> list = new ArrayList<>();
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                ExtendedNode node = (ExtendedNode) iterator.next();
                // TextUtils.equals handles a null origin as not "0". For example, origins "0", "1"
                // and null leave one item. If none match, showList switches to the Empty state.
                // Items whose origin was changed by action 262144010 drop out here.
                if (TextUtils.equals("0", node.origin)) {
                    list.add(node);
                }
            }
            showList(list);
        }
    }
}
