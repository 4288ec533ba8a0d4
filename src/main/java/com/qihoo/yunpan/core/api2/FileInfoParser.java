/*
 * Static helpers that copy fields from server JSON into TransferJob or CompactTaskBean objects,
 * and turn a JSON array into a TransferBlock list. Each parser fills the job passed in, or a new
 * one when that is null. A field is set only when its key is present and not JSON null, so on a
 * reused job the other fields keep their values. parseBlockInfos rethrows any failure without
 * declaring it.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.core.beans.transfer.CompactTaskBean;
import com.qihoo.yunpan.core.beans.transfer.TransferBlock;
import com.qihoo.yunpan.core.beans.transfer.TransferJob;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析文件信息
 */
public final class FileInfoParser {
	
	public static final TransferJob parseFileInfo(JSONObject nidAndFileInfoObject,TransferJob job) throws JSONException {

		if (job == null) {
			job = new TransferJob();
		}
		
		// The outer object is keyed by the nid: its first key name is taken as the nid, and the
		// value under that key holds the file fields. A nested "nid" key read further down
		// overrides it.
		String nid = nidAndFileInfoObject.names().getString(0);
		job.nid = nid;

		JSONObject obj = nidAndFileInfoObject.getJSONObject(nid);
		if (!obj.isNull("fpath")) {
			job.fpath = obj.getString("fpath");
		}
		if (!obj.isNull("ver")) {
			job.version = obj.getString("ver");
		}
		// Both key spellings are accepted: "ctime" wins when both are present, else "create_time"
		// is used; "mtime" and "modify_time" work the same way.
		if (!obj.isNull("ctime")) {
			job.createTime = obj.getString("ctime");
		} else if (!obj.isNull("create_time")) {
			job.createTime = obj.getString("create_time");
		}
		if (!obj.isNull("mtime")) {
			job.modifyTime = obj.getString("mtime");
		} else if (!obj.isNull("modify_time")) {
			job.modifyTime = obj.getString("modify_time");
		}

		if (!obj.isNull("fsize")) {
			job.fsize = obj.getLong("fsize");
		}
		if (!obj.isNull("fhash")) {
			job.md5 = obj.getString("fhash");
		}
		if (!obj.isNull("dt")) {
			job.parentId = obj.getString("dt");
		}
		if (!obj.isNull("nid")) {
			job.nid = obj.getString("nid");
		}
		if (!obj.isNull("compress")) {
			job.compress = obj.getInt("compress");
		}
		if (!obj.isNull("http")) {
			job.cloudInfo = ApiHelper.parseHostInfo(obj);
		}
		
		return job;
	}
	
	/**
	 * A null job is replaced by a new CompactTaskBean. The download URL is stored both as the
	 * cloud host and as downloadUrl.
	 */
	public static final TransferJob parseDownloadInfo(JSONObject info, TransferJob job) throws JSONException {
		if(job == null)
			job = new CompactTaskBean();
		
		CompactTaskBean taskBean = null;
		if(job instanceof CompactTaskBean){
			taskBean = (CompactTaskBean) job;
		}
		if (!info.isNull("downloadurl")) {
			taskBean.cloudInfo.host = info.getString("downloadurl");
			taskBean.downloadUrl = info.getString("downloadurl");
		}
		if (!info.isNull("fsize")) {
			taskBean.fsize = info.getLong("count_size");
			taskBean.countSize = info.getLong("count_size");
		}
		if (!info.isNull("fname")) {
			taskBean.fileName = info.getString("fname");
		}
		if (!info.isNull("cqid")) {
			taskBean.cqid = info.getString("cqid");
		}
		if (!info.isNull("scid")) {
			taskBean.scid = info.getString("scid");
		}
		if (!info.isNull("e")) {
			taskBean.eValue = info.getString("e");
		}
		
		return job;
	}
	
	/**
	 * 解析文件详情
	 */
	public static final TransferJob parseFileDetails(JSONObject obj, TransferJob job) throws JSONException {
		// Same mapping as parseFileInfo, but on a flat object with no nid key around it, without
		// the create_time and modify_time fallbacks, and with the host taken from "url_1".
		if (job == null) {
			job = new TransferJob();
		}
		if (!obj.isNull("fpath")) {
			job.fpath = obj.getString("fpath");
		}
		if (!obj.isNull("ver")) {
			job.version = obj.getString("ver");
		}
		if (!obj.isNull("ctime")) {
			job.createTime = obj.getString("ctime");
		}
		if (!obj.isNull("mtime")) {
			job.modifyTime = obj.getString("mtime");
		}

		if (!obj.isNull("fsize")) {
			job.fsize = obj.getLong("fsize");
		}
		if (!obj.isNull("fhash")) {
			job.md5 = obj.getString("fhash");
		}
		if (!obj.isNull("dt")) {
			job.parentId = obj.getString("dt");
		}
		if (!obj.isNull("nid")) {
			job.nid = obj.getString("nid");
		}
		if (!obj.isNull("compress")) {
			job.compress = obj.getInt("compress");
		}
		if (!obj.isNull("url_1")) {
			// Assumes job.cloudInfo is already non-null.
			job.cloudInfo.host = obj.getString("url_1");
		}
		return job;
	}

	/**
	 * 获取块数据
	 */
	public static final ArrayList<TransferBlock> parseBlockInfos(JSONArray blockList) {
		// A block whose keys are all absent or null is still added with TransferBlock's default
		// values, so the list has one entry per array element, in array order.
		try {
			ArrayList<TransferBlock> blocks = new ArrayList<TransferBlock>();
			int length = blockList.length();
			for (int i = 0; i < length; i++) {
				JSONObject obj = blockList.getJSONObject(i);
				TransferBlock block = new TransferBlock();
				if (!obj.isNull("bidx")) {
					block.index = obj.getInt("bidx");
				}
				if (!obj.isNull("boffset")) {
					block.offset = obj.getLong("boffset");
				}
				if (!obj.isNull("bsize")) {
					block.size = obj.getLong("bsize");
				}
				if (!obj.isNull("bhash")) {
					block.localPath = obj.getString("bhash");
				}
				if (!obj.isNull("dt")) {
					block.checksum = obj.getString("dt");
				}
				blocks.add(block);
			}
			return blocks;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so the original exception is thrown unchanged while
		// the compiler treats it as unchecked. The RuntimeException return type only lets callers
		// write throw rethrow(...) so that the branch ends.
		throw (T) thrown;
	}
}
