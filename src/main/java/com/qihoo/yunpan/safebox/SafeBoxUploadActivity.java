/*
 * Lets the user choose local photos, videos, music, documents or files and upload them into a
 * safe-box folder. The integer passed as index becomes mType, which picks the fragments built in
 * initFragments, the action-bar title and whether tabs are shown; startUpload then dispatches on
 * the same value to one upload routine per kind. The target folder starts as the path and node
 * from the intent and can be replaced through SafeBoxSelectDirActivity. Each routine reads the
 * selection, waits for the traffic warning's onContinue, starts the upload and closes the
 * activity; cancelling leaves everything as is.
 */
package com.qihoo.yunpan.safebox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.beans.upload.MediaUriResolver;
import com.qihoo.yunpan.core.beans.upload.PhotoItem;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.job.UploadTask;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.activity.UploadActivity;
import com.qihoo.yunpan.phone.fragment.ItemClickListener;
import com.qihoo.yunpan.phone.fragment.LocalAlbumListUploadFragment;
import com.qihoo.yunpan.phone.fragment.LocalCombineUploadFragment;
import com.qihoo.yunpan.phone.fragment.LocalFileUploadFragment;
import com.qihoo.yunpan.phone.fragment.LocalUploadFragmentBase;
import com.qihoo.yunpan.phone.fragment.LocalVideoUploadFragment;
import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningHelper;
import com.qihoo.yunpan.safebox.core.SafeBoxUploadHelper;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 手机上传图片<br>
 * 1. 如果传入的type=TYPE_ALBUM_LIST，那就显示目录<br>
 * 2. 如果是三个Tab的形式（由视频、音乐、文档调用），那就显示Tab
 * 
 */
public class SafeBoxUploadActivity extends UploadActivity  implements ViewPager.OnPageChangeListener,View.OnClickListener,ActionListener {
	public static final String TAG = SafeBoxUploadActivity.class.getSimpleName();
	private static final int REQUEST_SELECT_PATH = 1;
			
	/**
	 * Target folder path used by every upload routine; it is replaced together with node when a
	 * new folder is picked.
	 */
	String path;
	FileNode node;
	private List<LocalUploadFragmentBase> fragments;
	private ItemClickListener itemClickListener = new ItemClickListener(){

		@Override
		public void onItemClick(MediaUriResolver item) {
			// Opens the photo screen for the tapped album, handing over the current target path
			// and node.
			SafeBoxPhotoUploadActivity.startActivity(SafeBoxUploadActivity.this, item.artist, item.album, path, node, 152);
		}
	};
	private Drawable pathDrawable;
	/**
	 * Each pair holds the title for tab 0 (the restricted list) and tab 1 (the full list); %d is
	 * filled with that tab's item count in getTabTitle.
	 */
	private String[] videoTabTitles = { "未上传的视频(%d)", "全部视频(%d)" };
	private String[] musicTabTitles = { "未上传的音乐(%d)", "全部音乐(%d)" };
	private String[] documentTabTitles = { "未上传的文档(%d)", "全部文档(%d)" };
	/**
	 * Indexed directly by mType in onCreate, so mType must stay within 0 to 4.
	 */
	private int[] tabTitleResIds = { R.string.uplaod_title_pic, R.string.uplaod_title_video, R.string.uplaod_title_music,
			R.string.uplaod_title_document, R.string.uplaod_title_file };

	public static void startActivity(Context context, String path,FileNode node, int type) {
		Intent intent = new Intent(context, SafeBoxUploadActivity.class);
		intent.putExtra("path", path);
		intent.putExtra("node", node);
		intent.putExtra("index", type);
		context.startActivity(intent);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);

		// Extras are read before super.onCreate so that any of this class's overrides the base
		// class calls during setup already see mType, path and node.
		Intent intent = getIntent();
		if (intent != null) {
			path = intent.getStringExtra("path");
			node = (FileNode) intent.getSerializableExtra("node");
			mType = (Integer) intent.getSerializableExtra("index");
		}
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(tabTitleResIds[mType]);

