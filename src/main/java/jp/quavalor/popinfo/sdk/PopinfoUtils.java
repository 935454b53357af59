package jp.quavalor.popinfo.sdk;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.quavalor.popinfo.sdk.common.SdkUtils;
import jp.quavalor.popinfo.sdk.data.PopinfoInappMessage;
import jp.quavalor.popinfo.sdk.data.PopinfoMessage;
import jp.quavalor.popinfo.sdk.data.PopinfoSegmentModel;
import jp.quavalor.popinfo.sdk.device.LocationProvider;
import jp.quavalor.popinfo.sdk.event.EventActionHandler;
import jp.quavalor.popinfo.sdk.event.EventTracker;
import jp.quavalor.popinfo.sdk.manager.MessageRepository;
import jp.quavalor.popinfo.sdk.manager.Navigator;

/**
 * Pop Info のヘルパークラス類
 */
public final class PopinfoUtils {
    /**
     * Static-only helper class; the private constructor prevents instances.
     */
    private PopinfoUtils() {}

    /**
     * notification open データの追加
     * @param context : コンテキスト
     * @param messageId : メッセージID
     */
    public static void addEventPushOpen(Context context, long messageId) {
        EventTracker.sendPushOpenEvent(context, messageId);
    }

    /**
     * 最新の位置情報を取得する
     * @param context : コンテキスト
     * @return 位置情報
     */
    public static Location getLatestLocation(Context context) {
        return LocationProvider.getLatestLocation(context);
    }

    /**
     * Pop Info の通知内容をリストで取得する
     * @param context : コンテキスト
     * @return 通知内容リスト
     */
    public static List<PopinfoMessage> getPopinfoAllMessages(Context context) {
        // The "All" variants pass false and getPopinfoMessages passes true. That flag is the only
        // difference between the two families.
        return MessageRepository.queryMessages(context, false);
    }

    /**
     * Pop Info の通知内容をリストで取得する
     * @param context : コンテキスト
     * @param deliverySegment : 配信先セグメント
     * @return 通知内容リスト
     */
    public static List<PopinfoMessage> getPopinfoAllMessages(Context context, String deliverySegment) {
        // A single segment is wrapped in a one-element array. A null segment therefore becomes
        // {null}, not a null array.
        return MessageRepository.queryMessages(context, new String[]{deliverySegment}, false);
    }

    /**
     * Pop Info の通知内容をリストで取得する
     * @param context : コンテキスト
     * @param deliverySegments : 配信先セグメント list
     * @return 通知内容リスト
     */
    public static List<PopinfoMessage> getPopinfoAllMessages(Context context, String[] deliverySegments) {
        return MessageRepository.queryMessages(context, deliverySegments, false);
    }

    /**
     * Pop Info の通知内容を取得する
     * @param context : コンテキスト
     * @param messageId : 通知ID
     * @return 通知内容
     */
    public static PopinfoMessage getPopinfoMessage(Context context, long messageId) {
        // Looks up one message by ID, the same ID used by updateReadFlag and the notification
        // methods.
        return MessageRepository.findMessage(context, messageId);
    }

    /**
     * Pop Info DB の通知内容のカーソルを取得する
     * @param context : コンテキスト
     * @return Cursor
     */
    public static Cursor getPopinfoMessageCursor(Context context) {
        // Uses the two-argument query with no segment array at all, unlike the overloads below.
        return MessageRepository.queryMessageCursor(context, true);
    }

    /**
     * Pop Info DB の通知内容のカーソルを取得する
     * @param context : コンテキスト
     * @param deliverySegment : 配信先セグメント
     * @return Cursor
     */
    public static Cursor getPopinfoMessageCursor(Context context, String deliverySegment) {
        // isOverwrite defaults to false. Every cursor overload here passes true as the last
        // argument.
        return MessageRepository.queryMessageCursor(context, new String[]{deliverySegment}, false, true);
    }

    /**
     * Pop Info DB の通知内容のカーソルを取得する
     * @param context : コンテキスト
     * @param deliverySegment : 配信先セグメント
     * @param isOverwrite : 上書きするか
     * @return Cursor
     */
    public static Cursor getPopinfoMessageCursor(Context context, String deliverySegment, boolean isOverwrite) {
        return MessageRepository.queryMessageCursor(context, new String[]{deliverySegment}, isOverwrite, true);
    }

    /**
     * Pop Info DB の通知内容のカーソルを取得する
     * @param context : コンテキスト
     * @param isOverwrite : 上書きするか
     * @return Cursor
     */
    public static Cursor getPopinfoMessageCursor(Context context, boolean isOverwrite) {
        // This passes a null segment array, which differs from the {null} array built when a
        // single null segment is given.
        return MessageRepository.queryMessageCursor(context, null, isOverwrite, true);
    }

    /**
     * Pop Info DB の通知内容のカーソルを取得する
     * @param context : コンテキスト
     * @param deliverySegments : 配信先セグメント list
     * @return Cursor
     */
    public static Cursor getPopinfoMessageCursor(Context context, String[] deliverySegments) {
        // Like the single-segment form, isOverwrite defaults to false.
        return MessageRepository.queryMessageCursor(context, deliverySegments, false, true);
    }

