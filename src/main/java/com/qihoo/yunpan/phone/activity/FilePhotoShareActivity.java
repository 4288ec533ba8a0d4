/*
 * Lets the user pick photos from one local bucket and hands them back to the caller instead of
 * uploading them. It reuses UploadActivity with a single BucketPhotoFragmentEx and hides the tab
 * view; startUpload turns the selected photos into File objects and returns them with RESULT_OK
 * under "select_success".
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.qihoo.yunpan.core.beans.upload.PhotoItem;
import com.qihoo.yunpan.phone.fragment.BucketPhotoFragmentEx;
import com.qihoo.yunpan.phone.fragment.LocalUploadFragmentBase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilePhotoShareActivity extends UploadActivity {

    /**
     * Read from the intent in onCreate and handed to the fragment when getFragments first builds
     * it.
     */
    private String bucketId;// 进入文件夹的id


	private List<LocalUploadFragmentBase> fragments;
	public static void start(Activity activity,String bucketId,String bucketName,int requestCode) {
		Intent intent = new Intent();
        intent.putExtra("bucketId",bucketId);
        intent.putExtra("bucketName",bucketName);
		intent.setClass(activity, FilePhotoShareActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// bucketId is read before super.onCreate, so it is already set whenever getFragments
		// builds the fragment.
		mActionBar  = getSupportActionBar();
		bucketId = getIntent ().getStringExtra ( "bucketId" );
		String bucketName = getIntent ().getStringExtra ( "bucketName" );
		// Finishing right after super.onCreate: without a bucket id there is nothing to show.
		if(TextUtils.isEmpty ( bucketId )){
			super.onCreate(savedInstanceState);
			finish ();
			return;
		}
		super.onCreate(savedInstanceState);
		mActionBar.setTitle ( bucketName );
		// Only one fragment exists, so the tabs are hidden.
		getTabView ().setVisibility ( View.GONE );
	}

	@Override
	protected void onActivityResult ( int requestCode,int resultCode,Intent data ) {
		super.onActivityResult ( requestCode,resultCode,data );
	}

	@Override
	public List<LocalUploadFragmentBase> getFragments() {
		// Built once; later calls return the same single-fragment list.
		if(fragments == null){
			fragments = new ArrayList<LocalUploadFragmentBase>();
			BucketPhotoFragmentEx bucketPhotoFragmentEx = new BucketPhotoFragmentEx ( this );
			bucketPhotoFragmentEx.setBucketId ( bucketId );////添加参数
			fragments.add ( bucketPhotoFragmentEx  );
		}
		return fragments;



	}
	@Override
	public String getCommitBtnText() {
		return "上传并分享";
	}
	@Override
	public void startUpload(int currentPosition) {

		// Every entry is a BucketPhotoFragmentEx, so the cast holds, and with one fragment only
		// position 0 exists.
		BucketPhotoFragmentEx fragment = (BucketPhotoFragmentEx) fragments.get ( currentPosition );
		// 上传照片
		List<PhotoItem> photos = fragment.getPhotos ();
		// ArrayList and File are both Serializable, so the whole list goes into the result intent
		// as one extra.
		ArrayList<File> file = new ArrayList<File> ();
		for (PhotoItem item : photos) {
			file.add ( new File ( item.path ) );
		}
		returnResult ( file );
	}

	private void returnResult ( final ArrayList<File> result ) {
		Intent intent = new Intent ();
		intent.putExtra ( "select_success",result );
		setResult (RESULT_OK,intent);
		finish ();
	}
	/**
	 * The path hooks return null, an empty string or false and onPathClick does nothing, since
	 * this screen shows no path.
	 */
	@Override
	public Drawable getPathDrawable() {
		return null;
	}
	@Override
	public String getPathName() {
		return "";
	}
	@Override
	public int getDefaultTab() {
		return 0;
	}
	@Override
	public boolean isShowPath ( int position ) {
		return false;
	}
	@Override
	public String getTabTitle ( int index ) {
		return "";
	}
	@Override
	public void onPathClick ( int currentPosition ) {
	}

}
