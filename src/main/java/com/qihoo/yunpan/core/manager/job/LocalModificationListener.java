/*
 * Keeps the node table in step with local folder events. Each handler takes a FileNode and,
 * through the session's writable database, deletes, renames or inserts the row keyed by its nid.
 * Every handler except onAdded serializes on NodeTable.lock. shutdown sets a flag that makes every
 * handler return at once, and release then drops the session.
 */
package com.qihoo.yunpan.core.manager.job;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.database.DatabaseWrapper;
import com.qihoo.yunpan.core.database.NodeTable;
import com.qihoo.yunpan.core.util.Startable;

/**
 * 该类负责在本地文件夹增加、修改、移动和删除时，
 * 更新数据库中相应的记录
 */
public class LocalModificationListener implements Startable {
    
    /**
     * Source of the writable database for every handler; null after release.
     */
    private DatabaseWrapper session;
    
    public LocalModificationListener(DatabaseWrapper session) {
        this.session = session;
    }
    
    /**
            * 本地文件夹增加，删除该item的记录
     */
    public void onAdded(FileNode fi) {
        if (disabled) {
            return;
        }
        // Unlike the other handlers, this call does not take NodeTable.lock.
        NodeTable.deleteByNid(fi.nid, session.getWritableDb());
    }

    /**
            * 本地文件夹重命名，修改表中相应item的记录
     */
    public void onUpdated(FileNode fi, String newName) {
        if (disabled) {
            return;
        }
        synchronized (NodeTable.lock) {
            NodeTable.renameNode(fi.nid, newName, session.getWritableDb());
        }
    }

    /**
            * 本地文件夹删除 添加相应记录
     */
    public void onDeleted(FileNode fi) {
        if (disabled) {
            return;
        }
        synchronized (NodeTable.lock) {

            NodeTable.insertNode(fi, session.getWritableDb());

        }
    }

    /**
            * 本地文件夹移动 删除该item的记录
     */
    public void onMoved(FileNode fi) {
        if (disabled) {
            return;
        }
        synchronized (NodeTable.lock) {
            NodeTable.deleteByNid(fi.nid, session.getWritableDb());
        }
    }

    /**
     * Inserts the node only when no row with its nid is loaded; an existing row is left as it is,
     * and a null node is ignored.
     */
    public void onChanged(FileNode fi) {
        if (disabled) {
            return;
        }
        if (null == fi) {
            return;
        }
        
        synchronized (NodeTable.lock) {
            FileNode oldNode = NodeTable.loadByNid(fi.nid, session.getWritableDb(), fi);	// 数据库中已存在的节点
            if (oldNode == null) {
                NodeTable.insertNode(fi, session.getWritableDb());
            }
            
        }
    }

    @Override
    public void release() {
        // The database handle is dropped here. This is safe only if shutdown has already set
        // disabled, since otherwise the handlers would dereference null.
        session = null;
    }

    @Override
    public void shutdown() {
        // Nothing in this class clears the flag again, so a shut-down listener stays inert.
        disabled = true;
    }

    @Override
    public boolean isShutdown() {
        return disabled;
    }
    
    public static final String MODIFICATION_TAG = "local-modification";
    
    /**
     * Checked first by every handler.
     */
    private boolean disabled = false;

}
