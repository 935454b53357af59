package api;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;

import jp.co.zendazo.bookoffapp.util.UserPrefs;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.q_2;

public class CouponRegisterClient {
    public CouponRegisterClient() {
    }

    /**
     * Does nothing for a null couponId. Otherwise it fires one asynchronous request.
     */
    public static void register(String couponId) {
        if (couponId != null) {

            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.d(HttpLoggingInterceptor.Level.BASIC);

            // A new client on every call, so ApiClient's shared client and its auth interceptor
            // are not used here.
            OkHttpClient client = (new OkHttpClient.Builder())
                    .a(logging).build();
            String domain = "your-app-id";
            String url = String.format("https://coupon.popinfo.jp/api/v1/users/%s/a/%s/register_user/", domain, couponId);
            q_2 requestBody = (new q_2.a_2()).c();
            Request request = (new Request.Builder()).h(url).f(requestBody).build();
            final Call call = client.newCall(request);
            FirebasePerfOkHttpClient.enqueue(call, new Callback() {
                // Failures are only printed, and the linked flag keeps its previous value.
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                }

                public void onResponse(Call call, Response response) {
                    if (response.p()) {
                        // The flag is only ever set to true here, never cleared.
                        UserPrefs.getInstance().setPopinfoIdLinkedToCoupon(true);
                    }

                }
            });
        }
    }
}
