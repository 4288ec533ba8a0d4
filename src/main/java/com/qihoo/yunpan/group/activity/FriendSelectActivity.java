package com.qihoo.yunpan.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import com.qihoo.yunpan.album.model.CloudItem;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.group.adapter.AlbumMemberAddAdapter;
import com.qihoo.yunpan.group.adapter.AlbumMemberViewHolder;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * Picks friends to add to a group; their ids come back as the "ids" extra.
 */
public class FriendSelectActivity extends ActivityBase implements View.OnClickListener {

    AlbumMemberAddAdapter adapter;
    View emptyView;
    View contentView;
    View animatedView;
    ViewGroup menuContainer;

    /**
     * The selected ids come back in the "ids" extra of the result.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, FriendSelectActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActionBar = getSupportActionBar();
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_select_activity);
        mActionBar.setTitle(R.string.group_member_add_title);
        emptyView = findViewById(R.id.empty_view);
        contentView = findViewById(R.id.content);
        animatedView = findViewById(R.id.bottom_path_container);
        menuContainer = (ViewGroup) findViewById(R.id.hidecontainer);
        adapter = new AlbumMemberAddAdapter(this);
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
        // The list is filled by FriendSelectTaskListener once friends load.
        GlobalManager.getInstance().getAlbumManager().loadFriendList(new FriendSelectTaskListener(this), 0, false);
        callActionMode(new FriendSelectActionModeCallback(this));
    }

    public Object actionPerformed(int id, Object... params) {
        // Toggle: with everything selected this clears all, otherwise it selects all.
        if (id == 406323216) {
            if (adapter.isAllSelected()) {
                adapter.clearSelected();
            } else {
                adapter.selectAll();
            }
            adapter.notifyDataSetChanged();
            // The add bar follows the new selection count.
            setVisibilityAnimation(adapter.getSelectedList().size());
        }
        return null;
    }

    /**
     * Shows the add bar while friends are selected and slides it out when none are.
     */
    void setVisibilityAnimation(int selectedCount) {
        if (selectedCount > 0) {
            // The bar is inflated only while hidden, so further selections don't re-add it or
            // replay the animation.
            if (animatedView.getVisibility() != View.VISIBLE) {
                // Old content is removed so the container holds a single bar.
                menuContainer.removeAllViews();
                View bar = LayoutInflater.from(this).inflate(R.layout.album_selectmode_bottom_menu, menuContainer);
                bar.findViewById(R.id.btnOK).setOnClickListener(this);
                animatedView.setVisibility(View.VISIBLE);
                animatedView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.popup_in_from_bottom));
            }
        } else if (animatedView.getVisibility() == View.VISIBLE) {
            // The view keeps VISIBLE while sliding out. AnimationEndHideListener hides it when the
            // animation ends.
            Animation out = AnimationUtils.loadAnimation(this, R.anim.popup_out_to_bottom);
            out.setAnimationListener(new AnimationEndHideListener(this));
            animatedView.startAnimation(out);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnOK) {
            // Each selected friend is returned by its fileId.
            ArrayList<String> ids = new ArrayList<String>();
            for (CloudItem item : adapter.getSelectedList()) {
                ids.add(item.fileId);
            }
            Intent data = new Intent();
            data.putExtra("ids", ids);
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        // A row's checkbox: toggles that friend.
        AlbumMemberViewHolder holder = (AlbumMemberViewHolder) v.getTag();
        // Clicks on views without a holder or member are ignored. Selection is keyed by fileId.
        if (holder != null && holder.member != null) {
            if (adapter.isSelected(holder.member.fileId)) {
                adapter.removeSelected(holder.member.fileId);
            } else {
                adapter.putSelected(holder.member.fileId, holder.member);
            }
            adapter.notifyDataSetChanged();
            setVisibilityAnimation(adapter.getSelectedList().size());
        }
    }
}
