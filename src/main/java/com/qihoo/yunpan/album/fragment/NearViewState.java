package com.qihoo.yunpan.album.fragment;

public enum NearViewState
{
    List, //正常列表
    Progress, // 加载提示
    Empty, // 空页面
    NetError, // 网络错误
}
