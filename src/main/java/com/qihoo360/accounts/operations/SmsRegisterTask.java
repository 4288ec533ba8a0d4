/*
 * Polls for the result of phone-number registration and reports it to the session's listener. A
 * reply with data fills session.mResult from the returned fields. Then isRegSuccess "yes" reports
 * success, errno 1020302 schedules another poll, and any other errno reports type 10000 with the
 * mobile number. A reply that fails to parse or has no data also schedules another poll.
 */
package com.qihoo360.accounts.operations;

import android.content.Context;

import com.qihoo360.accounts.net.FormRequestProvider;
import com.qihoo360.accounts.request.wrapper.AsyncStringPostRequestWrapper;
import com.qihoo360.accounts.api.operations.model.LoginResult;
import com.qihoo360.accounts.api.response.RegisterDataResponse;

/**
 * 使用手机号码和密码注册异步请求任务
 */
class SmsRegisterTask extends AsyncStringPostRequestWrapper {

    /**
     * Server errno that leads to another poll instead of an error report.
     */
    private static final int RETRY_CODE = 1020302;
    
    final SmsRegisterRequest session;

    public SmsRegisterTask(SmsRegisterRequest session, Context context, FormRequestProvider request) {
        super(context, request);

        this.session = session;
    }


    @Override
    protected void onSuccessTask(String response) {

        RegisterDataResponse resp = new RegisterDataResponse();
        if (resp.parseJson(response) && resp.data != null) {
            
            // mResult is replaced on every parsed reply with data, including replies that end in a
            // retry or an error.
            session.mResult = new LoginResult();
            
            if (resp.data != null) {
                session.mResult.account = resp.data.mobile;
                session.mResult.qid = resp.data.qid;
                session.mResult.q = resp.data.q;
                session.mResult.t = resp.data.t;
                session.mResult.securePhoneNumber = resp.data.mobile;
                
            }
            if ("yes".equals(resp.data.isRegSuccess)) {
                // 注册一次通过
                if (session.mRequestListener != null) {
                    session.mRequestListener.onRegisterSuccess(session.mResult);
                }
            } else if (RETRY_CODE == resp.data.errno) {
                scheduleRetry();
            } else {
                session.mRequestListener.onRegisterError(
                        10000, 
                        resp.data.errno,
                        resp.data.errmsg,
                        resp.data.mobile);
            }
        } else {
            scheduleRetry();
        }
    }

    
    @Override
    public void onErrorTask(int reason) {
        session.mRequestListener.onRegisterError(
                10001,
                reason, null, null);
    }


    /**
     * 在时限内稍后再次查询注册结果，超时则通知失败
     */
    private void scheduleRetry() {
        // mTimestamp is set by SmsSentReceiver when the SMS is sent. For example, a reply arriving
        // 31 s after sending gives elapsed 31000 < 35000, so mTimeoutTask is posted again 5 s
        // later. A reply at 36 s instead ends with type 10002, code 20006.
        long elapsed = System.currentTimeMillis() - session.mTimestamp;
        if (elapsed < 35000L) {
            session.mHandler.postDelayed(
                    session.mTimeoutTask, 
                    5000L);
        } else {
            session.mRequestListener.onRegisterError(
                    10002,
                    20006,
                    null,
                    null);
        }
    }
    
}
