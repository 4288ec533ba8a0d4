/*
 * Ends downlink SMS registration when run. It unregisters the owner's SMS receiver if one is still
 * set and clears the field so the receiver is not unregistered twice. It then reports
 * onSmsCodeTimeout.
 */
package com.qihoo360.accounts.operations;

class DownSmsRegisterTimeout implements Runnable {
    
    final DownSmsRegister owner;

    DownSmsRegisterTimeout(DownSmsRegister owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        // 停止下行短信注册
        if (owner.receiver != null) {
            owner.mContext.unregisterReceiver(owner.receiver);
            owner.receiver = null;
        }
        
        // 回调通知
        if (owner.callback != null) {
            owner.callback.onSmsCodeTimeout();
        }
    }
}
