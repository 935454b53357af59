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

import api.MemberRequest;
import app.net.CustomCallback;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.activity.CouponDetailActivity;
import jp.co.zendazo.bookoffapp.activity.MainActivity;
import jp.co.zendazo.bookoffapp.net.model.ApiErrorModel;
import jp.co.zendazo.bookoffapp.net.model.ApiMemberModel;
import jp.co.zendazo.bookoffapp.util.UserPrefs;
import jp.quavalor.popinfo.sdk.SdkTestSupport;
import retrofit2.Call;

@RunWith(RobolectricTestRunner.class)
public class HomeTopCouponsTest {

    @Test
    public void theHomeTabShowsTheTopThreeCouponsAndATapOpensOne() throws Exception {
        final Context context = SdkTestSupport.setUp();
        SdkTestSupport.start(context);
        final ApiMemberModel[] member = new ApiMemberModel[1];
        new MemberRequest(context, "taro@example.com", "hon-2024").enqueueRequest(new CustomCallback<ApiMemberModel>() {
            @Override
            public void onSuccess(Call<ApiMemberModel> call, ApiMemberModel body) {
                member[0] = body;
            }

            @Override
            public void onApiError(Call<ApiMemberModel> call, int code, ApiErrorModel error) {
            }

            @Override
            public void onException(Call<ApiMemberModel> call, Throwable t) {
            }
        });
        SdkTestSupport.await(() -> member[0] != null);
        UserPrefs.getInstance().setAccessToken(member[0].result.member.tokenKey);
        UserPrefs.getInstance().setMemberNo(String.valueOf(member[0].result.member.memNo));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = activity.pagerAdapter.getCurrentFragment().getView().findViewById(R.id.recycler_view_coupon);
        SdkTestSupport.await(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0);
        TextView title = list.getChildAt(0).findViewById(R.id.text_coupon_title);
        assertEquals("本 全品10%オフ", title.getText().toString());

        list.getChildAt(0).findViewById(R.id.card_view_coupon).performClick();
        ShadowLooper.idleMainLooper();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CouponDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("c-1001", detail.getStringExtra("coupon_id"));
    }
}
