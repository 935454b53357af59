/*
 * Robolectric test of the push settings screen reached from the main screen's drawer. It waits for
 * the SDK to hold a popinfo id, forces push on and opens ZendazoPopinfoSettings from the intent
 * MainActivity started. One click on the push switch is then checked in three places: the SDK
 * preference, the last push_enabled value the stub server received, and a log line under the tag
 * the test reads. Finally the back arrow must start MainActivity.
 */
package jp.co.zendazo.bookoffapp.popinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.activity.MainActivity;
import jp.quavalor.popinfo.sdk.Popinfo;
import jp.quavalor.popinfo.sdk.SdkTestSupport;
import jp.quavalor.popinfo.sdk.common.SdkPreferences;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ZendazoPopinfoSettingsTest {

    /**
     * Scans every request the stub server has received and returns the push_enabled value of the
     * last status call that carried one. When no call carried one it returns an empty string, so a
     * caller can poll until the expected value appears.
     */
    private static String pushEnabledSent() {
        String sent = "";
        for (StubServer.Request request : StubServer.shared().received()) {
            if (request.path.startsWith("/api/3.0/users/status/") && request.query.containsKey("push_enabled")) {
                sent = request.query.get("push_enabled");
            }
        }
        return sent;
    }

    @Test
    public void theDrawerOpensThePushSettingsWhoseToggleIsStoredAndToldToRepro() throws Exception {
        final Context context = SdkTestSupport.setUp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The popinfo id is set up asynchronously after MainActivity starts; waiting here keeps
        // the toggle from running before registration has finished.
        SdkTestSupport.await(() -> Popinfo.getPopinfoId(context) != null);
        // Forcing push on makes the single click below a known on-to-off change, so the switch
        // must start checked.
        SdkPreferences.setPushEnabled(context, true);

        main.findViewById(R.id.menu_notification_settings).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ZendazoPopinfoSettings.class.getName(), next.getComponent().getClassName());
        ZendazoPopinfoSettings settings = Robolectric.buildActivity(ZendazoPopinfoSettings.class, next).setup().get();
        CompoundButton push = settings.findViewById(R.id.popinfo_switch_push);
        assertTrue(push.isChecked());
        // the toolbar shows its title and back arrow and leaves both switches on the screen
        assertEquals(settings.getString(R.string.menu_notification_settings), ((TextView) settings.findViewById(R.id.text_title)).getText().toString());
        assertTrue(settings.findViewById(R.id.frame_left_arrow).isShown());
        assertTrue(settings.findViewById(R.id.popinfo_switch_location).getGlobalVisibleRect(new Rect()));

        // Clearing the log first means the loop below can only find a line written by this click.
        ShadowLog.clear();
        push.performClick();
        // Idling the main looper runs the work the click posted before the preference is read.
        ShadowLooper.idleMainLooper();
        assertFalse(SdkPreferences.isPushEnabled(context));
        // the push server is told too
        SdkTestSupport.await(() -> pushEnabledSent().equals("0"));
        boolean told = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Repro")) {
            told |= item.msg.equals("setStringUserProfile PushPermission=OFF");
        }
        assertTrue(told);

        // the back arrow returns to the main screen
        settings.findViewById(R.id.frame_left_arrow).performClick();
        // The arrow is expected to start MainActivity, which the settings shadow records as its
        // next started activity.
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
