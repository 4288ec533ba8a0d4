/*
 * Pairs a FileNode with a text label; the getters and setters read and write the same public
 * fields.
 */
package com.qihoo.yunpan.core.beans;

public class NodeHolder {

    public FileNode node;
    public String label;

    public FileNode getNode() {
        return node;
    }

    public void setNode(FileNode node) {
        this.node = node;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
