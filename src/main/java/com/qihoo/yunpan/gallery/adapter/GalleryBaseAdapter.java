/*
 * Supplies ViewPager pages that each show one FileNode image, while subclasses supply the items
 * through getItem, getCount and setData. instantiateItem takes a page view from a recycle stack or
 * inflates a new one. It then shows a local cache file whose length matches the node's countSize,
 * or else starts a thumbnail load that reports back through GalleryImageListener and
 * showLoadFailed. destroyItem cleans up the zoom attacher and returns the view for reuse. Because
 * getItemPosition answers POSITION_NONE, every notifyDataSetChanged, including the one from the
 * retry button, rebuilds all live pages.
 */
package com.qihoo.yunpan.gallery.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qihoo.yunpan.core.api.FilePaths;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.PathResolver;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.util.LinkedList;

import org.apache.http.util.TextUtils;

import uk.co.senab.photoview.PhotoViewAttacher;

public abstract class GalleryBaseAdapter extends PagerAdapter implements View.OnClickListener,
        PhotoViewAttacher.OnViewTapListener, PhotoViewAttacher.OnPhotoTapListener {

    /**
     * Views removed in destroyItem wait here, and obtainView takes them back from the end, so
     * paging reuses inflated layouts instead of inflating one per page.
     */
    private LinkedList<View> recycledViews = new LinkedList<View>();


    /**
     * Values returned by getViewType, telling a list-backed subclass from a cursor-backed one.
     */
    public static final int TYPE_LIST = 1;
    public static final int TYPE_CURSOR = 2;


    protected Context context;

    /**
     * Used by instantiateItem to build a node's server path when fullServerPath is empty.
     */
    protected PathResolver pathManager;

    /**
     * GalleryImageListener reads these options when it shows a fallback thumbnail.
     */
    protected DisplayImageOptions displayOptions;


    public GalleryBaseAdapter(Context context) {
        this.context = context;
        pathManager = GlobalManager.getInstance().getPathResolver();
        // Copying the defaults through a builder gives this adapter its own DisplayImageOptions
        // instance built from ImageHelper.defaultOptions.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        displayOptions = ImageHelper.defaultOptions;
        builder.cloneFrom(displayOptions);
        displayOptions = builder.build();

    }

    /**
     * Receives an action id on every photo or view tap; while it is null, taps do nothing.
     */
    protected ActionListener listener;

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    public abstract FileNode getItem(int position);

    /**
     * GalleryImageListener calls this after a full image finishes loading.
     */
    public abstract void setItem(FileNode item);

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its own root View, because instantiateItem returns the view
        // itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is added to the container before binding, and obtainView inflates it without
        // attaching it.
        View view = obtainView(container);
        container.addView(view);

        final FileNode item = getItem(position);

        final ImageView imageView = (ImageView) view.findViewById(R.id.img);
        final View progressView = view.findViewById(R.id.progress);
        final ImageView progressBar = ((ImageView) view.findViewById(R.id.progressBar));
        final ViewGroup errorContainer = ((ViewGroup) view.findViewById(R.id.error_container));

        ((AnimationDrawable) progressBar.getBackground()).start();
        // The spinner is an AnimationDrawable background that is started on every bind. Each page
        // starts in the loading state, so a recycled view that last showed an error is reset.
        CommonUtils.setVisibilityIfChanged(progressView, View.VISIBLE);
        CommonUtils.setVisibilityIfChanged(imageView, View.VISIBLE);
        CommonUtils.setVisibilityIfChanged(errorContainer, View.GONE);


        // The computed path is stored on the node, so later binds of the same FileNode object skip
        // resolving its ancestors.
        if (TextUtils.isEmpty(item.fullServerPath)) {
            item.fullServerPath = PathResolver.buildPath(pathManager.getAncestorsWithRoot(item));
        }
        // There are two local candidates: the cache dir plus the server path, and the cache dir
        // plus the cloud album dir plus the name. Each is used only if it is a regular file whose
        // length equals countSize; for example, a 500-byte file against a countSize of 1000 falls
        // through to the network load.
        String path_ = GlobalManager.getInstance().getSession().cacheDir + item.fullServerPath;
        String path2_ = GlobalManager.getInstance().getSession().cacheDir + FilePaths.cloudAlbumDir + item.name;

        File f_ = new File(path_);
        File f2_ = new File(path2_);
        if (f_.exists() && f_.isFile() && f_.length() == item.countSize) {
            CommonUtils.setVisibilityIfChanged(progressView, View.GONE);
            CommonUtils.setVisibilityIfChanged(imageView, View.VISIBLE);
            ImageHelper.displayFileWithOptions(imageView, path_, displayOptions);
        } else if (f2_.exists() && f2_.isFile() && f2_.length() == item.countSize) {
            CommonUtils.setVisibilityIfChanged(progressView, View.GONE);
            CommonUtils.setVisibilityIfChanged(imageView, View.VISIBLE);
            ImageHelper.displayFileWithOptions(imageView, path2_, displayOptions);
        } else {

            // Clearing the drawable and cancelling any task bound to this ImageView keeps a
            // recycled page from showing, or later receiving, the previous item's image.
            imageView.setImageDrawable(null);
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            ImageHelper.displayThumb2WithOptions(item, imageView,
                    createLoadListener(item, position, imageView, progressView, errorContainer), displayOptions);
            CommonUtils.setVisibilityIfChanged(imageView, View.VISIBLE);
        }

        // A PhotoViewAttacher is created when the page view's tag holds none. The new one is
        // stored on the ImageView's tag, which is where destroyItem and GalleryImageListener look
        // for it.
        PhotoViewAttacher attacher = (PhotoViewAttacher) view.getTag();
        if (attacher == null) {
            // Now create a new one
            attacher = new PhotoViewAttacher(imageView);
            imageView.setTag(attacher);
            // Set the OnViewTapListener
            attacher.setOnViewTapListener(this);
            attacher.setOnPhotoTapListener(this);
        }

        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and re-instantiate every current page on each
        // notifyDataSetChanged, which is how setData and retry force a reload.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // The attacher is cleaned up before the view goes back into the recycle stack.
        PhotoViewAttacher attacher = (PhotoViewAttacher) ((ImageView) view.findViewById(R.id.img)).getTag();
        if (attacher != null) {
            attacher.cleanup();
        }
        container.removeView(view);
        recycleView(view);
    }


    private View obtainView(ViewGroup container) {
        // Reuse is last-in, first-out. A fresh view is inflated with attachToRoot false because
        // instantiateItem adds it to the container itself.
        return (recycledViews.size() == 0 ? LayoutInflater.from(container.getContext()).inflate(
                R.layout.frag_node_gallery_page, container, false) : recycledViews.removeLast());
    }

    private void recycleView(View oldView) {
        recycledViews.add(oldView);
    }

    /**
     * GalleryImageListener calls this when neither the network load nor a cached thumbnail
     * produced an image.
     */
    void showLoadFailed(View imageView, View progressView, ViewGroup errorContainer) {
        CommonUtils.setVisibilityIfChanged(progressView, View.GONE);
        CommonUtils.setVisibilityIfChanged(imageView, View.GONE);
        CommonUtils.setVisibilityIfChanged(errorContainer, View.VISIBLE);

        // The container is emptied before inflating, so repeated failures on one page leave a
        // single error view.
        errorContainer.removeAllViews();
        View error = LayoutInflater.from(errorContainer.getContext()).inflate(R.layout.gallery_load_failed, null);
        errorContainer.addView(error);
        View error_retry = errorContainer.findViewById(R.id.gallery_retry);
        error_retry.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gallery_retry:
                // With POSITION_NONE, this rebuilds all pages and reruns the load for the failed
                // page.
                this.notifyDataSetChanged();
                break;
        }
    }

    public abstract int getViewType();

    private SimpleImageLoadingListener createLoadListener(FileNode item, int position, ImageView imageView, View progressView,
            ViewGroup errorContainer) {
        // Each call builds a listener bound to the views of the page being instantiated.
        return new GalleryImageListener(this, item, imageView, progressView, errorContainer);
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        notifyAction();
    }


    @Override
    public void onViewTap(View view, float x, float y) {
        notifyAction();
    }

    /**
     * Both tap callbacks forward the same fixed action id.
     */
    public void notifyAction() {
        if (listener != null) {
            listener.actionPerformed(65994755);
        }
    }

    /**
     * The data type depends on the subclass: a Cursor or an ArrayList of FileNode.
     */
    public abstract void setData(Object data);

    public abstract Object getData();
}
