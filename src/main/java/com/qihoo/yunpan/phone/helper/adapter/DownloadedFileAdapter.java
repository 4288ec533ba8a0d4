/*
 * Cursor-backed list of downloaded files with a multi-select mode. newView inflates a row and a
 * RowHolder whose check image uses the click listener given to the constructor. bindView refills
 * the row from fixed cursor columns each time the row is reused. Selection lives in three parallel
 * lists of ids, names and paths, which toggleSelection, selectAll, clearSelection and
 * setSelectionMode always change together. getSelection copies them into a new SelectionHolder.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.Date;

public class DownloadedFileAdapter extends CursorAdapter {

    private OnClickListener clickListener;
    // Store all selected. keyed by their _id
    private ArrayList<Long> selectedIds = new ArrayList<Long>();
    private ArrayList<String> selectedNames = new ArrayList<String>();
    private ArrayList<String> selectedPaths = new ArrayList<String>();
    private SelectionHolder selection;
    private final Date date = new Date();
    private final StringBuilder sizeBuilder = new StringBuilder();
    Context context;
    private boolean selectionMode = false;

    public DownloadedFileAdapter(Cursor cursor, Context context,
            GlobalManager globalManager, OnClickListener clickListener) {
        // autoRequery is false, so the adapter does not requery the cursor on content changes
        // itself.
        super(context, cursor, false);
        this.clickListener = clickListener;
        this.context = context;

    }

    public int getSelectedCount() {
        return selectedIds.size();
    }

    /**
     * Returns the live list, so callers see later toggles and clears.
     */
    public ArrayList<Long> getSelectedIds() {
        return selectedIds;
    }

    /**
     * List.remove drops the first equal element, so name and path are removed by value. The caller
     * must pass the same name and path that were added with this id, or the three lists drift
     * apart.
     */
    public void toggleSelection(Long id, String name, String path) {
        if (isSelected(id)){
            selectedIds.remove(id);
            selectedNames.remove(name);
            selectedPaths.remove(path);
        }else{
            selectedIds.add(id);
            selectedNames.add(name);
            selectedPaths.add(path);
        }
    }

    /**
     * Each call builds a new holder from copies of the lists, so later changes to the adapter's
     * selection do not reach a holder already returned.
     */
    public SelectionHolder getSelection() {
        this.selection = new SelectionHolder(this);
        selection.ids.addAll(selectedIds);
        selection.names.addAll(selectedNames);
        selection.paths.addAll(selectedPaths);
        return this.selection;
    }

    /**
     * Rebuilds the selection from every cursor row, taking the id from column 0, the name from
     * column 14 and the path from column 4, then redraws. On an empty cursor moveToFirst fails and
     * isAfterLast is already true, so the selection stays empty.
     */
    public void selectAll() {
        selectedIds.clear();
        selectedNames.clear();
        selectedPaths.clear();
        Cursor c = this.getCursor();
        c.moveToFirst();
        while (!c.isAfterLast()) {
            selectedIds.add(c.getLong(0));
            selectedNames.add(c.getString(14));
            selectedPaths.add(c.getString(4));
            c.moveToNext();
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedIds.clear();
        selectedNames.clear();
        selectedPaths.clear();
        notifyDataSetChanged();
    }

    /**
     * contains compares with Long.equals, so a boxed id matches by value; each check scans the
     * list.
     */
    public boolean isSelected(Long id) {
        return selectedIds.contains(id);
    }

    /**
     * Only a real change acts. Leaving selection mode drops the whole selection, entering keeps
     * it, and both redraw.
     */
    public void setSelectionMode(boolean enable) {
        if (enable != this.selectionMode) {
            if (!enable) {
                selectedIds.clear();
                selectedNames.clear();
                selectedPaths.clear();
            }
            this.selectionMode = enable;
            notifyDataSetChanged();
        }
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Expects the RowHolder that newView stored as the row's tag.
        RowHolder holder = (RowHolder) view.getTag();
        long fileSize = cursor.getLong(8);
        long id = cursor.getLong(0);
        long createDate = cursor.getLong(17);
        String path = cursor.getString(14);
        String fileName;
        // The name is the text after the last slash, so "/sdcard/a/b.jpg" gives "b.jpg"; a path
        // without a slash is used whole.
        int li = path.lastIndexOf('/');
        if (li != -1)
            fileName = path.substring(path.lastIndexOf('/') + 1);
        else
            fileName = path;
        int filecat;
        // Images show the default drawable first and then load the file into the icon. Other files
        // get their extension category as a resource id.
        if (CommonUtils.isImageFile(path)){
            holder.icon.setImageResource(R.drawable.img_default);
            ImageHelper.displayFile(holder.icon, path);
        }else{
            filecat = FileUtils
                .getFileCategory(FileUtils.getFileExtension(path));
            holder.icon.setImageResource(filecat);
        }
        // One shared Date is reset for each row instead of allocating a new one. The status text
        // combines the formatted size with the minute-format time.
        date.setTime(createDate);
        String status = this.context.getString(R.string.downloaded_status,
                CommonUtils.formatFileSize(fileSize),
                CommonUtils.FORMAT_MINUTE.format(date));
        holder.sizeView.setText(status);
        sizeBuilder.delete(0, sizeBuilder.length());
        holder.nameView.setText(fileName);
        holder.timeView.setText(FileUtils.getYunpanPath(path));
        // Records the cursor position of the bound row in the holder, which the check view carries
        // as its tag.
        holder.status = cursor.getPosition();
        // Checkbox and background are set in both branches because a reused row may have shown a
        // selected item before.
        if (selectedIds.contains(id)) {
            holder.thumb.setImageResource(R.drawable.btn_checkbox_on);
            holder.container
                    .setBackgroundColor(context.getResources().getColor(
                            R.color.file_list_selected));
        } else {
            holder.thumb.setImageResource(R.drawable.btn_checkbox_off);
            holder.container.setBackgroundColor(context.getResources()
                    .getColor(R.color.transparent));
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View convertView = LayoutInflater.from(context).inflate(
                R.layout.listitem_downloaded, parent,false);
        RowHolder holder = new RowHolder(DownloadedFileAdapter.this);
        holder.container = (LinearLayout) convertView
                .findViewById(R.id.itemLayout);
        holder.icon = (ImageView) convertView.findViewById(R.id.icon);
        holder.nameView = (TextView) convertView.findViewById(R.id.name);
        holder.timeView = (TextView) convertView.findViewById(R.id.path);
        holder.sizeView = (TextView) convertView.findViewById(R.id.status);
        holder.thumb = (ImageView) convertView.findViewById(R.id.check);
        // Tagging the check view with its holder lets the shared click listener reach the tapped
        // row's holder.
        holder.thumb.setTag(holder);
        holder.thumb.setOnClickListener(clickListener);
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }
}
