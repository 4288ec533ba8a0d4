/*
 * Offers file categories to share and hands the chosen one to FileShareActivity as an
 * UploadActivity type. The files and auto-create-folder flag it returns are passed back unchanged
 * to this screen's caller with RESULT_OK.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qihoo.yunpannew.R;

import java.io.File;
import java.util.ArrayList;

public class SelectLocalFileActivity extends ActivityBase implements
		View.OnClickListener {
	/**
	 * Request code for FileShareActivity; onActivityResult does not check it, so any OK result
	 * with data is relayed.
	 */
	private static final int SELECT_REQUEST_CODE = 1;

	public static void startForResult(Activity context, int requestCode) {
		Intent intent = new Intent(context, SelectLocalFileActivity.class);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle("选择要分享的文件");

		setContentView(R.layout.select_local_file);

		super.onCreate(savedInstanceState);

		findViewById(R.id.select_local_pic).setOnClickListener(this);
		findViewById(R.id.select_local_video).setOnClickListener(this);
		findViewById(R.id.select_local_music).setOnClickListener(this);
		findViewById(R.id.select_local_doc).setOnClickListener(this);
		findViewById(R.id.select_local_all).setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On cancel or missing data nothing happens and this screen stays open for another pick.
		if (resultCode == RESULT_OK && data != null) {
			ArrayList<File> files = (ArrayList<File>) data.getSerializableExtra("files");
			boolean autoCreateFolder = data.getBooleanExtra("auto_create_folder", false);
			returnFiles(files, autoCreateFolder);
		}
	}

	@Override
	public void onClick(View v) {
		// Also the fallback for any clicked id that matches no case.
		int type = UploadActivity.TYPE_ALBUM_LIST;
		switch (v.getId()) {
		case R.id.select_local_pic:
			type = UploadActivity.TYPE_ALBUM_LIST;
			break;
		case R.id.select_local_video:
			type = UploadActivity.TYPE_VEDIO;
			break;
		case R.id.select_local_music:
			type = UploadActivity.TYPE_MUSIC;
			break;
		case R.id.select_local_doc:
			type = UploadActivity.TYPE_DOCUMENT;
			break;
		case R.id.select_local_all:
			type = UploadActivity.TYPE_FILE;
			break;
		}
		FileShareActivity.start(this, SELECT_REQUEST_CODE, type);
	}

	/**
	 * Relays the files under the same keys they arrived with, then closes.
	 */
	private void returnFiles(ArrayList<File> files, boolean autoCreateFolder) {
		Intent intent = new Intent();
		intent.putExtra("files", files);
		intent.putExtra("auto_create_folder", autoCreateFolder);

		setResult(RESULT_OK, intent);
		finish();
	}

}
