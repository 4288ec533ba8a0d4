/*
 * Callback with four onAction overloads, reporting a file operation by path and action code, by
 * old and new name, or by source path and target.
 */
package com.qihoo.yunpan.phone.callback;

public interface FileActionListener {

    public void onAction(String fromPath, int action);

    public void onAction(String oldName, String newName, int action);

    public void onAction(String oldName, String newName, String parnentPath);

    public void onAction(String fromPath, String target);

}
