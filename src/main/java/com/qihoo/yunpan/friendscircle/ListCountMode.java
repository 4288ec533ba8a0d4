package com.qihoo.yunpan.friendscircle;

/**
 * ListView对应的adapter长度模式
 * 
 */
enum ListCountMode
{
    //此模式等同于Adapter返回真实的消息数
    REAL_COUNT,
    
    //此模式为Adapper返回只有1个0-size item
    EMPTY_ONE;
}
