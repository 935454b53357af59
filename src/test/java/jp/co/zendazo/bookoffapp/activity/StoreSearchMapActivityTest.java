/*
 * Exercises the store map screen. boarded opens it on one searched store as a signed-in member and
 * waits until that store's board is shown; the tests then favourite the store, ask for a route,
 * drag the board, and try a favourite with an expired login. Two tests instead open the map for
 * the current position with location switched off, to check the board's layout and that leaving
 * early starts no locating. Several steps idle the main looper for a fixed time so the screen's
 * delayed work runs before the next action.
 */
package jp.co.zendazo.bookoffapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.net.model.ApiStoreGpsSearchModel;
import jp.co.zendazo.bookoffapp.net.model.ApiStoreSearchModel;
import jp.co.zendazo.bookoffapp.util.FavoriteStores;
import jp.co.zendazo.bookoffapp.util.UserPrefs;
import jp.co.zendazo.bookoffapp.view.MapBoardView;
import jp.quavalor.popinfo.sdk.SdkTestSupport;

@RunWith(RobolectricTestRunner.class)
public class StoreSearchMapActivityTest {

    @Test
    public void aChosenStoreIsBoardedMadeAFavouriteAndRoutedTo() throws Exception {
        final StoreSearchMapActivity activity = boarded();
        // Location and both providers are switched on only after the map has opened, so the route
        // request below finds them available.
        ShadowLocationManager location = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        location.setLocationEnabled(true);
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        activity.findViewById(R.id.image_favorite).performClick();
        // The favourite is saved asynchronously, and the icon becomes selected only once that is
        // done; store code 0102 must then be in the stored favourites.
        SdkTestSupport.await(() -> activity.findViewById(R.id.image_favorite).isSelected());
        assertTrue(FavoriteStores.indexOfStore("0102") > -1);

        activity.findViewById(R.id.image_route_search).performClick();
        // Lets the route tap's delayed work run before any fix exists, so the fix below goes to
        // whatever that work asked for.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.69);
        here.setLongitude(139.70);
        here.setTime(System.currentTimeMillis());
        // The simulated fix supplies the route's start point.
        location.simulateLocation(here);
        ShadowLooper.idleMainLooper();
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", route.getComponent().getPackageName());
        // The start comes from the simulated fix and the destination from the store set in
        // boarded. 139.70 comes out as 139.7 because the double prints without its trailing zero.
        assertEquals("http://maps.google.com/maps?saddr=35.69,139.7&daddr=35.6917,139.7036", route.getDataString());
    }

    /** The signed-in member's map, opened on a searched store, with that store boarded and the board settled at its tab. */
    private static StoreSearchMapActivity boarded() throws Exception {
        Context context = SdkTestSupport.setUp();
        SdkTestSupport.signIn(context);
        // Fine location is granted before the activity is built, so the map may use it from
        // creation.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ApiStoreSearchModel.Store store = new ApiStoreSearchModel.Store();
        store.storeCd = "0102";
        store.storeNm = "新宿東口店";
        store.latitude = 35.6917;
        store.longitude = 139.7036;
        // Opened the same way the search screen's result opens it: action search_word, with the
        // chosen store in the model extra.
        final StoreSearchMapActivity activity = Robolectric.buildActivity(StoreSearchMapActivity.class,
                new Intent().putExtra("action", "search_word").putExtra("model", store)).setup().get();
        // The store name appears only once the board is filled, so its text is the signal that the
        // map is ready.
        SdkTestSupport.await(() -> "新宿東口店".equals(((TextView) activity.findViewById(R.id.text_store_name)).getText().toString()));
        // A further 400 ms lets the board settle at its tab before the caller starts touching it.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        return activity;
    }

    @Test
    public void aFavouriteRefusedForAnExpiredLoginOpensTheLoginScreenOnOk() throws Exception {
        StoreSearchMapActivity activity = boarded();
        // the login has expired on the server since the map opened
        UserPrefs.getInstance().setAccessToken("expired");
        activity.findViewById(R.id.image_favorite).performClick();
        SdkTestSupport.await(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The login screen's start is looked up on the application's shadow rather than on the map
        // activity's.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBoardFollowsTheFingerBackFromBelowItsTab() throws Exception {
        StoreSearchMapActivity activity = boarded();
        View tab = activity.findViewById(R.id.layout_shopdata_tab);
        // The tab sits two levels inside the board, and it is the board whose top moves.
        View board = (View) tab.getParent().getParent();
        int tabTop = board.getTop();
        // down on the tab, 50 px down past the tab's stop, held there, then up to 60 px above the start
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 550, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 10, 550, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_MOVE, 10, 440, 0));
        // Measured from where the touch started, 440 - 500 = -60. The 50 px the finger went past
        // the stop must not be taken back out, so the board ends 60 px above where it began.
        assertEquals(tabTop - 60, board.getTop());
    }

    @Test
    public void aStoreSetOnTheBoardIsLaidOutWhole() throws Exception {
        Context context = SdkTestSupport.setUp();
        // With location off, the current-position map opens without a fix, and the store below is
        // set on the board directly.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        StoreSearchMapActivity activity = Robolectric.buildActivity(StoreSearchMapActivity.class,
                new Intent().putExtra("action", "search_curent")).setup().get();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        // The board view is the first child of its container.
        MapBoardView boardView = (MapBoardView) ((ViewGroup) activity.findViewById(R.id.container_board)).getChildAt(0);
        ApiStoreGpsSearchModel.Store store = new ApiStoreGpsSearchModel.Store();
        store.storeCd = "0103";
        store.storeNm = "新宿三丁目店";
        store.address = "東京都新宿区新宿三丁目一番一号";
        // A store from the GPS-search model, a different type from the one boarded uses, with a
        // long address.
        boardView.setStore(store);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        TextView address = activity.findViewById(R.id.text_address);
        // A measured width above the two paddings means the address got room for its text and not
        // just its padding.
        assertTrue(address.getMeasuredWidth() > address.getTotalPaddingLeft() + address.getTotalPaddingRight());
        // Width equal to measured width shows that the layout pass ran after the new measure.
        assertEquals(address.getMeasuredWidth(), address.getWidth());
    }

    @Test
    public void leavingTheMapBeforeItLocatesTheUserStartsNoLocating() throws Exception {
        Context context = SdkTestSupport.setUp();
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        ActivityController<StoreSearchMapActivity> controller = Robolectric.buildActivity(StoreSearchMapActivity.class,
                new Intent().putExtra("action", "search_curent")).setup();
        // The activity is torn down before the 400 ms idle, so any locating it would start later
        // falls after destroy.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        // The fetcher is still null, so no locating was started for the destroyed screen.
        assertNull(controller.get().locationFetcher);
    }
}
