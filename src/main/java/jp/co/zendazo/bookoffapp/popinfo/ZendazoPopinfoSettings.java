/*
 * Shows the Popinfo settings screen with the app's toolbar, whose back arrow goes to the main
 * activity. Each changed switch is reported to the user profile as a push or location permission.
 */
package jp.co.zendazo.bookoffapp.popinfo;

import android.os.Bundle;
import android.view.View;

import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.util.ReproUserProfile;
import jp.co.zendazo.bookoffapp.view.ZendaZoToolbar;
import jp.quavalor.popinfo.sdk.PopinfoUiUtils;
import jp.quavalor.popinfo.sdk.baseui.PopinfoBaseSettings;

/**
 * Popinfoの設定画面
 */

public class ZendazoPopinfoSettings extends PopinfoBaseSettings {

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
    protected void onPreferenceChanged(String key, boolean checked) {
        // Only the key "push_enabled" maps to the push permission; any other key, e.g. a location
        // switch, is reported as the location permission.
        new ReproUserProfile(key.equals("push_enabled")?ReproUserProfile.UserProfileKey.PushPermission: ReproUserProfile.UserProfileKey.LocationPermission,
                checked,
                getApplicationContext()).sendProfile();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * ウィジット初期化処理。
     */
    private void setupDefaultWidgets() {
        ((ZendaZoToolbar) findViewById(R.id.toolbar_zendazo)).setOnToolbarItemClickListener(new ZendaZoToolbar.OnToolbarItemClickListener() {
            @Override
            public void onToolbarItemClick(View v) {
                // Only the back arrow is handled; other toolbar items do nothing here.
                switch (v.getId()) {
                    case R.id.frame_left_arrow:
                        PopinfoUiUtils.goToMainActivity(ZendazoPopinfoSettings.this);
                        break;
                }
            }
        });
    }
}
