/*
 * Builds one Repro string user-profile entry and sends it. The constructor without a boolean fills
 * in OS and AppVersion; the boolean constructor fills in PushPermission, LocationPermission and
 * LoginStatus. A key passed to the other constructor leaves the value null. For LoginStatus,
 * sendProfile also sets a Popinfo segment on a background thread.
 */
package jp.co.zendazo.bookoffapp.util;

import android.content.Context;
import android.util.Log;

import io.repro.android.Repro;

import jp.quavalor.popinfo.sdk.PopinfoUtils;

public class ReproUserProfile {
    public enum UserProfileKey {OS, AppVersion, PushPermission, LocationPermission, LoginStatus}

    String profileKey = null;
    String profileValue = null;
    Context context = null;

    public ReproUserProfile(UserProfileKey profileKey, Context context) {
        this.context = context;
        this.profileKey = profileKey.name();
        switch (profileKey) {
            case OS:
                this.profileValue = "Android";
                break;
            case AppVersion:
                // Uses the version name from the package manager, or "" if it can't be read.
                this.profileValue = AppUtils.getAppVersionName(context);
                break;
            default:
        }
    }

    public ReproUserProfile(UserProfileKey profileKey, boolean enabled, Context context) {
        this.context = context;
        this.profileKey = profileKey.name();
        switch (profileKey) {
            case PushPermission:
                this.profileValue = enabled ? "ON" : "OFF";
                break;
            case LocationPermission:
                this.profileValue = enabled ? "ON" : "OFF";
                break;
            case LoginStatus:
                this.profileValue = enabled ? "Login" : "NotLogin";
                break;
            default:
        }
    }

    public void sendProfile() {
        // The Repro call runs on the caller's thread before the background thread starts.
        Repro.setStringUserProfile(this.profileKey, this.profileValue);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Only LoginStatus reaches Popinfo. The segment is chosen by comparing the value
                // with "Login", which the boolean constructor sets when given true.
                if(profileKey.equals(UserProfileKey.LoginStatus.name())) {
                    String attributeId = "1567";
                    String status_attr_suffix = "33563";//NotLogin
                    if (profileValue.equals("Login")) {
                        status_attr_suffix = "33564";//Login
                    }
                    // Runs on the new thread rather than the caller's, and the boolean result is
                    // only logged.
                    boolean ret = PopinfoUtils.setSegments(context, attributeId, new String[]{status_attr_suffix});
                    String msg = ret ? "success" : "failed";
                    Log.d("SET_USER_ATTRI", msg);
                }
            }
        });
        thread.start();
    }
}
