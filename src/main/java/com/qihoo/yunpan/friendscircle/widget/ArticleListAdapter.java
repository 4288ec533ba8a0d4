/*
 * Adapter for a one-entry operation menu whose only row is labelled "复制". getView inflates
 * sns_op_item rows, caches each row's title view in a CopyMenuHolder tag, and widens the title to
 * 300dp when a row is first inflated.
 */
package com.qihoo.yunpan.friendscircle.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo.yunpan.core.util.ScreenUtil;
import com.qihoo.yunpannew.R;

/** 操作菜单适配器 */
public class ArticleListAdapter extends BaseAdapter {
    private Context context;
    private String[] labels = new String[] {"复制"};

    public ArticleListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CopyMenuHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sns_op_item, parent, false);
            holder = new CopyMenuHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.op_title);
            ViewGroup.LayoutParams params = holder.titleView.getLayoutParams();
            // The adapter's context must be an Activity for this cast. The width is set only when
            // a row is inflated, so recycled rows keep the width they already have.
            params.width = ScreenUtil.dpToPx((Activity) context, 300.0F);
            holder.titleView.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (CopyMenuHolder) convertView.getTag();
        }
        holder.titleView.setText(labels[position]);
        return convertView;
    }
}
