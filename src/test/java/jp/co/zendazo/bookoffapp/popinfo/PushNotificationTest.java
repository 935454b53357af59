/*
 * Feeds pushes straight to the SDK's FCM handler. A push arriving at local noon must be shown, and
 * tapping it must open the app's push link with the push's id, log one open event and clear the
 * notification. A push arriving at 23:00 must not be shown. setLocalHour moves the default time
 * zone for each case, and restoreZone puts it back.
 */
package jp.co.zendazo.bookoffapp.popinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import jp.quavalor.popinfo.sdk.Popinfo;
import jp.quavalor.popinfo.sdk.SdkTestSupport;
import jp.quavalor.popinfo.sdk.common.PopinfoDatabaseHelper;
import jp.quavalor.popinfo.sdk.common.SdkPreferences;

/**
 * A push reaches the SDK as the FCM service hands it on; the app's PopinfoCallback (named in the
 * manifest) decides by the hour whether it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /**
     * Saved at creation and restored after each test, because setLocalHour changes the
     * process-wide default.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Sets the device's zone to one where it is now the given hour. */
    private static void setLocalHour(int hour) {
        // The hours to add to UTC to reach the wanted hour, before wrapping.
        int offset = hour - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Keeps the offset within -12 to +14. For hour 23 at 5 UTC, 18 becomes -6, so 5 - 6 wraps
        // to 23 on the day before.
        offset = offset > 14 ? offset - 24 : offset < -12 ? offset + 24 : offset;
        // %+03d gives a signed two-digit hour such as +09 or -06.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    private static RemoteMessage push(String id, String text) {
        // The data holds the push's id, its message text and a has_detail flag, the same keys the
        // FCM delivery intent carries in the service test.
        return new RemoteMessage.Builder("popinfo@fcm.example")
                .addData("id", id).addData("msg", text).addData("has_detail", "true").build();
    }

    @Test
    public void aPushShowsOutsideTheQuietHoursAndItsTapOpensTheNewsLink() throws Exception {
        Context context = SdkTestSupport.setUp();
        SdkPreferences.setPushEnabled(context, true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        setLocalHour(12);
        Popinfo.fcmMessageHandler(context, push("7", "新しいクーポンが届きました"));
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("新しいクーポンが届きました", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        shown.get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The link carries the push's id in its query.
        assertEquals("bookoffapp://pushnotification?id=7", opened.getDataString());
        // After the tap, the SDK's events table holds exactly one row named as a push open.
        assertEquals(1, DatabaseUtils.queryNumEntries(PopinfoDatabaseHelper.getInstance(context).getReadableDatabase(),
                "events", "name = '_S.push.open'", null));
        // the callback cleared the tapped notification
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        setLocalHour(23);
        Popinfo.fcmMessageHandler(context, push("8", "夜のお知らせ"));
        // At 23:00 nothing new is shown; the earlier notification was already cleared, so the
        // count stays 0.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}
