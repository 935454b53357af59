/*
 * Robolectric test of the home tab for a logged-in member. openHome sets the installed version
 * name, logs in through LoginActivityTest.login, builds MainActivity and waits until the available
 * points are shown. The test then checks the barcode number and image, the point expiry text, the
 * brightness toggle and the version_up_dialog. openHome is public and static so other tests can
 * start from the same logged-in home screen.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.activity.LoginActivityTest;
import jp.co.zendazo.bookoffapp.activity.MainActivity;
import jp.quavalor.popinfo.sdk.SdkTestSupport;

/** Job 9: the home tab of a logged-in member. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabFragmentTest {

    /** Logs the seed's one-step member in on the login screen, opens the main screen and waits for the points. */
    public static MainActivity openHome(String installedVersion) throws Exception {
        Context context = SdkTestSupport.setUp();
        // Overwrites versionName in the shadow package info, so the app reads installedVersion as
        // its own version. The test passes 2.1.0 and expects version_up_dialog to appear.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = installedVersion;
        LoginActivityTest.login(new Intent(), "taro@example.com", "hon-2024");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TextView points = main.findViewById(R.id.text_available_point);
        // The formatted points text is used as the sign that the member's data has reached the
        // home tab.
        SdkTestSupport.await(() -> "1,550".equals(points.getText().toString()));
        return main;
    }

    @Test
    public void showsTheCardBarcodeAndPointsRaisesTheBrightnessAndOffersTheNewVersion() throws Exception {
        MainActivity main = openHome("2.1.0");

        // The expected number has a space after every digit and an ideographic space after each
        // group of four.
        assertEquals("9 9 9 0 　0 0 0 1 　0 0 0 0 　1 ",
                ((TextView) main.findViewById(R.id.text_barcode_number)).getText().toString());
        assertNotNull(((ImageView) main.findViewById(R.id.image_barcode)).getDrawable());
        assertEquals("2026/06/30 失効予定",
                ((TextView) main.findViewById(R.id.text_shortest_point_expiration_date)).getText().toString());

        // The first tap forces full brightness 1.0, and the second must restore the earlier value
        // exactly, so that value is recorded before any tap.
        float before = main.getWindow().getAttributes().screenBrightness;
        main.findViewById(R.id.image_brightness).performClick();
        assertEquals(1.0f, main.getWindow().getAttributes().screenBrightness, 0f);
        main.findViewById(R.id.image_brightness).performClick();
        assertEquals(before, main.getWindow().getAttributes().screenBrightness, 0f);

        SdkTestSupport.await(() -> main.getSupportFragmentManager().findFragmentByTag("version_up_dialog") != null);
    }
}
