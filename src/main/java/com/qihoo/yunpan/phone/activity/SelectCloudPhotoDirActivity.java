/*
 * Shows a dialog-styled list of cloud folders for one media category and returns the folder the
 * user picks to the caller. A caller starts it through one of two static launchers, which put the
 * title, item count, category and either a file node or an image uri into the intent. onCreate
 * reads the category, starts the folder loader and then builds the views that the loader's
 * onLoaded callback fills. Picking a row, or getting a folder back from a create-folder screen,
 * ends the activity with RESULT_OK and the extras "node" and "fileName".
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.PathResolver;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.TagLogger;
import com.qihoo.yunpan.phone.fragment.FileListCallback;
import com.qihoo.yunpan.phone.fragment.FileListLoader;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

public class SelectCloudPhotoDirActivity extends ActivityBase implements View.OnClickListener, AdapterView.OnItemClickListener, FileListCallback {

    /**
     * The context must implement ActivityResultRequester, because the cast below throws
     * ClassCastException otherwise; the handler is passed to that requester along with the
     * request. The node extra supplies the thumbnail that is shown when the title equals the move
     * title.
     */
    public static void startForNode(Activity context, int requestCode, com.qihoo.yunpan.phone.activity.ActivityResultHandler handler, String title, int count, FileNode node, int catetype) {
        Intent intent = new Intent(context, SelectCloudPhotoDirActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("count", count);
        intent.putExtra("node", node);
        intent.putExtra("catetype", catetype);
        ((com.qihoo.yunpan.phone.activity.ActivityResultRequester) context).startActivityForResult(intent, requestCode, handler);
        // Passing 0 for both animations starts the screen without a transition.
        context.overridePendingTransition(0, 0);
    }

    /**
     * Unlike startForNode, this works with any Activity and passes an image uri. initViews loads
     * that uri into the preview when the title equals the upload title.
     */
    public static void startForUri(Activity context, int requestCode, String title, int count, String uri, int catetype) {
        Intent intent = new Intent(context, SelectCloudPhotoDirActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("count", count);
        intent.putExtra("uri", uri);
        intent.putExtra("catetype", catetype);
        context.startActivityForResult(intent, requestCode);
        context.overridePendingTransition(0, 0);
    }

    private LinearLayout emptyLayout;
    private ListView listView;
    private CloudPhotoDirAdapter adapter;
    private FileListLoader fileListLoader;
    private ImageView photoImage;
    private TextView photoCountText;
    // 1 = photo, 4 = video, 3 = music
    int catetype = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_cloud_photo_dir);
        CommonUtils.setupFullWidthDialogWindow(this);

        fileListLoader = new FileListLoader(this);
        fileListLoader.setCallback(this);
        // The category has to be read before initViews, which chooses the count label, icon and
        // create-folder text from it. An intent without the extra falls back to 1.
        catetype = getIntent().getIntExtra("catetype", 1);
        fileListLoader.setCategory(catetype);
        fileListLoader.refresh(true);
        TagLogger.logTempEmpty();

        initViews();
    }

    private void initViews() {
        TextView titleLayout = (TextView) findViewById(R.id.titleLayout);
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            titleLayout.setText(title);
        }
        
        photoImage = (ImageView) findViewById(R.id.photoView);
        photoCountText = (TextView) findViewById(R.id.textPhotoCount);
        int count = getIntent().getIntExtra("count", 0);
        // Builds the count label from the count extra plus a unit word for the category. For any
        // other category the label keeps its layout text. Only category 3 replaces the preview
        // background with a default music icon.
        if (catetype == 1) {
            photoCountText.setText(count + "张照片");
        } else
            if (catetype == 4) {
                photoCountText.setText(count + "部视频");
            } else
                if (catetype == 3) {
                    photoCountText.setText(count + "首音乐");
                    photoImage.setBackgroundResource(R.drawable.icon_music_default);
                }
        TextView textLayout = (TextView) findViewById(R.id.textLayout);
        // The mode comes from comparing the title extra with the move and upload title strings. A
        // caller must pass exactly one of those strings for the prompt and the preview to appear;
        // a null or other title leaves both unset.
        if (getString(R.string.move_title).equals(title)) {
            textLayout.setText("选择移动的目标路径");

            FileNode node = (FileNode) getIntent().getSerializableExtra("node");
            if (node != null) {
                ImageHelper.displayThumb1(node, photoImage, null);
            }
        } else if (getString(R.string.upload_title).equals(title)) {
            textLayout.setText("选择上传的目标路径");
            String uri = getIntent().getStringExtra("uri");
            if (uri != null) {
                ImageLoader.getInstance().displayImage(uri, photoImage, new CoverImageLoadListener(this));
            }
        }
        
        emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);

        findViewById(R.id.btnCancel).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);

        View headerView = LayoutInflater.from(this).inflate(R.layout.select_cloud_photo_list_header, null);
        headerView.findViewById(R.id.btnCreateFolder).setOnClickListener(this);

        TextView btnCreateText = (TextView) headerView.findViewById(R.id.tvCreateFolder);
        if (catetype == 1) {
            btnCreateText.setText(R.string.create_category_img);
        } else
            if (catetype == 4) {
                btnCreateText.setText(R.string.create_category_video);
            } else
                if (catetype == 3) {
                    btnCreateText.setText(R.string.create_category_music);
                }

        // The header and footer are added before setAdapter and as non-selectable rows, so tapping
        // them never produces a pick.
        listView.addHeaderView(headerView, null, false);

        View footerView = LayoutInflater.from(this).inflate(R.layout.select_cloud_photo_list_footer, null);
        listView.addFooterView(footerView, null, false);

        adapter = new CloudPhotoDirAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                finish();
                break;
            case R.id.btnCreateFolder:
                // Categories 1, 4 and 3 open the category folder screen. Any other value creates a
                // plain folder under the root node.
                if (catetype == 1 || catetype == 4 || catetype == 3) {
                    CreateCategoryFolderActivity.start(this, catetype);
                } else {
                    NodeCreateFolderActivity.start(this, FileNode.RootNode);
                }
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        activityTransferNoAnimation(this);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent intent) {
        switch (reqCode) {
            case 1003:
            case 2004:
                if (Activity.RESULT_OK == resultCode && intent != null) {
                    FileNode node = (FileNode) intent.getSerializableExtra("node");
                    if (node != null) {
                        Intent retIntent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("node", node);
                        String filename = PathResolver.buildPath(GlobalManager.getInstance().getNodeManager().getNodeLoader().getAncestors(node));
                        bundle.putString("fileName", filename);
                        retIntent.putExtras(bundle);
                        setResult(Activity.RESULT_OK, retIntent);
                        finish();
                        activityTransferNoAnimation(this);
                    }
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View container, int pos, long id) {
        // Rows are identified by the holder stored in the view's tag, so a row without a holder
        // does nothing.
        CloudPhotoDirViewHolder holder = (CloudPhotoDirViewHolder) container.getTag();
        if (holder != null) {
            FileNode node = holder.item;
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("node", node);
            bundle.putString("fileName", node.fullServerPath);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
            activityTransferNoAnimation(this);
        }
    }

    @Override
    public void onLoaded(final ArrayList<FileNode> files, final boolean resetScrollPos) {
        if (files.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter.setItems(files);
        }
    }

    @Override
    public void onError(Object extra) {
    }
}
