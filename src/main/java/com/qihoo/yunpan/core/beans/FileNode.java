/*
 * Serializable, cloneable description of a cloud file or folder node, with server values held
 * directly in public fields and subclasses marking special kinds. Identity rests on nid alone:
 * equals and hashCode both use it, so two nodes with the same nid are interchangeable in sets and
 * maps. Four shared static nodes stand for the root, the group list, the safebox root and search.
 * They are ordinary mutable objects, so changing one of their fields changes it for every caller
 * that holds that node.
 */
package com.qihoo.yunpan.core.beans;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.mailbox.MailBoxNode;
import com.qihoo.yunpan.safebox.core.SafeboxNode;

import java.io.Serializable;

import org.apache.http.util.TextUtils;

public class FileNode implements Serializable, Cloneable {

    private static final long serialVersionUID = 3L;
    /**
     * Same value as the nid given to SearchNode below.
     */
    public final static String SEARCH_NODE_NID = "-2";

    public String nid;
    public String name;
    public String pid = "-1";
    public String qid;
    public long createTime;
    public long modifyTime;
    public String mtime;
    public long attribute;
    public long id;
    public long type; // Node的类型, 1-文件夹
    public long countSize; // 节点大小
    public long version;
    public long nv;
    public String fileHash;
    public long scid;
    public String thumb1;
    public String thumb2;
    public int fileCategory;

    public int status;

    public String update_key = null;
    public long is_locked = -1;
    public long is_check_dir = -1;
    public String resultCreateTime = "";
    public boolean from_db_cache = false; // 是否来自缓存
    public String fullServerPath;
    public long height; // image height
    public long width; // image width
    public int comment_count; // 评论数
    public int like_count; // 喜欢数
    public boolean is_liked; // 是否喜欢

    /**
     * Root folder: nid "0" and type 1, so isDir() is true. SafeBoxRootNode also gets nid "0", so
     * RootNode.equals(SafeBoxRootNode) is true and both hash alike.
     */
    public static final FileNode RootNode = new FileNode();
    static {
        RootNode.nid = "0";
        RootNode.type = 1;
        RootNode.name = AppConfig.mainAppName;
    }

    /**
     * GroupNode's gid "0" is non-empty, so isGroupNode() returns true for it; its type stays 0, so
     * isDir() is false.
     */
    public static final FileNode GroupNode = new FileNode();
    static {
        GroupNode.nid = "-1";
        GroupNode.gid = "0";
        GroupNode.name = "共享群";
    }

    public static final FileNode SafeBoxRootNode = new FileNode();
    static {
        SafeBoxRootNode.nid = "0";
        SafeBoxRootNode.type = 1;
        SafeBoxRootNode.name = "保险箱";
    }
    
    /**
     * Only nid is set; it equals SEARCH_NODE_NID.
     */
    public static final FileNode SearchNode = new FileNode();
    static {
        SearchNode.nid = "-2";
    }

    public FileNode() {

    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Node [");
        sb.append("id=").append(this.id).append(", ");
        sb.append("name=").append(this.name).append(", ");
        sb.append("nid=").append(this.nid).append(", ");
        sb.append("type=").append(this.type).append(", ");
        sb.append("qid=").append(this.qid).append(", ");
        sb.append("pid=").append(this.pid).append(", ");
        sb.append("gid=").append(this.gid).append(", ");
        sb.append("createTime=").append(this.createTime).append(", ");
        sb.append("modifyTime=").append(this.modifyTime).append(", ");
        sb.append("mtime=").append(this.mtime).append(", ");
        sb.append("attribute=").append(this.attribute).append(", ");
        sb.append("countSize=").append(this.countSize).append(", ");
        sb.append("fileHash=").append(this.fileHash).append(", ");
        sb.append("ver=").append(this.version).append(", ");
        sb.append("nv=").append(this.nv).append(", ");
        sb.append("fileCateogry=").append(this.fileCategory).append(", ");
        sb.append("status=").append(this.status).append(", ");
        sb.append("scid=").append(this.scid).append(", ");
        sb.append("thumb1=").append(this.thumb1).append(", ");
        sb.append("thumb2=").append(this.thumb2).append(", ");
        sb.append("update_key=").append(this.update_key).append(", ");
        sb.append("is_locked=").append(this.is_locked).append(", ");
        sb.append("is_check_dir=").append(this.is_check_dir).append(", ");
        sb.append(']');
        return sb.toString();
    }

    /**
     * Same "Node [" layout as toString, limited to id, name, nid and type.
     */
    public String toEqualString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Node [");
        sb.append("id=").append(this.id).append(", ");
        sb.append("name=").append(this.name).append(", ");
        sb.append("nid=").append(this.nid).append(", ");
        sb.append("type=").append(this.type).append(", ");
        sb.append(']');
        return sb.toString();
    }

    /**
     * Only type 1 counts as a folder; any other value, including the default 0, means a file.
     */
    public boolean isDir() {
        return this.type == 1;
    }

    /**
     * True when gid is non-null and non-empty; GroupNode qualifies.
     */
    public boolean isGroupNode() {
        return !TextUtils.isEmpty(this.gid);
    }

    /**
     * These kind checks rely on the runtime subclass, not on any field value.
     */
    public boolean isFavoriteFileNode() {
        return this instanceof FavoriteNode;
    }

    public boolean isSafeBoxNode() {
        return this instanceof SafeboxNode;
    }

    public boolean isMailBoxNode() {
        return this instanceof MailBoxNode;
    }

    /**
     * Album membership is read from a non-empty xid.
     */
    public boolean isAlbumNode() {
        return !TextUtils.isEmpty(this.xid);
    }

    /**
     * Stores the string in resultCreateTime; the numeric createTime field is left untouched.
     */
    public void setCreateTime(String createTime) {
        this.resultCreateTime = createTime;
    }

    public String getName() {
        return name;
    }

    public String gid;
    public String owner_name;

    public String xid;

    @Override
    public boolean equals(Object o) {
        // Compares nid alone. Returns false unless o is a FileNode; this.nid must be non-null, or it throws.
        if (!(o instanceof FileNode)) {
            return false;
        }
        return (this.nid.equals(((FileNode) o).nid));
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null nid hashes to 0, otherwise the hash is nid's own.
        return this.nid == null ? 0 : this.nid.hashCode();
    }

    public String fcircleQid;
    public String fcircleFeedId;
    public String fcircleFeedQid;
    public String fcircleShareId;

    /**
     * Object.clone copies fields shallowly. Every field FileNode declares is a primitive or a
     * String, so the copy does not share mutable state with the original. The catch only prints,
     * so a refused clone would return null; FileNode implements Cloneable, so super.clone
     * succeeds.
     */
    @Override
    public Object clone() {
        FileNode fileNode = null;
        try {
            fileNode = (FileNode) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return fileNode;
    }
}
