/*
 * Shows the user agreement screen before first use. It records the optional experience opt-in and
 * then hands off to the main screen. onCreate wires each clickable view if it is present in the
 * layout and shows the app version. The agreement and privacy texts open their web pages. The
 * agree button calls submitAgreement, which saves the choices to the session's taskHelper before
 * starting MainActivity and closing this screen.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpannew.R;

public class ProtocolActivity extends Activity implements View.OnClickListener {

    Button agreeButton = null;			// 同意按钮
    CheckBox experienceCheckBox = null;	// 体验展示协议checkbox
    TextView agreementText = null; 	 	// 用户协议文字
    TextView privacyText = null;   		// 隐私声明

    /**
     * Both addresses are opened through FileUtils.openUri when the matching text is tapped. They
     * are not loaded inside this activity.
     */
    private static final String agreementUrl = "http://www.vendor.example/license.html#app";
    private static final String privacyUrl = "http://www.vendor.example/privacy/v2/app.html";

    public static final void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ProtocolActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.protocol_activity);
        agreeButton = (Button) findViewById(R.id.btn_agree_protocal);
        // Each view is looked up and wired only if it exists in the layout, so a layout without
        // one of them still loads. The version text below has no such check.
        if (null != agreeButton) {
            agreeButton.setOnClickListener(this);
        }
        experienceCheckBox = (CheckBox) findViewById(R.id.check_join_experience);
        if (null != experienceCheckBox) {
            experienceCheckBox.setOnClickListener(this);
        }
        agreementText = (TextView) findViewById(R.id.protocol_agreement);
        if (null != agreementText) {
            agreementText.setOnClickListener(this);
        }
        privacyText = (TextView) findViewById(R.id.protocol_privacy);
        if (null != privacyText) {
            privacyText.setOnClickListener(this);
        }
        String version = AppConfig.appVersion;
        TextView versionText = ((TextView) findViewById(R.id.versionText));
        // The version string is filled into the setting_version_name format resource.
        versionText.setText(getString(R.string.setting_version_name, version));
    }

    @Override
    public void onBackPressed() {
        // The framework finishes the activity first, then the shared finish animation from
        // ActivityBase is applied.
        super.onBackPressed();
        ActivityBase.activityFinishAnimation(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.protocol_agreement: {
                Uri uri = Uri.parse(agreementUrl);
                FileUtils.openUri(uri, this);
                break;
            }
            case R.id.protocol_privacy: {
                Uri uri = Uri.parse(privacyUrl);
                FileUtils.openUri(uri, this);
                break;
            }
            case R.id.btn_agree_protocal: {
                submitAgreement();
                break;
            }
            default:
                break;
        }
    }

    private void submitAgreement() {
        // The opt-in is saved only when the checkbox exists. Without it, the stored value is left
        // as it was.
        if (null != experienceCheckBox) {
            boolean isChecked = experienceCheckBox.isChecked();
            GlobalManager.getInstance().getSession().taskHelper.setJoinExperience(isChecked);
        }
        // The protocol flag is saved before MainActivity starts, so the main screen sees the
        // agreement already recorded.
        GlobalManager.getInstance().getSession().taskHelper.setShowProtocol(true);
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        // Either the backup guide is launched over the main screen, or the guide is marked as
        // shown so it is skipped from then on. This activity then finishes in both cases, so Back
        // does not return to the agreement.
        if (GuideAutoBackupActivity.needShowGuide()) {
            GuideAutoBackupActivity.launch(this);
        } else {
            GuideAutoBackupActivity.markGuideShown();
        }
        finish();
    }
}
