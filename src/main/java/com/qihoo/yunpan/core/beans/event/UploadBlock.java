/*
 * Per-block upload state on top of TransferBlock. toString prints the inherited index, offset,
 * size and status, with localPath shown under the label bhash.
 */
package com.qihoo.yunpan.core.beans.event;

import com.qihoo.yunpan.core.beans.transfer.TransferBlock;

public class UploadBlock extends TransferBlock {

	public int progress;
	public int found;
	public int retries;
	public String url;
	public String token;
	public long uploadedBytes;
	
	public UploadBlock() {
		
	}

	@Override
	public String toString() {
		return String.format("[UploadBlock: bidx=%d, id=%d, jobId=%d, boffset=%d, bsize=%d, found=%d, bhash=%s status=%d]", 
				index, id, jobId, offset, size, found, localPath, status);		
	}
	
}
