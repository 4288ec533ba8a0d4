/*
 * Shows the discovery tab: a pull-to-refresh list whose header holds the mailbox and group entries
 * and whose rows are recent groups shown through a GroupListAdapter. onAttach registers the
 * fragment with the group manager, so group events reach actionPerformed and reload the recent
 * groups; onDestroyView unregisters it. Each onResume reloads the groups and refreshes the mailbox
 * badge, and onTabSwitched refreshes the badge again while the fragment is added. The inflated
 * view is cached in contentView and returned again by later onCreateView calls.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.album.activity.FriendAddActivity;
import com.qihoo.yunpan.core.api2.ChatSessionListener;
import com.qihoo.yunpan.core.manager.ActionResult;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.group.activity.GroupActivity;
import com.qihoo.yunpan.group.adapter.GroupListAdapter;
import com.qihoo.yunpan.mailbox.MailBoxFileListActivity;
import com.qihoo.yunpan.mailbox.MailBoxGuide;
import com.qihoo.yunpannew.R;

/**
 * 发现fragment
 */
public class NewFindsFragment extends MainFragmentBase implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ActionListener {

    PullToRefreshListView refreshListView;
    LinearLayout recentGroupTitleLayout;
    private ListView listView;
    TextView newBadgeText;
    GroupListAdapter groupAdapter;
    GlobalManager manager;
    private View contentView;
    private int unusedIndex;
    /**
     * Set by refreshBadge and read by onClick, so the guide screen opens only after the session
     * reported the mailbox as new.
     */
    private boolean hasNewMailbox = false;
    private View footerView;
    View.OnClickListener headerClickListener = new NewFindsGroupClickListener(this);
    private PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new NewFindsRefreshListener(this);

    Handler handler = new NewFindsMessageHandler(this);
    private ChatSessionListener dataListener = new NewFindsDataListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Cached here because refreshBadge and onDestroyView use it; onAttach runs before
        // onCreateView and onResume, so it is set by then.
        manager = GlobalManager.getInstance();
        manager.getGroupManager().addListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A View can have only one parent, so the cached view is detached from its old container
        // first; adding it again while still attached makes ViewGroup.addView throw
        // IllegalStateException.
        if (contentView != null) {
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            return contentView;
        }

        View root = inflater.inflate(R.layout.new_finds_fragment, container, false);
        initViews(root);
        contentView = root;
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering is skipped once the manager is shut down.
        if (manager != null && !manager.isShutdown()) {
            manager.getGroupManager().removeListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFriends(false);
        refreshBadge();
    }

    private void refreshBadge() {
        // newBadgeText stays null until initViews runs, so a call before the view exists does
        // nothing.
        if (newBadgeText != null) {
            //有新邮箱的信息
            if (GlobalManager.getInstance().getSession().taskHelper.isMailBoxNew()) {
                newBadgeText.setVisibility(View.VISIBLE);
                newBadgeText.setText("新");
                hasNewMailbox = true;
            } else {
                hasNewMailbox = false;
                manager.getMailBoxManager().getNewFileCount(new NewFindsCountCallback(this));
            }
        }
    }

    private void initViews(View contentView) {
        refreshListView = (PullToRefreshListView) contentView.findViewById(R.id.list);
        listView = refreshListView.getRefreshableView();
        listView.setSelector(R.drawable.album_list_selector);
        // The header is added with isSelectable false, so taps on it are not reported to
        // onItemClick; its mailbox and group entries get onClick instead.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.new_finds_fragment_header, null);
        // The badge is looked up inside the my_mailbox entry, not the whole header.
        newBadgeText = (TextView) header.findViewById(R.id.my_mailbox).findViewById(R.id.tv_new);
        header.findViewById(R.id.my_mailbox).setOnClickListener(this);
        header.findViewById(R.id.my_group).setOnClickListener(this);
        recentGroupTitleLayout = (LinearLayout) header.findViewById(R.id.recently_group_titleLayout);
        // Headers and footers are added before setAdapter, which older ListView versions require.
        listView.addHeaderView(header, null, false);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_line, null);
        listView.addFooterView(footerView, null, false);

        // The adapter receives headerClickListener, so clicks inside group rows are handled there
        // rather than in onItemClick.
        groupAdapter = new GroupListAdapter(getActivity(),headerClickListener);
        listView.setAdapter(groupAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        refreshListView.setOnRefreshListener(refreshListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_mailbox:
                MailBoxFileListActivity.launch(getActivity());
                //我的邮箱后面新标签
                if (newBadgeText != null) {
                    // The badge is hidden as soon as the mailbox is opened, whatever the session
                    // flag says.
                    newBadgeText.setVisibility(View.GONE);
                }
                // The guide opens only while hasNewMailbox is true. The session flag is cleared
                // after startActivity, so if starting fails with OutOfMemoryError the flag stays
                // set and the guide is offered again.
                if (hasNewMailbox) {
                    try {
                        startActivity(new Intent(getActivity(), MailBoxGuide.class));
                        GlobalManager.getInstance().getSession().taskHelper.setMailBoxNew(false);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.my_group:
                GroupActivity.launch(getActivity(), null);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    /**
     * 加载朋友列表
     */
    void loadFriends(boolean isRefresh) {
        // The isRefresh argument is not passed on: initial loads and event-driven reloads make the
        // same call.
        GlobalManager.getInstance().getGroupManager().loadRecentGroups(new NewFindsListCallback(this));
    }

    final void delayScrollToTop() {
        // A delay of 0 puts the runnable on the list view's message queue, so it runs after the
        // current UI work finishes.
        refreshListView.postDelayed(new NewFindsStopRefreshRunnable(this), 0);
    }

    @Override
    public Object actionPerformed(int i, Object... objects) {
        switch (i) {
            // The first event code opens FriendAddActivity and the next three reload the recent
            // groups; every event returns ActionResult.DEFAULT.
            case 301465601:
                FriendAddActivity.launch(getActivity());
                break;

            case 301465602:
            case 301465603:
            case 301465604:
                loadFriends(true);
                break;
        }
        return ActionResult.DEFAULT;
    }

    @Override
    public boolean onTabSwitched() {
        // Tab switches can arrive while the fragment is not attached; refreshBadge needs its
        // manager, so it runs only when isAdded is true.
        if (isAdded()) {
            refreshBadge();
        }
        return false;
    }
}