		// Album list and plain file modes build a single fragment, so the tab strip is hidden for
		// them.
		if (mType == TYPE_ALBUM_LIST || mType == TYPE_FILE) {
			findViewById(R.id.tabs).setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On a confirmed folder choice, path and node are both replaced from the result extras.
		if(requestCode == REQUEST_SELECT_PATH && resultCode == Activity.RESULT_OK){
			path =  data.getStringExtra("fileName");
			node = (FileNode)data.getSerializableExtra("node");
			updatePathViewAndUpload();
		}
	}
	
	private List<LocalUploadFragmentBase> initFragments() {
		// Built once and cached; later calls return the same list, so getTabTitle, startUpload and
		// onDataLoaded all index the same fragments.
		if (fragments == null) {
			fragments = new ArrayList<LocalUploadFragmentBase>();
			if (mType == TYPE_ALBUM_LIST) {
				LocalAlbumListUploadFragment album = new LocalAlbumListUploadFragment(this);
				album.setItemClickListener(itemClickListener);
				fragments.add(album);
			} else if (mType == TYPE_VEDIO) {
				LocalVideoUploadFragment fragment0 = new LocalVideoUploadFragment(this);
				fragment0.setShowAll(false);
				fragments.add(fragment0);
				
				LocalVideoUploadFragment fragment1 = new LocalVideoUploadFragment(this);
				fragments.add(fragment1);
			} else if (mType == TYPE_MUSIC) {
				LocalCombineUploadFragment fragment0 = new LocalCombineUploadFragment(this, 3);
				fragment0.setUploaded(false);
				fragments.add(fragment0);
				
				LocalCombineUploadFragment fragment1 = new LocalCombineUploadFragment(this, 3);
				fragments.add(fragment1);
			} else if (mType == TYPE_DOCUMENT) {
				LocalCombineUploadFragment fragment0 = new LocalCombineUploadFragment(this, 2);
				fragment0.setUploaded(false);
				fragments.add(fragment0);

				LocalCombineUploadFragment fragment1 = new LocalCombineUploadFragment(this, 2);
				fragments.add(fragment1);
			}else if (mType == TYPE_FILE) {
				LocalFileUploadFragment f = new LocalFileUploadFragment(this);
				fragments.add(f);
			}
		}
		return fragments;
	}

	@Override
	public void startUpload(int selectedTabIndex) {
		// Each branch looks up the fragment of the selected tab and runs its upload only if it is
		// of the type this mode created.
		if (mType == TYPE_ALBUM_LIST) {
			LocalUploadFragmentBase fragment = fragments.get(selectedTabIndex);
			if (fragment instanceof LocalAlbumListUploadFragment) {
				uploadAlbumFragment((LocalAlbumListUploadFragment) fragment);
			}
		} else if (mType == TYPE_VEDIO) {
			LocalUploadFragmentBase fragment = fragments.get(selectedTabIndex);
			if (fragment instanceof LocalVideoUploadFragment) {
				uploadVideoFragment((LocalVideoUploadFragment) fragment);
			}
		} else if(mType == TYPE_DOCUMENT|| mType == TYPE_MUSIC) {
			LocalUploadFragmentBase fragment = fragments.get(selectedTabIndex);
			if (fragment instanceof LocalCombineUploadFragment) {
				uploadCombineFragment((LocalCombineUploadFragment) fragment);
			}
		}else if(mType == TYPE_FILE){
			LocalUploadFragmentBase fragment = fragments.get(selectedTabIndex);
			if (fragment instanceof LocalFileUploadFragment) {
				uploadFileFragment((LocalFileUploadFragment) fragment);
			}
		}
	}

	@Override
	public void onPathClick(int selectedTabIndex) {
		// No nodes are excluded from the picker; its result comes back in onActivityResult under
		// REQUEST_SELECT_PATH.
		SafeBoxSelectDirActivity.startActivityForResult(this, REQUEST_SELECT_PATH, node, null, "选择上传的位置", "上传到");
	}

	@Override
	public List<LocalUploadFragmentBase> getFragments() {
		return initFragments();
	}

