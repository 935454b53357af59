package jp.quavalor.popinfo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import jp.quavalor.popinfo.sdk.common.ActivityChecks;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private final List<String> heard = new ArrayList<>();

    /** The requests to the users API, in order (the SDK's other calls run beside them). */
    private static List<String> requests() {
        List<String> paths = new ArrayList<>();
        for (StubServer.Request request : StubServer.shared().received()) {
            if (request.path.startsWith("/api/3.0/users/")) {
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
        assertNull(Popinfo.getPopinfoId(context));

        Activity activity = SdkTestSupport.start(context).get();
        SdkTestSupport.await(() -> !heard.isEmpty());

        String id = Popinfo.getPopinfoId(context);
        assertEquals(ActivityChecks.getTempPopinfoId(context), id);
        assertEquals(List.of("id " + id), heard);
        String app = "/android/YOUR_POPINFO_APP_ID/" + id + "/";
        assertEquals(List.of("POST /api/3.0/users/id_register" + app, "GET /api/3.0/users/id_activate" + app,
                "POST /api/3.0/users/token" + app), requests().subList(0, 3));
        for (StubServer.Request request : StubServer.shared().received()) {
            if (request.path.startsWith("/api/3.0/users/token/")) {
                assertEquals("fcm-token-1", request.json().get("token").getAsString());
            }
        }

        // opt-in: the notification permission is asked; once answered the opt-in ends
        Fragment optIn = activity.getFragmentManager().findFragmentByTag("DialogV23Fragment");
        optIn.onRequestPermissionsResult(3, new String[]{"android.permission.POST_NOTIFICATIONS"},
                new int[]{PackageManager.PERMISSION_GRANTED});
        SdkTestSupport.await(() -> heard.size() == 2);
        assertEquals("opt-in true false", heard.get(1));
        assertTrue(ActivityChecks.isPushEnabled(context));
        assertTrue(requests().toString(), requests().contains(
                "GET /api/3.0/users/status/android/" + id + "/ {push_enabled=1, location_enabled=0}"));
    }
}
