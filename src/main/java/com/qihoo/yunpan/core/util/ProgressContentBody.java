/*
 * Wraps an in-memory upload chunk as a binary multipart part. When the HTTP client writes the
 * part, the bytes go out in slices of up to 8192.
 */
package com.qihoo.yunpan.core.util;

import com.qihoo.yunpan.core.api2.ProgressListener;
import com.qihoo.yunpan.core.api2.ServiceProvider;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.ByteArrayBody;

import java.io.IOException;
import java.io.OutputStream;

/** A multipart file body whose bytes, as they are written, are reported to the service's listener. */
public class ProgressContentBody extends ByteArrayBody {

    private final byte[] data;
    private final ServiceProvider service;

    public ProgressContentBody(String fileName, byte[] data, ServiceProvider service) {
        super(data, ContentType.DEFAULT_BINARY, fileName);
        this.data = data;
        this.service = service;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // The listener is read once for each write, so one set after writing starts is not called
        // during that write.
        ProgressListener listener = service.getProgressListener();
        int done = 0;
        while (done < data.length) {
            // For example, 20000 bytes go out as 8192, 8192 and 3616, reporting 8192, 16384 and
            // 20000. An empty array writes nothing and reports nothing.
            int n = Math.min(8192, data.length - done);
            out.write(data, done, n);
            done += n;
            if (listener != null) {
                listener.onProgress(done, data.length);
            }
        }
        out.flush();
    }
}
