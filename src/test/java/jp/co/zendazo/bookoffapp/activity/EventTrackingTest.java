/*
 * Checks what MainActivity reports to the push server, by scanning the requests StubServer
 * recorded. sent finds an event value by name in the event batches, and loginSegmentSent takes a
 * segment value from the status requests. The test selects a tab, leaves the screen and then
 * expects a screen event whose value starts with the device's Popinfo id; after signing in, a
 * fresh start must send the login state as a segment.
 */
package jp.co.zendazo.bookoffapp.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import jp.quavalor.popinfo.sdk.Popinfo;
import jp.quavalor.popinfo.sdk.SdkTestSupport;
import jp.co.zendazo.bookoffapp.R;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EventTrackingTest {

    /** The value the push server got for the named event, or null. */
    private static String sent(String name) {
        // Requests are scanned in the order received and the first matching event wins; only event
        // paths are parsed, and each body holds an "events" array of objects with "name" and
        // "value".
        for (StubServer.Request request : StubServer.shared().received()) {
            if (request.path.startsWith("/api/3.0/events/")) {
                for (JsonElement event : request.json().getAsJsonArray("events")) {
                    JsonObject object = event.getAsJsonObject();
                    if (object.get("name").getAsString().equals(name)) {
                        return object.get("value").getAsString();
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void aTabTapIsSentToThePushServerAndTheLoginStateBecomesASegment() throws Exception {
        final Context context = SdkTestSupport.setUp();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The id must exist first, because the event value checked below has to start with it.
        SdkTestSupport.await(() -> Popinfo.getPopinfoId(context) != null);

        ((TabLayout) controller.get().findViewById(R.id.tab_layout)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        // The event is awaited only after pause and stop, so the check covers what the activity
        // sends up to leaving the screen.
        controller.pause().stop();
        SdkTestSupport.await(() -> sent("screen_coupon") != null);
        // The value is an ampersand-joined query string; only its first pair is compared, so any
        // further pairs may vary.
        assertEquals("popinfo_id=" + Popinfo.getPopinfoId(context), sent("screen_coupon").split("&")[0]);

        // the next start tells the login state, as a delivery segment too
        SdkTestSupport.signIn(context);
        // A new activity is built after signIn so that its start sees the signed-in state.
        Robolectric.buildActivity(MainActivity.class).setup();
        SdkTestSupport.await(() -> "33564".equals(loginSegmentSent()));
    }

    /**
     * Later matches overwrite earlier ones, so the value from the last matching status request is
     * returned; null if no request carried the key.
     */
    private static String loginSegmentSent() {
        String sent = null;
        for (StubServer.Request request : StubServer.shared().received()) {
            if (request.path.startsWith("/api/3.0/users/status/") && request.query.containsKey("segment_1567")) {
                sent = request.query.get("segment_1567");
            }
        }
        return sent;
    }
}
