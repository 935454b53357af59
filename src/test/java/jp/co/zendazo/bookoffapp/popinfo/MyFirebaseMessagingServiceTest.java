/*
 * Runs a push end to end. An FCM receive intent goes to the app's messaging service, and the
 * notification it posts is tapped. The intent that tap starts is then followed through the splash
 * to the main screen, which must show the news detail for that push. The default time zone is
 * moved so the push arrives at local noon, and it is restored after each test.
 */
package jp.co.zendazo.bookoffapp.popinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.TimeZone;

import app.fragment.NewsDetailFragment;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.activity.MainActivity;
import jp.co.zendazo.bookoffapp.util.UserPrefs;
import jp.quavalor.popinfo.sdk.SdkTestSupport;
import jp.quavalor.popinfo.sdk.common.SdkPreferences;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * The zone in force when the test was created; restoreZone puts it back so later tests see the
     * usual default.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Starts the activity an intent names, as the system does, and returns it once its looper is idle. */
    private static Activity open(Intent intent) throws Exception {
        // Builds whichever activity class the intent names, so the test can follow a chain of
        // starts without knowing each class up front.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    @Test
    public void aDeliveredPushShowsANotificationWhoseTapOpensItsNews() throws Exception {
        final Context context = SdkTestSupport.setUp();
        // With the terms agreed and the tutorial ended, the splash goes straight to the main
        // screen.
        UserPrefs.getInstance().setAgreedPolicy(true);
        UserPrefs.getInstance().setEndTutorial(true);
        SdkPreferences.setPushEnabled(context, true);
        // pushes reach a registered device
        SdkTestSupport.start(context);
        // outside the app's quiet hours: a zone where it is noon now
        long hour = System.currentTimeMillis() / 3600000 % 24;
        // The offset ranges from -12 to +11 hours and makes the local hour 12. At 3 UTC, (12 - 3 +
        // 36) % 24 - 12 = 9 gives GMT+09:00; at 20 UTC, (12 - 20 + 36) % 24 - 12 = -8 gives
        // GMT-08:00. %+03d writes the sign and two digits.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", (12 - hour + 36) % 24 - 12)));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // the host hands FCM's intent to the app's messaging service
        Intent delivery = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "popinfo@fcm.example").putExtra("id", "101")
                .putExtra("msg", "春のブックフェア開催中").putExtra("has_detail", "true");
        // The service is created but not started, and handleIntent is given the delivery intent
        // directly.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().handleIntent(delivery);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("春のブックフェア開催中", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        shown.get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The tap's intent may name no class, only data, so it is resolved through the package
        // manager to the activity that handles it.
        if (tapped.getComponent() == null) {
            tapped.setComponent(tapped.resolveActivity(context.getPackageManager()));
        }
        Activity splash = open(tapped);
        // The splash passes the push on, and the main screen is built from the splash's own next
        // started intent.
        final MainActivity main = (MainActivity) open(shadowOf(splash).getNextStartedActivity());
        // The detail fragment is added after the main screen starts, so its appearance is awaited.
        SdkTestSupport.await(() -> main.getSupportFragmentManager().findFragmentByTag("TAG_NEWS_DETAIL_FRAGMENT") != null);
        NewsDetailFragment detail = (NewsDetailFragment) main.getSupportFragmentManager().findFragmentByTag("TAG_NEWS_DETAIL_FRAGMENT");
        assertEquals("春のブックフェア開催中", ((TextView) detail.getView().findViewById(R.id.popinfo_message_title)).getText().toString());
    }
}
