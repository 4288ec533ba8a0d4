/*
 * Per-row view cache for FavoriteTextAdapter, holding the checkbox, title and intro views found
 * once at inflation. getView rewrites item on every bind, so a recycled row points at its current
 * node.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.ExtendedNode;

/**
 * FavoriteTextAdapter持有器
 */
public class FavoriteTextHolder {   	                
    ImageView checkBox;                  //文本CheckBox    

    TextView titleView;                  //文本标题    
    
    TextView introView;                  //文本简介
    
    final FavoriteTextAdapter owner;
    
    /**
     * @field: item ExtendedNode，与文本标题简介有关联
     */
    public ExtendedNode item;    
    
    public FavoriteTextHolder(FavoriteTextAdapter adapter) {
        this.owner = adapter;
    }
}
