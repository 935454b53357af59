/*
 * Decides whether an event should show an in-app message, and shows it. onCheckCondition takes a
 * trigger name from the intent and requires permission, a foreground app and that the message view
 * is not the last activity. It then looks up active local conditions for that event, asks the
 * server which one matched (with retries), lets the app veto through CallbackDispatcher, and
 * finally counts, tracks and launches the message activity. Conditions and their display counts
 * live in the event SQLite database. onUpdateCondition refreshes the conditions from the server
 * and resets daily counts when the UTC day number changes. showMessage is a direct path that only
 * re-checks one condition by id.
 */
package jp.quavalor.popinfo.sdk.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.format.DateUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.quavalor.popinfo.sdk.common.AppLifecycleTracker;
import jp.quavalor.popinfo.sdk.common.CallbackDispatcher;
import jp.quavalor.popinfo.sdk.common.MetaDataSettings;
import jp.quavalor.popinfo.sdk.common.PLog;
import jp.quavalor.popinfo.sdk.common.SdkPreferences;
import jp.quavalor.popinfo.sdk.common.SdkUtils;
import jp.quavalor.popinfo.sdk.data.PopinfoEventItem;
import jp.quavalor.popinfo.sdk.data.PopinfoInappMessage;
import jp.quavalor.popinfo.sdk.manager.PermissionChecker;
import jp.quavalor.popinfo.sdk.net.ApiRequest;
import jp.quavalor.popinfo.sdk.net.ConditionUpdateRequest;
import jp.quavalor.popinfo.sdk.net.EventActionRequest;

import org.json.JSONException;

/**
 * イベントアクションの各配信処理とコールバック処理を行うためのハンドラです。
 */
public final class EventActionHandler {
    /**
     * Returns the server's EventResult, or null after all attempts fail or the app stops retrying.
     * Each failed attempt (an IOException or a null result) increments retry, asks the dispatcher
     * whether to continue, then sleeps 3 s, including after the last attempt. With max_retry 3,
     * every attempt failing and the dispatcher always returning true, there are 3 requests and 3
     * sleeps, and retry reaches 3, which logs the count-max error.
     */
    private static EventResult matchCondition(Context context, String eventName, long[] conditionIds, List<String> eventNameList) {
        PLog.d("<EventAction> matchedCondition()");

        ApiRequest<EventResult> apiRequest;

        try {
            // The request is built once and re-executed on every attempt.
            apiRequest = new EventActionRequest(context, conditionIds);
        } catch (JSONException e) {
            PLog.e(e);
            return null;
        }

        int max_retry = 5;

        String failRetry = MetaDataSettings.getStringMeta(context, "popinfo_eventaction_max_retry");
        if (failRetry != null) {
            try {
                int retryVal = Integer.valueOf(failRetry);
                // Only 0..10 overrides the default of 5; out-of-range or non-numeric values keep
                // 5. A value of 0 makes no request at all, and the count-max error is still logged
                // because 0 >= 0.
                if (retryVal >= 0 && retryVal <= 10) {
                    max_retry = retryVal;
                }
            } catch(NumberFormatException e) {
                PLog.e(e);
            }
        }

        EventResult result = null;
        int retry = 0;
        for (int i = 0; i < max_retry; i++) {
            try {
                result = apiRequest.execute();
                // Success breaks before retry is incremented, so retry counts only failures.
                if (result != null)
                    break;
            } catch (IOException e) {
                PLog.e(e);
            }

            retry++;
            // If the app returns false, the loop stops with retry below max_retry, so the
            // count-max error is not logged.
            boolean retryContinue = CallbackDispatcher.dispatchEventActionError(context, eventName, eventNameList, retry);
            if (retryContinue == false) {
                break;
            }

            try {
                // An interrupted sleep is logged and the loop carries on.
                Thread.sleep(3000);
            } catch(InterruptedException e) {
                PLog.e(e);

            }
        }

        if(retry >= max_retry) {
            PLog.e("<EventAction> matched error. count max.");
        }

        return result;
    }

    private static void clearTotalCountPerDay(Context context) {
        try {
            SQLiteDatabase wd = EventDatabase.getWritableDatabase(context);
            // Resets the daily count for every condition at once.
            wd.execSQL("UPDATE condition_count SET total_count_per_day = 0");

        } catch(SQLiteException e) {
            PLog.e(e);
        }
    }

