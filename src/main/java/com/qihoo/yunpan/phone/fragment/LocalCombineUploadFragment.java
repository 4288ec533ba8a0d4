/*
 * Lists local documents or music files for upload, chosen by mode 2 or 3, and lets the user tick
 * files in an UploadFileAdapter. On attach it registers with the global media loader. Once the
 * view exists it sends itself action 1, which asks the loader for the matching files. The loader
 * replies with action 150732808, which fills the adapter and picks the empty or content state. The
 * uploaded flag goes with each request and is matched on the reply, so a reply for the other flag
 * is ignored; a tap toggles selection and reports the count to the host.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.helper.adapter.UploadFileAdapter;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalCombineUploadFragment extends LocalUploadFragmentBase implements AdapterView.OnItemClickListener {
    private View progressView;
    private TextView emptyView;
    public UploadFileAdapter adapter;
    private View rootView;
    private ListView listView;
    /**
     * True while at least one file is ticked, as set in onFileChosen; while true, every tap
     * toggles selection, even on a directory.
     */
    private boolean selectionMode = false;
    private ActionListener actionHandler;
    private GlobalManager coreManager;

    private final int kind = 1;
    private static final int STATE_LOADING = 0;
    private static final int STATE_EMPTY= 1;
    private static final int STATE_CONTENT = 3;

    /** 区分文档(2)和音乐(3)的模式 */
    private int mode = 3;

    /**
     * Sent to the loader with each load and compared with the flag in each reply; it also picks
     * which of two empty-state texts is shown.
     */
    private boolean uploaded = true;

    private final View.OnClickListener clickListener = new LocalCombineUploadClickListener(this);

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    /**
     * setSelectable and isSelectable read and write the same uploaded flag.
     */
    public void setSelectable(boolean selectable) {
        setUploaded(selectable);
    }

    public boolean isSelectable() {
        return isUploaded();
    }

    /**
     * Precondition: the adapter exists; getAdapter creates it from onCreateView.
     */
    public List<File> getSelectedFiles() {
        return adapter.getSelectedFiles();
    }

    /**
     * Used by the system when it re-creates this fragment; it then has no actionHandler.
     */
    public LocalCombineUploadFragment() {
    }

    public LocalCombineUploadFragment(ActionListener actionHandler, int mode) {
        this.actionHandler = actionHandler;
        this.mode = mode;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        coreManager = GlobalManager.getInstance();
        coreManager.getMediaLoader().addListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (coreManager != null) {
            // The listener is removed only when the core manager is not shut down.
            if (!coreManager.isShutdown()) {
                coreManager.getMediaLoader().removeListener(this);
            }
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the root inflated earlier, detached from any old parent; onViewCreated still runs
        // afterwards and starts a new load.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        }
        rootView = inflater.inflate(R.layout.upload_file, container, false);
        emptyView = (TextView) rootView.findViewById(R.id.empty);
        // The empty text depends on both mode and uploaded and is set only here, so both must be
        // set before the view is created; a mode other than 2 or 3 keeps the layout's own text and
        // loads nothing in action 1.
        if (mode == 2) {
            if (uploaded) {
                emptyView.setText(R.string.document_not_found);
            } else {
                emptyView.setText(R.string.document_unupload_not_found);
            }
        } else if (mode == 3) {
            if (uploaded) {
                emptyView.setText(R.string.music_not_found);
            } else {
                emptyView.setText(R.string.music_unupload_not_found);
            }
        }
        progressView = rootView.findViewById(R.id.progress);

        //隐藏顶部栏
        View locationBar = rootView.findViewById(R.id.location_bar);
        CommonUtils.setVisibilityIfChanged(locationBar, View.GONE);

        listView = (ListView) rootView.findViewById(R.id.lv_upload_files);

        listView.setOnItemClickListener(this);
        // getAdapter creates the adapter on first use, so getSelectedFiles, onItemClick and
        // onBackPressed rely on the view having been created.
        listView.setAdapter(getAdapter());
        showState(STATE_LOADING);

        return rootView;
    }

    public UploadFileAdapter getAdapter() {
        if (adapter == null) {
            adapter = new UploadFileAdapter(clickListener);
        }
        return adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Outside selection mode a directory tap only reruns the load for the current mode; it
        // does not open the folder.
        File file = (File)adapter.getItem(position);
        if (selectionMode) {
            onFileChosen(file);
            return;
        }
        if (file.isDirectory()) {
            actionPerformed(1);
        } else {
            onFileChosen(file);
        }
    }

    /**
     * 文件选择
     * @param file
     */
    void onFileChosen(File file) {
        // Toggles the file, then derives selectionMode from the count, so the mode ends as soon as
        // the last file is unticked. The host gets action 65929221 with the count and 406323216
        // when every row is ticked, else 0; for example 2 of 5 sends (2, 0). notifyDataSetChanged
        // redraws the check marks.
        adapter.toggleSelection(file);
        int selectedCount = adapter.getSelectedCount();
        selectionMode = selectedCount != 0;
        if (actionHandler != null) actionHandler.actionPerformed(65929221,
                selectedCount,
                getSelectedCount() == getTotalCount() ? 406323216 : 0);
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first load once the views exist, so the reply can fill the adapter and switch
        // states.
        actionPerformed(1);
    }

    @Override
    public Object actionPerformed(int actionId, Object... args) {
        switch (actionId) {
        // Clears the selection and finishes the hosting activity; getActivity must not be null
        // here.
        case 65929217:
            clearSelection();
            getActivity().finish();
            return true;
        case 1:
            if (mode == 2) {
                // Below Honeycomb the loader's compat document query is used instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    coreManager.getMediaLoader().loadDocumentsCompat(uploaded);
                } else {
                    coreManager.getMediaLoader().loadDocuments(uploaded);
                }
            } else if (mode == 3) {
                coreManager.getMediaLoader().loadMusic(uploaded);
            }
            // Action 1 is answered here and not forwarded to the host.
            return true;
        case 150732808:
            // A reply that arrives while the fragment is not added is ignored.
            if (!isAdded()) {
                return true;
            }
            ArrayList<File> data = (ArrayList<File>)args[0];
            boolean isUploaded = (Boolean)args[1];
            // args[0] is the file list and args[1] the uploaded flag of the request; a reply whose
            // flag differs is dropped, so a list for the other kind never replaces this one. The
            // list must not be null, since isEmpty is called on it.
            if (isUploaded == uploaded) {
                adapter.setFiles(data);
                if (data.isEmpty()) {
                    showState(STATE_EMPTY);
                } else {
                    showState(STATE_CONTENT);
                }
                // Only a list of not-uploaded files calls notifyDataLoaded, which needs an
                // UploadActivity host.
                if (!isUploaded) {
                    notifyDataLoaded();
                }
            }
            // This case breaks instead of returning, so the reply is also forwarded to the host
            // handler below.
            break;
        }
        return actionHandler != null ? actionHandler.actionPerformed(actionId, args) : null;
    }


    @Override
    public void clearSelection() {
        if(adapter!=null) {
            adapter.clearSelection();
        }
    }

    @Override
    public void pause() {
        if(adapter!=null) {
            adapter.selectAll();
        }
    }

    /**
     * Back clears in two steps: with files ticked it clears them, dispatches 406323215 through the
     * node manager and consumes the key; with none ticked but still in selection mode it only
     * leaves the mode. Otherwise it returns false.
     */
    @Override
    public boolean onBackPressed() {
        if (adapter.getSelectedCount() > 0) {
            clearSelection();
            GlobalManager.getInstance().getNodeManager().dispatch(406323215, new Object[0]);
            selectionMode = false;
            return true;
        }
        if (adapter.getSelectedCount() == 0 && selectionMode) {
            clearSelection();
            selectionMode = false;
            return true;
        }
        return false;
    }

    @Override
    public int getSelectedCount() {
        if (adapter == null) {
            return 0;
        }
        return adapter.getSelectedCount();
    }

    @Override
    public int getTotalCount() {
        if (adapter == null) {
            return 0;
        }
        return adapter.getCount();
    }

    @Override
    public boolean onTabSwitched() {
        return false;
    }

    private void showState(int state) {
        switch (state) {
        case STATE_LOADING:
            CommonUtils.setVisibilityIfChanged(progressView, View.VISIBLE);
            CommonUtils.setVisibilityIfChanged(emptyView, View.GONE);
            CommonUtils.setVisibilityIfChanged(listView, View.GONE);
            break;
        case STATE_EMPTY:
            CommonUtils.setVisibilityIfChanged(progressView, View.GONE);
            CommonUtils.setVisibilityIfChanged(emptyView, View.VISIBLE);
            CommonUtils.setVisibilityIfChanged(listView, View.GONE);
            break;
        case STATE_CONTENT:
            CommonUtils.setVisibilityIfChanged(progressView, View.GONE);
            CommonUtils.setVisibilityIfChanged(emptyView, View.GONE);
            CommonUtils.setVisibilityIfChanged(listView, View.VISIBLE);
            break;
        default:
            break;
        }
    }
}
