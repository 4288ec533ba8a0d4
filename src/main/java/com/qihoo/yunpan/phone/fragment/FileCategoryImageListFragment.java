/*
 * Shows a category's images as an OpenGL-drawn album grid inside a pull-to-refresh scroll view,
 * with a plain list view as the alternative display. createContentView inflates the layout and
 * calls initViews, which wires the album adapter, slot layout, renderer, gesture listener, refresh
 * and load-more listeners, and the title label together. The lifecycle callbacks resume and pause
 * the adapter's controller and the renderer together. The inherited loading-state flags choose
 * whether the list or the GL root is visible, and a result for request 10021 scrolls the grid to
 * the slot of the returned node.
 */
package com.qihoo.yunpan.phone.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenredex.api.data.DataListener;
import com.fenredex.api.ui.AlbumRenderer;
import com.fenredex.api.ui.AlbumSlotView;
import com.fenredex.api.ui.GLScrollRootView;
import com.fenredex.api.ui.LabelView;
import com.fenredex.api.ui.RenderController;
import com.fenredex.api.ui.SlotSpec;
import com.fenredex.api.util.TextureUtils;
import com.fenredex.api.yunpan.OpenGLFileCategoryFragment;
import com.fenredex.api.yunpan.pulltorefresh.PullToRefreshGLScrollView;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.helper.adapter.FileListAdapter;
import com.qihoo.yunpannew.R;

/**
 * 分类中图片列表界面
 */
