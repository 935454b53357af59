/*
 * Process-wide singleton over the private "user_prefs" SharedPreferences file, created on the
 * first getInstance from the App instance, so App.onCreate must have run first. Each property maps
 * to one key: strings default to null, flags default to false, and the favourite stores object is
 * stored as Gson JSON. Writes go through apply, so readers see the new value at once while the
 * disk write happens in the background.
 */
package jp.co.zendazo.bookoffapp.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import jp.co.zendazo.bookoffapp.App;
import jp.co.zendazo.bookoffapp.net.model.ApiFavoriteStorePutModel;

/**
 * The member's session and the app's flags, kept in one SharedPreferences file.
 */
public class UserPrefs {

    private static final String PREFS_NAME = "user_prefs";

    private static UserPrefs instance;

    private final SharedPreferences prefs;

    private UserPrefs(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized UserPrefs getInstance() {
        if (instance == null) {
            instance = new UserPrefs(App.getInstance());
        }
        return instance;
    }

    private String getString(String key) {
        // Returns null when the key was never written.
        return prefs.getString(key, null);
    }

    private void putString(String key, String value) {
        // Each put uses its own editor and apply, so setting several values writes them one by one
        // rather than as a single commit.
        prefs.edit().putString(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public String getAccessToken() { return getString("access_token"); }
    public void setAccessToken(String value) { putString("access_token", value); }

    public String getMemberNo() { return getString("member_no"); }
    public void setMemberNo(String value) { putString("member_no", value); }

    public String getMemberUid() { return getString("member_uid"); }
    public void setMemberUid(String value) { putString("member_uid", value); }

    public String getCardNo() { return getString("card_no"); }
    public void setCardNo(String value) { putString("card_no", value); }

    /**
     * Each value and its iv counterpart are separate keys with no link in this class; setting one
     * leaves the other unchanged.
     */
    public String getCardNoIv() { return getString("card_no_iv"); }
    public void setCardNoIv(String value) { putString("card_no_iv", value); }

    public String getSecurityCode() { return getString("security_code"); }
    public void setSecurityCode(String value) { putString("security_code", value); }

    public String getSecurityCodeIv() { return getString("security_code_iv"); }
    public void setSecurityCodeIv(String value) { putString("security_code_iv", value); }

    public void setNickname(String value) { putString("nickname", value); }

    /** お気に入り店舗の一覧。JSON で保存する。 */
    public ApiFavoriteStorePutModel getFavoriteStores() {
        String json = getString("favorite_stores");
        // Returns null when nothing was stored. Otherwise each call parses a new object from the
        // JSON, so changes to it are not saved until setFavoriteStores is called.
        return json == null ? null : new Gson().fromJson(json, ApiFavoriteStorePutModel.class);
    }

    public void setFavoriteStores(ApiFavoriteStorePutModel value) {
        // A null value is stored as null, so the getter returns null afterwards.
        putString("favorite_stores", value == null ? null : new Gson().toJson(value));
    }

    /**
     * Defaults to false, so a fresh install reads as not agreed until AgreementFragment sets it.
     */
    public boolean isAgreedPolicy() { return prefs.getBoolean("agreed_policy", false); }
    public void setAgreedPolicy(boolean value) { putBoolean("agreed_policy", value); }

    /**
     * Read together with isAgreedPolicy by AgreementFragment to choose between the tutorial and
     * the main screen.
     */
    public boolean isEndTutorial() { return prefs.getBoolean("end_tutorial", false); }
    public void setEndTutorial(boolean value) { putBoolean("end_tutorial", value); }

    public void setFloatingBanner(boolean value) { putBoolean("floating_banner", value); }

    public boolean isPopinfoIdLinkedToCoupon() { return prefs.getBoolean("popinfo_id_linked_to_coupon", false); }
    public void setPopinfoIdLinkedToCoupon(boolean value) { putBoolean("popinfo_id_linked_to_coupon", value); }

    public boolean isAutoStoreEnabled() { return prefs.getBoolean("auto_store_enabled", false); }
    public void setAutoStoreEnabled(boolean value) { putBoolean("auto_store_enabled", value); }

    public boolean isButtonOnlineStoreCouponCollapse() { return prefs.getBoolean("button_online_store_coupon_collapse", false); }
    public void setButtonOnlineStoreCouponCollapse(boolean value) { putBoolean("button_online_store_coupon_collapse", value); }
}
