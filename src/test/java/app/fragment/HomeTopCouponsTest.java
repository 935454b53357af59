/*
 * Robolectric test that the home tab's coupon list holds three coupons and that tapping the first
 * card starts CouponDetailActivity with that coupon's id in the coupon_id extra. The SDK is
 * started and signed in before MainActivity is built, and the test reads the home tab as the
 * current fragment straight after setup.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.activity.CouponDetailActivity;
import jp.co.zendazo.bookoffapp.activity.MainActivity;
import jp.quavalor.popinfo.sdk.SdkTestSupport;

@RunWith(RobolectricTestRunner.class)
public class HomeTopCouponsTest {

    @Test
    public void theHomeTabShowsTheTopThreeCouponsAndATapOpensOne() throws Exception {
        final Context context = SdkTestSupport.setUp();
        SdkTestSupport.start(context);
        SdkTestSupport.signIn(context);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = activity.pagerAdapter.getCurrentFragment().getView().findViewById(R.id.recycler_view_coupon);
        // Both parts are needed: the adapter can report three items before any row view exists to
        // read or click.
        SdkTestSupport.await(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0);
        TextView title = list.getChildAt(0).findViewById(R.id.text_coupon_title);
        assertEquals("本 全品10%オフ", title.getText().toString());

        list.getChildAt(0).findViewById(R.id.card_view_coupon).performClick();
        // Idling runs work posted by the click before the started activity is read from the
        // shadow.
        ShadowLooper.idleMainLooper();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CouponDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("c-1001", detail.getStringExtra("coupon_id"));
    }
}