	@Override
	public String getCommitBtnText() {
		return "开始上传";
	}

	@Override
	public Drawable getPathDrawable() {
		if (pathDrawable == null) {
			pathDrawable = getResources().getDrawable(R.drawable.cloud_dir_icon);
		}
		return pathDrawable;
	}

	@Override
	public String getPathName() {
		return CommonUtils.getSafeboxDirName(this, path);
	}

	@Override
	public int getDefaultTab() {
		return 0;
	}

	@Override
	public boolean isShowPath(int selectedTabIndex) {
		return true;
	}

	@Override
	public String getTabTitle(int position) {
		int size = 0;
		// The count stays 0 until fragments are built, or if position is outside the list.
		if (fragments != null && position >= 0 && position < fragments.size()) {
			size = fragments.get(position).getTotalCount();
		}
		// Example: music mode, position 1 and a fragment total of 12 give the second music title
		// with 12 filled in; album list and file modes get an empty string.
		return mType == TYPE_VEDIO ? String.format(videoTabTitles[position], size) : mType == TYPE_MUSIC ? String.format(musicTabTitles[position], size): mType == TYPE_DOCUMENT ? String
				.format(documentTabTitles[position], size) : "";
	}

	private void uploadAlbumFragment(final LocalAlbumListUploadFragment fragment) {
		// Reads the selected albums now; the photos in them are loaded only after the user
		// continues past the traffic warning.
		final List<MediaUriResolver> selectedAlbums = fragment.getSelectedAlbums();
		TrafficWarningHelper helper = new TrafficWarningHelper(this, GlobalManager.getInstance(),
				R.string.upload, R.string.continue_to_upload, new TrafficCallback() {
					@Override
					public void onContinue() {
						fragment.loadPhotos(selectedAlbums, new SimpleTaskCallback() {

							@Override
							public Object taskFinished(Object result) {
								// result的结构是Map<String, List<PhotoItem>>
								Map<String, List<PhotoItem>> map = (Map<String, List<PhotoItem>>) result;
								if (map != null) {
									// Photos from every map entry are merged into one list, so a
									// single upload call covers all selected albums.
									List<PhotoItem> photoItems = new ArrayList<PhotoItem>();
									for (String item : map.keySet()) {
										photoItems.addAll(map.get(item));
									}
									SafeBoxUploadHelper.upload(photoItems, path, path, true, 0);
								}
								return null;
							}

							@Override
							public Object taskFailed(Object error) {
								if (!isFinishing()) {
									CommonUtils.showToast(SafeBoxUploadActivity.this, "上传失败，请重试");
								}
								return null;
							}
						});
						// The activity closes right after the photo load starts, without waiting
						// for it to finish.
						finish();
					}

					@Override
					public void onCancel() {
					}
				});
	}

	private void uploadVideoFragment(LocalVideoUploadFragment fragment) {
		final List<PhotoItem> listItems = fragment.getSelectedItems();
		TrafficWarningHelper helper = new TrafficWarningHelper(this, GlobalManager.getInstance(), R.string.upload, R.string.continue_to_upload, new TrafficCallback() {
			@Override
			public void onContinue() {
				// Videos go through the same safe-box upload helper as album photos, but with
				// false as the fourth argument.
				SafeBoxUploadHelper.upload(listItems, path, path, false, 0);
				finish();
			}

			@Override
			public void onCancel() {
			}
		});
	}
	
	private void uploadCombineFragment(LocalCombineUploadFragment fragment) {
		final List<File> selectedFiles = fragment.getSelectedFiles();
		TrafficWarningHelper helper = new TrafficWarningHelper(this, GlobalManager.getInstance(), R.string.upload, R.string.continue_to_upload, new TrafficCallback() {
			@Override
			public void onContinue() {
				// Music, document and file selections are plain File objects, so they go through
				// the queued upload task instead of the photo upload helper.
				createStoppableCreateUploadJob(path, selectedFiles);
				finish();
			}

			@Override
			public void onCancel() {
			}
		});
	}
	
