/*
 * Lists GroupInfo2 rows, each showing a name, a creator line, a file count, an image, an optional
 * highlight and an optional join button. getView inflates through createItemView only when no view
 * is offered for reuse, and bindView then sets every field on each bind, so recycled rows never
 * keep stale content. The holder lives in the root view's tag, and row clicks on itemLayout go to
 * the constructor's listener. The highlighted group and whether the join button shows are read
 * during each bind.
 */
package com.qihoo.yunpan.group.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpannew.R;

import java.util.List;

public class GroupListAdapter extends BaseAdapter {

    private Context context;
    private List<GroupInfo2> groups;
    private Drawable addIcon;
    private View.OnClickListener itemClickListener;
    /**
     * An empty default keeps the equals call in bindView from running on null.
     */
    private String highlightedGroupId = "";
    private boolean showJoinButton = false;


    public GroupListAdapter(Context context, View.OnClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
        // Bounds are set once here because setCompoundDrawables draws nothing for a drawable
        // without bounds.
        addIcon = context.getResources().getDrawable(R.drawable.album_ic_add_blue);
        addIcon.setBounds(0, 0, addIcon.getMinimumWidth(), addIcon.getMinimumHeight());
    }

    /**
     * Does not refresh the list; it applies to rows bound afterwards.
     */
    public void setShowJoinButton(boolean showJoinButton) {
        this.showJoinButton = showJoinButton;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, and getItem then returns null.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object getItem(int i) {
        return groups == null ? null : groups.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setData(List<GroupInfo2> groups) {
        this.groups = groups;
        this.notifyDataSetChanged();
    }

    public List<GroupInfo2> getGroups() {
        return groups;
    }

    /**
     * Does not refresh the list; the highlight changes on the next bind.
     */
    public void setHighlightedGroupId(String highlightedGroupId) {
        this.highlightedGroupId = highlightedGroupId;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False makes ListView ask isEnabled for each position, which keeps the BaseAdapter
        // default of true here.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object data = getItem(position);

        View view = convertView;
        if (view == null) {
            view = createItemView(parent);
        }
        bindView(position, view, data);

        return view;
    }

    public View createItemView(ViewGroup parent) {
        final GroupViewHolder holder = new GroupViewHolder(this);
        // Inflating with the parent and attachToRoot false gives the row the parent's layout
        // params without adding it to the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.group_list_item, parent, false);

        holder.itemLayout = (RelativeLayout) view.findViewById(R.id.itemLayout);
        holder.itemLayout.setOnClickListener(itemClickListener);
        holder.groupImage = (ImageView) view.findViewById(R.id.groupImg);
        holder.nameView = (TextView) view.findViewById(R.id.groupName);
        holder.creatorView = (TextView) view.findViewById(R.id.creator);
        holder.fileCountView = (TextView) view.findViewById(R.id.fileCount);
        holder.joinButton = (TextView) view.findViewById(R.id.group_join);

        view.setTag(holder);
        return view;
    }

    public void bindView(int position, View view, Object data) {
        GroupInfo2 item = (GroupInfo2) data;
        // Views whose tag is not a GroupViewHolder are left untouched.
        if (view.getTag() instanceof GroupViewHolder) {

            final GroupViewHolder holder = (GroupViewHolder) view.getTag();
            holder.group = item;
            holder.position = position;
            holder.nameView.setText(item.name);

            // Creator and file-count text are cleared when absent, so a recycled row does not keep
            // the previous group's text.
            if (item.ownerName != null) {
                holder.creatorView.setText(item.ownerName + "创建");

            } else {
                holder.creatorView.setText("");
            }

            // A count of zero or below shows empty text.
            if (item.fileCount > 0) {
                String size = context.getString(R.string.group_file_count, item.fileCount);
                holder.fileCountView.setText(size);
            } else {
                holder.fileCountView.setText("");
            }

            if (holder.groupImage != null) {
                // The placeholder goes in before the load starts, so a recycled row does not show
                // the previous group's picture while the new one loads.
                holder.groupImage.setImageResource(R.drawable.icon_group_default);
            }

            ImageLoader.getInstance().cancelDisplayTask(holder.groupImage);
            // The group's intro field is used as the image URI, with a new GroupImageListener for
            // each bind.
            ImageLoader.getInstance().displayImage(item.intro, holder.groupImage,
                    new GroupImageListener(this));

            // Matching rows get the highlight color, and other rows get the selector back, so a
            // recycled row loses any earlier highlight.
            if (highlightedGroupId.equals(item.gid)) {
                holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.file_list_highlight));
            } else {
                holder.itemLayout.setBackgroundResource(R.drawable.list_selector);
            }
            if (showJoinButton) {
                CommonUtils.setVisibilityIfChanged(holder.joinButton, View.VISIBLE);
                // Joined state is asked of the group manager on every bind, so it reflects the
                // manager at draw time.
                boolean exist = GlobalManager.getInstance().getGroupManager().isJoined(item.gid);
                if (!exist) {
                    holder.joinButton.setCompoundDrawables(addIcon, null, null, null);
                    holder.joinButton
                            .setTextColor(context.getResources().getColor(R.color.album_add));
                    holder.joinButton.setText(R.string.group_join_group);
                } else {
                    holder.joinButton.setCompoundDrawables(null, null, null, null);
                    holder.joinButton
                            .setTextColor(context.getResources().getColor(R.color.album_added));
                    holder.joinButton.setText(R.string.group_joined_group);
                }
            } else {
                CommonUtils.setVisibilityIfChanged(holder.joinButton, View.GONE);
            }
        }
    }
}
