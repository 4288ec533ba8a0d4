/*
 * Handles the outcome of a head-shot file upload and turns it into Handler messages for the owning
 * uploader. A parsed response with errno 0 is posted as what 0 with the response object. A parse
 * failure or nonzero errno is posted as what 1 with arg1 10000, arg2 errno and the response as
 * obj. A transport failure is posted as what 1 with arg1 10001, the status code and a message
 * string. UploadHandler uses these same codes.
 */
package com.qihoo360.accounts.operations;

import android.content.Context;

import com.qihoo360.accounts.constants.Constants;
import com.qihoo360.accounts.api.ResponseType;
import com.qihoo360.accounts.net.FormRequestProvider;
import com.qihoo360.accounts.request.wrapper.AsyncUploadFileRequestWrapper;
import com.qihoo360.accounts.api.response.GenericResponse;

import java.io.DataInputStream;
import java.util.Map;

class HeadShotTask extends AsyncUploadFileRequestWrapper {

    final HeadShotUploader mOwner;

    HeadShotTask(HeadShotUploader owner, Context context, Map<String, String> cookies, DataInputStream dis,
            String fieldName, FormRequestProvider requestProvider) {
        super(context, cookies, dis, fieldName, requestProvider);
        mOwner = owner;
    }

    @Override
    protected void onUploadSuccess(String result) {
        GenericResponse resBean = new GenericResponse(ResponseType.RESPONSE_STRING);
        // The upload result is read under the "head_shot" key, which UploadHandler later retrieves
        // through getStringValue.
        resBean.setDataKey("head_shot");
        // Cookies are attached before parsing so that UploadHandler can pull the Q and T values
        // out of the same response object on success.
        resBean.setCookies(getCookies());

        if (null != resBean && resBean.parseJson(result) && resBean.errno == 0) {
            mOwner.mHandler.obtainMessage(0, resBean).sendToTarget();
        } else {
            int errno = 0;
            if (null != resBean) {
                errno = resBean.errno;
            }
            // The whole response goes out as obj, not its message, so the receiver can read errmsg
            // from it itself.
            mOwner.mHandler.obtainMessage(1, 10000, errno, resBean)
                    .sendToTarget();
        }
    }

    @Override
    public void onUploadError(int statusCode) {
        mOwner.mHandler.obtainMessage(1, 10001, statusCode, Constants.MSG_REQUEST_ERROR)
                .sendToTarget();
    }

}
