/*
 * Backs a grid of local image paths for an edit screen, with one extra trailing cell that shows a
 * camera icon for adding photos. setImages copies the paths, appends that blank entry and derives
 * row and item counts for the grid base class; getView fills each cell and tags its ImageView with
 * a holder carrying the position. All cells share one click listener, which reads that tag to tell
 * which cell was tapped.
 */
package com.qihoo.yunpan.friendscircle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

public class EditImageGridAdapter  extends GridBaseAdapter {
    /**
     * Always ends with a blank entry after setImages, so its size is one more than the image
     * count.
     */
    private ArrayList<String> items = new ArrayList<String>();

    /**
     * Shared by every cell; it identifies the cell through the holder stored in the ImageView's
     * tag.
     */
    private View.OnClickListener gridClickListener;

    public EditImageGridAdapter(View.OnClickListener gridClickListener){
        super();
        this.gridClickListener = gridClickListener;
    }


    /**
     * The passed list is copied, not kept, so later changes to it do not reach the grid; a null
     * list throws from addAll.
     */
    public void setImages(ArrayList<String> images){
        this.items.clear();
        this.items.addAll(images);
        //添加一项空白项
        items.add("");
        int count = items.size();

        // Rounds up to whole rows using the inherited columnCount, which must be nonzero: 4 images
        // plus the blank make 5 cells, and with 3 columns 5%3=2>0 gives 5/3+1=2 rows.
        setRowCount((count%(columnCount)>0)?count/(columnCount)+1:count/(columnCount));

        setItemCount(count);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, including the trailing blank entry.
     */
    public ArrayList<String> getImages(){
        return items;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View view,
                        ViewGroup viewGroup, int row) {
        ImageItemHolder holder;
        // Recycled cells already carry their holder; new ones inflate the layout and store the
        // holder on both the cell and its ImageView.
        if (view == null) {
            holder = new ImageItemHolder(this);
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.edit_sns_grid_item, null);
            holder.imageView = (ImageView) view.findViewById(R.id.imageView);
            holder.imageView.setTag(holder);
            view.setTag(holder);
        } else {
            holder = (ImageItemHolder) view.getTag();
        }
        // The position is refreshed on every bind, since a recycled holder may have belonged to
        // another cell.
        holder.position = position;
        // The last index is always the added blank entry, so it gets the camera icon instead of a
        // file image.
        if (position == items.size()-1){
            //是最后一个增加图片项
            holder.imageView.setImageResource(R.drawable.icon_camera);
        } else {
            ImageHelper.displayFile(holder.imageView,items.get(position));
        }
        holder.imageView.setOnClickListener(gridClickListener);
        return view;
    }
}
