package com.qihoo360.accounts.sso.client;

/**
 * 管理器连接事件接口
 * <p>由{@link CallbackHandler}回调</p>
 */
public interface ConnectionListener {
	/**
	 * 已连接
	 * <p>服务连接完成时调用</p>
	 */
	void onConnected();
	/**
	 * 已断开
	 * <p>服务断开时调用</p>
	 */
    void onDisconnected();
    /**
     * 连接错误
     * @param errorCode
     */
    void onConnectError(int errorCode);
}