    /**
     * イベント名に応じてイベントを発火して判定するレスポンスを受け取った後の処理を提供します。
     * @param context コンテキスト
     * @param intent PendingIntent の実行に利用された Intent
     */
    public static void onCheckCondition(Context context, Intent intent) {
        String triggerName = intent.getStringExtra("event_trigger");
        PLog.d("<EventAction> onCheckCondition. trigger=" + triggerName);
        // Returns silently, without a debug toast, when no message may be shown now.
        if (!canShowInAppMessage(context)) {
            return;
        }

        // 判定処理
        List<EventCondition> eventList = queryConditionsByEvent(context, triggerName);
        if (eventList.isEmpty()) {
            logMatchResult(context, triggerName, null);
            return;
        }
        // conditionIds[i] and eventNameList index i describe the same local condition.
        long[] conditionIds = new long[eventList.size()];
        List<String> eventNameList = new ArrayList<>();
        for (int i = 0; i < eventList.size(); i++) {
            conditionIds[i] = eventList.get(i).conditionId;
            eventNameList.add(eventList.get(i).eventName);
        }
        EventResult matchedResult = matchCondition(context, triggerName, conditionIds, eventNameList);
        // An "ignore" status is treated the same as no match.
        if (matchedResult == null || matchedResult.status.equals("ignore")) {
            logMatchResult(context, triggerName, null);
            return;
        }

        // 表示
        String eventName = "";
        for (EventCondition event: eventList) {
            // The server id is a String, so the local long id is converted to text for the
            // comparison.
            if (matchedResult.conditionId.equals(String.valueOf(event.conditionId))) {
                eventName = event.eventName;
                logMatchResult(context, triggerName, event);
                break;
            }
        }

        PopinfoInappMessage message = new PopinfoInappMessage();
        message.messageId = matchedResult.messageId;
        message.conditionId = matchedResult.conditionId;
        message.deliveryId = matchedResult.deliveryId;
        message.htmlString = matchedResult.html;

        // The app can return false to suppress the message; no count or tracking is recorded then.
        boolean showInAppMessage = CallbackDispatcher.dispatchInappMessageAppeared(context, triggerName, eventName, message);
        if (showInAppMessage == false) {
            return;
        }

        showInAppMessage(context, message);
    }

    /**
     * イベント発火を行う Intent を送信します。
     * @param context コンテキスト
     * @param event イベント名
     */
    public static void sendCheckConditionIntent(Context context, String event) {
        Intent conditionIntent = new Intent();
        conditionIntent.setAction("jp.quavalor.popinfo.sdk.action.CHECK_CONDITION");
        conditionIntent.putExtra("event_trigger", event);
        SdkUtils.sendIntent(context, conditionIntent);
    }

    /**
     * Runs only in event-action debug mode. Names over 20 characters are cut to 20 and followed by
     * "...". Counts are shown as used/max, with -1 shown as "-", for example "<purchase> matched.
     * (1/3)(4/-)".
     */
    private static void logMatchResult(Context context, String eventName, EventCondition condition) {
        if (!PLog.isDebugEventAction(context)) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        int length = eventName.length();
        builder.append("<");
        if (length > 20) {
            builder.append(eventName.substring(0, 20));
            builder.append("...> ");
        } else {
            builder.append(eventName);
            builder.append("> ");
        }
        if (condition == null) {
            builder.append("no matched.");
        } else {
            builder.append("matched. ");
            builder.append("(").append(condition.totalCountPerDay).append("/");
            builder.append(condition.maxTotalCountPerDay == -1 ? "-" : condition.maxTotalCountPerDay).append(")");
            builder.append("(").append(condition.totalCount).append("/");
            builder.append(condition.maxTotalCount == -1 ? "-" : condition.maxTotalCount).append(")");
        }
        PLog.eventActionToast(context, builder.toString());
    }

