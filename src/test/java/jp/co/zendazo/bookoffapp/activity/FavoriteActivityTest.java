/*
 * Exercises the favourites screens for a signed-in member: deleting a store, the automatic-store
 * switch and the wishlist web view's back and forward arrows. Each test signs in first, builds the
 * screen with Robolectric, and waits with SdkTestSupport.await for data that loads asynchronously.
 * deleteTheStoreAnsweredWithoutAList points the member API at a local HttpServer for one delete
 * and then puts the old address back, so the same delete path can be run against both
 * FavoriteActivity and FavoriteStoreActivity.
 */
package jp.co.zendazo.bookoffapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.util.UserPrefs;
import jp.quavalor.popinfo.sdk.SdkTestSupport;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    /**
     * Returns null for an empty list instead of failing, so await can keep polling until the first
     * row is bound.
     */
    private static String firstStore(RecyclerView list) {
        return list.getChildCount() == 0 ? null
                : ((TextView) list.getChildAt(0).findViewById(R.id.text_shop_name)).getText().toString();
    }

    /** Logs the seeded member in against the stand-in, as the login screen does. */
    private static void login() throws Exception {
        Context context = SdkTestSupport.setUp();
        SdkTestSupport.signIn(context);
    }

    /** Deletes the only store of the list while the member API answers with no store list, as it may once none is left. */
    private static void deleteTheStoreAnsweredWithoutAList(android.app.Activity activity, RecyclerView list) throws Exception {
        // Port 0 lets the system choose a free port; the handler answers any path with status 200
        // and a JSON body whose favorite_stores is null.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"meta\":{\"exec_time\":1},\"result\":{\"favorite_stores\":null}}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The current API address is kept and written back in finally, so later requests in the
        // same JVM reach the usual server even when the await below fails.
        String api = System.getProperty("member_app.member_api");
        System.setProperty("member_app.member_api", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            // The delete takes three steps in order: enter edit mode, select the first row, then
            // press the screen's delete button, the first child of the second child of the list's
            // grandparent.
            activity.findViewById(R.id.image_store_edit).performClick();
            ShadowLooper.idleMainLooper();
            list.getChildAt(0).findViewById(R.id.base_layout).performClick();
            ((ViewGroup) ((ViewGroup) list.getParent().getParent()).getChildAt(1)).getChildAt(0).performClick();
            // Passes only when the adapter ends with no items, so the null list in the answer has
            // to be shown as an empty list.
            SdkTestSupport.await(() -> list.getAdapter().getItemCount() == 0);
        } finally {
            System.setProperty("member_app.member_api", api);
            // stop(0) shuts the server down without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void aDeleteAnsweredWithNoStoreListEmptiesBothFavouritesScreens() throws Exception {
        login();
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tablayout)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        SdkTestSupport.await(() -> "渋谷駅前店".equals(firstStore(list)));
        deleteTheStoreAnsweredWithoutAList(activity, list);

        // The same answer with no list is run against the second favourites screen, which must
        // also end empty.
        FavoriteStoreActivity older = Robolectric.buildActivity(FavoriteStoreActivity.class).setup().get();
        RecyclerView olderList = older.findViewById(R.id.recycler_view);
        SdkTestSupport.await(() -> "渋谷駅前店".equals(firstStore(olderList)));
        deleteTheStoreAnsweredWithoutAList(older, olderList);
    }

    @Test
    public void theMembersFavouriteStoreIsDeletedAndAutoStoreSwitchedOnForGood() throws Exception {
        login();

        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tablayout)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        SdkTestSupport.await(() -> "渋谷駅前店".equals(firstStore(list)));

        activity.findViewById(R.id.image_store_edit).performClick();
        ShadowLooper.idleMainLooper();
        list.getChildAt(0).findViewById(R.id.base_layout).performClick();
        // the screen's delete button, not the row's own mark of the same id
        View delete = ((ViewGroup) ((ViewGroup) list.getParent().getParent()).getChildAt(1)).getChildAt(0);
        // The id check makes sure the layout path reached the screen's delete button and not a
        // row's mark with the same id.
        assertEquals(R.id.image_delete, delete.getId());
        delete.performClick();
        SdkTestSupport.await(() -> list.getAdapter().getItemCount() == 0);

        // the nearest store added on its own: switched on
        final Switch auto = activity.findViewById(R.id.favorite_switch);
        auto.performClick();
        SdkTestSupport.await(() -> UserPrefs.getInstance().isAutoStoreEnabled());
        // The local flag is cleared after the server saw it on, so the checked switch on the next
        // screen must come from the server's answer.
        UserPrefs.getInstance().setAutoStoreEnabled(false);

        // the stand-in kept it: a new screen shows no store
        FavoriteActivity again = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        final View empty = again.findViewById(R.id.text_empty);
        final Switch autoAgain = again.findViewById(R.id.favorite_switch);
        // The new screen must show the empty text and a checked switch together, though the local
        // flag is now false.
        SdkTestSupport.await(() -> empty.getVisibility() == View.VISIBLE && autoAgain.isChecked());
    }

    @Test
    public void theArrowsFollowTheWishlistsOwnHistoryAndBackWithNoneLeftClosesTheScreen() throws Exception {
        login();
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>"; position 0
        // is the page holding the wishlist web view.
        WebView view = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0")
                .getView().findViewById(R.id.webview);
        // The client's callbacks are called directly to act as page loads, so nothing is fetched
        // from the network.
        WebViewClient client = shadowOf(view).getWebViewClient();
        String list = "https://my.used-books.example/wishlist";
        // Loading the list and then an item leaves one page to go back to, which enables the back
        // arrow.
        for (String url : new String[] {list, "https://www.used-books.example/item/1"}) {
            client.onPageStarted(view, url, null);
            client.onPageFinished(view, url);
        }
        assertTrue(activity.toolbar.findViewById(R.id.image_backward).isEnabled());

        // Back returns to the list; its load is then reported by hand, after which forward is
        // enabled and back is not, because the list is the first page in the history.
        activity.onBackPressed();
        client.onPageStarted(view, list, null);
        client.onPageFinished(view, list);
        assertTrue(activity.toolbar.findViewById(R.id.image_forward).isEnabled());
        assertFalse(activity.toolbar.findViewById(R.id.image_backward).isEnabled());
        // With no web history left, back closes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
