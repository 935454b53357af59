/*
 * Robolectric tests of the SDK's start-up registration and permission opt-in. The first test
 * registers a receiver, sets a push token before any id exists, and starts the host. The SDK then
 * registers and activates an id and sends the token. Its DialogV23Fragment goes through the
 * notification, location and background location requests. It then reports the outcome to the
 * receiver, sends the status and begins sending the last known location. Helpers read the stub
 * server's request log (requests, location) and play the system permission prompt (asked, answer).
 */
package jp.quavalor.popinfo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.quavalor.popinfo.sdk.common.PLog;
import jp.quavalor.popinfo.sdk.common.SdkPreferences;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * Receiver callbacks in arrival order, so the waits can count them.
     */
    private final List<String> heard = new ArrayList<>();

    /** The requests to the users API, in order (the SDK's other calls run beside them). */
    private static List<String> requests() {
        List<String> paths = new ArrayList<>();
        for (StubServer.Request request : StubServer.shared().received()) {
            if (request.path.startsWith("/api/3.0/users/")) {
                // Each entry is the method and path, plus the query map's toString when present,
                // for example a status path followed by {push_enabled=1, location_enabled=1}.
                paths.add(request.method + " " + request.path + (request.query.isEmpty() ? "" : " " + request.query));
            }
        }
        return paths;
    }

    @Test
    public void startRegistersTheIdTellsTheReceiverThenTheOptInEndsWithTheStatusSent() throws Exception {
        Context context = SdkTestSupport.setUp();
        Popinfo.registerReceiver(context, new PopinfoLocalBroadcastReceiver() {
            @Override
            public void onGotPopinfoId(String popinfoId) {
                heard.add("id " + popinfoId);
            }

            @Override
            public void onOptInEnded(boolean pushEnabled, boolean locationEnabled) {
                heard.add("opt-in " + pushEnabled + " " + locationEnabled);
            }
        });
        // a token that arrives before the id is registered with it
        Popinfo.setToken(context, "fcm-token-1");
        // The token is set while there is no id yet; the SDK must hold it and send it after
        // registration.
        assertNull(Popinfo.getPopinfoId(context));

        Activity activity = SdkTestSupport.start(context).get();
        // The first callback is onGotPopinfoId. The opt-in has not ended yet, so heard holds only
        // the id.
        SdkTestSupport.await(() -> !heard.isEmpty());

        String id = Popinfo.getPopinfoId(context);
        assertEquals(SdkPreferences.getTempPopinfoId(context), id);
        assertEquals(List.of("id " + id), heard);
        String app = "/android/YOUR_POPINFO_APP_ID/" + id + "/";
        // Register, activate and token calls come first and in that order, each under the app id
        // and the new id; later users calls follow them.
        assertEquals(List.of("POST /api/3.0/users/id_register" + app, "GET /api/3.0/users/id_activate" + app,
                "POST /api/3.0/users/token" + app), requests().subList(0, 3));
        for (StubServer.Request request : StubServer.shared().received()) {
            // Every token upload must carry the token that was set before start.
            if (request.path.startsWith("/api/3.0/users/token/")) {
                assertEquals("fcm-token-1", request.json().get("token").getAsString());
            }
        }

        // opt-in: the notification permission is asked and answered, then, as the app uses the SDK's location,
        // the location permissions; the user allows each, and in the SDK's dialog goes on to allow it in the background
        Fragment optIn = activity.getFragmentManager().findFragmentByTag("DialogV23Fragment");
        // Request code 3 is the notification prompt, which the fragment started as an activity for
        // result.
        assertEquals("3 [android.permission.POST_NOTIFICATIONS]", asked(activity));
        answer(optIn, 3, "android.permission.POST_NOTIFICATIONS");
        assertEquals("1 [android.permission.ACCESS_FINE_LOCATION, android.permission.ACCESS_COARSE_LOCATION]", asked(activity));
        // A last known GPS fix is set before location is granted, so the SDK's send after the
        // opt-in finds it.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(35.6812);
        location.setLongitude(139.7671);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        answer(optIn, 1, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        // Idling runs posted work, so the SDK's background location dialog is added before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("popinfo_optin_dialog")).getDialog();
        // Allowing in this dialog is what leads to the request with code 2.
        dialog.findViewById(R.id.popinfo_background_location_positive).performClick();
        assertEquals("2 [android.permission.ACCESS_BACKGROUND_LOCATION]", asked(activity));
        answer(optIn, 2, "android.permission.ACCESS_BACKGROUND_LOCATION");

        SdkTestSupport.await(() -> heard.size() == 2);
        // The second callback reports both push and location as enabled.
        assertEquals("opt-in true true", heard.get(1));
        assertTrue(SdkPreferences.isPushEnabled(context));
        SdkTestSupport.await(() -> requests().contains(
                "GET /api/3.0/users/status/android/" + id + "/ {push_enabled=1, location_enabled=1}"));
        // the opt-in's end starts the location sending
        SdkTestSupport.await(() -> location() != null);
        assertEquals(35.6812, location().get("latitude").getAsDouble(), 1e-6);
        // A fine location grant is reported with accuracy_level android_fine.
        assertEquals("android_fine", location().get("accuracy_level").getAsString());
    }

    @Test
    public void aScreenRecreatedUnderTheBackgroundLocationPromptWaitsForItsAnswer() throws Exception {
        Context context = SdkTestSupport.setUp();
        // With this flag set, the first request here is for location with code 1; asked only
        // consumes it.
        SdkPreferences.setFlag(context, "popinfo_agreement_push", true);
        ActivityController<Activity> controller = SdkTestSupport.start(context);
        Activity activity = controller.get();
        Fragment optIn = activity.getFragmentManager().findFragmentByTag("DialogV23Fragment");
        asked(activity);
        answer(optIn, 1, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("popinfo_optin_dialog")).getDialog();
        dialog.findViewById(R.id.popinfo_background_location_positive).performClick();
        assertEquals("2 [android.permission.ACCESS_BACKGROUND_LOCATION]", asked(activity));
        // The background request is now open and unanswered when the activity is recreated.
        shadowOf(Looper.getMainLooper()).idle();

        // rotated while the system's prompt is open: nothing is asked or shown under it
        Activity recreated = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation nothing new has been started for a result and no opt-in dialog is
        // added.
        assertNull(shadowOf(recreated).getNextStartedActivityForResult());
        assertNull(recreated.getFragmentManager().findFragmentByTag("popinfo_optin_dialog"));
    }

    @Test
    public void theStoragePermissionIsAskedWithoutHoldingTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The call is timed and must return within one second, so the request cannot wait on the
        // user's answer.
        long begun = System.nanoTime();
        PLog.requestWritePermission(activity);
        assertTrue(System.nanoTime() - begun < 1_000_000_000L);
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    /** The permissions the SDK last asked the system for, with the code their answer comes back under. */
    private static String asked(Activity activity) {
        // getNextStartedActivityForResult removes the entry it returns, so each call reads the
        // next request. The permission names are in the intent's EXTRA_REQUEST_PERMISSIONS_NAMES
        // extra.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        return request.requestCode + " " + Arrays.toString(request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
    }

    /** The user allows the permissions in the system's prompt, which answers the fragment that asked. */
    private static void answer(Fragment optIn, int requestCode, String... permissions) {
        // Granting first keeps the permission check in line with the all-granted results passed to
        // the fragment.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        int[] results = new int[permissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        optIn.onRequestPermissionsResult(requestCode, permissions, results);
    }

    /** The location the SDK last sent to the server, or null. */
    private static JsonObject location() {
        // Keeps the last matching request, so a later send replaces an earlier one; the value
        // stays null until one arrives.
        JsonObject sent = null;
        for (StubServer.Request request : StubServer.shared().received()) {
            if (request.path.startsWith("/api/2.0/location/upsert/android/")) {
                sent = request.json();
            }
        }
        return sent;
    }
}