public class FileCategoryImageListFragment extends OpenGLFileCategoryFragment {
    private final static String TAG2 = "AlbumView";
    private GLScrollRootView rootView;
    /**
     * Becomes the GL root's content pane, and setRefreshing and stopRefreshing keep its refresh
     * indicator in step with the base class.
     */
    PullToRefreshGLScrollView<com.fenredex.api.ui.AlbumSlotView> pullRefreshView;
    com.fenredex.api.ui.AlbumRenderer albumView;
    com.fenredex.api.ui.AlbumSlotView albumLayout;
    com.fenredex.api.ui.LabelView titleView;
    /**
     * Also stored in the inherited listAdapter, so data loaded by the base class reaches the same
     * grid and controller the renderer draws from.
     */
    com.qihoo.yunpan.phone.helper.adapter.AlbumAdapter albumDataHelper;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.file_category_image_fragment, container, false);
        // The lifecycle methods below use the fields set here without null checks, so they rely on
        // this call having run first.
        initViews(v);
        return v;
    }

    @Override
    protected void onMessage(Message msg) {

    }

    @Override
    public void onResume() {
        super.onResume();
        albumDataHelper.getController().resume();
        albumView.resume();
        // Passing -1 clears any slot left highlighted as pressed.
        albumView.setPressedIndex(-1);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches the render controller and pauses the renderer before the data controller, the
        // reverse of the order in onResume.
        albumView.setRenderController((RenderController)null);
        albumView.pause();
        albumDataHelper.getController().pause();
    }

    @Override
    public void onDestroyView() {
        if (albumDataHelper.getController() != null) {
            // Clearing the listener keeps the controller from calling back into this fragment once
            // its views are gone.
            albumDataHelper.getController().setDataListener((DataListener)null);
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10021: {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    FileNode node = (FileNode) data.getSerializableExtra("node");
                    if (node != null) {
                        // A negative key means the node has no slot in the current grid, so no
                        // scrolling happens.
                        int cover = albumDataHelper.buildCoverKey(node);
                        if (cover >= 0) {
                            albumLayout.makeSlotVisible(cover);
                        }
                    }
                }
                break;
            }
        }
    }

    @SuppressLint("InflateParams")
    @Override
    protected void initViews(View view) {
        super.initViews(view);
        rootView = (GLScrollRootView) view.findViewById(R.id.glRootView);
        setGLRootView(rootView);

        albumDataHelper = new com.qihoo.yunpan.phone.helper.adapter.AlbumAdapter(this, new ImageListScrollListener(this), new ImageListChangeListener(this));
        // The base class works through listAdapter, which here is the album adapter itself.
        listAdapter = albumDataHelper;

        SlotSpec param = new SlotSpec();
        param.rowsLand = getResources().getInteger(R.integer.album_rows_land);
        param.rowsPort = getResources().getInteger(R.integer.album_rows_port);
        param.colsLand = getResources().getInteger(R.integer.album_cols_land);
        param.colsPort = getResources().getInteger(R.integer.album_cols_port);
        param.slotGap = getResources().getDimensionPixelSize(R.dimen.album_slot_gap);
        param.colsPort = getResources().getInteger(R.integer.album_cols_port);
        param.rowsPort = getResources().getInteger(R.integer.album_rows_port);
        param.marginHorizontal = getResources().getDimensionPixelSize(R.dimen.album_margin_horizontal);
        param.marginTop = getResources().getDimensionPixelSize(R.dimen.album_margin_top);

        albumLayout = new AlbumSlotView(this, param);
        // The renderer takes its cells from the adapter's grid and fills slots that have no image
        // yet with the placeholder color.
        albumView = new AlbumRenderer(this, albumLayout, albumDataHelper.getGrid(), getResources().getColor(R.color.album_placeholder));
        albumView.setController(albumDataHelper.getController());
        albumLayout.setRenderer(albumView);
        // Touches on slots are handled by ImageListGestureListener, which receives this fragment.
        albumLayout.setListener(new ImageListGestureListener(this));
        albumLayout.setBackgroundTexture(TextureUtils.fromColor(getResources().getColor(R.color.file_list_default)));
        pullRefreshView = new ImageListScrollView(this, getActivity());
        pullRefreshView.setOnLoadMoreListener(new ImageListLoadMoreListener(this));
        pullRefreshView.setOnRefreshListener(new ImageListRefreshListener(this));
        // The pull-to-refresh view wraps the album layout, so the whole grid scrolls and refreshes
        // inside the GL root.
        getGLRootView().setContentPane(pullRefreshView);
        titleView = new LabelView();
        titleView.setTextColor(getResources().getColor(R.color.text_color_secondary));
        titleView.setTextSize(getResources().getDimensionPixelSize(R.dimen.file_list_title_text_size));
        titleView.setHorizontalPadding(4);
        titleView.setVerticalPadding(4);
        albumLayout.setTitleLabel(titleView);
    }

    @Override
    protected void initAdapter() {
        // The plain list gets its own FileListAdapter rather than the album adapter, and it is
        // only shown when setLoadingState selects it.
        listView.setAdapter(new FileListAdapter());
    }

    @Override
    protected void setCountText(String text) {
        // The count appears on the GL title label that the album layout draws, not on an Android
        // TextView.
        titleView.setText(text);
    }

    @Override
    protected void setRefreshing(boolean state) {
        super.setRefreshing(state);
        pullRefreshView.setRefreshingState(state);
    }

    @Override
    protected void stopRefreshing() {
        super.stopRefreshing();
        pullRefreshView.onRefreshComplete();
    }

    @Override
    protected void setLoadingState(int loadingState) {
        super.setLoadingState(loadingState);
        // For example, state 10 sets both bit 8 and bit 2, so the list is shown and the GL root is
        // hidden. State 8 alone shows the GL root. State 2 without bit 8 leaves both views as they
        // were.
        if ((loadingState & 8) == 8) {
            // show the plain list or the GL album view depending on the state flags
            if ((loadingState & 2) == 2) {
                CommonUtils.setVisibilityIfChanged(listView, View.VISIBLE);
                CommonUtils.setVisibilityIfChanged(rootView, View.GONE);
            } else {
                CommonUtils.setVisibilityIfChanged(listView, View.GONE);
                CommonUtils.setVisibilityIfChanged(rootView, View.VISIBLE);
            }
        }
    }
}
