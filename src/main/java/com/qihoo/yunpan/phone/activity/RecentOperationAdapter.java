/*
 * Array adapter for recent-operation entries whose public items field is pointed at the activity's
 * list on every refresh.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.qihoo.yunpan.core.beans.NodeHolder;

import java.util.ArrayList;
import java.util.List;

public class RecentOperationAdapter extends ArrayAdapter<NodeHolder> {

    public List<NodeHolder>	            items	             = new ArrayList<NodeHolder>();
    final RecentlyOperationActivity  	activity;
    
    public RecentOperationAdapter(RecentlyOperationActivity activity,Context context,int resource,List objects) {
        super(context,resource,objects);
        this.activity = activity;
    }

    @Override
    public void notifyDataSetChanged() {
    	// Reassigned before notifying, so items refers to the activity's current list;
    	// ArrayAdapter itself still counts the list given to the constructor.
    	items = activity.items;
        super.notifyDataSetChanged();
    }

}
