/*
 * Edits the user's nickname. The field is prefilled from EXTRA_NICK_NAME, and the button sends the
 * new name through the node manager while a progress dialog shows. SelfInfoNameEditCallback
 * receives the request's outcome, and SelfInfoNameDismissListener is attached to the progress
 * dialog.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.core.util.SystemUtil;
import com.qihoo.yunpannew.R;

public class SelfInfoNameEditActivity extends ActivityBase implements
        View.OnClickListener {

    EditText nameEdit;
    /**
     * Both listeners are built at field initialization and hold this activity.
     */
    private SimpleTaskCallback uploadCallback = new SelfInfoNameEditCallback(this);
    DialogInterface.OnClickListener dialogListener = new SelfInfoNameDismissListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_name_edit_activity);

        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle(R.string.selfinfo_edit_name_title);
        nameEdit = (EditText) findViewById(R.id.album_name_edit);
        findViewById(R.id.button).setOnClickListener(this);
        fillNameFromIntent();
        SystemUtil.hideSoftInputDelayed(this);
    }

    private void fillNameFromIntent() {
        String nickNameIntent = getIntent().getStringExtra(SelfInfoActivity.EXTRA_NICK_NAME);
        if (nickNameIntent != null) {
            nameEdit.setText(nickNameIntent);
            // Selects the whole prefilled text so that typing replaces it.
            Selection.setSelection(nameEdit.getText(), 0, nameEdit.getText().length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button: {
                String nickName = nameEdit.getText().toString();
                // Only an empty name is refused; a name made only of spaces is sent as is.
                if (TextUtils.isEmpty(nickName)) {
                    CommonUtils.showToastRes(this, R.string.selfinfo_nickname_nll);
                } else {
                    setProgressDialogVisibility(true, dialogListener);
                    GlobalManager.getInstance().getNodeManager().requestModifyNickname(uploadCallback, nickName);
                }
            }
        }
    }
}
