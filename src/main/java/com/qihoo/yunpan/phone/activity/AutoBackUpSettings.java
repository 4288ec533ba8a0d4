package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.qihoo.yunpan.backup.AutoBackupHelper;
import com.qihoo.yunpan.core.api.FilePaths;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.PreferenceStore;
import com.qihoo.yunpannew.R;

/**
 * Automatic photo backup: turn it on or off, back up videos too, pick the albums, and see where
 * the photos go.
 */
public class AutoBackUpSettings extends ActivityBase implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    GlobalManager manager;
    /** The confirmation before the backup is turned off. */
    Dialog confirmDialog;
    /** The dialog shown at the moment, if any. */
    Dialog dialog;

    private PreferenceStore settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_backup);
        mActionBar.setTitle(R.string.auto_backup_setting_title);
        manager = GlobalManager.getInstance();
        settings = manager.getSession().taskHelper;
        findViewById(R.id.auto_backup_open).setOnClickListener(this);
        findViewById(R.id.auto_backup_close).setOnClickListener(this);
        findViewById(R.id.auto_album_select).setOnClickListener(this);
        CompoundButton video = (CompoundButton) findViewById(R.id.auto_backup_vedio_open);
        video.setChecked(settings.isAutoBackupVideoEnabled());
        video.setOnCheckedChangeListener(this);

        TextView dir = (TextView) findViewById(R.id.auto_dir);
        SpannableString path = new SpannableString(FilePaths.mobileFolderName);
        // The whole folder name is one span; the text before it stays plain.
        path.setSpan(new AutoBackUpSpan(this), 0, path.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dir.setText(getString(R.string.autobackup_to_path));
        dir.append(path);
        // Without LinkMovementMethod the span would get no clicks.
        dir.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The switch is read on every resume, not only on create.
        refreshState();
    }

    private void refreshState() {
        boolean on = settings.isAutoBackupEnabled();
        // With backup on, the settings show and the open button hides; off is the reverse.
        findViewById(R.id.content).setVisibility(on ? View.VISIBLE : View.GONE);
        findViewById(R.id.auto_backup_open).setVisibility(on ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.auto_condition)).setText(on ? R.string.auto_backup_on : R.string.auto_backup_off);
    }

    /** Stops the backup that runs now. */
    void cancelBackup() {
        // Stops the helper first, then every upload it queued.
        AutoBackupHelper.stop();
        manager.getAutoBackupUpload().stopAll();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.auto_backup_open) {
            settings.setAutoBackupEnabled(true);
            AutoBackupHelper.start();
            refreshState();
        } else if (id == R.id.auto_album_select) {
            startActivity(new Intent(this, AutoBackupAlbumSelectActivity.class));
        } else if (id == R.id.auto_backup_close) {
            // Turning off asks first; the dialog's button listeners do the work.
            View view = LayoutInflater.from(this).inflate(R.layout.transfer_tip_dlg, null);
            ((TextView) view.findViewById(R.id.message)).setText(R.string.auto_backup_off_tips);
            view.findViewById(R.id.btnOK).setOnClickListener(new AutoBackUpCloseClickListener(this));
            view.findViewById(R.id.btnCancel).setOnClickListener(new AutoBackUpDismissListener(this));
            confirmDialog = new Dialog(this, R.style.menuUploadDialog);
            confirmDialog.setContentView(view);
            // Kept in dialog so onDestroy can dismiss it if the screen goes while it is open.
            dialog = confirmDialog;
            confirmDialog.show();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stored on each toggle; there is no separate save step.
        settings.setAutoBackupVideoEnabled(isChecked);
    }

    @Override
    protected void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }
}
