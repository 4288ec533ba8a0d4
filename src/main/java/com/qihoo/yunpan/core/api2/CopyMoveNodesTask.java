/*
 * Copies or moves photo nodes between two containers named by xid, in batches of ten, through the
 * photo API. load walks the node list and joins each batch's nids. It posts Photo.movePhoto or
 * Photo.copyPhoto depending on the move flag, and parseNodes splits the response into all returned
 * nodes and those flagged as already existing. Results build up across batches, progress is
 * reported after each batch, and a JSON failure is rethrown only when no node came back at all.
 */
package com.qihoo.yunpan.core.api2;

import android.util.Pair;

import com.qihoo.yunpan.album.model.Callback;
import com.qihoo.yunpan.album.model.TaskLoader;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 相册内部拷贝、移动
 */
public class CopyMoveNodesTask implements TaskLoader {
    private String srcXid;
    private String destXid;
    private List<FileNode> nodes;
    /**
     * Fixed at construction: true selects Photo.movePhoto for every batch, false selects
     * Photo.copyPhoto.
     */
    private boolean move;

    public CopyMoveNodesTask(String srcXid, String destXid, List<FileNode> nodes, boolean move) {
        this.srcXid = srcXid;
        this.destXid = destXid;
        this.nodes = nodes;
        this.move = move;
    }

    private Pair<List<FileNode>, List<FileNode>> copyOrMove(User user, String nids, String srcXid, String destXid) throws JSONException {
        JSONObject result;
        if (move) {
            result = PhotoApiBase.callPhotoApiPost(user, "Photo.movePhoto", CommonUtils.asArray("src_xid", srcXid, "dest_xid", destXid), CommonUtils.asArray("nids", nids));
        } else {
            result = PhotoApiBase.callPhotoApiPost(user, "Photo.copyPhoto", CommonUtils.asArray("src_xid", srcXid, "dest_xid", destXid), CommonUtils.asArray("nids", nids));
        }
        return parseNodes(result);
    }
    
	/**
	 * 解析result列表中的nodes，结果<所有的nodes，同名的nodes>
	 */
	private Pair<List<FileNode>, List<FileNode>> parseNodes(JSONObject result) throws JSONException {
		List<FileNode> nodes = new ArrayList<FileNode>();
		List<FileNode> sameNodes = new ArrayList<FileNode>();
		Pair<List<FileNode>, List<FileNode>> ret = new Pair<List<FileNode>, List<FileNode>>(
				nodes, sameNodes);
		JSONArray retArray = result.optJSONArray("list");
		int count = retArray.length();
		for (int i = 0; i < count; ++i) {
			JSONObject objNode = retArray.getJSONObject(i).optJSONObject("node");
			// A node flagged with same_node 1 is added to both lists, so the first list holds
			// every returned node and the second is a subset of it.
			if (objNode.optInt("same_node") == 1) // 创建失败，原因是已经存在该文件
				sameNodes.add(GroupParser.parseFileNode(objNode, true));
			nodes.add(GroupParser.parseFileNode(objNode, true));
		}
		return ret;
	}

    @Override
    public Object load(User user, Callback callback) {
        Pair<List<FileNode>, List<FileNode>> retTuple = new Pair<List<FileNode>, List<FileNode>>(new ArrayList<FileNode>(), new ArrayList<FileNode>());
        ApiException err = null;
        int size = nodes.size();
        // Batches hold ten nodes: with 23 nodes the loop runs at i = 0, 10 and 20, and end comes
        // out as 10, 20 and 23.
        for (int i = 0; i < size; i += 10) {
            // Cancellation is checked before each batch and returns the partial results gathered
            // so far without throwing.
            if (callback.isCompleted())
                return retTuple;
            int end = ((i + 10) > size) ? size : (i + 10);
            String nids = SyncApi.joinNids(nodes, i, end, 300);
            // An empty nid string ends the loop entirely, so any later batches are skipped too.
            if (nids.isEmpty())
                break;
            try {
            	Pair<List<FileNode>, List<FileNode>> temp = copyOrMove(user, nids, srcXid, destXid);
				retTuple.first.addAll(temp.first);
				retTuple.second.addAll(temp.second);
            } catch (JSONException e) {
                err = new ApiException(e);
            }
            // Progress is reported as (nodes handled so far, total), for example (20, 23) after
            // the second of three batches.
            callback.onResult(new Pair<Integer, Integer>(end, size));
        }
        // The saved error surfaces only when no batch returned any node, so a partial success
        // hides earlier failures.
        if (nodes.size() != 0) {
            if (retTuple.first.size() == 0 && err != null)
                throw err;
        }
        return retTuple;
    }
}
