package com.qihoo.yunpan.safebox.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.SafeBoxManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.fragment.MainActionFragmentBase;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;
import com.qihoo.yunpan.phone.helper.adapter.FileListAdapter;
import com.qihoo.yunpan.phone.listener.FileListListener;
import com.qihoo.yunpan.safebox.biz.SafeboxDeleteOperation;
import com.qihoo.yunpan.safebox.biz.SafeboxNodeDownloadOperation;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The files of the opened safe box. Folders open in place and back goes up again; a file is
 * downloaded; a file's menu offers download and delete.
 */
public class SafeBoxFileListFragment extends MainActionFragmentBase implements FileListListener {

    private final ArrayList<FileNode> path = new ArrayList<FileNode>();
    private FileListAdapter adapter;
    private View progressView;
    private TextView emptyView;
    private ListView listView;
    private Dialog popupMenu;
    private boolean released;

    private final SimpleTaskCallback loadCallback = new SimpleTaskCallback() {
        @Override
        public Object taskFinished(Object result) {
            Pair<FileNode, ArrayList<FileNode>> pair = (Pair<FileNode, ArrayList<FileNode>>) result;
            if (!released && isAdded() && pair.first == currentFolder()) {
                adapter.setItems(pair.second, FileListAdapter.DISPLAY_LIST);
                showList();
            }
            return null;
        }

        @Override
        public Object taskFailed(Object result) {
            if (!released && isAdded()) {
                showList();
                SafeBoxManager.showError(getActivity(), result);
            }
            return null;
        }
    };

    private final EmptyNodeListCallback reloadCallback = new EmptyNodeListCallback() {
        @Override
        public void onSuccess(List<FileNode> nodes) {
            load(true);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.safebox_file_list, container, false);
        progressView = root.findViewById(R.id.progress);
        emptyView = (TextView) root.findViewById(R.id.empty);
        listView = (ListView) root.findViewById(R.id.list);
        adapter = new FileListAdapter();
        adapter.setFileListListener(this);
        listView.setAdapter(adapter);
        if (path.isEmpty()) {
            path.add(FileNode.SafeBoxRootNode);
        }
        load(false);
        return root;
    }

    private FileNode currentFolder() {
        return path.get(path.size() - 1);
    }

    private void load(boolean fromServer) {
        CommonUtils.setVisibilityIfChanged(progressView, View.VISIBLE);
        GlobalManager.getInstance().getShareManager().loadChildren(loadCallback, currentFolder(), fromServer);
    }

    private void showList() {
        CommonUtils.setVisibilityIfChanged(progressView, View.GONE);
        CommonUtils.setVisibilityIfChanged(emptyView, adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        CommonUtils.setVisibilityIfChanged(listView, adapter.getCount() == 0 ? View.GONE : View.VISIBLE);
    }

    /** type 0 is the row's menu button, any other type the row itself. */
    @Override
    public void onItemClick(View view, int type, int position) {
        final FileNode node = adapter.getItemAt(position);
        final ArrayList<FileNode> nodes = new ArrayList<FileNode>();
        nodes.add(node);
        if (type != 0) {
            if (node.isDir()) {
                path.add(node);
                adapter.setItems(new ArrayList<FileNode>(), FileListAdapter.DISPLAY_LIST);
                load(false);
            } else {
                new SafeboxNodeDownloadOperation(getActivity(), nodes).start();
            }
            return;
        }
        String[] titles = { getString(R.string.download), getString(R.string.delete) };
        popupMenu = new AlertDialog.Builder(getActivity()).setTitle(node.name)
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            new SafeboxNodeDownloadOperation(getActivity(), nodes).start();
                        } else {
                            new SafeboxDeleteOperation(getActivity(), node, reloadCallback).start();
                        }
                    }
                }).show();
    }

    @Override
    public boolean onBackPressed() {
        if (path.size() > 1) {
            path.remove(path.size() - 1);
            load(false);
            return true;
        }
        return false;
    }

    public void closePopupMenu() {
        if (popupMenu != null) {
            CommonUtils.dismissDialogSafely(popupMenu);
            popupMenu = null;
        }
    }

    /** Drops the listed files; results that arrive later are ignored. */
    public void release() {
        released = true;
        path.clear();
        if (adapter != null) {
            adapter.setItems(new ArrayList<FileNode>(), FileListAdapter.DISPLAY_LIST);
        }
    }
}
