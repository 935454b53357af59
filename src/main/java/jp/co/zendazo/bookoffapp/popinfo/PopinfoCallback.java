/*
 * Adjusts Popinfo SDK callbacks for the app. Notifications are shown only between hours 8 and 21.
 * A tapped notification opens an app deep link: the message detail when the intent says it has
 * one, otherwise the push list. The opt-in result is sent to the user profile, and a newly
 * obtained Popinfo ID is registered with the coupon client. The remaining overrides defer to the
 * base class or do nothing.
 */
package jp.co.zendazo.bookoffapp.popinfo;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;

import jp.co.zendazo.bookoffapp.util.DateUtil;
import jp.co.zendazo.bookoffapp.util.ReproUserProfile;
import jp.quavalor.popinfo.sdk.PopinfoUiUtils;
import jp.quavalor.popinfo.sdk.callback.PopinfoBaseCallback;

import api.CouponRegisterClient;

/**
 * PopInfoコールバック。
 *
 */

public class PopinfoCallback extends PopinfoBaseCallback {

    @Override
    public boolean onNotificationStarted(Context context, String title, String message, String cmpId, Intent intent) {
        // ８‐２１以外は表示しない
        int hour = DateUtil.getCurrentHour();
        // Both bounds are inclusive, so hour 21 still shows the notification while hours 7 and 22
        // return false.
        if (hour >= 8 && hour <= 21) {
            return super.onNotificationStarted(context, title, message, cmpId, intent);
        } else {
            // 非表示にするならfalseを返す
            return false;
        }
    }

    @Override
    public boolean onInfoTapAction(Context context, long popinfoId, String cmpId, Intent intent) {
        Intent newIntent;
        // Boolean.valueOf is true only for the string "true", ignoring case; a missing extra gives
        // null and therefore false, which opens the push list.
        boolean hasDetail = Boolean.valueOf(intent.getStringExtra("has_detail"));

        if (hasDetail) {
            // The numeric Popinfo ID becomes the id query, e.g. 42 gives id=42.
            newIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("bookoffapp://pushnotification?id=" + popinfoId));
        } else {
            newIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("bookoffapp://pushlist"));
        }

        // NEW_TASK lets a non-activity context start the activity, and CLEAR_TASK, which needs it,
        // removes the existing task so the deep link opens on a fresh stack.
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(newIntent);
        // The notification is removed only after the activity start has been requested.
        PopinfoUiUtils.clearNotification(context, popinfoId);
        return false;
    }

    @Override
    public boolean onPopupViewAppeared(Context context, String cmpId) {
        return super.onPopupViewAppeared(context, cmpId);
    }

    @Override
    public void onReceivedPushMessage(Context context, Intent notifyIntent) {

    }

    @Override
    public Class<?> updatePopupActivity(Context context) {
        return super.updatePopupActivity(context);
    }

    @Override
    public Class<?> updateMessageActivity(Context context) {
        return super.updateMessageActivity(context);
    }

    @Override
    public void onOptInStarted(Context context) {
    }

    @Override
    public void onOptInEnded(Context context, boolean userPushPermission, boolean userLocationPermission) {
        // Each permission is sent as its own profile value, push first and then location.
        new ReproUserProfile(ReproUserProfile.UserProfileKey.PushPermission, userPushPermission, context).sendProfile();
        new ReproUserProfile(ReproUserProfile.UserProfileKey.LocationPermission, userLocationPermission, context).sendProfile();
    }

    @Override
    public void onUpdateLocation(Context context, Location location) {

    }

    @Override
    public void onGotPopinfoId(Context context, String popinfoId) {
        super.onGotPopinfoId(context, popinfoId);
        // Registration follows the base handling of the new ID.
        CouponRegisterClient.register(popinfoId);
    }
}
