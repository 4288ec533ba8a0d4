/*
 * Turns ActionRecord entries into timeline rows for a ListView, each with a day column, time,
 * origin icon, title and either photo thumbnails or file names. setItems, prependItems and
 * appendItems store records and precompute the dayChanged, dateChanged and yearChanged flags that
 * getView reads to pick the date column and separator lines. A thumbnail tap goes through
 * TrendsClickListener to openPhoto, which saves the chosen file in pendingFile and requests its
 * folder; TrendsTaskCallback then reads pendingFile to open the gallery. The static busy flag, set
 * on tap and cleared in that callback, admits one request at a time.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.core.beans.ActionRecord;
import com.qihoo.yunpan.core.beans.ExtraItem;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.core.util.TimeUtil;
import com.qihoo.yunpan.phone.widget.TrendsTextView;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

public class TrendsAdapter extends BaseAdapter {

    /**
     * Never null: it starts empty and setItems assigns only non-null lists. The mark methods only
     * ever set a record's flags to true, so flags persist across re-marking unless code clears
     * them, as prependItems does for dayChanged.
     */
    private ArrayList<ActionRecord> items = new ArrayList<ActionRecord>();

    /**
     * Used by openPhoto to request a folder listing and by TrendsTaskCallback to look up server
     * error messages.
     */
    GlobalManager manager;

    /**
     * Used to inflate rows and load strings; TrendsTaskCallback casts it to TrendsActivity to
     * launch the gallery, so it must be that activity.
     */
    Context context;

    public TrendsAdapter(Context context, GlobalManager manager) {
        this.context = context;
        this.manager = manager;
    }

    /**
     * One listener shared by every photo button; it tells the buttons apart by view id and gets
     * the record from the view tag set in getView.
     */
    View.OnClickListener clickListener = new TrendsClickListener(this);

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up in
     * the adapter. A null argument is ignored and the old items stay. None of the three list
     * methods calls notifyDataSetChanged.
     */
    public void setItems(ArrayList<ActionRecord> _items) {
        if (_items != null) {
            items = _items;
            markDateChanges(items);
            markDayChanges(items);
        }
    }

    /**
     * Marks only the new batch plus the current first item instead of the whole list. The old
     * first item is moved to the end of the batch with dayChanged cleared, because it may no
     * longer start its day; it gets the flag back only if its day differs from the batch's last
     * item. Example: items [A, B] and batch [X, Y] give batch [X, Y, A] and then items [X, Y, A,
     * B]. The caller's list is changed in place; with no current items the batch is marked as
     * given.
     */
    public void prependItems(ArrayList<ActionRecord> _items) {
        if (_items != null) {
            if (!items.isEmpty()) {
                ActionRecord first = items.remove(0);
                first.dayChanged = false;
                _items.add(first);
            }
            markDateChanges(_items);
            // Only the new batch, ending with the moved item, is marked here for day changes.
            markDayChanges(_items);
            items.addAll(0, _items);
        }
    }

    /**
     * Re-marks the whole list, so the first appended item is compared with the old last item;
     * earlier records keep the flags they already had.
     */
    public void appendItems(ArrayList<ActionRecord> _items) {
        if (_items != null) {
            items.addAll(_items);
            markDateChanges(items);
            markDayChanges(items);
        }
    }

    @Override
    public boolean isEmpty() {
        return items == null ? true : items.isEmpty();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null || position < 0 || position >= items.size() ? null : items.get(position);
    }

    /**
     * IDs are positions, so a record's ID changes when items are prepended.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Set by openPhoto and read by TrendsTaskCallback to find the tapped file in the loaded
     * folder; each tap overwrites it.
     */
    FileNode pendingFile;

    /**
     * Receives the folder listing requested in openPhoto; one instance serves every request from
     * this adapter.
     */
    SimpleTaskCallback taskCallback = new TrendsTaskCallback(this);

    /**
     * Static, so shared by all TrendsAdapter instances. TrendsClickListener sets it before calling
     * openPhoto and TrendsTaskCallback clears it on success or failure; while it is true, photo
     * taps are ignored.
     */
    static boolean busy = false;

    /**
     * Binds the record at position to a row, creating a TrendsViewHolder for a new row or reusing
     * the one stored in a recycled row's tag. With no record at position, convertView is returned
     * unchanged. Because rows are recycled, every view whose state depends on the record is reset
     * or set on each call.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TrendsViewHolder holder;
        ActionRecord info = (ActionRecord) getItem(position);

        if (info != null) {
            if (convertView == null) {
                // Inflated without a parent, so the layout root's XML layout params are not
                // applied.
                convertView = LayoutInflater.from(context).inflate(R.layout.trends_list_item, null);

                holder = new TrendsViewHolder(this);
                holder.lineLayout = (LinearLayout) convertView.findViewById(R.id.item_line_layout);
                holder.sortLineLayout = (LinearLayout) convertView.findViewById(R.id.item_line_layout_sort);
                holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.contentLayout);
                holder.leftLayout = (LinearLayout) convertView.findViewById(R.id.leftLayout);
                holder.dateText = (TextView) convertView.findViewById(R.id.dateTextView);
                holder.yearText = (TextView) convertView.findViewById(R.id.yearTextView);
                holder.titleText = (TrendsTextView) convertView.findViewById(R.id.titleTV);
                holder.originIcon = (ImageView) convertView.findViewById(R.id.originIV);
                holder.photoButton1 = (ImageButton) convertView.findViewById(R.id.photoIV01);
                holder.photoButton2 = (ImageButton) convertView.findViewById(R.id.photoIV02);
                holder.photoButton3 = (ImageButton) convertView.findViewById(R.id.photoIV03);
                holder.fileNameText1 = (TextView) convertView.findViewById(R.id.fileNameTV1);
                holder.fileNameText2 = (TextView) convertView.findViewById(R.id.fileNameTV2);
                holder.fileNameText3 = (TextView) convertView.findViewById(R.id.fileNameTV3);

                holder.timeText = (TextView) convertView.findViewById(R.id.dateTV);
                holder.yearLineLayout = (LinearLayout) convertView.findViewById(R.id.year_line_layout);
                holder.preYearText = (TextView) convertView.findViewById(R.id.pre_year_text);
                // Storing the holder as the tag lets recycled rows skip the findViewById lookups.
                convertView.setTag(holder);
            } else {
                holder = (TrendsViewHolder) convertView.getTag();
            }
            // dayChanged marks the first record of a day run; other rows use INVISIBLE rather than
            // GONE, which keeps the left column's space so the row layout does not shift.
            if (info.dayChanged) {
                CommonUtils.setVisibilityIfChanged(holder.leftLayout, View.VISIBLE);
            } else {
                CommonUtils.setVisibilityIfChanged(holder.leftLayout, View.INVISIBLE);
            }

            // Day in the left column, month.year below it and hour:minute in the time text, all
            // from the same timestamp.
            holder.dateText.setText(TimeUtil.formatTime(info.time, "dd"));
            String ymTime = TimeUtil.formatTime(info.time, "MM.yyyy");

            holder.yearText.setText(ymTime);
            String sdf = TimeUtil.formatTime(info.time, "HH:mm");
            holder.timeText.setText(sdf);

            // A null origin is replaced by an empty string in the record itself, so the
            // equalsIgnoreCase calls below cannot throw; an empty or unknown origin falls to the
            // last branch.
            if (info.origin == null) {
                info.origin = "";
            }
            if (info.origin.equalsIgnoreCase("android")) {
                holder.originIcon.setBackgroundResource(R.drawable.icon_android);
            } else if (info.origin.equalsIgnoreCase("android_sdk")) {
                holder.originIcon.setBackgroundResource(R.drawable.icon_android);
            } else if (info.origin.equalsIgnoreCase("iphone")) {
                holder.originIcon.setBackgroundResource(R.drawable.icon_ios);
            } else if (info.origin.equalsIgnoreCase("web")) {
                holder.originIcon.setBackgroundResource(R.drawable.icon_web);
            } else if (info.origin.equalsIgnoreCase("pc") || info.origin.equalsIgnoreCase("box")
                    || info.origin.equalsIgnoreCase("UI")) {
                holder.originIcon.setBackgroundResource(R.drawable.icon_pc);
            } else if (info.origin.equalsIgnoreCase("iePlugin") || info.origin.equalsIgnoreCase("chromeExtension")
                    || info.origin.equalsIgnoreCase("web_uploadplugin")) {
                holder.originIcon.setBackgroundResource(R.drawable.icon_link);
            } else {
                // Both background and image are cleared because a recycled row may still show the
                // icon of an earlier record.
                holder.originIcon.setBackgroundDrawable(null);
                holder.originIcon.setImageDrawable(null);
            }
            // yearChanged takes precedence over dateChanged: the year separator replaces both line
            // layouts. preYearText shows the record's year minus one, so a year string of N shows
            // N-1; Integer.valueOf throws if the first four characters are not digits.
            if (info.yearChanged) {
                String year = yearOf(info.time);
                int preYear = Integer.valueOf(year) - 1;
                holder.preYearText.setText(String.valueOf(preYear));
                CommonUtils.setVisibilityIfChanged(holder.yearLineLayout, View.VISIBLE);
                CommonUtils.setVisibilityIfChanged(holder.lineLayout, View.GONE);
                CommonUtils.setVisibilityIfChanged(holder.sortLineLayout, View.GONE);
            } else {
                CommonUtils.setVisibilityIfChanged(holder.yearLineLayout, View.GONE);
                // Outside year changes, dateChanged rows show lineLayout and the rest
                // sortLineLayout, so exactly one of the two is visible.
                if (info.dateChanged) {
                    CommonUtils.setVisibilityIfChanged(holder.lineLayout, View.VISIBLE);
                    CommonUtils.setVisibilityIfChanged(holder.sortLineLayout, View.GONE);
                } else {
                    CommonUtils.setVisibilityIfChanged(holder.lineLayout, View.GONE);
                    CommonUtils.setVisibilityIfChanged(holder.sortLineLayout, View.VISIBLE);
                }
            }
            // Reset before the type branches, which only turn on what the current record needs;
            // without this a recycled row would keep thumbnails, names or separator backgrounds
            // from an earlier record.
            CommonUtils.setVisibilityIfChanged(holder.photoButton1, View.GONE);
            CommonUtils.setVisibilityIfChanged(holder.photoButton2, View.GONE);
            CommonUtils.setVisibilityIfChanged(holder.photoButton3, View.GONE);
            CommonUtils.setVisibilityIfChanged(holder.fileNameText1, View.GONE);
            holder.fileNameText1.setBackgroundResource(R.color.transparent);
            CommonUtils.setVisibilityIfChanged(holder.fileNameText2, View.GONE);
            holder.fileNameText2.setBackgroundResource(R.color.transparent);
            CommonUtils.setVisibilityIfChanged(holder.fileNameText3, View.GONE);
            holder.fileNameText3.setBackgroundResource(R.color.transparent);

            // Defaults for records no branch below matches: the browse string without a count, one
            // file and no file name, which gives a bare title.
            String titleBody = context.getString(R.string.trends_browse);
            int fileCount = 1;
            String actionOn = null;

            // Photo and video records keep contentLayout visible with a transparent background,
            // and the title is the upload string followed by a folder name.
            if (info.type.equals("image") || info.type.equals("video")) {
                holder.titleText.setTextColor(context.getResources().getColor(R.color.trends_file_name));
                CommonUtils.setVisibilityIfChanged(holder.contentLayout, View.VISIBLE);
                holder.contentLayout.setBackgroundResource(R.color.transparent);
                // info.path is rewritten from the first extra's parent path; if extras is empty
                // the exception is swallowed before the title click listener is cleared.
                try {
                    info.path = FileUtils.getParentPath(info.extras.get(0).name);
                    holder.titleText.setOnClickListener(null);
                } catch (Exception e) {
                }
                if (info.type.equals("video")) {
                    titleBody = context.getString(R.string.trends_upload_videos, info.count);
                    try {
                        holder.fileNameText1.setText(FileUtils.getFileName(info.extras.get(0).name));
                    } catch (Exception e) {
                    }
                } else {
                    titleBody = context.getString(R.string.trends_upload_photos, info.count);

                    // The number of visible buttons follows info.count: 1 shows one, 2 shows two,
                    // and any other value, including 0, shows three. Each button carries the
                    // record as its tag for TrendsClickListener.
                    if (info.count == 1) {
                        holder.photoButton1.setTag(info);
                        holder.photoButton1.setOnClickListener(clickListener);
                        CommonUtils.setVisibilityIfChanged(holder.photoButton1, View.VISIBLE);

                    } else if (info.count == 2) {
                        holder.photoButton1.setTag(info);
                        holder.photoButton1.setOnClickListener(clickListener);
                        CommonUtils.setVisibilityIfChanged(holder.photoButton1, View.VISIBLE);

                        holder.photoButton2.setTag(info);
                        holder.photoButton2.setOnClickListener(clickListener);
                        CommonUtils.setVisibilityIfChanged(holder.photoButton2, View.VISIBLE);

                    } else {
                        holder.photoButton1.setTag(info);
                        holder.photoButton1.setOnClickListener(clickListener);
                        CommonUtils.setVisibilityIfChanged(holder.photoButton1, View.VISIBLE);

                        holder.photoButton2.setTag(info);
                        holder.photoButton2.setOnClickListener(clickListener);
                        CommonUtils.setVisibilityIfChanged(holder.photoButton2, View.VISIBLE);

                        holder.photoButton3.setTag(info);
                        holder.photoButton3.setOnClickListener(clickListener);
                        CommonUtils.setVisibilityIfChanged(holder.photoButton3, View.VISIBLE);
                    }
                    // Which extra fills each button is decided by the size of extras, not by
                    // info.count.
                    showThumbnails(holder.photoButton1, holder.photoButton2, holder.photoButton3, position, info);
                }
                StringBuffer strPath = new StringBuffer(titleBody).append(" ");
                // A path of exactly "/" shows the root-folder string instead of a parent folder
                // name.
                if (info.path.equals("/")) {
                    strPath.append(context.getString(R.string.root_dir));
                } else {
                    strPath.append(FileUtils.getParentFolderName(info.path));
                }
                holder.titleText.setPrefixText(strPath.toString(), titleBody);
                holder.titleText.setEnabled(true);
                holder.titleText.setLongClickable(false);

            } else {
                // For file records each action picks its own title string, formatted with
                // info.count, and shows the first extra's file name; a failure reading extras is
                // swallowed, leaving the name hidden and actionOn null.
                if (info.type.equals("file")) {
                    if (info.action.equals("browse_file")) {
                        titleBody = context.getString(R.string.trends_browse, info.count);
                        try {
                            actionOn = FileUtils.getFileName(info.extras.get(0).name);
                            holder.fileNameText1.setText(actionOn);
                            CommonUtils.setVisibilityIfChanged(holder.fileNameText1, View.VISIBLE);
                        } catch (Exception e) {
                        }
                    } else if (info.action.equals("open_file")) {
                        titleBody = context.getString(R.string.trends_open, info.count);
                        try {
                            actionOn = FileUtils.getFileName(info.extras.get(0).name);
                            holder.fileNameText1.setText(actionOn);
                            CommonUtils.setVisibilityIfChanged(holder.fileNameText1, View.VISIBLE);
                        } catch (Exception e) {
                        }
                    } else if (info.action.equals("file_update")) {
                        titleBody = context.getString(R.string.trends_update, info.count);
                        try {
                            actionOn = FileUtils.getFileName(info.extras.get(0).name);
                            holder.fileNameText1.setText(actionOn);
                            CommonUtils.setVisibilityIfChanged(holder.fileNameText1, View.VISIBLE);
                        } catch (Exception e) {
                        }
                    } else {
                        // Any other file action is treated as an upload. With two or more extras
                        // fileCount becomes 2 or 3, the title switches to the counted upload
                        // string and the extra names are listed; four extras, for example, give
                        // fileCount 3 and show only the first three names.
                        titleBody = context.getString(R.string.trends_upload, info.count);
                        try {
                            actionOn = FileUtils.getFileName(info.extras.get(0).name);
                            holder.fileNameText1.setText(actionOn);
                            CommonUtils.setVisibilityIfChanged(holder.fileNameText1, View.VISIBLE);
                            if (info.extras.size() > 1) {
                                fileCount = 2;
                                titleBody = context.getString(R.string.trends_upload_count, info.count);
                                holder.fileNameText2.setText(FileUtils.getFileName(info.extras.get(1).name));
                                CommonUtils.setVisibilityIfChanged(holder.fileNameText2, View.VISIBLE);
                                if (info.extras.size() > 2) {
                                    fileCount = 3;
                                    holder.fileNameText3.setText(FileUtils.getFileName(info.extras.get(2).name));
                                    CommonUtils.setVisibilityIfChanged(holder.fileNameText3, View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                } else if (info.action.equals("share_add")) {
                    // share_add is checked only for records whose type is not file. One shared
                    // item shows its name after the title; several show the plain share string as
                    // the name line and put the formatted date-time and count into actionOn for
                    // the title.
                    titleBody = context.getString(R.string.trends_share, info.count);
                    try {
                        if (info.count == 1) {
                            actionOn = FileUtils.getFileName(info.extras.get(0).name);
                            holder.fileNameText1.setText(actionOn);
                            CommonUtils.setVisibilityIfChanged(holder.fileNameText1, View.VISIBLE);
                        } else {
                            titleBody = context.getString(R.string.trends_share);
                            actionOn = context.getString(R.string.trends_share_count, TimeUtil.formatDateTime(info.time),
                                    info.count);
                            holder.fileNameText1.setText(titleBody);
                            CommonUtils.setVisibilityIfChanged(holder.fileNameText1, View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } 

                // The record is kept as the title's tag; the title's click listener is cleared
                // only in the multi-file case below.
                holder.titleText.setTag(info);
                holder.titleText.setEnabled(true);
                // One file: the content block is hidden and actionOn is appended to the title, or
                // the title is the bare string when actionOn is null. Two or three files: the
                // names appear in the content block with a line background under name 1 and, for
                // three files, under name 2, so the last name has no line.
                if (fileCount < 2) {
                    CommonUtils.setVisibilityIfChanged(holder.contentLayout, View.GONE);
                    if (actionOn != null) {
                        holder.titleText.setPrefixText(titleBody + " " + actionOn, titleBody);
                    } else {
                        holder.titleText.setText(titleBody);
                    }
                } else {
                    holder.titleText.setOnClickListener(null);
                    holder.titleText.setPrefixText(titleBody, titleBody);
                    CommonUtils.setVisibilityIfChanged(holder.contentLayout, View.VISIBLE);
                    holder.contentLayout.setBackgroundResource(R.drawable.about_me_content);
                    CommonUtils.setVisibilityIfChanged(holder.fileNameText1, View.VISIBLE);
                    holder.fileNameText1.setBackgroundResource(R.drawable.about_me_line);
                    if (fileCount > 2) {
                        holder.fileNameText2.setBackgroundResource(R.drawable.about_me_line);
                    }
                }
                holder.titleText.setTextColor(context.getResources().getColor(R.color.trends_file_name));
            }
        }
        return convertView;
    }

    private String yearOf(long time) {
        return yearOf(TimeUtil.formatDateTime(time));
    }

    private String dayOf(long time) {
        return dayOf(TimeUtil.formatDateTime(time));
    }

    /**
     * Both string helpers assume TimeUtil.formatDateTime returns at least 10 characters with the
     * year in characters 0 to 3 and the day of month in 8 and 9, as in a year-month-day layout; a
     * shorter string makes substring throw.
     */
    private String yearOf(String timestamp) {
        return timestamp.substring(0, 4);
    }

    /**
     * The mark methods compare only these day-of-month digits, not month or year.
     */
    private String dayOf(String timestamp) {
        return timestamp.substring(8, 10);
    }

    // Walks from the last item to the first, flagging where the year or the day changes.
    private void markDateChanges(ArrayList<ActionRecord> items) {
        // Example with day strings [05, 05, 04] at indices 0 to 2: index 2 is flagged as the last
        // item, index 1 because 05 differs from 04, index 0 not. So dateChanged lands on the
        // highest index of each run of equal days, and yearChanged on the highest index whose year
        // differs from the item after it; the last item never gets yearChanged.
        if (!items.isEmpty()) {

            int len = items.size();
            String pre_year = yearOf(items.get(len - 1).time);
            String pre_day = dayOf(items.get(len - 1).time);
            Long yearLimitTime = null;

            for (int i = items.size() - 1; i >= 0; i--) {
                ActionRecord item = items.get(i);

                String now_year = yearOf(item.time);
                String now_day = dayOf(item.time);

                if (!pre_year.equals(now_year)) {
                    item.yearChanged = true;
                    pre_year = now_year;
                }
                if (i == len - 1) {
                    item.dateChanged = true;
                }
                if (!pre_day.equals(now_day)) {
                    item.dateChanged = true;
                    pre_day = now_day;
                }

                if (item.action.equals("browse_file") || item.action.equals("open_file")) {
                } else {
                    if (yearLimitTime == null) {
                        yearLimitTime = item.time;
                    }
                }
            }
        }
    }

    // Walks from the first item to the last, flagging the first item of each day.
    private void markDayChanges(ArrayList<ActionRecord> items) {
        // With the same days [05, 05, 04], index 0 is flagged as first and index 2 because 04
        // differs from 05, so dayChanged lands on the lowest index of each run of equal days.
        if (!items.isEmpty()) {

            String pre_day = dayOf(items.get(0).time);

            Long dayLimitTime = null;

            int len = items.size();
            for (int i = 0; i < len; i++) {
                ActionRecord item = items.get(i);

                String now_day = dayOf(item.time);
                if (i == 0) {
                    item.dayChanged = true;
                }
                if (!pre_day.equals(now_day)) {
                    item.dayChanged = true;
                    pre_day = now_day;
                }

                if (item.action.equals("browse_file") || item.action.equals("open_file")) {
                } else {
                    if (dayLimitTime == null) {
                        dayLimitTime = item.time;
                    }
                }
            }
        }
    }

    /**
     * Fills buttons from the end of extras: button1 gets the last extra, button2 the one before,
     * button3 the one before that; two extras give index 1 then 0, five give indices 4, 3 and 2.
     * TrendsClickListener maps buttons back to extras in the same order. An empty list loads
     * nothing, and any exception stops loading silently.
     */
    private void showThumbnails(ImageButton button1, ImageButton button2, ImageButton button3, final int position,
            ActionRecord item) {
        try {
            int len = item.extras.size();
            if (len == 1) {
                ExtraItem info = item.extras.get(0);
                loadThumbnail(button1, info.thumb1, info.nid);
            } else if (len == 2) {
                ExtraItem info1 = item.extras.get(1);
                loadThumbnail(button1, info1.thumb1, info1.nid);
                ExtraItem info2 = item.extras.get(0);
                loadThumbnail(button2, info2.thumb1, info2.nid);
            } else if (len >= 3) {
                ExtraItem info1 = item.extras.get(len - 1);
                loadThumbnail(button1, info1.thumb1, info1.nid);
                ExtraItem info2 = item.extras.get(len - 2);
                loadThumbnail(button2, info2.thumb1, info2.nid);
                ExtraItem info3 = item.extras.get(len - 3);
                loadThumbnail(button3, info3.thumb1, info3.nid);
            }
        } catch (Exception e) {
        }
        
    }

    private void loadThumbnail(ImageView iv, String thumb, String nid) {
        // Cancels any pending load for this button first, since a recycled button may still be
        // waiting for an earlier row's thumbnail.
        ImageLoader.getInstance().cancelDisplayTask(iv);
        // The key joins thumb, nid and the session's thumbnail cookie, which the loader sends with
        // the request.
        String key = thumb + " t2 " + nid + " " + ImageHelper.buildThumbQuery();
        // A new listener is created per call; on failure it puts an error drawable in the button.
        ImageLoader.getInstance().displayImage(key, iv, new TrendsThumbLoadListener(this));
    }

    // Loads the photo's folder; the callback then opens the gallery
    final void openPhoto(ActionRecord info, int index) {
        // index counts from the start of extras; TrendsClickListener passes size minus 1, 2 or 3.
        // Long.parseLong throws NumberFormatException when scid is not a decimal number.
        Logger.info("bug", "info.extra.size()=" + info.extras.size() + ";index=" + index);
        pendingFile = new FileNode();
        pendingFile.fileHash = info.extras.get(index).fileHash;
        pendingFile.name = info.extras.get(index).name;
        pendingFile.nid = info.extras.get(index).nid;
        pendingFile.pid = info.extras.get(index).pid;
        pendingFile.scid = Long.parseLong(info.extras.get(index).scid);
        pendingFile.countSize = info.extras.get(index).fileSize;
        pendingFile.mtime = String.valueOf(info.extras.get(index).modifyTime);
        pendingFile.thumb1 = info.extras.get(index).thumb1;
        pendingFile.thumb2 = info.extras.get(index).previewUrl;
        // Only the parent folder's nid is needed for the request; the tapped file is found later
        // by matching pendingFile.nid in the listing.
        FileNode dirNode = new FileNode();
        dirNode.nid = pendingFile.pid;
        // On failure taskCallback clears busy and shows an error toast instead of opening the
        // gallery.
        manager.getNodeManager().requestLoadChildren(taskCallback, dirNode, false, false);
    }

}
