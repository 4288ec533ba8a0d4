/*
 * Shows image FileNodes as a grid of three columns inside a ListView: each list row holds up to
 * three thumbnails, so getCount counts rows, not images. setData supplies the images and the
 * ViewHolderTag; until a state is set, no rows are reported. Every ImageView in a row has the
 * row's holder as its tag, so listener objects shared by all rows can find the row, and
 * dispatchItemClick/dispatchItemLongClick turn row and column into an image index.
 * adjustGridHeight sizes the ListView to the rows currently counted.
 */
package com.qihoo.yunpan.friendchat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.adapter.BaseListAdapter;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

public class ChatImageAdapter extends BaseListAdapter {
    /**
     * All images in order; row r shows indexes 3r to 3r+2.
     */
    List<FileNode> items = new ArrayList<FileNode>();

    private Context context;

    /**
     * Row width used by getRowCount and the dispatch index math; getView uses the literal 3 for
     * the same thing, so both must change together.
     */
    private static final int COLUMNS = 3;

    private ViewHolderTag listState;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public ChatImageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Rounds up to whole rows: 7 images give 7/3 = 2 with remainder 1, so 3 rows, while 6 images
     * give exactly 2.
     */
    public int getRowCount() {
        int size = getItemCount() / COLUMNS;
        return getItemCount() % COLUMNS == 0 ? size : size + 1;
    }

    /**
     * Keeps the caller's list by reference and notifies so the row count is worked out again.
     */
    public void setData(List<FileNode> items, ViewHolderTag state) {
        this.items = items;
        this.listState = state;
        notifyDataSetChanged();
    }

