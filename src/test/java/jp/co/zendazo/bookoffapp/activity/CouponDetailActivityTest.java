/*
 * Opens the coupon detail screen for a given coupon id and drives it through its views and child
 * fragments, waiting with SdkTestSupport.await because data arrives asynchronously. The first test
 * enters a code, confirms it in the staff dialog and follows the remaining-use count from one down
 * to zero, first in the dialog and then on the screen, after which the use button has no listener
 * left. The second test taps the centre of the map and checks which store the screen then names.
 */
package jp.co.zendazo.bookoffapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.zendazo.bookoffapp.R;
import jp.quavalor.popinfo.sdk.SdkTestSupport;

@RunWith(RobolectricTestRunner.class)
public class CouponDetailActivityTest {

    @Test
    public void staffConfirmsTheCodeAndTheUseCountsDown() throws Exception {
        SdkTestSupport.setUp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponDetailActivity.class).putExtra("coupon_id", "c-1002");
        CouponDetailActivity activity = Robolectric.buildActivity(CouponDetailActivity.class, intent).setup().get();
        final TextView remain = activity.findViewById(R.id.number_times_of_use);
        // The use count is read only once this text appears, because the coupon is loaded after
        // setup returns; the expected value is the one for a single remaining use.
        SdkTestSupport.await(() -> "あと1回".equals(remain.getText().toString()));

        ((EditText) activity.findViewById(R.id.coupon_code)).setText("24680");
        activity.findViewById(R.id.btn_use_now).performClick();
        // The staff dialog is a child fragment of the detail fragment, so it has to be looked up
        // through the detail fragment's child manager, not the activity's.
        Fragment detail = activity.getSupportFragmentManager().findFragmentByTag("TAG_COUPON_DETAIL_FRAGMENT");
        SdkTestSupport.await(() -> detail.getChildFragmentManager().findFragmentByTag("CouponStaffConfirmDialogFragment") != null);
        final Dialog dialog = ((DialogFragment) detail.getChildFragmentManager().findFragmentByTag("CouponStaffConfirmDialogFragment")).getDialog();
        dialog.findViewById(R.id.btn_confirm).performClick();
        final TextView dialogRemain = dialog.findViewById(R.id.text_coupon_remain);
        // After confirm the dialog updates its own remaining count before it is closed.
        SdkTestSupport.await(() -> "残り0回".equals(dialogRemain.getText().toString()));

        // Closing the dialog is what brings the screen's counter to zero; with no uses left the
        // use button ends with no click listener.
        dialog.findViewById(R.id.btn_cancel).performClick();
        SdkTestSupport.await(() -> "あと0回".equals(remain.getText().toString()));
        assertFalse(activity.findViewById(R.id.btn_use_now).hasOnClickListeners());
    }

    @Test
    public void aTapOnAMarkerShowsItsStoreWhenAnEarlierStoreHasNoCoordinates() throws Exception {
        SdkTestSupport.setUp();
        // 渋谷センター街店, 宅配買取センター (no coordinates), 渋谷駅前店 (next to the first)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponDetailActivity.class).putExtra("coupon_id", "c-2002");
        CouponDetailActivity activity = Robolectric.buildActivity(CouponDetailActivity.class, intent).setup().get();
        Fragment detail = activity.getSupportFragmentManager().findFragmentByTag("TAG_COUPON_DETAIL_FRAGMENT");
        final View map = detail.getView().findViewById(R.id.container_map);
        final TextView store = ((View) map.getParent()).findViewById(R.id.text_store_name);
        // Both conditions are needed: the first store named, and the map view laid out with a
        // non-zero width, since the tap coordinates below are half its width and height and would
        // be 0,0 before layout.
        SdkTestSupport.await(() -> "渋谷センター街店".equals(store.getText().toString())
                && detail.getChildFragmentManager().findFragmentByTag("TAG_MAP_FRAGMENT").getView().getWidth() > 0);

        // the camera centres on the first store; the dot drawn on top there is 渋谷駅前店's
        View surface = detail.getChildFragmentManager().findFragmentByTag("TAG_MAP_FRAGMENT").getView();
        // A DOWN followed by an UP at the same point forms one tap; event times and meta state are
        // 0.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, surface.getWidth() / 2f, surface.getHeight() / 2f, 0));
        }
        // The store named after the tap is the third one in the coupon's list, though the second
        // store has no coordinates and the tap is at the first store's position.
        assertEquals("渋谷駅前店", store.getText().toString());
    }
}
