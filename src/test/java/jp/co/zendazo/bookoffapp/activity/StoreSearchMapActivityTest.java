package jp.co.zendazo.bookoffapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import api.MemberRequest;
import app.net.CustomCallback;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.net.model.ApiErrorModel;
import jp.co.zendazo.bookoffapp.net.model.ApiMemberModel;
import jp.co.zendazo.bookoffapp.net.model.ApiStoreSearchModel;
import jp.co.zendazo.bookoffapp.util.FavoriteStores;
import jp.co.zendazo.bookoffapp.util.UserPrefs;
import jp.quavalor.popinfo.sdk.SdkTestSupport;
import retrofit2.Call;

@RunWith(RobolectricTestRunner.class)
public class StoreSearchMapActivityTest {

    @Test
    public void aChosenStoreIsBoardedMadeAFavouriteAndRoutedTo() throws Exception {
        Context context = SdkTestSupport.setUp();
        new MemberRequest(context, "taro@example.com", "hon-2024").enqueueRequest(new CustomCallback<ApiMemberModel>() {
            @Override
            public void onSuccess(Call<ApiMemberModel> call, ApiMemberModel model) {
                UserPrefs.getInstance().setAccessToken(model.result.member.tokenKey);
            }

            @Override
            public void onApiError(Call<ApiMemberModel> call, int status, ApiErrorModel error) {
            }

            @Override
            public void onException(Call<ApiMemberModel> call, Throwable t) {
            }
        });
        SdkTestSupport.await(() -> UserPrefs.getInstance().getAccessToken() != null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager location = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        location.setLocationEnabled(true);
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        ApiStoreSearchModel.Store store = new ApiStoreSearchModel.Store();
        store.storeCd = "0102";
        store.storeNm = "新宿東口店";
        store.latitude = 35.6917;
        store.longitude = 139.7036;
        final StoreSearchMapActivity activity = Robolectric.buildActivity(StoreSearchMapActivity.class,
                new Intent().putExtra("action", "search_word").putExtra("model", store)).setup().get();
        SdkTestSupport.await(() -> "新宿東口店".equals(((TextView) activity.findViewById(R.id.text_store_name)).getText().toString()));

        activity.findViewById(R.id.image_favorite).performClick();
        SdkTestSupport.await(() -> activity.findViewById(R.id.image_favorite).isSelected());
        assertTrue(FavoriteStores.indexOfStore("0102") > -1);

        activity.findViewById(R.id.image_route_search).performClick();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.69);
        here.setLongitude(139.70);
        here.setTime(System.currentTimeMillis());
        location.simulateLocation(here);
        ShadowLooper.idleMainLooper();
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", route.getComponent().getPackageName());
        assertEquals("http://maps.google.com/maps?saddr=35.69,139.7&daddr=35.6917,139.7036", route.getDataString());
    }
}
