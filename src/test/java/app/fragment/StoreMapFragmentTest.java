/*
 * Robolectric tests of the stores tab, pager page 4. With location permission and providers on, a
 * simulated GPS fix must bring up the nearest store name, the map button labels and a dial intent
 * for the store. With location off, destroying the activity right after the tab opens must leave
 * the fragment's locationUpdater null. Both tests idle the main looper for 400 ms after the tab is
 * opened or left, so delayed work on the tab gets to run.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.activity.MainActivity;
import jp.quavalor.popinfo.sdk.SdkTestSupport;

@RunWith(RobolectricTestRunner.class)
public class StoreMapFragmentTest {

    @Test
    public void theStoresTabLocatesTheUserBoardsTheNearestStoreAndDialsIt() throws Exception {
        Context context = SdkTestSupport.setUp();
        // The permission is granted on the application before the activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager location = shadowOf(manager);
        location.setLocationEnabled(true);
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(4);
        // Lets 400 ms of main-looper time pass so delayed work on the newly shown tab runs before
        // the fix is simulated.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);

        // the user stands in front of Shibuya station
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.6600);
        here.setLongitude(139.7000);
        // The time is set to now; a Location whose time is never set keeps 0, a moment far in the
        // past.
        here.setTime(System.currentTimeMillis());
        location.simulateLocation(here);
        final View tab = activity.pagerAdapter.getCurrentFragment().getView();
        SdkTestSupport.await(() -> "渋谷駅前店".equals(((TextView) tab.findViewById(R.id.text_store_name)).getText().toString()));

        // the map buttons show their words; the hidden re-search button's word hides with it
        TextView word = (TextView) ((ViewGroup) tab.findViewById(R.id.image_map_location).getParent()).getChildAt(1);
        assertEquals("現在地", word.getText().toString());
        assertTrue(word.getWidth() > 0);
        assertEquals(View.GONE, tab.findViewById(R.id.image_map_re_search).getVisibility());
        // The re-search label sits in the same place under its own parent, and its zero width
        // shows it is hidden along with the GONE button.
        assertEquals(0, ((ViewGroup) tab.findViewById(R.id.image_map_re_search).getParent()).getChildAt(1).getWidth());

        // The phone number must start ACTION_DIAL, which opens the dialer without placing a call.
        tab.findViewById(R.id.text_tel).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:03-0000-0101", dial.getDataString());
    }

    @Test
    public void leavingTheAppRightAfterOpeningTheStoresTabStartsNoLocating() throws Exception {
        Context context = SdkTestSupport.setUp();
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        ((ViewPager) controller.get().findViewById(R.id.viewpager)).setCurrentItem(4);
        ShadowLooper.idleMainLooper();
        // The fragment reference is kept so its field can still be read after the activity is
        // destroyed.
        StoreMapFragment tab = (StoreMapFragment) controller.get().pagerAdapter.getCurrentFragment();
        // The activity is torn down straight after the tab is shown. The 400 ms idle then runs any
        // delayed work, after which locationUpdater must still be null.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertNull(tab.locationUpdater);
    }
}
