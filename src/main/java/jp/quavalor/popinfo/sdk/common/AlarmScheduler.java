/*
 * Schedules wake-up alarms on the elapsed-realtime clock that fire PopinfoReceiver with a given
 * action. scheduleRepeatingAlarm keeps a per-action next time in memory and moves it forward by
 * whole periods. scheduleRandomizedAlarm instead picks a per-device slot within the period from
 * the stored device ID. Both go through setAlarm, which picks the alarm API by OS level and
 * permission, and cancelAlarm rebuilds the same PendingIntent to remove an alarm.
 */
package jp.quavalor.popinfo.sdk.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.concurrent.ConcurrentHashMap;

import jp.quavalor.popinfo.sdk.PopinfoReceiver;

public final class AlarmScheduler {

    /**
     * Last scheduled elapsedRealtime for each action; it is held only in memory, so after a
     * process restart the first call starts from 0.
     */
    private static ConcurrentHashMap<String, Long> nextAlarmTimes = new ConcurrentHashMap<String, Long>();

    public static void scheduleRepeatingAlarm(final Context context, final long durationMs, final String action) {
        long nextAlarmTime;
        if (nextAlarmTimes.containsKey(action)) {
            nextAlarmTime = nextAlarmTimes.get(action);
        } else {
            nextAlarmTime = 0;
        }
        long now = SystemClock.elapsedRealtime();
        // 前回設定時刻が現在時刻よりも前だったら、前回設定時刻からどれだけ間があいているか調べ、その間に周期が何回入るか調べ、その回数分の周期を前回設定時刻に加算して、今回設定時刻とする。
        // このようにすることで、アラームのクロックがある程度狂っても、周期がずれない。
        if (nextAlarmTime < now) {
            // durationMs must be positive here. Example with durationMs 60000, stored 0 and now
            // 150000: (150000/60000 + 1) * 60000 = 180000, the first period boundary after now. A
            // stored time not yet passed is kept as is.
            nextAlarmTime += ((now - nextAlarmTime) / durationMs + 1) * durationMs;
        }
        AlarmScheduler.setAlarm(context, nextAlarmTime, action);
        nextAlarmTimes.put(action, nextAlarmTime);
    }

    public static void cancelAlarm(final Context context, final String action) {
        // キャンセル
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Same component, action and request code as in setAlarm, so this PendingIntent matches
        // and cancels the alarm set for that action.
        PendingIntent pendingIntent = createAlarmIntent(context, action);
        am.cancel(pendingIntent);
        PLog.i("<ALARM> Alarm Cancelled: action=" + action);
    }

    // nextTime(type = ELAPSED_REALTIME_WAKEUP) をwall clock時刻に変換
    private static long toWallClockTime(final Context context, final long elapsedRealtime) {
        // The offset from the boot clock is added to wall time; the result only formats the debug
        // log.
        long duration = elapsedRealtime - SystemClock.elapsedRealtime();
        long current = System.currentTimeMillis();
        return current + duration;
    }

    private static PendingIntent createAlarmIntent(final Context context, final String action) {
        // ブロードキャスト受信レシーバのIntent
        Intent alarmIntent = new Intent(context, PopinfoReceiver.class);
        alarmIntent.setAction(action);

        // The request code is 0 for every action, so alarms differ only by action, and setting the
        // same action again replaces its earlier alarm.
        return PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
    }

    public static void setAlarm(final Context context, final long nextTime, final String action) {

        if (PLog.isDebugSdk()) {
            // log
            StringBuffer msg = new StringBuffer();
            msg.append("<ALARM> NextAlarm Set: action=" + action);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            msg.append(" " + sdf.format(toWallClockTime(context, nextTime)));
            PLog.i(msg.toString());
        }

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = createAlarmIntent(context, action);

        // 正確なアラームを設定できない場合は、非正確なアラームで登録する。
        if (SdkUtils.isAndroidSOrLater(context) && !am.canScheduleExactAlarms()) {
            am.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, nextTime, pendingIntent);
        } else if (SdkUtils.isMarshmallowOrLater()) {
            // With exact-alarm permission, or before Android S, an exact idle-allowing alarm is
            // used from Marshmallow on, and plain setExact before it.
            am.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, nextTime, pendingIntent);
        } else {
            am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, nextTime, pendingIntent);
        }
    }

    public static void scheduleRandomizedAlarm(final Context context, final long durationMs, final String action) {
        // The randomized time is not stored in nextAlarmTimes, so a later scheduleRepeatingAlarm
        // for the same action does not build on it.
        long nextTime = computeFirstAlarmTime(context, durationMs);
        setAlarm(context, nextTime, action);
    }

    // 端末IDから周期内のオフセットを決め、次回のアラーム時刻(elapsedRealtime基準)を求める
    private static long computeFirstAlarmTime(final Context context, final long durationMs) {
        // -1 means no slot yet; it stays negative when the ID is missing, shorter than 7
        // characters or not hex, and the random fallback then applies.
        long time = -1;
        String androidId = SdkPreferences.getDeviceId(context);
        if (androidId != null) {
            int len = androidId.length();
            if (len >= 7) {
                // 末尾から7桁のhexを取り出す
                String lowerHex = androidId.substring(len - 7);
                try {
                    long lower = Long.parseLong(lowerHex, 16);                                // 0xfffffffl = 268435455
                    // Scales the 28-bit value into 0..durationMs; e.g. lower 0x8000000 with
                    // durationMs 86400000 gives 43200000, mid-period.
                    time = lower * durationMs / 0xfffffffl;
                } catch (NumberFormatException e) {
                    PLog.e(e);
                }
            }
        }
        if (time < 0) {
            // IDが取れなかったor例外発生時は、乱数を使用して0～アラーム周期のミリ秒の範囲のランダム値を取得してセット
            time = (long) (Math.random() * durationMs);
        }
        // Position of the current wall-clock time within the period, counted from the epoch.
        long now = System.currentTimeMillis() % durationMs;
        long nextTime = time - now; // 次回時刻までの残り時間

        // Example with durationMs 86400000, time 43200000 and now 50000000: 43200000 - 50000000 =
        // -6800000, plus 86400000 gives 79600000 ms. Equality also moves to the next period, so
        // the delay is always above 0 and at most durationMs.
        if (time <= now) {
            nextTime += durationMs;
        }

        // Converted to the elapsedRealtime base that setAlarm's ELAPSED_REALTIME_WAKEUP expects.
        return nextTime + SystemClock.elapsedRealtime();
    }
}
