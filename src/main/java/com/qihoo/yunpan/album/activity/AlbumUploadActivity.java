/*
 * Lets the user choose local pictures and upload them to a cloud album shown as the path. Tab 0
 * lists local albums and is always created. Tab 1 lists individual photos and is added only when
 * the media loader is not album-only. startUpload picks uploadAlbums or uploadPhotos by tab index,
 * and each passes its selection through a TrafficWarningHelper to a separate listener. The target
 * album comes from the intent and can be replaced through SelectAlbumActivity.
 */
package com.qihoo.yunpan.album.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.beans.upload.MediaUriResolver;
import com.qihoo.yunpan.core.beans.upload.PhotoItem;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.phone.activity.SelectAlbumActivity;
import com.qihoo.yunpan.phone.activity.UploadActivity;
import com.qihoo.yunpan.phone.fragment.ItemClickListener;
import com.qihoo.yunpan.phone.fragment.LocalAlbumListUploadFragment;
import com.qihoo.yunpan.phone.fragment.LocalUploadFragmentBase;
import com.qihoo.yunpan.phone.fragment.LocalUploadPhotoFragment;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

public class AlbumUploadActivity extends UploadActivity implements OnPageChangeListener, View.OnClickListener,
        ActionListener {
	public static final String TAG = "UploadActivity";

	private static final int REQUEST_CODE_ALBUM = 1;
	/**
	 * These indexes match the order in which createFragments adds the fragments.
	 */
	private static final int TAB_ALBUMS = 0;
	private static final int TAB_PHOTOS = 1;
	AlbumInfo album;
	private boolean showShare;
	/**
	 * Defaults to true when the extra is absent and is passed on to the album list fragment.
	 */
	private boolean canSelectDir;

	private Drawable pathDrawable;

	private List<LocalUploadFragmentBase> fragments;

	/**
	 * Receives item clicks from the local album list tab.
	 */
	private ItemClickListener pageListener = new AlbumUploadItemClickListener(this);

	private int[] tabTitleIds = new int[] { R.string.upload_all_picture, R.string.upload_photo_video };

	/**
	 * Uses startActivity, not startActivityForResult, so no result returns to the caller.
	 */
	public static void launch(Context c, AlbumInfo album, boolean showShare, boolean canSelectDir) {
		Intent intent = new Intent(c, AlbumUploadActivity.class);
		intent.putExtra("album", album);
		intent.putExtra("showShare", showShare);
		intent.putExtra("can_select_dir", canSelectDir);
		c.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate so they are set before anything in the base
		// class reads them.
		Intent intent = getIntent();
		if (intent != null) {
			album = (AlbumInfo) intent.getSerializableExtra("album");
			showShare = intent.getBooleanExtra("showShare", false);
			canSelectDir = intent.getBooleanExtra("can_select_dir", true);
		}

		super.onCreate(savedInstanceState);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle(R.string.uplaod_title_pic);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_ALBUM && resultCode == RESULT_OK) {
			// The album chosen in SelectAlbumActivity replaces the target before the path view is
			// refreshed.
			album = (AlbumInfo) data.getSerializableExtra("album");
			updatePathViewAndUpload();
		}
	}

	private List<LocalUploadFragmentBase> createFragments() {
		if (fragments == null) {
			fragments = new ArrayList<LocalUploadFragmentBase>();

			// When albumOnly is true the list holds a single fragment, so only TAB_ALBUMS has a
			// fragment.
			boolean albumOnly = GlobalManager.getInstance().getMediaLoader().isAlbumOnly();
			LocalAlbumListUploadFragment bucketList = new LocalAlbumListUploadFragment(this);
			bucketList.setItemClickListener(pageListener);
			bucketList.setCanSelectDir(canSelectDir);
			fragments.add(bucketList);

			if (!albumOnly) {
				LocalUploadPhotoFragment photoList = new LocalUploadPhotoFragment(this);
				photoList.setShowAll(true);
				fragments.add(photoList);
			}
		}
		return fragments;
	}

	@Override
	public void startUpload(int currentTab) {
		if (currentTab == TAB_ALBUMS) {
			LocalUploadFragmentBase fragment = fragments.get(currentTab);
			// The instanceof checks guard the casts by type; the tab index alone decides which
			// upload path runs.
			if (fragment instanceof LocalAlbumListUploadFragment) {
				uploadAlbums((LocalAlbumListUploadFragment) fragment);
			}
		} else if (currentTab == TAB_PHOTOS) {
			LocalUploadFragmentBase fragment = fragments.get(currentTab);
			if (fragment instanceof LocalUploadPhotoFragment) {
				uploadPhotos((LocalUploadPhotoFragment) fragment);
			}
		}
	}

	@Override
	public void onPathClick(int tabIndex) {
		// showShare from the launching intent is forwarded to the album picker.
		SelectAlbumActivity.launch(this, showShare, REQUEST_CODE_ALBUM);
	}

	@Override
	public List<LocalUploadFragmentBase> getFragments() {
		return createFragments();
	}

	@Override
	public String getCommitBtnText() {
		return "开始上传";
	}

	@Override
	public Drawable getPathDrawable() {
		if (pathDrawable == null) {
			pathDrawable = getResources().getDrawable(R.drawable.photo_album_icon);
		}

		return pathDrawable;
	}

	@Override
	public String getPathName() {
		return album.name;
	}

	@Override
	public int getDefaultTab() {
		return TAB_ALBUMS;
	}

	@Override
	public boolean isShowPath(int tab) {
		// The upload path appears on every tab except the album list tab.
		return tab != 0;
	}

	@Override
	public String getTabTitle(int tab) {
		return getString(tabTitleIds[tab]);
	}

	public String getUploadTipText() {
		return getString(R.string.folder_upload_to_album);
	}

	private void uploadAlbums(LocalAlbumListUploadFragment fragment) {
		// The selected local folders go to AlbumUploadConfirmListener along with the fragment they
		// came from.
		List<MediaUriResolver> uploadItems = fragment.getSelectedItems();

		new TrafficWarningHelper(this, GlobalManager.getInstance(), R.string.upload, R.string.continue_to_upload,
		        new AlbumUploadConfirmListener(this, fragment, uploadItems));
	}

	private void uploadPhotos(LocalUploadPhotoFragment fragment) {
		// The photos from the photo tab go to AlbumUploadContinueListener.
		List<PhotoItem> uploadItems = fragment.getPhotos();

		new TrafficWarningHelper(this, GlobalManager.getInstance(), R.string.upload, R.string.continue_to_upload,
		        new AlbumUploadContinueListener(this, uploadItems));

	}
}
