/*
 * Uploads a file stream as an Android AsyncTask. The constructor hands the provider's URI, cookie
 * string and form fields, plus the stream and file name, to a FileUploadRequest. doInBackground
 * runs the upload on a worker thread and packs the outcome into an UploadResult. onPostExecute
 * then runs on the UI thread and either parses the content and calls onUploadSuccess, or passes
 * the status code to onUploadError. The hooks upload, reportProgress and onUploadFinished can be
 * overridden.
 */
package com.qihoo360.accounts.request.wrapper;

import android.content.Context;
import android.os.AsyncTask;

import com.qihoo360.accounts.net.FileUploadRequest;
import com.qihoo360.accounts.net.FormRequestProvider;
import com.qihoo360.accounts.net.RequestException;

import java.io.DataInputStream;
import java.net.URI;
import java.util.Map;

public abstract class AsyncUploadFileRequestWrapper extends AsyncTask<Void, Integer, UploadResult> {

    private static final String TAG = "ACCOUNT.AsyncUploadFileRequestWrapper";

    public static final int STATUS_FAILURE = 0;

    public static final int STATUS_SUCCESS = 1;

    private final FileUploadRequest uploader;

    private final FormRequestProvider formProvider;

    @Override
    protected UploadResult doInBackground(Void... params) {
        return upload(params);
    }

    @Override
    protected void onPostExecute(UploadResult result) {
        onUploadFinished(result);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        reportProgress(progress);
    }

    public AsyncUploadFileRequestWrapper(Context context, Map<String, String> cookies,
                                         DataInputStream dataInputStream, String fileName, FormRequestProvider rp) {
        this.uploader = new FileUploadRequest();
        this.formProvider = rp;
        initRequest(cookies, dataInputStream, fileName);
    }

    private void initRequest(Map<String, String> cookies, DataInputStream dataInputStream, String fileName) {
        URI uri = this.formProvider.getUri();
        this.uploader.setUri(uri);
        // The cookie string goes through setCookie on the uploader rather than through addHeader
        // as in the other wrappers.
        this.uploader.setCookie(this.formProvider.buildCookie(cookies));
        this.uploader.setFormParams(this.formProvider.getFormParams());
        this.uploader.setInputStream(dataInputStream);
        this.uploader.setFileName(fileName);
    }

    public Map<String, String> getCookies() {
        return this.uploader.getCookies();
    }

    protected abstract void onUploadSuccess(String s);

    public abstract void onUploadError(int i);

    protected UploadResult upload(Void... params) {
        UploadResult uploadResult = new UploadResult();
        try {
            // On success, status keeps its default STATUS_SUCCESS. A RequestException instead
            // stores its code (for example 20104) and leaves content null.
            uploadResult.content = this.uploader.execute();
        } catch (RequestException e) {
            uploadResult.status = e.getCode();
        }
        return uploadResult;
    }

    protected void reportProgress(Integer... progress) {
        super.onProgressUpdate(progress);
    }

    protected void onUploadFinished(UploadResult result) {
        super.onPostExecute(result);
        // Only the success status reaches parseResponse, so a failed upload's null content is
        // never parsed.
        if (result.status == STATUS_SUCCESS) {
            result.content = this.formProvider.parseResponse(result.content);
            onUploadSuccess(result.content);
        } else {
            onUploadError(result.status);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

}
