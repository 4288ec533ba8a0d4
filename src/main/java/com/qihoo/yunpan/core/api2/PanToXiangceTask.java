/*
 * Transfers drive nodes into an album in batches of ten through Xiangce.dumpFileFromPanToXiangce,
 * copying by default or moving when deleteSource is true. For a move, each batch's source nodes
 * are then deleted one by one through FileApi.deleteNode, but only when the parsed response
 * returns as many nodes as the batch held. Results merge into a pair of all returned nodes and
 * those reported as already existing. Progress follows each batch, and a JSON error is rethrown
 * only if nothing came back.
 */
package com.qihoo.yunpan.core.api2;

import android.util.Pair;

import com.qihoo.yunpan.album.model.AlbumInfo;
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

/**
 * 从云盘拷贝/移动到相册
 */
public class PanToXiangceTask implements TaskLoader {
	private List<FileNode> nodes;
	private AlbumInfo source;
	/**
	 * Fixed at construction; it also decides whether each batch's source sublist is built for
	 * deletion.
	 */
	private boolean deleteSource = false;

	// deleteSource 为true，就是移动到相册，false，就是拷贝到相册
	public PanToXiangceTask(List<FileNode> nodes, AlbumInfo source,
			boolean deleteSource) {
		this.nodes = nodes;
		this.source = source;
		this.deleteSource = deleteSource;
	}

	@Override
	public Object load(User user, Callback callback) {
		// A null album or node list fails before any request is made.
		if (source == null || nodes == null)
			throw new RuntimeException("参数不能为空");
		Pair<List<FileNode>, List<FileNode>> retTuple = new Pair<List<FileNode>, List<FileNode>>(
				new ArrayList<FileNode>(), new ArrayList<FileNode>());
		int size = nodes.size();
		ApiException err = null;
		for (int i = 0; i < size; i += 10) {
			if (callback.isCompleted())
				return retTuple;
			int end = ((i + 10) > size) ? size : (i + 10);
			String nids = SyncApi.joinNids(nodes, i, end, 0);
			// An empty nid string ends the loop, so any later batches are skipped.
			if (nids.isEmpty())
				break;
			// Source nodes are collected only when moving; a copy passes null, which turns
			// deletion off in dumpFromPan.
			List<FileNode> tempNids = (deleteSource) ? SyncApi.subList(nodes, i,
					end, 0) : null;
			
			try {
				Pair<List<FileNode>, List<FileNode>> temp = dumpFromPan(user, source.albumId, nids, tempNids);
				retTuple.first.addAll(temp.first);
				retTuple.second.addAll(temp.second);
			} catch (JSONException e) {
				// Only the most recent JSON error is kept, and the remaining batches still run.
				err = new ApiException(e);
			}
			
			callback.onResult(new Pair<Integer, Integer>(end, size));
		}

		// A partial success hides earlier errors; the saved error is thrown only when no node came
		// back at all.
		if (nodes.size() != 0) {
			if (retTuple.first.size() == 0 && err != null)
				throw err;
		}

		return retTuple;
	}

	/**
	 * 从云盘上转存文件到指定相册
	 * 
	 * @param user
	 * @param xid
	 *            目标相册id
	 * @param nids
	 *            需要转存的文件nid
	 * @param tempNids
	 *            转存成功后需要删除的文件nid
	 */
	private Pair<List<FileNode>, List<FileNode>> dumpFromPan(User user,
			String xid, String nids, List<FileNode> tempNids) throws JSONException {
		JSONObject result = PhotoApiBase.callPhotoApiPost(user,
				"Xiangce.dumpFileFromPanToXiangce", null,
				CommonUtils.asArray("xid", xid, "nids", nids));

		// Deletion runs only after the result is parsed and every requested node was returned.
		Pair<List<FileNode>, List<FileNode>> parsed = parseNodes(result);
		// For example, a batch of 10 whose response lists 9 nodes deletes nothing. The count
		// includes same-name nodes, because parsed.first holds every returned node.
		if (deleteSource && tempNids != null && parsed.first.size() == tempNids.size()) {
			deleteNodes(user, tempNids);
		}
		
		return parsed;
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
			// A node with same_node 1 goes into both lists, so the second list is always a subset
			// of the first.
			if (objNode.optInt("same_node") == 1) // 创建失败，原因是已经存在该文件
				sameNodes.add(GroupParser.parseFileNode(objNode, true));
			nodes.add(GroupParser.parseFileNode(objNode, true));
		}
		return ret;
	}

	/**
	 * 删除指定nodes
	 */
	private void deleteNodes(User user, List<FileNode> nodes) {
		for (FileNode node : nodes) {
			// The boolean result is ignored. An ApiException thrown here stops the remaining
			// deletions and escapes load, which catches only JSONException.
			FileApi.deleteNode(node, user);
		}
	}

}