    /**
     * Pop Info DB の通知内容のカーソルを取得する
     * @param context : コンテキスト
     * @param deliverySegments : 配信先セグメント list
     * @param isOverwrite : 上書きするか
     * @return Cursor
     */
    public static Cursor getPopinfoMessageCursor(Context context, String[] deliverySegments, boolean isOverwrite) {
        return MessageRepository.queryMessageCursor(context, deliverySegments, isOverwrite, true);
    }

    /**
     * Pop Infoの通知内容をリストで取得する
     * @param context : コンテキスト
     * @return 通知内容リスト
     */
    public static List<PopinfoMessage> getPopinfoMessages(Context context) {
        return MessageRepository.queryMessages(context, true);
    }

    /**
     * Pop Infoの通知内容をリストで取得する
     * @param context : コンテキスト
     * @param deliverySegment : 配信先セグメント
     * @return 通知内容リスト
     */
    public static List<PopinfoMessage> getPopinfoMessages(Context context, String deliverySegment) {
        return MessageRepository.queryMessages(context, new String[]{deliverySegment}, true);
    }

    /**
     * Pop Infoの通知内容をリストで取得する
     * @param context : コンテキスト
     * @param deliverySegments : 配信先セグメント list
     * @return 通知内容リスト
     */
    public static List<PopinfoMessage> getPopinfoMessages(Context context, String[] deliverySegments) {
        return MessageRepository.queryMessages(context, deliverySegments, true);
    }

    /**
     * PopInfoで指定したセグメントの設定を取得する
     * @param context : コンテキスト
     * @return セグメント
     */
    public static ArrayList<HashMap<String, String>> getSegments(Context context) {
        // false limits the result to the specified segments; getSegmentsAll passes true for every
        // segment.
        return Navigator.getSegments(context, false);
    }

    /**
     * PopInfoの全セグメントの設定を取得する
     * @param context : コンテキスト
     * @return セグメント
     */
    public static ArrayList<HashMap<String, String>> getSegmentsAll(Context context) {
        return Navigator.getSegments(context, true);
    }

    /**
     * Pop Infoで指定したセグメント情報を model 形式で取得する
     * @param context : コンテキスト
     * @return セグメント情報
     */
    public static PopinfoSegmentModel getSegmentsAsModel(Context context) {
        return Navigator.getSegmentsAsModel(context);
    }

    /**
     * 未読の通知数を取得する
     * @param context : コンテキスト
     * @return 未読通知数
     */
    public static int getUnreadMessagesCount(Context context) {
        // The count comes straight from MessageRepository; nothing is cached here.
        return MessageRepository.countUnread(context);
    }

    /**
     * アプリ内通知の表示カウンタを増加する
     * @param context : コンテキスト
     * @param message : メッセージ
     */
    public static void incrementInappMessageCount(Context context, PopinfoInappMessage message) {
        // message must be non-null, and only its conditionId is used.
        EventActionHandler.incrementCount(context, message.conditionId);
    }

    /**
     * アイコン画像の設定を行う
     * @param context : コンテキスト
     * @param imageView : アイコンのイメージビュー
     * @param imageUrl : アイコンパス
     */
    public static void setIcon(Context context, ImageView imageView, String imageUrl) {
        SdkUtils.loadImage(context, imageView, imageUrl);
    }

    /**
     * 配信セグメントにセットしたい値を設定する
     * @param context : コンテキスト
     * @param key : 配信セグメントのキー
     * @param values : 指定値の配列
     * @return 完了ステータス
     * @deprecated 旧世代互換インターフェースは非推奨です。呼び出し部分を無くして下さい
     */
    @Deprecated
    public static boolean setSegments(Context context, String key, String[] values) {
        // Kept only for compatibility. It sets values for one key, whereas the map overload sets
        // several keys at once.
        return Navigator.setSegments(context, key, values);
    }

    /**
     * PopInfo配信セグメントへデータ設定を行う
     * @param context : コンテキスト
     * @param settings : 配信セグメントSetting
     * @return 完了ステータス
     */
    public static boolean setSegments(Context context, HashMap<String, String[]> settings) {
        return Navigator.setSegments(context, settings);
    }

    /**
     * 通知詳細の既読フラグを更新する
     * @param context : コンテキスト
     * @param messageId : 通知ID
     * @return 更新結果
     */
    public static boolean updateReadFlag(Context context, long messageId) {
        // Returns the repository's update result unchanged.
        return MessageRepository.markAsRead(context, messageId);
    }

    /**
     * 表示フラグを更新する
     * @param context : コンテキスト
     * @param cursor : 対象のカーソル
     * @param included : 表示フラグ
     * @return 更新結果
     */
    public static boolean updateVisible(Context context, Cursor cursor, boolean[] included) {
        // The cursor and the included flags are passed through as they stand; no length check
        // happens here.
        return MessageRepository.updateVisible(context, cursor, included);
    }
}
