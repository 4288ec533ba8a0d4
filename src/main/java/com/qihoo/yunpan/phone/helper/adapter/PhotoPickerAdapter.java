/*
 * Feeds a sectioned photo picker grid in which each section pairs a header string with its photos
 * from a DateGroupBuilder. Row images are loaded asynchronously. Selection is kept in an
 * insertion-ordered map keyed by photo id, and it is changed by this class, by one
 * PhotoClickListener per row and by a SelectAllClickListener shared by every header. After each
 * selection change, notifySelectionChanged redraws and reports the selected count to the optional
 * ActionListener.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.core.beans.upload.PhotoItem;
import com.qihoo.yunpan.core.database.DateGroupBuilder;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.phone.widget.UploadPhotoView;
import com.qihoo.yunpan.backup.FileNodeQueryQueue;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PhotoPickerAdapter extends GridSectionAdapter {

    private View.OnClickListener checkListener;
    private ActionListener actionListener;
    private LayoutInflater inflater;
    /**
     * Insertion order is kept, so getSelectedPhotos returns photos in the order they were
     * selected. Because keys are photo ids, each photo is counted once.
     */
    protected LinkedHashMap<Integer, PhotoItem> selectedPhotos;
    protected boolean selectable;
    ArrayList<Pair<String, List<PhotoItem>>> sections = new ArrayList<Pair<String, List<PhotoItem>>>();

    @Override
    public Object getChildItem(int section, int position) {
        return getPhoto(section, position);
    }

    public PhotoPickerAdapter(Context context, boolean selectable) {
        this.selectedPhotos = new LinkedHashMap<Integer, PhotoItem>();
        // One listener instance serves the check icon of every header and finds its section
        // through the icon's tag.
        this.checkListener = new SelectAllClickListener(this);
        this.inflater = LayoutInflater.from(context);
        this.selectable = selectable;
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    public void setSections(DateGroupBuilder builder) {
        // The selection map is not touched, so previously selected ids stay selected after a
        // regroup.
        this.sections = builder.getGroups();
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getSectionCount() {
        return this.sections != null ? this.sections.size() : 0;
    }

    @Override
    public Object getSectionHeader(int section) {
        return this.sections != null ? this.sections.get(section).first : null;
    }

    @Override
    public long getItemIdAt(int section, int position) {
        return 0;
    }

    @Override
    public View getRowView(int section, int position, View convertView, ViewGroup parent) {
        // Passes section as the index argument of bindSectionView, so the header of that section
        // is bound.
        return bindSectionView(section, position, convertView, parent);
    }

    @Override
    public int getItemCountInSection(int section) {
        return this.sections != null ? ((List) this.sections.get(section).second).size() : 0;
    }

    public PhotoItem getPhoto(int section, int position) {
        return this.sections != null ? (PhotoItem) ((List) this.sections.get(section).second).get(position) : null;
    }

    @Override
    public View getRowViewAt(int section, int position, View convertView, ViewGroup parent, int index) {
        return buildRow(section, position, convertView, parent, index);
    }

    protected boolean isSectionSelected(int index) {
        // An empty section counts as fully selected, since no photo fails the check.
        for (PhotoItem info : this.sections.get(index).second) {
            if (!this.selectedPhotos.containsKey(Integer.valueOf(info.id))) {
                return false;
            }
        }
        return true;
    }

    public View bindSectionView(int index, int section, View convertView, ViewGroup parent) {
        TextImageHolder holder;
        // A new header view gets its holder tags and check listener once. A recycled view reuses
        // its holder and only rebinds the title, the section index and the check state.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.photo_item_title, parent, false);
            holder = new TextImageHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.group_title);
            holder.iconView = (ImageView) convertView.findViewById(R.id.group_check);
            holder.iconView.setTag(holder);
            holder.iconView.setOnClickListener(this.checkListener);
            convertView.setTag(holder);
        } else {
            holder = (TextImageHolder) convertView.getTag();
        }
        holder.titleView.setText((String) getSectionHeader(index));
        // The check icon's click listener reads this index to know which section to toggle.
        holder.position = index;
        // The content description doubles as state: SelectAllClickListener compares it with the
        // select-all text to decide whether to select or deselect the section.
        if (isSectionSelected(index)) {
            holder.iconView.setImageResource(R.drawable.btn_checkbox_on);
            holder.iconView.setContentDescription("全不选");
        } else {
            holder.iconView.setImageResource(R.drawable.btn_checkbox_off);
            holder.iconView.setContentDescription("全选");
        }
        return convertView;
    }

    public View buildRow(int section, int index, View convertView, ViewGroup parent, int position) {
        UploadPhotoHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.local_photo_item, parent, false);
            holder = new UploadPhotoHolder(this);
            holder.photoView = (UploadPhotoView) convertView.findViewById(R.id.img);
            holder.photoView.setOnClickListener(new PhotoClickListener(this));
            convertView.setTag(holder);
            holder.photoView.setTag(holder);
        } else {
            holder = (UploadPhotoHolder) convertView.getTag();
        }
        // position carries the section and count the index within it. PhotoClickListener passes
        // both back to getPhoto.
        holder.position = section;
        holder.count = index;
        PhotoItem info = getPhoto(section, index);
        if (info != null) {
            String uri;
            int type = 1;
            // A missing MIME type is treated as an image. Only types starting with video/ use the
            // video thumbnail URI and type 4.
            if (info.mimeType == null || !info.mimeType.startsWith("video/")) {
                uri = info.getImageUri();
            } else {
                uri = info.getVideoThumbUri();
                type = 4;
            }
            holder.photoView.setBackup(false);
            holder.photoView.setTouchShadow(false);
            holder.photoView.setState(2, isPhotoSelected(info.id), type);
            // The placeholder is set before the asynchronous load, so a recycled view does not
            // keep showing its previous photo while the new one loads.
            holder.photoView.setImageResource(R.drawable.album_photo_default);
            ImageLoader.getInstance().displayImage(uri, holder.photoView, ImageHelper.cacheOptions);
            if (this.selectable) {
                // The photo and its view are queued on FileNodeQueryQueue only in selectable mode.
                FileNodeQueryQueue.getInstance().enqueue(info, holder.photoView);
            }
        }
        return convertView;
    }

    public boolean isPhotoSelected(int mediaId) {
        return this.selectedPhotos.containsKey(Integer.valueOf(mediaId));
    }

    public void selectPhoto(PhotoItem info) {
        if (info != null) {
            this.selectedPhotos.put(Integer.valueOf(info.id), info);
        }
    }

    public void deselectPhoto(int mediaId) {
        // An id of -1 is ignored.
        if (mediaId != -1) {
            this.selectedPhotos.remove(Integer.valueOf(mediaId));
        }
    }

    public List<Pair<String, List<PhotoItem>>> getSections() {
        return this.sections;
    }

    public void clearSelection() {
        // Both this method and resetSelection do nothing when nothing is selected. Otherwise they
        // clear the map, redraw and report a count of 0; they differ only in the third argument
        // passed to the listener.
        if (!this.selectedPhotos.isEmpty()) {
            this.selectedPhotos.clear();
            notifyDataSetChanged();
            if (this.actionListener != null) {
                this.actionListener.actionPerformed(65929221, 0, 406323217);
            }
        }
    }

    public void resetSelection() {
        if (!this.selectedPhotos.isEmpty()) {
            this.selectedPhotos.clear();
            notifyDataSetChanged();
            if (this.actionListener != null) {
                this.actionListener.actionPerformed(65929221, 0, 0);
            }
        }
    }

    public void selectAll() {
        for (Pair<String, List<PhotoItem>> pair : this.sections) {
            for (PhotoItem info : pair.second) {
                // Photos already selected are skipped, and one notification afterwards covers the
                // whole batch.
                if (!isPhotoSelected(info.id)) {
                    selectPhoto(info);
                }
            }
        }
        notifySelectionChanged();
    }

    public int getSelectedCount() {
        return this.selectedPhotos.size();
    }

    public ArrayList<PhotoItem> getSelectedPhotos() {
        // The photos are copied into a new list, so callers can change it without touching the
        // selection map.
        ArrayList<PhotoItem> result = new ArrayList();
        result.addAll(this.selectedPhotos.values());
        return result;
    }

    public int getTotalCount() {
        int result = 0;
        for (Pair pair : this.sections) {
            result += ((List) pair.second).size();
        }
        return result;
    }

    public void notifySelectionChanged() {
        notifyDataSetChanged();
        // The third argument is a fixed code when every photo is selected and 0 otherwise. With 3
        // of 3 selected it sends the code, and with 2 of 3 it sends 0. An empty picker with
        // nothing selected also sends the code, since 0 equals 0.
        int message = getSelectedCount() == getTotalCount() ? 406323216 : 0;
        if (this.actionListener != null) {
            this.actionListener.actionPerformed(65929221, getSelectedCount(), message);
        }
    }
}
