/*
 * List adapter for videos and images offered for upload. The selection is kept in an
 * insertion-ordered map keyed by PhotoItem id. getView loads each row's thumbnail through
 * ImageLoader, preferring a local thumbnail path when one is known for the id, and otherwise the
 * item's remote video or image URL. VideoThumbnailListener retries with the remote URL when a
 * local load fails. The row and its checkbox both use the caller's click listener.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.backup.FileNodeQueryQueue;
import com.qihoo.yunpan.core.beans.upload.PhotoItem;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.widget.UploadPhotoView;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class UploadVideoAdapter extends BaseAdapter {

    private OnClickListener clickListener;
    private ArrayList<PhotoItem> videos;
    // Store all selected. keyed by their id
    private HashMap<Integer, PhotoItem> selectedVideos = new LinkedHashMap<Integer, PhotoItem>();
    /**
     * Maps item ids to local thumbnail paths. While it is null, each thumbnail comes from the
     * item's remote URL.
     */
    private HashMap<Integer, String> thumbnailPaths = null;
    
    public UploadVideoAdapter(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        // Before setVideos is called the list is null and no rows are shown.
        return videos==null?0:videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns a new list in selection order, so changing it does not change the selection.
     */
    public ArrayList<PhotoItem> getSelectedVideos(){
        ArrayList<PhotoItem> result = new ArrayList<PhotoItem>();
        result.addAll(selectedVideos.values());
        return result;
    }

    public void clearSelection() {
        if (!selectedVideos.isEmpty()) {
            selectedVideos.clear();
            notifyDataSetChanged();
        }
    }

    public int getSelectedCount() {
        return selectedVideos.size();
    }

    public void toggleSelection(PhotoItem file) {
        // Selection is by id, so items with equal ids count as one; toggling does not redraw.
        if (isSelected(file))
            selectedVideos.remove(file.id);
        else
            selectedVideos.put(file.id, file);
    }

    /**
     * setVideos must have been called first. Entries already selected keep their position in the
     * order.
     */
    public void selectAll() {
        for (PhotoItem info : videos) {
            if (!isSelected(info))
                selectedVideos.put(info.id, info);
        }
        notifyDataSetChanged();
    }

    public boolean isSelected(PhotoItem video) {
        // Null items are never selected.
        return video != null && selectedVideos.get(video.id)!=null;
    }

    public ArrayList<PhotoItem> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<PhotoItem> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_upload_list_item, null);
            UploadVideoViewHolder holder = new UploadVideoViewHolder(this);
            holder.thumbnail = (UploadPhotoView) convertView.findViewById(R.id.iv_upload_item_fileicon);
            holder.thumbnail.setClickable(false); // To capture events from parent.
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_upload_item_filename);
            holder.sizeView = (TextView) convertView.findViewById(R.id.tv_upload_item_filesize);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_upload_item_filetime);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.cb_upload_item);
            holder.checkBox.setTag(holder);
            holder.checkBox.setOnClickListener(clickListener);
            // Both the row and its checkbox carry the holder as tag, so the shared listener can
            // find the item from either view.
            convertView.setOnClickListener(clickListener);
            convertView.setTag(holder);
        }

        UploadVideoViewHolder holder = (UploadVideoViewHolder) convertView.getTag();
        PhotoItem item = videos.get(position);
        holder.video = item;
        // The MIME type picks the source. "video/..." uses a local thumbnail or the video URL;
        // anything else, including a missing type, uses the image URL.
        String extension = item.mimeType!=null?item.mimeType:"";
        // Load video thumbnail in background
        String thumbnailPath = null;
        boolean useLocalThumb = false;
        if (extension.startsWith("video/")){
            if (thumbnailPaths!=null){
                thumbnailPath = thumbnailPaths.get(item.id);
                if (!TextUtils.isEmpty(thumbnailPath)){
                    thumbnailPath = "file:///" + thumbnailPath;
                    useLocalThumb = true;
                }else
                    thumbnailPath = item.getVideoUrl();
            }else
                thumbnailPath = item.getVideoUrl();
        }else
            thumbnailPath = item.getImageUrl();      

        ImageLoader.getInstance().displayImage(thumbnailPath, holder.thumbnail,
                new VideoThumbnailListener(this, useLocalThumb, item, holder.thumbnail));
        FileNodeQueryQueue.getInstance().bindThumbnail(item, holder.thumbnail);

        holder.sizeView.setText(CommonUtils.formatFileSize(item.size));
        holder.nameView.setText(item.name);
        Date date = new Date();
        // dateText must be a decimal millisecond count; any other text makes Long.parseLong throw
        // NumberFormatException.
        date.setTime(Long.parseLong(item.dateText));
        holder.timeView.setText(CommonUtils.FORMAT_MINUTE.format(date));

        // The box is checked when an entry exists for this item's id.
        if (selectedVideos.get(item.id) != null
                && selectedVideos.containsKey(item.id))
            holder.checkBox.setImageResource(R.drawable.btn_checkbox_on);
        else
            holder.checkBox.setImageResource(R.drawable.btn_checkbox_off);
        return convertView;
    }
}
