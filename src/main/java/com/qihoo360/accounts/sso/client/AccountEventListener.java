package com.qihoo360.accounts.sso.client;

/** 账号事件通知接口            */
public interface AccountEventListener {
    /**
     * 修改账号事件
     * @param action 动作
     * @param accountId 账号id,通过比对本地保存的账号以及QihooAccount.hashcode来判断更新账号
     */
    void onAccountChanged(int action, int accountId);

    /**
     * 异步操作取消
     * @param requestId
     */
    void onOperationCanceled(long requestId);
}
