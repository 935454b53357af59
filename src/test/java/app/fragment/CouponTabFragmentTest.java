/*
 * Robolectric tests of the coupon tab in MainActivity. They drive real views through tab selection
 * and clicks, then read the coupon RecyclerView's item count and the title of its first row
 * through firstTitle. The first test takes the list through the expiry sort, a store filter made
 * in FilterCouponActivity and returned as an activity result, and the online-coupon overlay. The
 * second opens the app from a coupon link and expects a detail fragment. The third recreates the
 * activity and counts CouponListFragment children. Each test starts with SdkTestSupport.setUp and
 * passes its expected state to SdkTestSupport.await as a condition.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.activity.FilterCouponActivity;
import jp.co.zendazo.bookoffapp.activity.MainActivity;
import jp.quavalor.popinfo.sdk.Popinfo;
import jp.quavalor.popinfo.sdk.SdkTestSupport;

@RunWith(RobolectricTestRunner.class)
public class CouponTabFragmentTest {

    /**
     * Returns null while no row is laid out, so a waiting condition that calls equals on a literal
     * stays false instead of throwing. Otherwise it reads the title of child 0, which is the first
     * row on screen and not necessarily adapter position 0 if the list were scrolled.
     */
    private static String firstTitle(RecyclerView list) {
        return list.getChildCount() == 0 ? null
                : ((TextView) list.getChildAt(0).findViewById(R.id.text_coupon_title)).getText().toString();
    }

    /**
     * Draws the button into an ARGB_8888 bitmap of its own size and samples the pixel two in from
     * the top-right corner, a point on the background rather than the label. The button must
     * already be laid out, because createBitmap rejects a width or height of zero.
     */
    private static int cornerPixel(View button) {
        Bitmap bitmap = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(bitmap));
        return bitmap.getPixel(button.getWidth() - 2, 2);
    }

    /**
     * NATIVE graphics mode makes draw() produce real pixels, which the cornerPixel colour
     * comparisons in this test depend on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCouponTabListsSortsByExpiryAndFiltersByStore() throws Exception {
        final Context context = SdkTestSupport.setUp();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SdkTestSupport.await(() -> Popinfo.getPopinfoId(context) != null);

        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // After select() on tab index 1, getCurrentFragment is the coupon tab, so the views below
        // are looked up under its root.
        View tab = activity.pagerAdapter.getCurrentFragment().getView();
        final RecyclerView list = tab.findViewById(R.id.recycler_view_coupon);
        // The condition below checks the visibility of the progress bar's parent, not of the bar
        // itself, to tell when loading has ended.
        final View loading = (View) tab.findViewById(R.id.simple_progress_bar).getParent();
        // 5 coupons of the user's own and 100 ended ones, each once, over two pages
        SdkTestSupport.await(() -> loading.getVisibility() == View.GONE && list.getAdapter().getItemCount() == 105
                && "本 全品10%オフ".equals(firstTitle(list)));

        // The wait checks the count as well as the new first title, so a partly reloaded list does
        // not pass as sorted.
        tab.findViewById(R.id.btn_sort_by_expiry_date).performClick();
        SdkTestSupport.await(() -> list.getAdapter().getItemCount() == 105 && "買取金額 10%アップ".equals(firstTitle(list)));
        // the chosen sort button looks unlike the other, and its label stands out from its background
        Button expiry = tab.findViewById(R.id.btn_sort_by_expiry_date);
        assertNotEquals(cornerPixel(tab.findViewById(R.id.btn_sort_by_nearest_store)), cornerPixel(expiry));
        assertNotEquals(expiry.getCurrentTextColor(), cornerPixel(expiry));

        // the store filter: none but 池袋サンシャイン通り店
        tab.findViewById(R.id.btn_store_selection).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The intent is taken from the shadow so that the same request can be passed to
        // receiveResult below, which pairs the result with it.
        Intent filterIntent = shadow.getNextStartedActivityForResult().intent;
        FilterCouponActivity filter = Robolectric.buildActivity(FilterCouponActivity.class, filterIntent).setup().get();
        // check_all is clicked before the single store so that, as the later assertion shows, only
        // the named store is left selected.
        filter.findViewById(R.id.check_all).performClick();
        // Idling lets the store list lay out its rows; before that getChildCount below can be
        // zero, and then no store is clicked.
        ShadowLooper.idleMainLooper();
        RecyclerView stores = filter.findViewById(R.id.recycler_view);
        // Only laid-out children are scanned, so the target store has to be among the rows the
        // list has rendered.
        for (int i = 0; i < stores.getChildCount(); i++) {
            TextView store = stores.getChildAt(i).findViewById(R.id.check_store_name);
            if (store.getText().toString().equals("池袋サンシャイン通り店")) {
                store.performClick();
            }
        }
        filter.findViewById(R.id.btn_apply).performClick();
        // Robolectric does not route a result between separately built activities, so the filter's
        // result intent is delivered to MainActivity by hand as the reply to filterIntent.
        shadow.receiveResult(filterIntent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        // One coupon is left, and it carries the same title that led the expiry-sorted list.
        SdkTestSupport.await(() -> list.getAdapter().getItemCount() == 1 && "買取金額 10%アップ".equals(firstTitle(list)));

        // the online store's coupons open over the list
        tab.findViewById(R.id.btn_open_online_coupon).performClick();
        ShadowLooper.idleMainLooper();
        // The online coupons are a child fragment of the coupon tab, so they are found by tag in
        // the tab's child manager, not the activity's.
        Fragment online = activity.pagerAdapter.getCurrentFragment().getChildFragmentManager().findFragmentByTag("online_coupon");
        assertTrue(online.isVisible());
    }

    @Test
    public void aDistributeLinkAddsTheCouponAndOpensIt() throws Exception {
        final Context context = SdkTestSupport.setUp();
        SdkTestSupport.start(context);
        // A VIEW link with action openOnDistribution and a coupon uuid. The test selects no tab,
        // so reaching CouponTabFragment and its detail fragment comes only from MainActivity
        // handling this link.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bookoffapp://jp.popinfo.coupon/?action=openOnDistribution&uuid=c-2001"));
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, link).setup().get();

        SdkTestSupport.await(() -> activity.pagerAdapter.getCurrentFragment() instanceof CouponTabFragment);
        final Fragment tab = activity.pagerAdapter.getCurrentFragment();
        final RecyclerView list = tab.getView().findViewById(R.id.recycler_view_coupon);
        // The detail fragment shows up later, so its presence is awaited before its view is taken.
        // The name is then awaited separately because the coupon's text is filled in after that.
        SdkTestSupport.await(() -> tab.getChildFragmentManager().findFragmentByTag("TAG_COUPON_DETAIL_FRAGMENT") != null);
        final View detail = tab.getChildFragmentManager().findFragmentByTag("TAG_COUPON_DETAIL_FRAGMENT").getView();
        SdkTestSupport.await(() -> "アプリ限定 100円引き".equals(((TextView) detail.findViewById(R.id.coupon_name)).getText().toString()));
    }

    @Test
    public void aRecreatedScreenKeepsOneCouponList() throws Exception {
        final Context context = SdkTestSupport.setUp();
        // The controller is kept so that this same activity can be recreated below.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        SdkTestSupport.await(() -> Popinfo.getPopinfoId(context) != null);
        ((TabLayout) controller.get().findViewById(R.id.tab_layout)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();

        // a configuration change: the tab and its list come back from the saved state
        controller.recreate();
        ShadowLooper.idleMainLooper();
        // Counts the CouponListFragment children under every CouponTabFragment of the recreated
        // activity. A list restored from saved state plus a newly added one would make this more
        // than one.
        int lists = 0;
        for (Fragment tab : controller.get().getSupportFragmentManager().getFragments()) {
            if (tab instanceof CouponTabFragment) {
                for (Fragment child : tab.getChildFragmentManager().getFragments()) {
                    lists += child instanceof CouponListFragment ? 1 : 0;
                }
            }
        }
        assertEquals(1, lists);
    }
}
