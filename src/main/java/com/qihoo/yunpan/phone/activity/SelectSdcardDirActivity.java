/*
 * Lets the user browse folders under the device storage root, create a folder, and hand a writable
 * directory back to the caller. onCreate fixes rootDir and currentDir, registers the activity with
 * the media loader and the location bar, then calls actionPerformed(1). That path relabels the
 * confirm button, updates the location bar and asks the media loader to list currentDir, and the
 * listing comes back later through actionPerformed. Item taps and the back key only change
 * currentDir and repeat that refresh. OK returns currentDir under the "select_cloud_dir" extra,
 * while cancel, or back at the root, closes without setting a result.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.core.api.DeviceInfo;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.SystemUtil;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpan.phone.widget.FileLocationBarView;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class SelectSdcardDirActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, ActionListener {

    private Button confirmButton;
    private ListView folderList;
    private SdcardFileAdapter adapter;
    /**
     * Action id handled by case 1 of actionPerformed, which only re-runs the title, location bar
     * and listing steps for currentDir.
     */
    private final int initialAction = 1;
    private TextView emptyView;
    private GlobalManager manager;
    /**
     * Directory now shown. onItemClick sets it with a trailing separator, which updateTitle relies
     * on when it drops the last character.
     */
    String currentDir = "";
    private FileLocationBarView locationBar;
    /**
     * Top of navigation: the back key closes the activity here instead of moving up, and case
     * 65732611 with no parameter returns here.
     */
    private String rootDir = "";
    /**
     * 0 when the root is the external storage root, otherwise 1. It decides how many leading path
     * segments updateTitle strips and whether the root listing is filtered.
     */
    private int storageMode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_sdcard_dir);
        CommonUtils.setupFullWidthDialogWindow(this);
        currentDir = rootDir = SystemUtil.getStorageRootPath();
        if (rootDir.equals(DeviceInfo.externalStorageRoot)) {
            storageMode = 0;
        } else {
            storageMode = 1;
        }
        manager = GlobalManager.getInstance();
        // Registered before the first refresh so the listing requested at the end of
        // actionPerformed reaches case 150732804.
        manager.getMediaLoader().addListener(this);
        initViews();
        actionPerformed(initialAction);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The data-sync listener is only removed when the manager reports it is not shut down, so a
        // shut-down manager can still call back into a finished activity.
        if (manager != null && !manager.isShutdown()){
            manager.getMediaLoader().removeListener(this);
        }
        // Unlike the media loader listener, the location bar listener is removed unconditionally.
        locationBar.removeListener(this);
    }

    private void initViews() {

        ((TextView) findViewById(R.id.title)).setText(R.string.export_title);

        findViewById(R.id.right_btn).setOnClickListener(this);
        locationBar = (FileLocationBarView) findViewById(R.id.location_bar);
        locationBar.addListener(this);
        emptyView = (TextView)findViewById(R.id.empty);
        folderList = (ListView) findViewById(R.id.lv_select_folderlist);
        folderList.setOnItemClickListener(this);
        adapter = new SdcardFileAdapter(this);
        folderList.setAdapter(adapter);

        confirmButton = (Button) findViewById(R.id.btnOK);
        confirmButton.setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_btn:
                showCreateFolderDialog();
                break;
            case R.id.btnCancel:
                finish();
                ActivityBase.activityTransferNoAnimation(this);
                break;
            case R.id.btnOK:
                // Only a directory the process can write to is returned; otherwise a toast is
                // shown and the picker stays open.
                File currentFile = new File(currentDir);
                if (!currentFile.canWrite()) {
                    CommonUtils.showToastRes(this, R.string.file_save_error);
                } else {
                    Intent intent = new Intent();
                    // The caller reads the chosen path from this extra.
                    intent.putExtra("select_cloud_dir", currentDir);
                    this.setResult(RESULT_OK, intent);
                    finish();
                    ActivityBase.activityTransferNoAnimation(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        File file = adapter.getFile(position);
        // Taps on plain files are ignored. For a folder "/mnt/sdcard/DCIM", currentDir becomes
        // "/mnt/sdcard/DCIM/" and the refresh lists it.
        if (file.isDirectory()) {
            currentDir = file.getAbsolutePath() + File.separator;
            actionPerformed(initialAction);
        }
    }

    @Override
    public Object actionPerformed(int actionId, Object... params) {

        // Cases 1 and 65732611 break out to the shared refresh below. The listing case returns
        // early, so a delivered listing never requests another one.
        switch (actionId) {
            // reload the current directory
            case 1:
                break;
            // switch to the given directory, or back to the root without one
            case 65732611:
                if (params.length == 0){
                    currentDir = rootDir;
                } else {
                    currentDir = (String) params[0];
                }
                break;
            // directory listing loaded
            case 150732804:
                ArrayList<?> list = (ArrayList<?>) params[0];
                // A null listing returns Boolean.TRUE and leaves the views as they are.
                if(list == null) {
                    return Boolean.TRUE;
                }
                if(list.isEmpty()) {
                    CommonUtils.setVisibilityIfChanged(folderList, View.GONE);
                    CommonUtils.setVisibilityIfChanged(emptyView, View.VISIBLE);
                } else {
                    // In mode 1 at the root, only entries whose lowercased name contains "sd" and
                    // that list at least one child are kept; a folder that cannot be listed gives
                    // null and is dropped.
                    if(storageMode == 1 && currentDir.equals(rootDir)) {
                        ArrayList<File> sdcardDirs = new ArrayList<File>();
                        for (File file : (ArrayList<File>) list) {
                            if( (file.getName().toLowerCase(Locale.getDefault()).contains("sdcard")
                                    || file.getName().toLowerCase().contains("sd"))
                                    && file.list() != null && file.list().length != 0 ) {
                                sdcardDirs.add(file);
                            }
                        }
                        list = sdcardDirs;
                    }
                    // The list view is shown even when the mode 1 filter left nothing, so the
                    // empty text stays hidden in that case.
                    CommonUtils.setVisibilityIfChanged(folderList, View.VISIBLE);
                    CommonUtils.setVisibilityIfChanged(emptyView, View.GONE);
                    adapter.setFiles((ArrayList<File>)list);
                }
                return null;
            default:
                return null;
        }
        // Refresh order: button label, then location bar, then the asynchronous listing request,
        // whose answer arrives later via case 150732804.
        updateTitle();
        locationBar.filterPath(rootDir,currentDir,storageMode);
        manager.getMediaLoader().listDir(currentDir);
        return null;
    }

    /**
     * Builds the confirm label from currentDir minus its leading part and its last character. Mode
     * 0 cuts at the second '/' after the first character: "/mnt/sdcard/DCIM/" gives temp1
     * "mnt/sdcard/DCIM/", index2 10, tempStr "/DCIM", so the label uses R.string.iphone plus
     * "/DCIM/". Mode 1 cuts at the first '/', so "/storage/ABCD/" gives "/ABCD". When no cut
     * applies, tempStr stays the whole temp1.
     */
    private void updateTitle() {
        if (!TextUtils.isEmpty(currentDir)) {
            String temp1 = currentDir.substring(1);
            String tempStr = temp1;
            int index1 = temp1.indexOf("/");
            int index2 = temp1.indexOf("/", index1 + 1);
            if (storageMode == 0 && index2 != -1) {
                tempStr = temp1
                        .substring(index2, temp1.length() - 1);
            } else if (storageMode == 1
                    && index1 != -1) {
                tempStr = temp1.substring(index1, temp1.length() - 1);
            }
            // An empty remainder means currentDir is the storage root itself, e.g. "/mnt/sdcard/"
            // in mode 0, which is labelled as R.string.iphone plus "/".
            if (("").equals(tempStr)) {
                tempStr = getString(R.string.iphone) + "/";
            } else {
                tempStr = getString(R.string.iphone) + tempStr + "/";
            }

            confirmButton
                    .setText(getString(R.string.export_to, tempStr));
        }
    }

    /**
     * Opens a folder-name dialog. CreateSdcardDirClickListener receives this activity, the name
     * field and the dialog to act on OK, while cancel only dismisses it.
     */
    private void showCreateFolderDialog() {
        // 对话框的创建
        Dialog dialog = new Dialog(this,
                R.style.menuUploadDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.dialog_create_folder, null);

        ((TextView) layout.findViewById(R.id.title)).setText(R.string.create_folder);
        EditText fileNameView = (EditText) layout.findViewById(R.id.file_name_view);
        layout.findViewById(R.id.btnOK)
                .setOnClickListener(new CreateSdcardDirClickListener(this, fileNameView,dialog));
        layout.findViewById(R.id.btnCancel).setOnClickListener(new DialogDismissClickListener(this,dialog));
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        DialogFactory.setTopWindow(dialog);
        dialog.show();
        SystemUtil.hideSoftInputDelayed(this);
    }

    /**
     * Clears the adapter's fileMap before stepping currentDir up one level and listing it.
     */
    private void goToParentDir() {
        adapter.fileMap.clear();
        currentDir = FileUtils.getParentPath(currentDir);
        actionPerformed(initialAction);
    }

    @Override
    public void onBackPressed() {
        // Back climbs one level at a time until currentDir equals rootDir. At the root it clears
        // fileMap and finishes with no result set, so the caller gets RESULT_CANCELED.
        if (!currentDir.equals(rootDir)) {
            goToParentDir();
        } else {
            adapter.fileMap.clear();
            finish();
            ActivityBase.activityTransferNoAnimation(this);
        }
    }
}
