/*
 * Binds recommended apps to list rows, reusing row views through FoundItemHolder. Download
 * progress is kept by app id apart from the list, so it survives setItems and follows the app to
 * whatever row shows it. setItems swaps the list and redraws. setApps, setProgress and
 * clearProgress only change state, so the rows change on the next redraw. Every row shares one
 * click listener, which can reach the bound app through the row's holder tag.
 */
package com.qihoo.yunpan.album.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.album.model.RecommendedApp;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * Recommended apps with icon, name and description; a running download shows its progress in
 * place of the description.
 */
public class RecommendedAppAdapter extends BaseAdapter {
    private final Context context;
    private final View.OnClickListener clickListener;
    private ArrayList<RecommendedApp> apps = new ArrayList<RecommendedApp>();
    /**
     * Progress text keyed by app id, not by position, so reordering or replacing the list keeps
     * each percentage on its app.
     */
    private final SparseArray<String> progress = new SparseArray<String>();

    public RecommendedAppAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    public void setApps(ArrayList<RecommendedApp> apps) {
        // The caller's list is kept as given, not copied. Null becomes an empty list so getCount
        // never meets null.
        this.apps = apps != null ? apps : new ArrayList<RecommendedApp>();
    }

    public void setItems(ArrayList<RecommendedApp> apps) {
        setApps(apps);
        notifyDataSetChanged();
    }

    /** Shows a download percentage for the app with this id. */
    public void setProgress(int id, String percent) {
        // Nothing is redrawn here. The value appears when the row is next bound, for example after
        // notifyDataSetChanged.
        progress.put(id, percent);
    }

    public void clearProgress(int id) {
        // Once removed, the row goes back to showing the app's description on its next bind.
        progress.remove(id);
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public RecommendedApp getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FoundItemHolder holder;
        if (convertView == null) {
            // Rows are inflated only when no view is offered for reuse. A reused view already
            // carries its holder and listener.
            convertView = LayoutInflater.from(context).inflate(R.layout.album_function_list_item, parent, false);
            holder = new FoundItemHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.description = (TextView) convertView.findViewById(R.id.desc);
            holder.check = (ImageView) convertView.findViewById(R.id.check);
            convertView.setTag(holder);
            // The one shared listener is set per inflated row. It finds the clicked app through
            // the view's FoundItemHolder tag, which getView updates on every bind.
            convertView.setOnClickListener(clickListener);
        } else {
            holder = (FoundItemHolder) convertView.getTag();
        }
        RecommendedApp app = apps.get(position);
        // The holder is rebound each time, so a recycled row's tag always points to the app now
        // shown.
        holder.app = app;
        holder.name.setText(app.appName);
        String percent = progress.get(app.id);
        // A stored percent replaces the description, so a stored "45" shows "45%".
        holder.description.setText(percent != null ? percent + "%" : app.description);
        // The check view may be absent from the layout, so it is tested first. It is visible when
        // the app is selected or installed, and gone otherwise.
        if (holder.check != null) {
            holder.check.setVisibility(app.selected || app.installed ? View.VISIBLE : View.GONE);
        }
        ImageLoader.getInstance().displayImage(app.icon, holder.icon);
        return convertView;
    }
}
