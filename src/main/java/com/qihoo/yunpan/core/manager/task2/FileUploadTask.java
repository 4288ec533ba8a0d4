/*
 * Uploads one UploadJob's local file as a single part and reports the outcome through sendMessage.
 * runStep calls uploadItem, which returns null only when isShutdown holds. Otherwise the item is
 * sent as message 5022 and the step reports success. Failures reach onError and become message
 * 5023, carrying the item and the throwable.
 */
package com.qihoo.yunpan.core.manager.task2;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.api2.UploadApi;
import com.qihoo.yunpan.core.beans.UploadPart;
import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.manager.job.TransferContext;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileEncryptor;

import org.apache.http.entity.ContentType;

import java.io.IOException;

public class FileUploadTask extends TransferTask {

    public FileUploadTask(UploadJob item, TransferContext context) {
        super(item, context);
    }

    @Override
    public boolean runStep() {
        UploadJob uploadResponse = uploadItem(item);
        if (uploadResponse != null) {
            sendMessage(5022, uploadResponse);
            return true;
        }
        return false;
    }

    @Override
    public void onError(Throwable throwable) {
        sendMessage(5023, CommonUtils.toArgs(new Object[]{item, throwable}));
    }

    private UploadJob uploadItem(UploadJob item) {
        // When the step should stop (see TransferTask.isShutdown()), this check skips the upload.
        if (isShutdown()) {
            return null;
        }

        UploadPart part = new UploadPart();
        FileEncryptor encryptor = new FileEncryptor(item.localFile, 0L, item.fsize);
        try {
            // A flag of "1" selects encrypted bytes and any other value selects raw bytes; the
            // same flag is also passed to uploadFile, so the data and the request stay in step.
            if (AppConfig.sdkCompatFlag.equals("1")) {
                part.data = encryptor.readEncrypted();
            } else {
                part.data = encryptor.readRaw();
            }
        } catch (IOException e) {
            // BaseStep reports what runStep throws through onError.
            throw new IllegalStateException(e);
        }
        part.charset = "file.dat";
        part.fileName = "file";
        part.contentType = ContentType.DEFAULT_BINARY;
        UploadApi.uploadFile(
                item,
                item.gid,
                item.cloudInfo,
                item.fileHash,
                item.fpath,
                Long.toString(item.fsize),
                item.modifiedTime,
                item.serverModifiedTime,
                "0",
                item.md5,
                "1",
                AppConfig.sdkCompatFlag,
                part,
                manager.getActivity().user,
                this
        );
        // uploadFile's return value is ignored, so reaching this line always yields the item and
        // therefore a 5022 message.
        return item;
    }
}
