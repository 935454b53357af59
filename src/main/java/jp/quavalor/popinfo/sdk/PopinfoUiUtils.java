package jp.quavalor.popinfo.sdk;

import android.app.Activity;
import android.content.Context;

import jp.quavalor.popinfo.sdk.common.DialogLauncher;
import jp.quavalor.popinfo.sdk.common.OptinFragment;
import jp.quavalor.popinfo.sdk.common.PLog;
import jp.quavalor.popinfo.sdk.common.SdkPreferences;
import jp.quavalor.popinfo.sdk.common.SdkUtils;
import jp.quavalor.popinfo.sdk.data.PopinfoInappMessage;
import jp.quavalor.popinfo.sdk.data.PopinfoMessage;
import jp.quavalor.popinfo.sdk.event.EventActionHandler;
import jp.quavalor.popinfo.sdk.exception.InvalidArgumentException;
import jp.quavalor.popinfo.sdk.manager.ChannelSettingsLauncher;
import jp.quavalor.popinfo.sdk.manager.Navigator;
import jp.quavalor.popinfo.sdk.manager.NotificationHelper;
import jp.quavalor.popinfo.sdk.manager.PermissionChecker;

/**
 * Pop Info の画面系ユーティリティクラス
 */
public final class PopinfoUiUtils {
    /**
     * Static-only utility class; the private constructor prevents instances.
     */
    private PopinfoUiUtils() {}

    /**
     * Pop Info通知をクリア
     * @param context : コンテキスト
     */
    public static void clearNotification(Context context) {
        NotificationHelper.clearNotification(context);
    }

    /**
     * Pop Info通知をクリア（指定IDのメッセージのみ
     * @param context : コンテキスト
     * @param messageId : メッセージID
     */
    public static void clearNotification(Context context, long messageId) {
        NotificationHelper.clearNotification(context, messageId);
    }

    /**
     * Pop Infoのメイン画面を呼び出す
     * @param activity : アクティビティ
     */
    public static void goToMainActivity(Activity activity) {
        // PopinfoSettings' back button relies on this entry point.
        Navigator.goToMainActivity(activity);
    }

    /**
     * URLを開く
     * @param context : コンテキスト
     * @param url : URL文字列
     * @param messageId : メッセージID
     */
    public static void openUrl(Context context, String url, long messageId)
            throws InvalidArgumentException {
        // InvalidArgumentException from Navigator is passed to the caller unchanged.
        Navigator.openUrl(context, url, messageId);
    }

    /**
     * プッシュ通知チャンネル設定画面を呼び出す
     * @param context : コンテキスト
     */
    public static void showChannelNotificationSettings(Context context) {
        ChannelSettingsLauncher.showChannelSettings(context);
    }

    /**
     * インアプメッセージを表示する
     * @param context : コンテキスト
     * @param message : メッセージ情報
     * @return 表示できたか
     */
    public static boolean showInappMessage(Context context, PopinfoInappMessage message) {
        // Returns false when the message was not shown, so callers can react.
        return EventActionHandler.showMessage(context, message);
    }

    /**
     * 指定IDの通知詳細画面を表示する
     * @param context : コンテキスト
     * @param id : 通知ID
     */
    public static void showMessageView(Context context, long id) {
        Navigator.showMessageView(context, id);
    }

    /**
     * 指定IDの通知詳細画面を表示する
     * @param context : コンテキスト
     * @param id : 通知ID
     * @param activityClass : メイン画面として使用するActivityクラス
     * @deprecated 旧世代互換インターフェースは非推奨です。呼び出し部分を無くして下さい
     */
    @Deprecated
    public static void showMessageView(Context context, long id, Class<?> activityClass) {
        // Kept only for compatibility. It forwards the caller's activity class to Navigator.
        Navigator.showMessageView(context, id, activityClass);
    }

    /**
     * 指定の通知詳細画面を表示する
     * @param context : コンテキスト
     * @param message : 通知情報
     */
    public static void showMessageView(Context context, PopinfoMessage message) {
        Navigator.showMessageView(context, message);
    }

    /**
     * 指定の通知詳細画面を表示する
     * @param context : コンテキスト
     * @param message : 通知情報 PopinfoMessage
     * @param activityClass : メイン画面として使用するActivityクラス
     * @deprecated 旧世代互換インターフェースは非推奨です。呼び出し部分を無くして下さい
     */
    @Deprecated
    public static void showMessageView(Context context, PopinfoMessage message, Class<?> activityClass) {
        Navigator.showMessageView(context, message, activityClass);
    }

    /**
     * 通知一覧画面の表示
     * @param context : コンテキスト
     */
    public static void showPopinfoList(Context context) {
        Navigator.showPopinfoList(context);
    }

    /**
     * 通知一覧画面の表示
     * @param context : コンテキスト
     * @param activityClass : メイン画面として使用するActivityクラス
     * @deprecated 旧世代互換インターフェースは非推奨です。呼び出し部分を無くして下さい
     */
    @Deprecated
    public static void showPopinfoList(Context context, Class<?> activityClass) {
        Navigator.showPopinfoList(context, activityClass);
    }

    /**
     * Pop Infoの各種設定画面の表示
     * @param context : コンテキスト
     */
    public static void showPopinfoSettings(Context context) {
        Navigator.showPopinfoSettings(context);
    }

    /**
     * Pop Infoの各種設定画面の表示
     * @param context : コンテキスト
     * @param activityClass : メイン画面として使用するActivityクラス
     * @deprecated 旧世代互換インターフェースは非推奨です。呼び出し部分を無くして下さい
     */
    @Deprecated
    public static void showPopinfoSettings(Context context, Class<?> activityClass) {
        Navigator.showPopinfoSettings(context, activityClass);
    }

    /**
     * 配信セグメント設定のダイアログを表示する
     * @param activity : アクティビティ
     */
    public static void showSegmentDialog(Activity activity) {
        // Returns silently when permission is missing. Nothing is logged and the caller gets no
        // signal that the dialog was skipped.
        if (!PermissionChecker.isPermissionGranted(activity)) {
            return;
        }
        // Checked after the permission check. A finishing activity is given no dialog or fragment,
        // and the skip is logged instead of thrown.
        if (SdkPreferences.isActivityFinishing(activity)) {
            PLog.PrivacyControlLog.logBlocked(activity, "PopinfoUiUtils showSegmentDialog");
            return;
        }
        // Exactly one UI is shown. The opt-in fragment takes priority, and the segment dialog
        // appears only when opt-in is not needed.
        if (SdkUtils.shouldShowOptin(activity)) {
            OptinFragment optinFragment = new OptinFragment();
            // The 4 here and the 18 below are passed through as they stand; keep them in step with
            // their receivers.
            optinFragment.attachToActivity(activity, 4);
        } else {
            DialogLauncher.showDialog(activity, 18);
        }
    }

    /**
     * 配信セグメント希望情報の設定画面を表示する
     * @param context : コンテキスト
     * @return 表示できたか
     */
    public static boolean showSegmentSettings(Context context) {
        // Returns false when the settings screen could not be shown.
        return Navigator.showSegmentSettings(context);
    }

    /**
     * 配信セグメント希望情報の設定画面を表示する
     * @param context : コンテキスト
     * @param activityClass : メイン画面として使用するActivityクラス
     * @return 表示できたか
     * @deprecated 旧世代互換インターフェースは非推奨です。呼び出し部分を無くして下さい
     */
    @Deprecated
    public static boolean showSegmentSettings(Context context, Class<?> activityClass) {
        return Navigator.showSegmentSettings(context, activityClass);
    }
}
