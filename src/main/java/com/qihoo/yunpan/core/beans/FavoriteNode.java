/*
 * Marker subclass: FileNode.isFavoriteFileNode recognizes favorites by this type alone.
 */
package com.qihoo.yunpan.core.beans;

public class FavoriteNode extends FileNode {

    private static final long serialVersionUID = 4512739697811223233L;

}
