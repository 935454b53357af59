/*
 * Settings screen built on PopinfoBaseSettings. onCreate wires the back button so it returns to
 * the main screen through PopinfoUiUtils. onPreferenceChanged reacts only to the push toggle being
 * switched on.
 */
package jp.quavalor.popinfo.sdk;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import jp.quavalor.popinfo.sdk.baseui.PopinfoBaseSettings;

/**
 * Pop Infoの設定画面
 */
public class PopinfoSettings extends PopinfoBaseSettings {

    /** push 関連 key */
    private static final String KEY_PUSH_ENABLED = "push_enabled";

    /** 位置情報通知 関連 key */
    private static final String KEY_LOCATION_ENABLED = "location_enabled";

    /**
     * Called from onCreate after super.onCreate. If the current layout lacks popinfo_imgbtn_back,
     * findViewById returns null and setting the listener throws.
     */
    private void setupDefaultWidgets() {
        ImageButton btnBack = findViewById(R.id.popinfo_imgbtn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopinfoUiUtils.goToMainActivity(PopinfoSettings.this);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupDefaultWidgets();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * On API 33 (TIRAMISU) and above, only push_enabled switching to true opens the dialog.
     * Location changes, push being turned off, and older API levels do nothing here.
     */
    @Override
    protected void onPreferenceChanged(String key, boolean value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // プッシュ通知が有効にされた場合はアプリの通知設定ダイアログを表示する
            if (key.equals(KEY_PUSH_ENABLED) && value) {
                showAppNotificationSettingsDialog(this);
            }
        }
    }
}
