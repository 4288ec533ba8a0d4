/*
 * Callback that receives the index of the clicked position.
 */
package com.qihoo.yunpan.phone.widget;

public interface OnIndexClickListener
{
    //对应位置的索引 点击
   void onClick(int index);
}
