/*
 * Status whose kind and session counters come from separate upload and download lists.
 */
package com.qihoo.yunpan.core.manager.job;

import java.util.ArrayList;

public class TransferSummary extends TransferStatus {
    public static final int TYPE_UPLOAD = 1;
    public static final int TYPE_DOWNLOAD = 2;
    public static final int TYPE_MIXED = 3;
    public ArrayList<TransferStatus> uploads = new ArrayList<TransferStatus>();
    public ArrayList<TransferStatus> downloads = new ArrayList<TransferStatus>();
    public int kind;
    /**
     * Recomputes from scratch: kind is TYPE_MIXED, TYPE_UPLOAD, TYPE_DOWNLOAD or 0 depending on
     * which lists are non-empty, then session counts are zeroed and summed over both lists.
     * TransferStatus.reset is private, so this method does not override it, and start and finish
     * never call it.
     */
    public void reset() {
        if (uploads.size() != 0 && downloads.size() != 0) {
            this.kind = TYPE_MIXED;
        } else if (uploads.size() != 0) {
            this.kind = TYPE_UPLOAD;
        } else if (downloads.size() != 0) {
            this.kind = TYPE_DOWNLOAD;
        } else {
            this.kind = 0;
        }
        resetSessionCounts();        
        for (TransferStatus status : uploads) {
            addSessionCounts(status);
        }
        for (TransferStatus status : downloads) {
            addSessionCounts(status);
        }
    }

}
