/*
 * List adapter for the More screen, built from MoreItem rows and a transferring flag. Rows with a
 * positive icon resource are drawn large with 15sp text; other rows are drawn small with 13sp text
 * and a line background. Row heights come from the fragment's largeItemHeight and smallItemHeight.
 * Replacing the list, or changing the transferring flag, calls notifyDataSetChanged so that
 * getView redraws the rows.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

class MoreListAdapter extends BaseAdapter
{

    /**
     * Rows in display order. The list is replaced as a whole by setItems and is never edited in
     * place here.
     */
    private List<MoreItem> items;
    /**
     * Changed only through setTransferring, which redraws only when the value actually changes.
     */
    private boolean transferring;
    final MoreFragment moreFragment;

    MoreListAdapter(MoreFragment morefragment)
    {
        moreFragment = morefragment;
        items = new ArrayList<MoreItem>();
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        // Returning false makes the ListView ask isEnabled for each row, so rows without an icon
        // can be made non-clickable.
        return false;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int i)
    {
        return getItemAt(i);
    }

    public MoreItem getItemAt(int i)
    {
        return items.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // Positions double as ids, so an id does not follow its item across setItems.
        return (long)i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        MoreViewHolder moreviewholder;
        // Child views are looked up and cached in a holder only for newly inflated rows; recycled
        // rows get the holder back from their tag.
        if(view == null)
        {
            moreviewholder = new MoreViewHolder(this);
            view = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.more_list_item, null);
            moreviewholder.rootLayout = (RelativeLayout)view.findViewById(R.id.more_root);
            moreviewholder.icon = (ImageView)view.findViewById(R.id.more_img);
            moreviewholder.title = (TextView)view.findViewById(R.id.more_title);
            moreviewholder.divider = view.findViewById(R.id.viewLine);
            moreviewholder.transferringIcon = (ImageView)view.findViewById(R.id.more_transfering);
            view.setTag(moreviewholder);
        } else
        {
            moreviewholder = (MoreViewHolder)view.getTag();
        }
        MoreItem moreitem = getItemAt(i);
        moreviewholder.title.setText(moreitem.titleResId);
        if(moreitem.iconResId > 0)
        {
            moreviewholder.icon.setImageResource(moreitem.iconResId);
            moreviewholder.icon.setVisibility(View.VISIBLE);
            moreviewholder.title.setTextSize(15F);
            // A width of -1 is MATCH_PARENT.
            moreviewholder.rootLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, moreFragment.largeItemHeight));
        } else
        {
            moreviewholder.icon.setVisibility(View.GONE);
            moreviewholder.title.setTextSize(13F);
            moreviewholder.rootLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, moreFragment.smallItemHeight));
            moreviewholder.rootLayout.setBackgroundResource(R.drawable.more_line);
        }
        // The divider is hidden after the two named title rows and on the last row. For example,
        // with 5 items, position 4 never shows a divider.
        if(moreitem.titleResId == R.string.more_fuction_title || moreitem.titleResId == R.string.more_downloaded_title || i == items.size() - 1)
            moreviewholder.divider.setVisibility(View.GONE);
        else
            moreviewholder.divider.setVisibility(View.VISIBLE);
        // the entry at position 2 shows a spinning icon while transferring
        if(transferring && i == 2)
        {
            moreviewholder.transferringIcon.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(moreFragment.getActivity(), R.anim.rotation_autobackup);
            animation.setInterpolator(new LinearInterpolator());
            moreviewholder.transferringIcon.startAnimation(animation);
        } else
        {
            moreviewholder.transferringIcon.setVisibility(View.GONE);
            // Clearing the animation is needed because a recycled row may still carry the spin
            // from position 2.
            moreviewholder.transferringIcon.clearAnimation();
        }
        return view;
    }

    @Override
    public boolean isEnabled(int i)
    {
        // A row whose icon resource is 0 cannot be clicked.
        return getItemAt(i).iconResId != 0;
    }

    public void setItems(List<MoreItem> list)
    {
        // Stores the caller's list itself rather than a copy, then redraws.
        items = list;
        notifyDataSetChanged();
    }

    public void setTransferring(boolean flag)
    {
        // Skipping unchanged values avoids needless redraws, which would restart the spin
        // animation on every call.
        if(transferring != flag)
        {
            transferring = flag;
            notifyDataSetChanged();
            Logger.info("MoreFragment", "setTransferStatus-notifyDataSetChanged");
        }
    }
}
