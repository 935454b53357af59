/*
 * Base for a settings screen that binds two switches to the saved push and location flags. Each
 * toggle saves its flag, asks the worker to send the user status, then calls onPreferenceChanged
 * for subclasses. The location switch is hidden when the manifest settings say location is not
 * used.
 */
package jp.quavalor.popinfo.sdk.baseui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;

import jp.quavalor.popinfo.sdk.R;
import jp.quavalor.popinfo.sdk.common.MetaDataSettings;
import jp.quavalor.popinfo.sdk.common.SdkPreferences;
import jp.quavalor.popinfo.sdk.common.SdkUtils;
import jp.quavalor.popinfo.sdk.manager.WorkIntentHandler;

/**
 * プッシュ通知と位置情報の利用を切り替える設定画面の基底クラスです。
 * 切り替えは保存してサーバーへ送り、onPreferenceChanged で知らせます。
 */
public class PopinfoBaseSettings extends PopinfoActivity {

    private void bindSwitch(int id, final String key, boolean checked) {
        CompoundButton button = findViewById(id);
        // The checked state is set before the listener is attached, so restoring the saved value
        // does not save or send anything.
        button.setChecked(checked);
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Any key other than "push_enabled" is treated as the location flag.
                if (key.equals("push_enabled")) {
                    SdkPreferences.setPushEnabled(PopinfoBaseSettings.this, isChecked);
                } else {
                    SdkPreferences.setLocationEnabled(PopinfoBaseSettings.this, isChecked);
                }
                // The order is save, send, then the subclass hook, so the hook runs with the flag
                // already stored.
                SdkUtils.sendIntentAction(PopinfoBaseSettings.this, WorkIntentHandler.ACTION_SEND_USER_STATUS);
                onPreferenceChanged(key, isChecked);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain both switch IDs, or bindSwitch fails on a null view.
        setContentView(R.layout.popinfo_sdk_settings);
        bindSwitch(R.id.popinfo_switch_push, "push_enabled", SdkPreferences.isPushEnabled(this));
        bindSwitch(R.id.popinfo_switch_location, "location_enabled", SdkPreferences.isLocationEnabled(this));
        if (!MetaDataSettings.usesLocation(this)) {
            // Only hidden: the switch is still bound and keeps its listener.
            findViewById(R.id.popinfo_switch_location).setVisibility(View.GONE);
        }
    }

    /**
     * 設定が切り替えられた時に呼ばれます。
     *
     * @param key push_enabled または location_enabled
     */
    protected void onPreferenceChanged(String key, boolean value) {
    }

    /**
     * 端末のアプリ通知設定を開くか尋ねるダイアログを表示します。
     */
    protected void showAppNotificationSettingsDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.popinfo_dialog_app_notification)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system notification settings page for the package named in
                        // EXTRA_APP_PACKAGE. Cancel just closes the dialog.
                        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
