/*
 * Collects camera photos for a feed post. On first creation it starts the camera at once; each
 * accepted photo's local path joins selectedImages, and the list is handed to the grid adapter
 * again. The pending output uri and the paths survive recreation through the saved state. Send
 * turns each path into a FileNode and calls the base's sendShare with no cloud items.
 */
package com.qihoo.yunpan.friendscircle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.qihoo.yunpan.album.model.CloudItem;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Shares photos taken with the camera to the friends' feed: the grid ends with an add cell that
 * takes another photo.
 */
public class EditSNSInfoCameraActivity extends EditSNSBase implements View.OnClickListener {

    private static final int REQUEST_CAMERA = 10005;
    final ArrayList<String> selectedImages = new ArrayList<String>();
    EditImageGridAdapter imageAdapter;
    private EditText contentEdit;
    private Uri pendingUri;

    public static void start(Context context) {
        context.startActivity(new Intent(context, EditSNSInfoCameraActivity.class));
    }

    /**
     * A new file under the app's camera folder for the next photo.
     */
    public static Uri createImageUri(Context context) {
        // The file goes under DCIM/Camera on external storage; the result of mkdirs is not
        // checked, and the file name is built from the current time in milliseconds.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        return Uri.fromFile(new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
    }

    public static Uri createCameraUri(Context context) {
        return createImageUri(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActionBar = getSupportActionBar();
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        // Read before super.onCreate, which clears the saved state.
        if (savedInstanceState != null) {
            pendingUri = savedInstanceState.getParcelable("pending_uri");
            selectedImages.addAll(savedInstanceState.getStringArrayList("images"));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_sns_info_main);
        contentEdit = (EditText) findViewById(R.id.sns_content_edit);
        imageAdapter = new EditImageGridAdapter(new CameraItemClickListener(this));
        // The grid is a plain ListView built in code and added to the custom_zone container.
        ListView grid = new ListView(this);
        grid.setAdapter(imageAdapter);
        ((android.view.ViewGroup) findViewById(R.id.custom_zone)).addView(grid);
        imageAdapter.setImages(selectedImages);
        findViewById(R.id.action_send).setOnClickListener(this);
        if (savedInstanceState == null) {
            // Only on first creation; after recreation the restored pendingUri is still waiting
            // for the camera result.
            takePhoto(createImageUri(this));
        }
    }

    void takePhoto(Uri output) {
        // Remembered so that onActivityResult knows which file the camera wrote.
        pendingUri = output;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved together with the paths, so a result that arrives after recreation still finds its
        // uri.
        outState.putParcelable("pending_uri", pendingUri);
        outState.putStringArrayList("images", selectedImages);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled shot adds nothing. pendingUri is not cleared here, so it is read again only
        // after another OK result.
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && pendingUri != null) {
            selectedImages.add(pendingUri.getPath());
            imageAdapter.setImages(selectedImages);
        }
    }

    @Override
    public void onClick(View v) {
        // sending comes from the base and blocks a second send while one is running; nothing is
        // sent without at least one photo.
        if (sending || selectedImages.isEmpty()) {
            return;
        }
        ArrayList<FileNode> files = new ArrayList<FileNode>();
        for (String path : selectedImages) {
            FileNode node = new FileNode();
            node.name = new File(path).getName();
            // fullServerPath holds the local file path here.
            node.fullServerPath = path;
            files.add(node);
        }
        // No cloud items, only the new files, together with the trimmed text.
        sendShare(new CameraSnsCallback(this), new ArrayList<CloudItem>(), files,
                contentEdit.getText().toString().trim());
    }

    void onSendSuccess() {
        // The flag is cleared before the screen closes.
        sending = false;
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back always asks for confirmation first. OK goes to CameraCancelListener, and cancel
        // only closes the dialog.
        shareDialog = DialogFactory.createTwoButtonDialog(this, getString(R.string.prompt),
                getString(R.string.favorite_text_edit_abandon), R.string.ok, new CameraCancelListener(this),
                R.string.cancel, DialogFactory.EMPTY_CLICK_LISTENER);
        shareDialog.show();
    }
}
