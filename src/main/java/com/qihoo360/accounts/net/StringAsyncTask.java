/*
 * Runs an HTTP request on an AsyncTask worker thread and delivers the decoded response text.
 * StringTaskRequest gets the request from createRequest and decodes the reply in the background.
 * The outcome lands in a StringResult, and on the UI thread its type selects onSuccessTask or
 * onErrorTask. Text from a successful request passes through transformResult before delivery, and
 * onStartTask runs on the UI thread before the request.
 */
package com.qihoo360.accounts.net;

import android.os.AsyncTask;

import java.io.IOException;

public abstract class StringAsyncTask extends
        AsyncTask<Void, Integer, StringResult> {

    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_FAILURE = 0;

    
    public abstract HttpRequest createRequest();
    
    @Override
    protected StringResult doInBackground(Void... params) {
        return doInBackgroundTask(params);
    }

    @Override
    protected void onPostExecute(StringResult result) {
        onResultTask(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        onProgressTask(values);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        onStartTask();
    }

    protected void onStartTask() {
        // invoke during task start
    }

    protected StringResult doInBackgroundTask(Void... params) {
        StringResult result = new StringResult();
        try {
            // An IOException maps to TYPE_FAILURE and a RequestException to its own code; other
            // exceptions are not caught here.
            result.text = new StringTaskRequest(this).decodeResponse();
        } catch (IOException e) {
            result.type = TYPE_FAILURE;
        } catch (RequestException e) {
            result.type = e.getCode();
        }
        return result;
    }

    protected void onProgressTask(Integer... values) {
        super.onProgressUpdate(values);
    }

    protected void onResultTask(StringResult result) {
        super.onPostExecute(result);
        if(result.type == TYPE_SUCCESS) {
            // The transformed text replaces result.text, so the result object holds exactly what
            // onSuccessTask receives.
            result.text = transformResult(result.text);
            onSuccessTask(result.text);
        }
        else
            onErrorTask(result.type);
    }

    // hook for subclasses to rewrite the response text before delivery
    protected String transformResult(String result) {
        return result;
    }

    protected abstract void onSuccessTask(String data);
    
    public abstract void onErrorTask(int errType);

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

}
