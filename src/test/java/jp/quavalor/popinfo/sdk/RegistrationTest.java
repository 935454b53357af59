package jp.quavalor.popinfo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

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

    @Test
    public void startRegistersTheTemporaryIdActivatesItAndTellsTheReceiver() throws Exception {
        Context context = SdkTestSupport.setUp();
        Popinfo.registerReceiver(context, new PopinfoLocalBroadcastReceiver() {
            @Override
            public void onGotPopinfoId(String popinfoId) {
                heard.add(popinfoId);
            }

            @Override
            public void onOptInEnded(boolean pushEnabled, boolean locationEnabled) {
            }
        });
        assertNull(Popinfo.getPopinfoId(context));

        SdkTestSupport.start(context);
        SdkTestSupport.await(() -> !heard.isEmpty());

        String id = Popinfo.getPopinfoId(context);
        assertEquals(ActivityChecks.getTempPopinfoId(context), id);
        assertEquals(List.of(id), heard);
        List<String> paths = new ArrayList<>();
        for (StubServer.Request request : StubServer.shared().received()) {
            paths.add(request.method + " " + request.path);
        }
        assertEquals(List.of(
                "POST /api/3.0/users/id_register/android/YOUR_POPINFO_APP_ID/" + id + "/",
                "GET /api/3.0/users/id_activate/android/YOUR_POPINFO_APP_ID/" + id + "/"), paths.subList(0, 2));
    }
}
