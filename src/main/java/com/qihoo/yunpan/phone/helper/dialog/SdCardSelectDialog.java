/*
 * Dialog that lets the user choose the storage card used for saved files. onCreate inflates the
 * layout and calls loadSdCards, which reads the current save path from the session's taskHelper,
 * wires the OK and cancel views, and fetches the card list. An SdCardAdapter and
 * SdCardItemClickListener then show and change the selection. Confirming stores the chosen path
 * only if it differs from the current one. A card not flagged safe is handled by a warning dialog
 * whose OK saves the path immediately.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.PreferenceStore;
import com.qihoo.yunpan.core.util.SdCardInfo;
import com.qihoo.yunpan.core.util.StoragePathChecker;
import com.qihoo.yunpan.phone.activity.AppComponents;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SdCardSelectDialog extends Dialog implements View.OnClickListener {

  private AppComponents appComponents;
  private View contentView;
  private Context context;
  private ListView listView;
  private PreferenceStore storageInfo;
  String currentPath;
  SdCardAdapter adapter;
  /**
   * Count of cards found. 0 switches the layout to its no-card views and means no adapter is
   * created.
   */
  int sdCardCount=0;
  ArrayList<SdCardInfo> sdCards=new ArrayList<SdCardInfo>();
  private String defaultPath;
  
  public SdCardSelectDialog(Context context,int theme) {
      super(context, theme);
      this.context = context;
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      contentView = LayoutInflater.from(context).inflate(R.layout.dialog_sdcard_select, null);
      try {
          // If getCanonicalPath throws, sdCards stays empty and sdCardCount stays 0, so the
          // no-card views are shown. listView is already assigned by then, so hiding it still
          // works.
          loadSdCards();
      } catch (IOException e) {
          e.printStackTrace();
      }
      if (sdCardCount==0) {
          contentView.findViewById(R.id.nosdcard).setVisibility(View.VISIBLE);
          contentView.findViewById(R.id.nosdcardline).setVisibility(View.VISIBLE);
          contentView.findViewById(R.id.pathcancle).setVisibility(View.GONE);
          listView.setVisibility(View.GONE);
      } else {
          adapter = new SdCardAdapter(this,context);
          listView.setAdapter(adapter);
          listView.setOnItemClickListener(new SdCardItemClickListener(this));
      }
      setContentView(contentView);
      DialogFactory.setBottomWindow(this);
  }
  
  /**
   * Must run after contentView is inflated, since it looks up views inside it; onCreate keeps that
   * order.
   */
  public void loadSdCards() throws IOException {
      appComponents = GlobalManager.getInstance().getSession();

      storageInfo =GlobalManager.getInstance().getSession().taskHelper;
      // Null when no path has been stored yet. In that case the canonical primary external storage
      // path is used instead.
      currentPath=storageInfo.getSaveSdPath();
      
      contentView.findViewById(R.id.pathok).setOnClickListener(this);
      contentView.findViewById(R.id.pathcancle).setOnClickListener(this);
      listView=(ListView)contentView.findViewById(R.id.list);
      
    // The canonical form resolves symbolic links and relative parts of the path.
    defaultPath=getCanonicalPath(Environment.getExternalStorageDirectory());
      if (currentPath==null) {
          currentPath=defaultPath;
      }
      
      sdCards = StoragePathChecker.getSdCards(context);
      sdCardCount=sdCards.size();
  }

  @Override
  public void onClick(View v) {
      // Clicks from any other view id are ignored.
      switch (v.getId()) {
      case R.id.pathok:
          confirmSelection();
          break;
      case R.id.pathcancle:
          dismiss();
          break;
      }
  }

  /**
   * Formats the card's freeSpace with FileUtils.formatFileSize and inserts it into the
   * select_sdcard_freespace string.
   */
  String getFreeSpaceText(SdCardInfo card){
      String spaceText=context.getString(R.string.select_sdcard_freespace
              ,FileUtils.formatFileSize(card.freeSpace));
      return spaceText;
  }
  
  /**
   * Two-button warning. The path travels inside SdCardWarnClickListener, which saves it and closes
   * this dialog when OK is pressed.
   */
  void showWarning(String path) {
      String message=context.getString(R.string.setting_sd_warn_msg);
      CustomDialog cd=(CustomDialog)DialogFactory.createTwoButtonDialog(
              context, context.getString(R.string.prompt), message
              , R.string.ok, new SdCardWarnClickListener(this,path)
              , R.string.cancel, DialogFactory.EMPTY_CLICK_LISTENER);
      cd.setMessageGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
      cd.show();
  }
  
  public void confirmSelection() {
      // With no cards there is no adapter, so OK just closes the dialog.
      if (sdCardCount==0) {
          dismiss(); 
      }else{
          int selected = adapter.getSelectedIndex();
          // An unchanged path saves nothing, but the dialog still closes.
          if (selected != -1) {
              String path = sdCards.get(selected).path;
              if (!path.equals(currentPath)) {
                  saveSdCardPath(path);
              }
              dismiss();
          } else {
              // The dialog stays open so the user can still pick a card.
              contentView.findViewById(R.id.nocheck).setVisibility(View.VISIBLE);
          }
      }
  }

  public String getCanonicalPath(File file) throws IOException{
      return file.getCanonicalPath();
  }
  
  /**
   * An invalid path only produces an error toast and stores nothing. For a valid path, the
   * FILE_SAVE_SD key is removed before the new path is stored. The session's cacheDir is then
   * recomputed as a folder named after the user inside taskHelper's save directory.
   */
  final void saveSdCardPath(String path) {
      if (StoragePathChecker.isValidSavePath(path)) {
          storageInfo.removeKey("FILE_SAVE_SD");
          storageInfo.setSaveSdPath(path);

        appComponents.cacheDir = new File(appComponents.taskHelper.getSaveDirectory(), appComponents.user.username);
          CommonUtils.showToast(context, context.getString(R.string.select_sdcard_changed));
      } else {
          CommonUtils.showToastRes(context, R.string.file_save_error);
      }
  }
}
