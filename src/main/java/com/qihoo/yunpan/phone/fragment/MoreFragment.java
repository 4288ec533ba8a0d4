/*
 * Builds a header and a flat list of MoreItem rows through MoreListAdapter. The rows are rebuilt
 * whenever the view is first created, the fragment resumes or the tab is switched to, so the name,
 * avatar and transfer flag stay current. Row taps are dispatched by each item's title resource id,
 * which serves as its identity. Changing the avatar takes two activity results: the picker result
 * starts a square crop, and the crop's returned bitmap is compressed and sent by HeadShotUploader,
 * with MoreAvatarUploadCallback receiving the outcome.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.beans.UserCenterUser;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.favorite.FavoriteMainActivity;
import com.qihoo.yunpan.phone.RegAndLoginActivity;
import com.qihoo.yunpan.phone.activity.BackupCallRecordActivity;
import com.qihoo.yunpan.phone.activity.BackupSmsActivity;
import com.qihoo.yunpan.phone.activity.ContactsBackupActivity;
import com.qihoo.yunpan.phone.activity.DownloadedListActivity;
import com.qihoo.yunpan.phone.activity.SettingActivity;
import com.qihoo.yunpan.phone.activity.TransferListActivity;
import com.qihoo.yunpan.phone.widget.RoundRectImageView;
import com.qihoo.yunpan.safebox.SafeBoxActivity;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.api.request.AccountConfig;
import com.qihoo360.accounts.operations.HeadShotUploader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.ArrayList;

/**
 * The More tab: the user's avatar and name on top, then the function entries (backup, transfers
 * with a spinning mark while a transfer runs, safe box, favourites) and the downloaded and
 * settings entries. Tapping the avatar picks, crops and uploads a new one.
 */
