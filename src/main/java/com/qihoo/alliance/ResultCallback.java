package com.qihoo.alliance;

/**
 * 拉起结果回调类
 * 
 * 
 */
public interface ResultCallback {

    /**
     * 拉起完成后的回调接口
     * 
     * @param result
     *            拉起结果，其中包含拉起的合作SDK的应用信息
     */
    public void onResult(AwakeResult result);
}
