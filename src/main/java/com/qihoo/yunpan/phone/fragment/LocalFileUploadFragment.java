/*
 * Browses the device's storage folders and lets the user tick files for upload. When the view is
 * created the root comes from SystemUtil.getStorageRootPath. On each resume, action 1 asks the
 * media loader for the current folder, and the loader replies with action 150732804 carrying the
 * list and the path it was for. A FileLocationBarView shows the path and sends folder jumps back
 * as action 65732611. Taps open folders or toggle files, and back walks up one folder until the
 * root; currentPath is the state that all of these read and change.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.core.api.DeviceInfo;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.SystemUtil;
import com.qihoo.yunpan.phone.helper.adapter.UploadFileAdapter;
import com.qihoo.yunpan.phone.widget.FileLocationBarView;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocalFileUploadFragment extends LocalUploadFragmentBase implements AdapterView.OnItemClickListener {

    public static String TAG = "UploadFileFragment";
    private TextView emptyView;
    private ListView fileList;

    public UploadFileAdapter fileAdapter;
    private FileLocationBarView locationBar;
    private View rootView ;
    /**
     * Both are empty until onViewCreated sets them; a folder opened by a tap is stored with a
     * trailing File.separator.
     */
    private String currentPath = "", rootPath = "";
    private GlobalManager coreManager;

    /** 多选模式标识 */
    private boolean selectionMode = false;
    /** 顶层路径判断 */
    private int rootLevel = 0;

    private final int clickListener = 1;

    private final View.OnClickListener clickListener2 = new LocalFileUploadClickListener(this);

    private ActionListener actionHandler;

    public LocalFileUploadFragment() {
    }

    public LocalFileUploadFragment(ActionListener actionHandler) {
        this.actionHandler = actionHandler;
    }

    public List<File> getSelectedFiles() {
        return fileAdapter.getSelectedFiles();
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
            if (!coreManager.isShutdown()) {
                coreManager.getMediaLoader().removeListener(this);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The location bar holds this fragment as a listener only while the view exists;
        // onCreateView adds it back when the kept root is reused.
        if (locationBar != null){
            locationBar.removeListener(this);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }

            // Re-adds the listener removed in onDestroyView, so a reused view still reports path
            // changes.
            if (locationBar != null){
                locationBar.addListener(this);
            }
            return rootView;
        }

        rootView = inflater.inflate(R.layout.upload_file, container, false);
        emptyView = (TextView) rootView.findViewById(R.id.empty);

        locationBar = (FileLocationBarView) rootView.findViewById(R.id.location_bar);
        locationBar.addListener(this);

        fileList = (ListView) rootView.findViewById(R.id.lv_upload_files);

        fileList.setOnItemClickListener(this);
        fileAdapter = new UploadFileAdapter(clickListener2);

        fileList.setAdapter(fileAdapter);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on each view creation, including reuse of the kept root, so the path returns to the
        // root each time.
        rootPath = SystemUtil.getStorageRootPath();
        currentPath = rootPath;
        // rootLevel is 0 when the root equals the external storage root and 1 otherwise; at level
        // 1 the root listing is narrowed, and the value is passed to the location bar.
        if (rootPath.equals(DeviceInfo.externalStorageRoot)) {
            rootLevel = 0;
        } else {
            rootLevel = 1; // 根路径不是外部存储根目录
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the current folder on each resume, so a folder changed while away is listed
        // afresh.
        actionPerformed(1);
    }

    /**
     * 点击事件
     * 1、需要单选多选的分离
     * 2、文件和文件夹的分离
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = (File)fileAdapter.getItem(position);
        if (selectionMode) {
            onFileChosen(file);
        } else {
            if (file.isDirectory()) {
                // The reply check compares paths as strings, so a reply is matched against this
                // exact form, separator included.
                currentPath = file.getAbsolutePath() + File.separator;
                actionPerformed(1);
            } else {
                onFileChosen(file);
            }
        }
    }

    /**
     * 文件选择
     * @param file
     */
    final void onFileChosen(File file) {
        // Toggles the file and derives selectionMode from the count, so the mode ends when the
        // last file is unticked. It then reports (count, 406323216 when every row is ticked, else
        // 0) to the host as action 65929221 and redraws the list.
        fileAdapter.toggleSelection(file);
        int selectedCount = fileAdapter.getSelectedCount();
        selectionMode = selectedCount != 0;
        if (actionHandler != null) {
            actionHandler.actionPerformed(65929221,
                    selectedCount,
                    getSelectedCount() == getTotalCount() ? 406323216 : 0);
        }
        fileAdapter.notifyDataSetChanged();
    }

    @Override
    public Object actionPerformed(int actionId, Object... args) {
        switch (actionId) {
        case 65732611:
            // A jump from the location bar first drops any selection, because the ticks belong to
            // the folder being left.
            Logger.startTimer("REQUEST_ENTER_DIR_LOCATION_BAR");
            if (selectionMode) {
                selectionMode = false;
                clearSelection();
            }

            // With no argument the jump goes to the root; otherwise args[0] is the target path.
            if (args.length == 0) {
                currentPath = rootPath;
            } else {
                String path = (String)args[0];
                currentPath = path;
            }
            Logger.info("test",
                    "Actions.NodeAction.REQUEST_ENTER_DIR_LOCATION_BAR cost:" +
                    Logger.stopTimer("REQUEST_ENTER_DIR_LOCATION_BAR"));
            // 进入目录后继续加载该目录
        case 1:
            // The location bar is updated before the files are requested, so it shows the new path
            // while the old list is still on screen.
            Logger.startTimer("LOAD_SDCARD_FILES");
            locationBar.filterPath(rootPath, currentPath, rootLevel);
            coreManager.getMediaLoader().loadFiles(currentPath);
            Logger.info("test",
                    "Actions.NodeAction.LOAD_SDCARD_FILES cost:" +
                    currentPath + "===" + Logger.stopTimer("LOAD_SDCARD_FILES"));
            return true;
        case 150732804:
            if (!isAdded()) {
                return true;
            }
            // 要检查路径是否已经改变
            if (!((String)args[1]).equals(currentPath)) {
                return true;
            }
            // args[0] is the list; when it is null the current list and views are left as they
            // are.
            ArrayList<File> data = (ArrayList<File>)args[0];

            if (data == null) {
                return true;
            }
            if (data.isEmpty()) {
                CommonUtils.setVisibilityIfChanged(fileList, View.GONE);
                CommonUtils.setVisibilityIfChanged(emptyView, View.VISIBLE);
            } else {
                //针对跟路径,显示sd卡内容
                if (rootLevel == 1 && currentPath.equals(rootPath)) {
                    // At level 1 the root is narrowed to entries whose lower-cased name contains
                    // sd (sdcard is covered by that test as well) and whose list() is non-null and
                    // non-empty, which keeps only readable, non-empty folders. For example, a
                    // populated sdcard0 is kept, while an empty sdcard1 and a folder named Music
                    // are dropped.
                    ArrayList<File> list = new ArrayList<File>();
                    for (File f : data) {
                        if (f.getName().toLowerCase(Locale.getDefault()).contains("sdcard")
                                || f.getName().toLowerCase(Locale.getDefault()).contains("sd")) {
                            if (f.list() != null) {
                                if (f.list().length != 0) {
                                    list.add(f);
                                }
                            }
                        }
                    }
                    data = list;
                }
                CommonUtils.setVisibilityIfChanged(fileList, View.VISIBLE);
                CommonUtils.setVisibilityIfChanged(emptyView, View.GONE);
                fileAdapter.setFiles(data);
            }
            return true;
        // Below the root this goes through onBackPressed, which may only clear a selection rather
        // than move up; at the root it clears the selection and finishes the activity.
        case 65929217:
            // 如果是在根路径,按返回键关闭
            if (!currentPath.equals(rootPath)) {
                onBackPressed();
            } else {
                clearSelection();
                getActivity().finish();
            }
            return true;
        }
        return actionHandler != null ? actionHandler.actionPerformed(actionId, args) : null;
    }


    @Override
    public void clearSelection() {
        if(fileAdapter!=null) {
            fileAdapter.clearSelection();
        }
    }

    @Override
    public void pause() {
        if(fileAdapter!=null) {
            fileAdapter.selectAll();
        }
    }

    /**
     * Back is consumed in order: to clear ticked files (also dispatching 406323215 through the
     * node manager), to leave an empty selection mode, or to move to the parent folder and reload.
     * It returns false only at the root with nothing selected.
     */
    @Override
    public boolean onBackPressed() {
        if (fileAdapter.getSelectedCount() > 0) {
            clearSelection();
            GlobalManager.getInstance().getNodeManager().dispatch(406323215, new Object[0]);
            selectionMode = false;
            return true;
        }
        if (fileAdapter.getSelectedCount() == 0 && selectionMode) {
            clearSelection();
            selectionMode = false;
            return true;
        }
        if (!currentPath.equals(rootPath)) {
            if (fileAdapter.getSelectedCount() > 0) {
                clearSelection();
            }
            // Walking up stops once currentPath equals rootPath as a string.
            currentPath = FileUtils.getParentPath(currentPath);
            actionPerformed(1);
            return true;
        }
        return false;
    }

    @Override
    public int getSelectedCount() {
        if (fileAdapter == null) {
            return 0;
        }
        return fileAdapter.getSelectedCount();
    }

    @Override
    public int getTotalCount() {
        if (fileAdapter == null) {
            return 0;
        }
        return fileAdapter.getCount();
    }

    @Override
    public boolean onTabSwitched() {
        return false;
    }
}