public class MoreFragment extends MainFragmentBase implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Request codes that tell the picker result apart from the crop result in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 1001;
    private static final int REQUEST_CROP_IMAGE = 1003;

    /**
     * Row heights in pixels, read from resources once when the view is first built.
     */
    int largeItemHeight;
    int smallItemHeight;
    RoundRectImageView avatarView;
    private TextView nameView;
    private MoreListAdapter adapter;
    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content view is kept when the view is re-created. It is detached from its old parent
        // and returned, skipping inflation and adapter setup.
        if (contentView != null) {
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            return contentView;
        }
        largeItemHeight = getResources().getDimensionPixelSize(R.dimen.more_item_height);
        smallItemHeight = getResources().getDimensionPixelSize(R.dimen.more_item_title_height);
        contentView = inflater.inflate(R.layout.more_fragment, container, false);
        ListView list = (ListView) contentView.findViewById(R.id.more_list);
        View header = inflater.inflate(R.layout.more_list_header, list, false);
        avatarView = (RoundRectImageView) header.findViewById(R.id.selfinfo_avatar);
        nameView = (TextView) header.findViewById(R.id.selfinfo_userName);
        avatarView.setOnClickListener(this);
        // The header is added as not selectable, so taps on it don't reach onItemClick; the avatar
        // has its own click listener instead.
        list.addHeaderView(header, null, false);
        adapter = new MoreListAdapter(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // Fills the adapter right away, so the list isn't empty while waiting for onResume.
        refreshMoreItems();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshMoreItems();
        // User info is requested again on every resume, and MoreLoadCallback receives it.
        GlobalManager.getInstance().getNodeManager().requestLoadUserInfo(new MoreLoadCallback(this));
    }

    @Override
    public boolean onTabSwitched() {
        // Avoids rebuilding while detached, since refreshMoreItems itself only checks that the
        // adapter exists.
        if (isAdded()) {
            refreshMoreItems();
        }
        return false;
    }

    /** Rebuilds the entries and shows the current user and transfer state. */
    void refreshMoreItems() {
        // The adapter is null until the first onCreateView, e.g. when the tab is switched to
        // before its view exists.
        if (adapter == null) {
            return;
        }
        ArrayList<MoreItem> items = new ArrayList<MoreItem>();
        // Entries with icon 0 are the two section headings. The switch in onItemClick has no case
        // for their titles, so tapping them does nothing.
        addItem(items, 0, R.string.more_fuction_title);
        addItem(items, R.drawable.more_backup, R.string.more_backup_title);
        addItem(items, R.drawable.more_transfer, R.string.more_transfer_title);
        addItem(items, R.drawable.more_safebox, R.string.more_safebox_title);
        addItem(items, R.drawable.more_cloud_fav, R.string.more_cloud_fav_title);
        addItem(items, 0, R.string.more_downloaded_title);
        addItem(items, R.drawable.more_downloaded, R.string.more_downloaded_des);
        addItem(items, R.drawable.more_setting, R.string.more_setting_title);
        adapter.setItems(items);
        adapter.setTransferring(GlobalManager.getInstance().getTransferProgressManager().isTransferring());
        User user = GlobalManager.getInstance().getUser();
        // Name and avatar are set only when a user with a userCenterUser exists; otherwise the
        // previous text and image stay.
        if (user != null && user.userCenterUser != null) {
            nameView.setText(user.getMaskedPhone());
            ImageHelper.displayUserAvatar(user.userCenterUser.qid, avatarView, null);
        }
    }

    private void addItem(ArrayList<MoreItem> items, int icon, int title) {
        MoreItem item = new MoreItem(this);
        item.iconResId = icon;
        item.titleResId = title;
        items.add(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition counts the header, so position maps straight to the row. Anything that
        // is not a MoreItem is ignored.
        Object obj = parent.getItemAtPosition(position);
        if (!(obj instanceof MoreItem)) {
            return;
        }
        Activity activity = getActivity();
        // Dispatch is by title resource id, so two entries sharing a title would open the same
        // screen.
        switch (((MoreItem) obj).titleResId) {
        case R.string.more_backup_title:
            // The order of these three labels must match BackupKindListener.KINDS, because the
            // chosen index picks the activity.
            new AlertDialog.Builder(activity).setTitle(R.string.more_backup_title)
                    .setItems(new String[] {getString(R.string.contacts_backup), getString(R.string.backup_sms),
                            getString(R.string.backup_call_record)}, new BackupKindListener(activity)).show();
            break;
        case R.string.more_transfer_title:
            TransferListActivity.start(activity, 0);
            break;
        case R.string.more_safebox_title:
            SafeBoxActivity.startActivity(activity);
            break;
        case R.string.more_cloud_fav_title:
            FavoriteMainActivity.start(activity);
            break;
        case R.string.more_downloaded_des:
            DownloadedListActivity.start(activity);
            break;
        case R.string.more_setting_title:
            SettingActivity.start(activity);
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        // Any tap on the avatar opens the system image picker; the avatar is the only view with
        // this listener.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK_IMAGE) {
            // A cancelled or empty pick ends here silently, whereas a failed crop shows a toast.
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(data.getData(), "image/*");
                // Asks for a square 1:1 crop scaled to 200x200, with the bitmap returned inline in
                // the result extras under data.
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", 200);
                intent.putExtra("outputY", 200);
                intent.putExtra("return-data", true);
                startActivityForResult(intent, REQUEST_CROP_IMAGE);
            }
        } else if (requestCode == REQUEST_CROP_IMAGE) {
            // A cancelled crop, missing extras or a null bitmap all end in the change-failed
            // toast.
            Bitmap bitmap = resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null
                    ? (Bitmap) data.getExtras().getParcelable("data") : null;
            if (bitmap != null) {
                uploadAvatar(bitmap);
            } else {
                CommonUtils.showToastRes(getActivity(), R.string.setting_change_head_fail);
            }
        }
    }

    private void uploadAvatar(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Compressed to JPEG at quality 80 in memory, and the bytes are then wrapped in a stream
        // for the uploader.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        AccountConfig config = new AccountConfig("YOUR_CLIENT_ID",
                RegAndLoginActivity.CLIENT_SIGN_KEY, RegAndLoginActivity.CLIENT_CRYPT_KEY);
        // Results are delivered on the main looper, so the callback, which is also given the
        // bitmap, runs on the UI thread.
        HeadShotUploader upload = new HeadShotUploader(getActivity().getApplicationContext(), config,
                getActivity().getMainLooper(), new MoreAvatarUploadCallback(this, bitmap));
        UserCenterUser user = GlobalManager.getInstance().getUser().userCenterUser;
        // Sent with the current account's secret and ticket.
        upload.upload(user.secret, user.ticket, "m", new DataInputStream(new ByteArrayInputStream(bos.toByteArray())), "jpeg");
    }

    /** Opens the backup screen of the kind chosen in the backup entry: contacts, SMS or call log. */
    static class BackupKindListener implements DialogInterface.OnClickListener {
        /**
         * Indexed by the dialog's item position, so the order contacts, SMS, call records must
         * match the labels built in onItemClick.
         */
        private static final Class<?>[] KINDS = {ContactsBackupActivity.class, BackupSmsActivity.class,
                BackupCallRecordActivity.class};
        final Activity activity;

        BackupKindListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.startActivity(new Intent(activity, KINDS[which]));
        }
    }
}
