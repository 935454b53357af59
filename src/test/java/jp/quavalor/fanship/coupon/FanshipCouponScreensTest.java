/*
 * Robolectric tests of the coupon list, detail and use screens against the stub server. setUp
 * starts the SDK host, initialises FanshipCouponClient and builds the FanshipCouponList activity.
 * The helpers rows(), text() and titles() read coupon rows out of the RecyclerView. Every check
 * polls with SdkTestSupport.await because loads and server calls finish asynchronously. The tall
 * screen qualifier lets all five coupons be laid out as children at once, since only laid-out
 * children are seen.
 */
package jp.quavalor.fanship.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import jp.co.zendazo.bookoffapp.R;
import jp.quavalor.fanship.coupon.sdk.FanshipCouponClient;
import jp.quavalor.popinfo.sdk.SdkTestSupport;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FanshipCouponScreensTest {

    private Context context;
    private FanshipCouponList list;

    @Before
    public void setUp() throws Exception {
        context = SdkTestSupport.setUp();
        // as the main screen does at its start: the push id and the coupon SDK's app id
        SdkTestSupport.start(context);
        // Initialised before the list is built, because the list loads coupons on its own as soon
        // as it starts; the tests only wait for rows.
        FanshipCouponClient.init("YOUR_FANSHIP_APP_ID");
        list = Robolectric.buildActivity(FanshipCouponList.class, new Intent(context, FanshipCouponList.class)).setup().get();
    }

    /** The coupon rows on screen, below the sort row. */
    private List<View> rows() {
        RecyclerView recycler = list.findViewById(R.id.fanship_coupon_recycler_view);
        List<View> rows = new ArrayList<>();
        // The recycler's children include a sort row without a name view, so only children that
        // have fanship_coupon_name count. A null recycler yields an empty list, which lets await
        // keep polling while the screen is not yet built.
        for (int i = 0; recycler != null && i < recycler.getChildCount(); i++) {
            if (recycler.getChildAt(i).findViewById(R.id.fanship_coupon_name) != null) {
                rows.add(recycler.getChildAt(i));
            }
        }
        return rows;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (View row : rows()) {
            titles.add(text(row, R.id.fanship_coupon_name));
        }
        return titles;
    }

    @Test
    public void listSortsAsChosenAndTheFavouriteTogglesOnTheServer() throws Exception {
        // Selection 0 of the sort spinner gives this default order; selection 1 reorders the same
        // five coupons, as the next assertion shows.
        SdkTestSupport.await(() -> titles().size() == 5);
        assertEquals(List.of("本 全品10%オフ", "CD・DVD 200円引き", "買取金額 10%アップ", "ゲームソフト 300円引き", "全店共通 500円引き"), titles());

        ((Spinner) list.findViewById(R.id.fanship_coupon_sort_spinner)).setSelection(1);
        // Row 1 changing is the sign that the reload for the new sort has finished.
        SdkTestSupport.await(() -> titles().get(1).equals("ゲームソフト 300円引き"));
        assertEquals(List.of("本 全品10%オフ", "ゲームソフト 300円引き", "全店共通 500円引き", "CD・DVD 200円引き", "買取金額 10%アップ"), titles());

        // In sort 1, row 1 is the 300-yen game coupon, so this taps that coupon's favourite and
        // waits for the server's answer to select it.
        rows().get(1).findViewById(R.id.fanship_coupon_favorite).performClick();
        SdkTestSupport.await(() -> rows().get(1).findViewById(R.id.fanship_coupon_favorite).isSelected());
        // a reload shows what the server keeps
        ((Spinner) list.findViewById(R.id.fanship_coupon_sort_spinner)).setSelection(0);
        SdkTestSupport.await(() -> titles().get(1).equals("CD・DVD 200円引き"));
        // In the default order the same game coupon sits at row 3, so its favourite still being
        // selected after a reload shows the server kept the change.
        assertTrue(rows().get(3).findViewById(R.id.fanship_coupon_favorite).isSelected());

        // Clearing the favourite and switching back to sort 1, where the coupon is row 1 again,
        // checks that removing a favourite also persists.
        rows().get(3).findViewById(R.id.fanship_coupon_favorite).performClick();
        SdkTestSupport.await(() -> !rows().get(3).findViewById(R.id.fanship_coupon_favorite).isSelected());
        ((Spinner) list.findViewById(R.id.fanship_coupon_sort_spinner)).setSelection(1);
        SdkTestSupport.await(() -> titles().get(1).equals("ゲームソフト 300円引き"));
        assertFalse(rows().get(1).findViewById(R.id.fanship_coupon_favorite).isSelected());
    }

    @Test
    public void detailShowsTheCouponAndTheUseScreenUsesItWithTheRightCode() throws Exception {
        SdkTestSupport.await(() -> titles().size() == 5);
        // Row 1 in the default order is the CD/DVD coupon. Its detail opens inside the list
        // activity, so its views are found through list.
        rows().get(1).findViewById(R.id.fanship_coupon_item).performClick();
        SdkTestSupport.await(() -> list.findViewById(R.id.fanship_coupon_detail_title) != null
                && "CD・DVD 200円引き".equals(((TextView) list.findViewById(R.id.fanship_coupon_detail_title)).getText().toString()));
        // Taking the root view lets text() search the whole window that holds the detail.
        View detail = list.findViewById(R.id.fanship_coupon_detail_content).getRootView();
        assertEquals("他のクーポンとの併用はできません。", text(detail, R.id.fanship_coupon_detail_subtitle));
        assertEquals("提供：新宿東口店", text(detail, R.id.fanship_coupon_detail_provider));
        assertEquals("CD・DVDを1点以上お買い上げで200円引きます。", text(detail, R.id.fanship_coupon_detail_description));
        assertEquals("東京都新宿区新宿3-1-1", text(detail, R.id.fanship_coupon_provider_address));
        assertEquals("コードは店頭でスタッフにお尋ねください", text(detail, R.id.fanship_coupon_detail_message));

        EditText code = list.findViewById(R.id.fanship_coupon_detail_code);
        code.setText("11111");
        // Cleared so that the null check below only sees what a wrong code starts.
        shadowOf(list).clearNextStartedActivities();
        list.findViewById(R.id.fanship_coupon_detail_use).performClick();
        // A wrong code shows an error message and starts nothing.
        assertEquals("コードが正しくありません", text(detail, R.id.fanship_coupon_detail_error));
        assertNull(shadowOf(list).peekNextStartedActivity());

        // The right code starts FanshipCouponUse for a result; the test builds that activity from
        // the intent by hand.
        code.setText("24680");
        list.findViewById(R.id.fanship_coupon_detail_use).performClick();
        Intent useIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        FanshipCouponUse use = Robolectric.buildActivity(FanshipCouponUse.class, useIntent).setup().get();
        assertEquals("残り1回", ((TextView) use.findViewById(R.id.fanship_coupon_use_remain)).getText().toString());

        View swipe = use.findViewById(R.id.fanship_coupon_use_swipe);
        // The swipe view has no width until it is laid out, and the gesture below needs that
        // width.
        SdkTestSupport.await(() -> swipe.getWidth() > 0);
        long now = SystemClock.uptimeMillis();
        // A down at x 0, a move to the full width and an up there make one swipe across the whole
        // view, all sent with the same timestamp.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, swipe.getWidth()}, {MotionEvent.ACTION_UP, swipe.getWidth()}}) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], step[1], 10, 0));
        }
        // A full swipe is expected to use the coupon and finish the screen with RESULT_OK.
        SdkTestSupport.await(use::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(use).getResultCode());

        // Robolectric does not route the result back on its own, so the list receives it here, and
        // the detail then shows the used message.
        shadowOf(list).receiveResult(useIntent, Activity.RESULT_OK, null);
        SdkTestSupport.await(() -> "クーポンを使用しました".equals(text(detail, R.id.fanship_coupon_detail_message)));
        // back on the list, the server's count has the coupon used up
        list.findViewById(R.id.fanship_coupon_detail_ok).performClick();
        // Closing the detail reloads the list; the same row 1 must now show the used label from
        // the server's count.
        SdkTestSupport.await(() -> titles().size() == 5 && "使用済み".equals(text(rows().get(1), R.id.fanship_coupon_icon)));
    }
}
