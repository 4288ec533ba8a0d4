/*
 * Wraps a subclass-supplied content view in a shared layout that also holds progress, empty and
 * network-error views, and switches among them with bit flags. onCreateView builds this layout
 * once and caches it, so later calls return the same view and createContentView runs only once per
 * fragment instance. New layouts start in the progress state until a subclass calls
 * setLoadingState. The inActionMode field drives whether callActionMode or finishActionMode is
 * called and whether updateActionBar changes the title.
 */
package com.qihoo.yunpan.phone.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpannew.R;

/**
 * 主界面fragment基类
 * 
 */
public abstract class FileListFragmentBase extends MainActionFragmentBase {
    /**
     * Each flag is a distinct bit so flags can be ORed together, e.g. FLAG_EMPTY | FLAG_CONTENT =
     * 10 makes both the empty text and the content container visible.
     */
    public static final int FLAG_PROGRESS = 1;
    public static final int FLAG_EMPTY = 2;
    public static final int FLAG_NET_ERROR = 4;
    public static final int FLAG_CONTENT = 8;
    private View contentView;
    private ViewGroup container;
    private TextView emptyView;
    private View netErrorView;
    private View progressView;
    public boolean inActionMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view may still be attached to the previous container, and a view can only have
        // one parent, so it is detached before being returned for reuse.
        if (contentView != null) {
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            return contentView;
        }
        View view = inflater.inflate(R.layout.file_list_fragment_base, container, false);
        initViews(view);
        this.container = (ViewGroup) view.findViewById(R.id.container);
        // This local shadows the field: the field keeps the whole outer layout, while the subclass
        // content only lives inside the container.
        View contentView = createContentView(inflater, this.container);
        this.container.addView(contentView);
        this.contentView = view;
        setLoadingState(FLAG_PROGRESS);
        return this.contentView;
    }

    private void initViews(View parent) {
        emptyView = (TextView) parent.findViewById(R.id.emptyLayout);
        // An empty string from getEmptyText leaves whatever text the layout already gives the
        // empty view.
        if (!TextUtils.isEmpty(getEmptyText()))
            emptyView.setText(getEmptyText());
        netErrorView = parent.findViewById(R.id.net_error_layout);
        View btnRetry = parent.findViewById(R.id.btnRetry);
        // The retry listener is handed this fragment.
        btnRetry.setOnClickListener(new FileListBaseRetryClickListener(this));
        progressView = parent.findViewById(R.id.progress);
    }

    @Override
    public boolean onTabSwitched() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /** Hides all state views, then shows the ones selected by the given flags. */
    protected void setLoadingState(int flag) {
        // Hiding every state view first means any bit not set in flag stays gone; flag 0 hides all
        // four views, and flag 5 (PROGRESS | NET_ERROR) shows progress and the error view
        // together.
        final int GONE = View.GONE;
        CommonUtils.setVisibilityIfChanged(progressView, GONE);
        CommonUtils.setVisibilityIfChanged(emptyView, GONE);
        CommonUtils.setVisibilityIfChanged(netErrorView, GONE);
        CommonUtils.setVisibilityIfChanged(container, GONE);
        if ((flag & FLAG_PROGRESS) == FLAG_PROGRESS)
            CommonUtils.setVisibilityIfChanged(progressView, View.VISIBLE);
        if ((flag & FLAG_EMPTY) == FLAG_EMPTY)
            CommonUtils.setVisibilityIfChanged(emptyView, View.VISIBLE);
        if ((flag & FLAG_NET_ERROR) == FLAG_NET_ERROR)
            CommonUtils.setVisibilityIfChanged(netErrorView, View.VISIBLE);
        if ((flag & FLAG_CONTENT) == FLAG_CONTENT)
            CommonUtils.setVisibilityIfChanged(container, View.VISIBLE);
    }

    protected String getEmptyText() {
        return "";
    }

    public abstract View createContentView(LayoutInflater inflater, ViewGroup parent);

    @Override
    public Object actionPerformed(int actionId, Object... params) {
        return null;
    }

    public ListView getListView() {
        return null;
    }

    public abstract void refreshData();

    public boolean isInActionMode() {
        return inActionMode;
    }

    public void setInActionMode(boolean inActionMode) {
        // Only a real change triggers callActionMode or finishActionMode, so setting the same
        // value twice has no effect.
        if (this.inActionMode != inActionMode) {
            this.inActionMode = inActionMode;
            if (this.inActionMode)
                callActionMode();
            else
                finishActionMode();
        }
    }

    /**
     * Nothing changes outside action mode. With selected 0 the "none" title is used; when selected
     * equals all the right button gets 2, otherwise 0, so selected 0 and all 0 also gives 2.
     */
    protected void updateActionBar(int selected, int all) {
        if (inActionMode) {
            if (selected == 0)
                updateActionTitle(getString(R.string.cloud_file_browser_nums_no));
            else
                updateActionTitle(getString(R.string.cloud_file_browser_nums, selected));
            if (selected == all)
                updateActionRightBtnTitle(2);
            else
                updateActionRightBtnTitle(0);
        }
    }
}
