/*
 * Drives the two point screens through the home tab. Each test that goes through home clicks a
 * button there, builds the target activity from the intent that click started, and checks the
 * balance, date and list row counts it shows. The third test skips the home tab and feeds both
 * expiry screens an empty point model to check the zero fallbacks. The helpers tap and rows are
 * shared by all three tests, and the home-tab tests rely on tap returning the click's own intent.
 */
package jp.co.zendazo.bookoffapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.fragment.HomeTabFragmentTest;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.net.model.ApiPointZndkModel;
import jp.quavalor.popinfo.sdk.SdkTestSupport;

/** Job 10: the point history and the point expiry, opened from the home tab with its extras. */
@RunWith(RobolectricTestRunner.class)
public class PointScreensTest {

    /**
     * Returns the intent that the click on the given view started. The caller builds the activity
     * itself, because Robolectric only records the start.
     */
    private static Intent tap(MainActivity main, int id) {
        while (shadowOf(main).getNextStartedActivity() != null) ;
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static int rows(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        // Gives -1 when no adapter is set, so a list that was never filled fails the count checks
        // differently from an empty one.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void theHistoryListsTheMembersPointsAndTheExpiryItsBalances() throws Exception {
        MainActivity main = HomeTabFragmentTest.openHome("2.1.8");

        final PointHistoryActivity history = Robolectric.buildActivity(PointHistoryActivity.class,
                tap(main, R.id.btn_point_history)).setup().get();
        // The history rows arrive after setup, so the row count is awaited before the balance is
        // read.
        SdkTestSupport.await(() -> rows(history, R.id.recycler_view) == 5);
        assertEquals("1550", ((TextView) history.findViewById(R.id.text_available_point)).getText().toString());

        LimitedPointActivity limited = Robolectric.buildActivity(LimitedPointActivity.class,
                tap(main, R.id.image_point_limit)).setup().get();
        assertEquals("1250P", ((TextView) limited.findViewById(R.id.text_point)).getText().toString());
        assertEquals("2026/12/31", ((TextView) limited.findViewById(R.id.text_date)).getText().toString());
        // The expiry screen fills two lists from the same extras: two rows in the limited list and
        // one in the buy list.
        assertEquals(2, rows(limited, R.id.recycler_view_limited));
        assertEquals(1, rows(limited, R.id.recycler_view_buy));
    }

    @Test
    public void theOlderExpiryScreenShowsTheBalanceAndTheExpiryListFromTheSameExtras() throws Exception {
        MainActivity main = HomeTabFragmentTest.openHome("2.1.8");
        // Keeps the extras that the expiry button put in its intent but points the intent at the
        // older screen, so both screens are checked against identical data.
        Intent intent = tap(main, R.id.image_point_limit).setClass(main, PointLimitActivity.class);

        PointLimitActivity older = Robolectric.buildActivity(PointLimitActivity.class, intent).setup().get();
        assertEquals("1250P", ((TextView) older.findViewById(R.id.text_point)).getText().toString());
        assertEquals("2026/12/31", ((TextView) older.findViewById(R.id.text_date)).getText().toString());
        assertEquals(2, rows(older, R.id.recycler_view_limited));
    }

    @Test
    public void aResponseWithoutItsBalanceBlockShowsZeroOnBothExpiryScreens() throws Exception {
        Context context = SdkTestSupport.setUp();
        // A freshly constructed model stands for a response with no balance block; both screens
        // read it from the extra named model.
        Intent intent = new Intent().putExtra("model", new ApiPointZndkModel());

        LimitedPointActivity limited = Robolectric.buildActivity(LimitedPointActivity.class,
                new Intent(intent).setClass(context, LimitedPointActivity.class)).setup().get();
        assertEquals("0P", ((TextView) limited.findViewById(R.id.text_point)).getText().toString());
        // Even with no data, the limited list holds one row.
        assertEquals(1, rows(limited, R.id.recycler_view_limited));

        PointLimitActivity older = Robolectric.buildActivity(PointLimitActivity.class,
                new Intent(intent).setClass(context, PointLimitActivity.class)).setup().get();
        assertEquals("0P", ((TextView) older.findViewById(R.id.text_point)).getText().toString());
        assertEquals(1, rows(older, R.id.recycler_view_limited));
    }
}
