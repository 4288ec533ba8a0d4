/*
 * Cursor-backed list adapter for failed transfers. newView inflates a row and stores its views in
 * a TransFailHolder, and bindView fills them from fixed cursor columns. Each row shows a name, an
 * image preview or a category icon, the formatted size and an error text. When the schema has no
 * text for the error code, the row falls back to a relative time plus an unknown-error message.
 * The constructor's cursor is also kept in a field so closeCursor can close it.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.backup.RelativeTimeFormatter;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

public class TransFailAdapter extends CursorAdapter {

    Cursor cursor;
    private RelativeTimeFormatter errorFormatter;
    private GlobalManager taskManager;

    public TransFailAdapter(Cursor cursor, Context context, GlobalManager globalManager) {
        // autoRequery is false, so the base adapter does not requery the cursor when its content
        // changes.
        super(context, cursor, false);
        this.cursor = cursor;
        errorFormatter = new RelativeTimeFormatter(context);
        taskManager = globalManager;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TransFailHolder holder = (TransFailHolder) view.getTag();
        // Columns are read by fixed index, so the query's projection must keep these positions.
        long size = cursor.getLong(10);
        String path = cursor.getString(5);
        int errorCode = cursor.getInt(13);
        String errMsg = cursor.getString(14);
        int localStatus = cursor.getInt(8);
        long time = cursor.getLong(11);
        // The name is the text after the last '/': "/a/b/c.jpg" gives "c.jpg", and a path with no
        // slash is used whole.
        int fid = path.lastIndexOf('/');
        String name = path;
        if (fid != -1) {
            name = path.substring(fid + 1);
        }
        // Image files show a default drawable until the preview from the path is displayed; other
        // files get an icon chosen from the name's extension.
        if (CommonUtils.isImageFile(path)) {
            holder.icon.setImageResource(R.drawable.img_default);
            ImageHelper.displayFile(holder.icon, path);
        } else {
            holder.icon.setImageResource(FileUtils.getFileCategory(FileUtils.getFileExtension(name)));
        }
        holder.nameView.setText(name);
        holder.sizeView.setText(CommonUtils.formatFileSize(size));
        // The error code is passed as a string together with the stored message, and null means no
        // text is known for that code.
        String errtxt = taskManager.getTableSchema().getErrorText(String.valueOf(errorCode), errMsg);
        if (errtxt == null) {
            errtxt = new StringBuilder(String.valueOf(errorFormatter.formatRelativeTime(time))).append(" ").append(context.getString(R.string.unknown_error, Integer.valueOf(errorCode))).toString();
        }
        holder.reasonView.setText(errtxt);
        // Position and status are recorded on the holder but are not shown in the row.
        holder.position = cursor.getPosition();
        holder.status = localStatus;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.trans_fail_item, viewGroup, false);
        TransFailHolder holder = new TransFailHolder(this);
        holder.icon = (ImageView) view.findViewById(R.id.img_fail);
        holder.nameView = (TextView) view.findViewById(R.id.job_name);
        holder.reasonView = (TextView) view.findViewById(R.id.job_fail_reason);
        holder.sizeView = (TextView) view.findViewById(R.id.job_size);
        view.setTag(holder);
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is enabled, whatever its position.
        return true;
    }

    public void closeCursor() {
        // Closes the cursor stored at construction; this field does not follow any cursor later
        // swapped into the base adapter.
        CommonUtils.closeCursor(cursor);
    }

}
