package com.qihoo.yunpan.friendscircle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.album.model.CloudItem;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists candidate friends with an avatar, name and checkbox, and keeps the user's picks in a map
 * keyed by an id string. The activity changes the selection through selectMember, deselectMember
 * and clearSelection, and reads it back with getSelectedCount and getSelectedMembers. getView sets
 * each checkbox from isMemberSelected, called with the member's fileId. Checkbox clicks go to the
 * constructor's listener, with the row's MemberViewHolder as the view tag.
 */
class FriendsSelectAdapter extends BaseAdapter
{
    private ArrayList<CloudItem> members = new ArrayList<CloudItem>();
    /**
     * Because entries are keyed by id, selecting the same id twice keeps one entry holding the
     * latest item.
     */
    private HashMap<String, CloudItem> selectedMembers = new HashMap<String, CloudItem>();
    final ChooseFriendsToShareActivity activity;
    private View.OnClickListener clickListener;
    
    public FriendsSelectAdapter(ChooseFriendsToShareActivity activity, View.OnClickListener clickListener)
    {
        this.activity = activity;
        this.clickListener = clickListener;
    }
    
    public void setMembers(ArrayList<CloudItem> members)
    {
        // Keeps a reference to the passed list, which must not be null because getCount reads its
        // size.
        this.members = members;
        this.notifyDataSetChanged();
    }
    
    @Override
    public int getCount()
    {
        return members.size();
    }
    
    public void selectMember(String qid, CloudItem item)
    {
        selectedMembers.put(qid, item);
    }
    
    public void deselectMember(String qid)
    {
        selectedMembers.remove(qid);
    }
    
    public void clearSelection()
    {
        selectedMembers.clear();
    }
    
    public int getSelectedCount()
    {
        return selectedMembers.keySet().size();
    }
    
    /**
     * The order follows HashMap iteration, not the members list or the order in which members were
     * selected.
     */
    public ArrayList<CloudItem> getSelectedMembers()
    {
        ArrayList<CloudItem> selection = new ArrayList<CloudItem>();
        for (Map.Entry<String, CloudItem> item : selectedMembers.entrySet())
        {
            selection.add(item.getValue());
        }
        return selection;
    }
    
    public boolean isMemberSelected(String qid)
    {
        return selectedMembers.containsKey(qid);
    }
    
    @Override
    public Object getItem(int position)
    {
        return members.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0.
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        MemberViewHolder holder;
        if (convertView == null)
        {
            holder = new MemberViewHolder(this);
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_member_add_list_item, null);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.ca_select);
            // Putting the holder in the checkbox tag lets the shared click listener find the row's
            // member.
            holder.checkBox.setOnClickListener(clickListener);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setTag(holder);
            convertView.setTag(holder);
        }
        else
        {
            holder = (MemberViewHolder) convertView.getTag();
        }
        
        CloudItem member = members.get(position);
        holder.member = member;
        
        // Cancelling any pending load first keeps a recycled row from later showing the avatar of
        // the member it showed before.
        ImageLoader.getInstance().cancelDisplayTask(holder.avatarView);
        ImageHelper.displayUserAvatar(member.fileId, holder.avatarView, null);
        
        holder.nameText.setText(member.getDisplayTitle());
        
        // Selection is looked up by fileId, so callers must select members under that same key for
        // the checked image to appear.
        if (isMemberSelected(member.fileId))
        {
            holder.checkBox.setImageResource(R.drawable.btn_checkbox_on);
        }
        else
        {
            holder.checkBox.setImageResource(R.drawable.btn_checkbox_off);
        }
        
        return convertView;
    }
    
}