    public void setListState(ViewHolderTag state) {
        this.listState = state;
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * Builds one sample row whose visible cells match the total image count (one, two, or all
     * three when there are three or more), measures it with no size limit, and sets the ListView
     * to rowHeight*getCount plus the dividers between rows, with the sample's width. For example,
     * 100px rows, 2 counted rows and a 4px divider give 204px.
     */
    public void adjustGridHeight(ListView listView) {
        View view = LayoutInflater.from(listView.getContext()).inflate(
                R.layout.chat_image_item, listView, false);
        View img1 = view.findViewById(R.id.chat_image_item_img1);
        View img2 = view.findViewById(R.id.chat_image_item_img2);
        View img3 = view.findViewById(R.id.chat_image_item_img3);
        if (getItemCount() == 1) {
            img1.setVisibility(View.VISIBLE);
            img2.setVisibility(View.GONE);
            img3.setVisibility(View.GONE);
        } else if(getItemCount() == 2) {
            img1.setVisibility(View.VISIBLE);
            img2.setVisibility(View.VISIBLE);
            img3.setVisibility(View.GONE);
        } else {
            img1.setVisibility(View.VISIBLE);
            img2.setVisibility(View.VISIBLE);
            img3.setVisibility(View.VISIBLE);
        }
        // Marks the sample as needing layout, so the visibility changes above are taken into
        // account by the measure.
        view.forceLayout();
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int totalHeight = view.getMeasuredHeight() * getCount();
        int totalWidth = view.getMeasuredWidth();
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight()
                * (getCount() - 1);
        params.width = totalWidth;
        listView.setLayoutParams(params);
    }

    /**
     * Collapsed, this works out to the smaller of the row count and INITIAL_ROW_COUNT: 11 images
     * make 4 rows, of which 3 are shown. Expanded, it gives all rows.
     */
    @Override
    public int getCount() {
        // while collapsed, at most INITIAL_ROW_COUNT rows are shown
        if (listState == null)
            return 0;
        else {
            int count = getRowCount();
            return  !listState.selected ? (count <= INITIAL_ROW_COUNT ? (count <= 3 ? count
                    : count)
                    : INITIAL_ROW_COUNT) : count;
        }
    }

    /**
     * Takes an image index, not a row index.
     */
    public FileNode getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatImageViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            holder = new ChatImageViewHolder(this);
            convertView = inflater.inflate(R.layout.chat_image_item, parent,
                    false);
            holder.img1 = (ImageView) convertView
                    .findViewById(R.id.chat_image_item_img1);
            holder.img2 = (ImageView) convertView
                    .findViewById(R.id.chat_image_item_img2);
            holder.img3 = (ImageView) convertView
                    .findViewById(R.id.chat_image_item_img3);
            // Each cell carries the holder so a shared listener can read the current row from the
            // view that was tapped.
            holder.img1.setTag(holder);
            holder.img2.setTag(holder);
            holder.img3.setTag(holder);
            // The same listener instances serve every row; they hold no position, only the
            // adapter.
            holder.img1.setOnClickListener(firstClickListener);
            holder.img2.setOnClickListener(secondClickListener);
            holder.img3.setOnClickListener(thirdClickListener);
            holder.img1.setOnLongClickListener(firstLongClickListener);
            holder.img2.setOnLongClickListener(secondLongClickListener);
            holder.img3.setOnLongClickListener(thirdLongClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ChatImageViewHolder) convertView.getTag();
        }
        // Updated on every bind because a recycled view may have moved to another row, and
        // dispatch reads this value.
        holder.row = position;
        // The images left from this row's start choose the layout: with 7 images, row 2 has 7-6 =
        // 1 left, so only img1 shows, while row 0 has 7 left and falls to the three-cell branch.
        if (getItemCount() - position * COLUMNS == 1) {
            FileNode leftImg = items.get(position * 3);
            // Replaces whatever a recycled cell showed with the placeholder before asking for the
            // thumbnail.
            holder.img1.setImageResource(R.drawable.album_photo_default);
            holder.img1.setVisibility(View.VISIBLE);
            holder.img2.setVisibility(View.GONE);
            holder.img3.setVisibility(View.GONE);
            ImageHelper.displayThumb1(leftImg, holder.img1, null);
        } else if(getItemCount() - position * COLUMNS == 2) {
            FileNode leftImg = items.get(position * 3);
            FileNode centerImg = items.get(position * 3 + 1);
            holder.img1.setVisibility(View.VISIBLE);
            holder.img2.setVisibility(View.VISIBLE);
            holder.img3.setVisibility(View.GONE);
            holder.img1.setImageResource(R.drawable.album_photo_default);
            holder.img2.setImageResource(R.drawable.album_photo_default);
            ImageHelper.displayThumb1(leftImg, holder.img1, null);
            ImageHelper.displayThumb1(centerImg, holder.img2, null);
        } else {
            FileNode leftImg = items.get(position * 3);
            FileNode centerImg = items.get(position * 3 + 1);
            FileNode rightImg = items.get(position * 3 + 2);
            holder.img1.setVisibility(View.VISIBLE);
            holder.img2.setVisibility(View.VISIBLE);
            holder.img3.setVisibility(View.VISIBLE);
            holder.img1.setImageResource(R.drawable.album_photo_default);
            holder.img2.setImageResource(R.drawable.album_photo_default);
            holder.img3.setImageResource(R.drawable.album_photo_default);
            ImageHelper.displayThumb1(leftImg, holder.img1, null);
            ImageHelper.displayThumb1(centerImg, holder.img2, null);
            ImageHelper.displayThumb1(rightImg, holder.img3, null);
        }
        return convertView;
    }

    /**
     * The view is one of the row's ImageViews, whose tag is the holder; the image index is row*3 +
     * column, so row 2, column 1 gives 7.
     */
    final void dispatchItemClick(View view, int columnIndex) {
        ChatImageViewHolder holder = (ChatImageViewHolder) view.getTag();
        notifyItemClick(view, columnIndex,
                holder.row * COLUMNS + columnIndex);
    }

    final void dispatchItemLongClick(View view, int columnIndex) {
        ChatImageViewHolder holder = (ChatImageViewHolder) view.getTag();
        notifyItemLongClick(view, columnIndex,
                holder.row * COLUMNS + columnIndex);
    }

    private View.OnClickListener firstClickListener = new FirstClickListener(this);

    private View.OnClickListener secondClickListener = new SecondClickListener(this);

    private View.OnClickListener thirdClickListener = new ThirdClickListener(this);
    /**
     * Reports column 0, the row's first cell.
     */
    View.OnLongClickListener firstLongClickListener = new ChatImageLongClickListener(this);

    View.OnLongClickListener secondLongClickListener = new SecondLongClickListener(this);

    View.OnLongClickListener thirdLongClickListener = new ThirdLongClickListener(this);

    /**
     * Row cap applied by getCount while collapsed.
     */
    private static final int INITIAL_ROW_COUNT = 3;
    @Override
    protected void onItemClick(View view, int position) {
        // handled by internal listeners
    }

    @Override
    protected boolean onItemLongClick(View view, int position) {
        // handled by internal listeners
        return false;
    }
}
