/*
 * Shows a horizontally scrolling breadcrumb bar with one clickable item per cumulative path
 * prefix. setPath rebuilds the row: the first item gets a fixed label, the others their file name,
 * and the last item a distinct background. It then posts scrollToEndTask. splitPath turns a path
 * string into prefixes, and filterPath keeps those containing a key before calling setPath. A
 * click sends 65732611 with the item's path to the one listener stored by
 * addListener(ActionListener).
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpan.core.manager.util.ActionDispatcher;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpannew.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class FileLocationBarView extends FrameLayout implements View.OnClickListener,
		ActionDispatcher {

	public FileLocationBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.inflate(context, R.layout.file_locationbar, this);
		
		container = (ViewGroup) this.findViewById(R.id.container);
        scrollView = (HorizontalScrollView) this.findViewById(R.id.container_wrapper);
        inflater = LayoutInflater.from(context);
        // Mirrors, in order, the paths of the item views in container.
        pathItems=new ArrayList<String>();
	}
	
	private View createItemView(String path, String title, ViewGroup container, boolean last){
		View itemView = inflater.inflate(R.layout.locationbar_item, container, false);
		TextView tv = (TextView) itemView.findViewById(R.id.title);
		android.widget.LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		Drawable drawble = this.getResources().getDrawable(R.drawable.btn_location_arrow);
		// A negative left margin of the arrow drawable's intrinsic width pulls each title left; a
		// 20 px arrow gives leftMargin -20.
		int width = -drawble.getIntrinsicWidth();
		param.leftMargin = width;
		tv.setLayoutParams(param);
		if(last){
			tv.setBackgroundResource(R.drawable.location_item_last_bg);
		} else {
			tv.setBackgroundResource(R.drawable.location_item_bg);
		}
		// An empty title falls back to the path's file name.
		if ("".equals(title)) {
			tv.setText(FileUtils.getFileName(path));
		} else {
			tv.setText(title);
		}
		// onClick dispatches only while this soft reference still returns the path.
		SoftReference<String> ref = new SoftReference<String>(path);
		itemView.setTag(ref);
		itemView.setOnClickListener(this);
		return itemView;
	}
	
	public void addPathItem(String path, String name, boolean last){
		 container.addView(createItemView(path, name, container, last));
		 pathItems.add(path);
	}
	
	private ArrayList<String> pathItems;
    private LayoutInflater inflater;
    HorizontalScrollView scrollView;
    private ViewGroup container;
    
   
    /**
     * An empty list leaves an empty bar. For three items, the first shows iphone_location_bar and
     * only the third gets location_item_last_bg.
     */
    public void setPath(ArrayList<String> items){
        pathItems.clear();
        container.removeAllViews();
        boolean last = false;
        
        for(int i=0;i<items.size();i++){
       	 String title = "";
       	 if(i==0){
       		 Resources resources=getResources();
       		 title = resources.getString(R.string.iphone_location_bar);
       	 }
       	last=false;
       	if(i==items.size()-1){
       		last=true;
       	}
       	addPathItem(items.get(i), title, last);
       }
        // Posting queues the task behind the view changes just made, rather than running it inside
        // this call.
        container.post(scrollToEndTask);
    }

   private final Runnable scrollToEndTask= new FileLocationBarScroller(this);

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Re-posted on rotation and other configuration changes.
        container.post(scrollToEndTask);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * type 0 skips the first, root-level prefix. Example: "/a/b/c" with key "b" gives prefixes
     * "/a/", "/a/b/" and "/a/b/c/"; skipping "/a/" leaves "/a/b/" and "/a/b/c/", both of which
     * contain "b".
     */
    public void filterPath(String key,String path,int type){
    	ArrayList<String>temp=new ArrayList<String>();
    	
    	ArrayList<String> pathlist = splitPath(path);
    	int len=0;
    	if(type==0)
    		len=1;
    	for(int i=len;i<pathlist.size();i++)
	    {
		    if(pathlist.get(i).contains(key))
		    {
		    	temp.add(pathlist.get(i));
		    }
	    }
    	setPath(temp);
    }
    
	public ArrayList<String> splitPath(String path)
	{
		// Drops the first character, normally the leading "/"; an empty path throws here.
		path=path.substring(1);
        String[] splits = path.split("/");
        ArrayList<String> pathlist = new ArrayList<String>();
        // each entry is the cumulative path up to that segment
        for (int i = 0; i < splits.length; i++) {
            if(i > 1) {
                // Example: "/a/b/c" splits to [a, b, c], giving "/a/", "/a/b/" and "/a/b/c/". Each
                // later entry extends the one before it.
                pathlist.add(pathlist.get(i - 1)+splits[i] + "/");
            } else if (i == 1) {
                 pathlist.add("/"+splits[i-1] + "/" + splits[i] + "/");
            } else {
            	pathlist.add("/"+splits[i] + "/");
            }
        }
        return pathlist;
	}
	
	
	public void onClick(View view) {
		// Item roots get this listener in createItemView, so a click dispatches only if the
		// inflated root carries the id title.
		switch (view.getId()) {
		case R.id.title:
			SoftReference<String> ref = (SoftReference<String>) view.getTag();
			if (ref.get() != null) {
				dispatch(65732611, ref.get());
			}
			break;
		}
	}

    /**
     * Only one listener is kept; addListener(ActionListener) replaces any previous one.
     */
    private ActionListener listener;

	@Override
	public void addListener(ActionListener listener) {
		this.listener=listener;
	}

	@Override
	public void addListener(ActionListener listener, int... actionId) {
		
	}

	@Override
	public void removeListener(ActionListener listener) {
		
	}

	@Override
	public void dispatch(int actionId, Object... params) {
		// Calls the listener directly on the caller's thread and drops the action when none is
		// set.
		if(listener!=null){
			listener.actionPerformed(actionId, params);
		}
	}
	
}