    private static void showInAppMessage(Context context, PopinfoInappMessage message) {
        // The counts and the _inapp.appear tracking event are recorded before the activity is
        // started.
        incrementCount(context, message.conditionId);

        List<PopinfoEventItem> itemList = new ArrayList<>();
        itemList.add(new PopinfoEventItem("condition_id", message.conditionId));
        itemList.add(new PopinfoEventItem("message_id", message.messageId));
        itemList.add(new PopinfoEventItem("delivery_id", message.deliveryId));
        EventTracker.saveEventTracking(context, "_inapp.appear",
                EventTracker.makeEventTrackingValue(itemList));

        // 表示
        Intent intent = new Intent();
        // The activity class comes from app metadata, the same name that canShowInAppMessage
        // compares against.
        intent.setClassName(context, MetaDataSettings.getStringMeta(context, "popinfo_class_inappmessageview"));
        intent.putExtra("condition_id", message.conditionId);
        intent.putExtra("message_id", message.messageId);
        intent.putExtra("delivery_id", message.deliveryId);
        intent.putExtra("inapp_html", message.htmlString);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static EventCondition findConditionById(Context context, String conditionId) {
        EventCondition event = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase rd = EventDatabase.getReadableDatabase(context);

            // The current time is bound to the BETWEEN check, so the condition must be inside one
            // of its periods.
            String args[] = new String[] {conditionId, String.valueOf(System.currentTimeMillis())};
            // A row qualifies only while it is active, within its period, and below both its total
            // and daily limits, with -1 meaning no limit.
            cursor = rd.rawQuery(
                    "SELECT * " +
                        "FROM condition_period " +
                        "LEFT JOIN condition USING (condition_id) " +
                        "LEFT JOIN condition_count USING (condition_id) " +
                        "WHERE (total_count < max_total_count OR max_total_count = -1) " +
                        "AND (total_count_per_day < max_total_count_per_day OR max_total_count_per_day = -1) " +
                        "AND is_active = 1 " +
                        "AND condition_id = ? " +
                        "AND ? BETWEEN start_time AND end_time ",
                    args);
            // Only the first matching row is used.
            if (cursor != null && cursor.moveToFirst()) {
                event = new EventCondition(cursor);
            }
        } catch(SQLiteException e) {
            PLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return event;
    }

    /**
     * イベント設定データを更新します。
     * 日付が変わっている場合は日ごとの表示回数をリセットします。
     * @param context コンテキスト
     */
    public static void onUpdateCondition(Context context) {
        PLog.d("<EventAction> onUpdateCondition()");

        try {
            // A failed update is only logged; the daily reset below still runs.
            new ConditionUpdateRequest(context).execute();
        } catch (IOException e) {
            PLog.e(e);
        }

        long preCheckTime = SdkPreferences.getLong(context, "popinfo_last_event_action_reset");
        // Whole days since the epoch in UTC. A stored 19000 and a current 19001 trigger a reset,
        // and 19001 is then stored.
        long processDate = System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS;
        if (preCheckTime < processDate) {
            // 日を跨いだ場合の処理
            PLog.d("<EventAction> clearTotalCountPerDay : " + preCheckTime + "<" + processDate);

            clearTotalCountPerDay(context);

            SdkPreferences.putLong(context, "popinfo_last_event_action_reset", processDate);
        } else if (preCheckTime > processDate) {
            PLog.d("<EventAction> onUpdateCondition greater than old ? : " + preCheckTime + ">" + processDate);
            // 何らかの理由で時刻の問題
            clearTotalCountPerDay(context);
            SdkPreferences.putLong(context, "popinfo_last_event_action_reset", processDate);
        }
    }

    /**
     * 条件が有効な場合に In-APP メッセージを表示します。
     * @param context コンテキスト
     * @param message In-APP メッセージのデータ
     * @return 表示する場合は true
     */
    public static boolean showMessage(Context context, PopinfoInappMessage message) {
        // Re-checks active state, period and limits locally. Unlike onCheckCondition, it does not
        // check the foreground state and does not ask the app through the dispatcher.
        EventCondition event = findConditionById(context, message.conditionId);
        if (event == null) {
            return false;
        }

        showInAppMessage(context, message);
        return true;
    }

    private static List<EventCondition> queryConditionsByEvent(Context context, String eventName) {
        List<EventCondition> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase rd = EventDatabase.getReadableDatabase(context);

            // The pattern wraps the name in double quotes inside %, so a condition matches when
            // its event_name text contains the name in quotes, such as "purchase".
            String args[] = new String[] {"%\"" + eventName + "\"%", String.valueOf(System.currentTimeMillis())};
            cursor = rd.rawQuery(
                    "SELECT * " +
                            "FROM condition_period " +
                            "LEFT JOIN condition USING (condition_id) " +
                            "LEFT JOIN condition_count USING (condition_id) " +
                            "WHERE (total_count < max_total_count OR max_total_count = -1) " +
                            "AND (total_count_per_day < max_total_count_per_day OR max_total_count_per_day = -1) " +
                            "AND is_active = 1 " +
                            "AND event_name LIKE ? " +
                            "AND ? BETWEEN start_time AND end_time ",
                    args);
            // Every qualifying row becomes one EventCondition; a database error yields an empty
            // list.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(new EventCondition(cursor));
                }
            }
        } catch(SQLiteException e) {
            PLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Requires permission, a foreground app and a last activity that is not the in-app message
     * view. A null tracker makes this false.
     */
    private static boolean canShowInAppMessage(Context context) {
        boolean hasPermission = PermissionChecker.isPermitted(context);
        AppLifecycleTracker tracker = AppLifecycleTracker.getInstance();
        boolean builtinActivity = false;
        boolean inForeground = false;
        if (tracker != null) {
            builtinActivity = tracker.getLastActivityName() != null && tracker.getLastActivityName().equals(MetaDataSettings.getStringMeta(context, "popinfo_class_inappmessageview"));
            inForeground = tracker.isInForeground();
        }
        if (hasPermission && inForeground && !builtinActivity) {
            return true;
        }
        return false;
    }

    /**
     * イベント判定から発火までの設定データの更新を予約します。
     * @param context コンテキスト
     */
    public static void requestConditionUpdate(Context context) {
        SdkUtils.sendIntentAction(context, "jp.quavalor.popinfo.sdk.action.UPDATE_CONDITION");
    }

    /**
     * 発火後のメッセージに対するカウントを行います。
     * @param context コンテキスト
     * @param conditionId 条件ID
     */
    public static void incrementCount(Context context, String conditionId) {
        try {
            SQLiteDatabase wd = EventDatabase.getWritableDatabase(context);
            String args[] = new String[] {conditionId};
            // Adds one to both the total and daily counts of that condition; if no row exists for
            // the id, nothing changes.
            wd.execSQL("UPDATE condition_count SET total_count = total_count + 1, total_count_per_day = total_count_per_day + 1 WHERE condition_id = ?", args);
        } catch(SQLiteException e) {
            PLog.e(e);
        }
    }
}
