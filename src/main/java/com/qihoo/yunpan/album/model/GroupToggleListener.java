/*
 * Toggles a date group's expansion when its header is tapped and refreshes the adapter. It then
 * reports the group's year, month, day and photo count to the callback.
 */
package com.qihoo.yunpan.album.model;

import android.view.View;

class GroupToggleListener implements View.OnClickListener {

    final TimelineAdapter adapter;

    GroupToggleListener(TimelineAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Integer gpi = (Integer) view.getTag(-65532);
        DateGroup dg = adapter.getGroupData(gpi);
        long takenTime = dg.getTimestamp();
        if (adapter.isGroupExpanded(gpi)) {
            adapter.setGroupExpanded(gpi, false);
        } else {
            adapter.setGroupExpanded(gpi, true);
            // Adding 3000000 pushes the cap past any page count, so getChildrenCount shows every
            // row. For example, 3 visible rows of an 8-page group become 8.
            adapter.setVisibleCount(gpi, adapter.getChildrenCount(gpi)+3000000);
        }
        adapter.notifyDataSetChanged();

        int photoCount = dg.getCount();
        long year = adapter.grouper.getYear(takenTime);
        long month = adapter.grouper.getMonth(takenTime);
        long day = adapter.grouper.getDay(takenTime);
        adapter.callback.onGroupClicked(adapter.getViewMode(), year, month, day, photoCount);
    }
}
