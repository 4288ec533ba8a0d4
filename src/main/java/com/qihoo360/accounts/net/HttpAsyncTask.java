/*
 * Runs an HTTP request on an AsyncTask worker thread and delivers the raw response bytes.
 * Subclasses supply createRequest, which HttpTaskRequest calls in the background. The outcome is
 * packed into a ByteResult, and back on the UI thread its type routes it to onSuccessTask or
 * onErrorTask. onStartTask runs on the UI thread before the request starts.
 */
package com.qihoo360.accounts.net;

import android.os.AsyncTask;

public abstract class HttpAsyncTask extends
        AsyncTask<Void, Integer, ByteResult> {

    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_FAILURE = 0;
    
    public abstract HttpRequest createRequest();
    
    @Override
    protected ByteResult doInBackground(Void... params) {
        return doInBackgroundTask(params);
    }

    @Override
    protected void onPostExecute(ByteResult result) {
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

    protected ByteResult doInBackgroundTask(Void... params) {
        ByteResult result = new ByteResult();
        try {
            // A RequestException supplies its own code as the error type, and any other exception
            // maps to TYPE_FAILURE. When nothing is thrown, the default success type stays.
            result.bytes = new HttpTaskRequest(this).execute();
        } catch (RequestException e) {
            result.type = e.getCode();
        } catch (Exception e) {
            result.type = TYPE_FAILURE;
        }
        return result;
    }

    protected void onProgressTask(Integer... values) {
        super.onProgressUpdate(values);
    }

    protected void onResultTask(ByteResult result) {
        super.onPostExecute(result);
        if(result.type == TYPE_SUCCESS)
            onSuccessTask(result.bytes);
        else
            onErrorTask(result.type);
    }

    protected abstract void onSuccessTask(byte[] data);
    
    public abstract void onErrorTask(int errType);

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

}