	private void uploadFileFragment(LocalFileUploadFragment fragment) {
		final List<File> selectedFiles = fragment.getSelectedFiles();
		TrafficWarningHelper helper = new TrafficWarningHelper(this, GlobalManager.getInstance(), R.string.upload, R.string.continue_to_upload, new TrafficCallback() {
			@Override
			public void onContinue() {
				createStoppableCreateUploadJob(path, selectedFiles);
				finish();
			}

			@Override
			public void onCancel() {
			}
		});
	}
	
	public void createStoppableCreateUploadJob(final String targetPath,final List<File> files) {
		// Builds the job list inside an UploadTask queued on the upload disk, so directory walking
		// happens when the task runs rather than when this method is called.
		GlobalManager.getInstance().getUploadDisk().enqueueTask(new UploadTask(targetPath) {
			@Override
			public ArrayList<UploadJob> doJob() {
				ArrayList<UploadJob> uploadJobs = new ArrayList<UploadJob>();
				for (File file : files) {
					// isStop is checked before each selected entry, so a stopped task stops adding
					// jobs but keeps those already built and still hands them to the folder.
					if (isStop) {
						break;
					}
					if (file.isDirectory()) {
						ArrayList<File> childList = new ArrayList<File>();
						String parentPath = file.getAbsolutePath();
						// Each file under the directory keeps its path relative to it, placed
						// under a folder with the directory's name inside targetPath, so the tree
						// is rebuilt; an empty directory adds no jobs.
						collectFiles(parentPath, childList);
						if (!childList.isEmpty()) {
							for (File child : childList) {
								String relativePath = FileUtils.getRelativePath(child, file);
								String childPath = FileUtils.joinPaths(targetPath, file.getName(), relativePath);
								uploadJobs.add(UploadJob.newFileJob(child.getAbsolutePath(), childPath, 3));
							}
						}
					} else {
						// A plain file gets one job whose target is targetPath followed directly
						// by the file name.
						uploadJobs.add(UploadJob.createJobWithExtra(file.getAbsolutePath(), targetPath + FileUtils.getFileName(file.getAbsolutePath()), 0, 1, file.length(), 0, Uri.fromFile(file).toString(), 3));
					}
				}
				if (uploadJobs.size() > 0) {
					GlobalManager.getInstance().getUploadDisk().addJobsToFolder(uploadJobs, targetPath);
				} else {
					// When nothing was collected, for example when only empty folders were
					// selected, a toast is shown instead of adding an empty job list.
					CommonUtils.showToastRes(SafeBoxUploadActivity.this, R.string.upload_file_empty);
				}
				return uploadJobs;
			}
		});
	}
	
	/**
	 * Walks the tree depth-first, adding regular files to fileList and recursing into every other
	 * entry; it returns the same list it was given.
	 */
	final ArrayList<File> collectFiles(String directoryPath, ArrayList<File> fileList) {
		File[] listFilesAndFolders = new File(directoryPath).listFiles();
		// listFiles() returns null for unreadable directories
		if (listFilesAndFolders == null) {
			return fileList;
		}
		for (File file : listFilesAndFolders) {
			if (file.isFile()) {
				fileList.add(file);
			} else {
				collectFiles(file.getAbsolutePath(), fileList);
			}
		}
		return fileList;
	}
	
	@Override
	public void onDataLoaded(int selectedTabIndex) {
		if (mType == TYPE_VEDIO) {
			LocalVideoUploadFragment fragment = (LocalVideoUploadFragment) fragments.get(selectedTabIndex);
			// If the restricted first tab has nothing to show after loading, the view switches to
			// the full list in tab 1; for example, video mode with no items left to upload opens
			// on all videos.
			if (!fragment.isShowAll() && fragment.getItemCount() == 0) {
				setCurrentItem(1);
			}
		} else if (mType == TYPE_MUSIC || mType == TYPE_DOCUMENT) {
			LocalCombineUploadFragment fragment = (LocalCombineUploadFragment) fragments.get(selectedTabIndex);
			if (!fragment.isUploaded() && fragment.getTotalCount() == 0) {
				setCurrentItem(1);
			}
		}
	}

}
