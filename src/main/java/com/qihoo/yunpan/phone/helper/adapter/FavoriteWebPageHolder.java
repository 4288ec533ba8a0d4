/*
 * Per-row view cache for FavoriteWebPageAdapter, holding the checkbox, thumbnail, unread marker,
 * title, intro and time views found once at inflation, plus the bound node. The checkbox's tag is
 * this holder, so its click handler can reach the node.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.ExtendedNode;

/**
 * FavoriteWebPageAdapter持有器
 */

public class FavoriteWebPageHolder {           	        	
    
    ImageView checkBox;                  //网页CheckBox
    
    ImageView imageView;                 //网页图标
    
    ImageView unreadImage;               //未读标志
    
    TextView titleView;                  //网页标题
    
    TextView introView;                  //网页简介
    
    TextView timeView;                   //网页时间

    final FavoriteWebPageAdapter owner;
    
    /**
     * @field: item ExtendedNode，与网页标题简介时间图标有关联
     */
    public ExtendedNode item;

    public FavoriteWebPageHolder(FavoriteWebPageAdapter adapter) {
        this.owner = adapter;
    }
}
