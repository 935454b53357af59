/*
 * Registers a popinfo id with the coupon API. register posts an empty form to a URL built from
 * that id and an app id, using a new OkHttpClient with basic logging, and FirebasePerfOkHttpClient
 * enqueues the call. A successful response sets the linked flag in UserPrefs; a failure only
 * prints a stack trace and is not retried.
 */
package api;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;

import jp.co.zendazo.bookoffapp.util.UserPrefs;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class CouponRegisterClient {
    public CouponRegisterClient() {
    }

    /**
     * Does nothing for a null popinfoId. Otherwise it fires one asynchronous request.
     */
    public static void register(String popinfoId) {
        if (popinfoId != null) {

            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

            OkHttpClient client = (new OkHttpClient.Builder())
                    .addInterceptor(logging).build();
            String appId = "your-app-id";
            // users/{popinfo id}/a/{app id}, as the SDK's RegisterUserRequest sends it
            String url = String.format(System.getProperty("member_app.coupon_register_api", "https://coupon.popinfo.jp")
                    + "/api/v1/users/%s/a/%s/register_user/", popinfoId, appId);
            // The empty form body makes this a POST that carries no fields.
            FormBody requestBody = (new FormBody.Builder()).build();
            Request request = (new Request.Builder()).url(url).post(requestBody).build();
            final Call call = client.newCall(request);
            // The callbacks run on an OkHttp worker thread, not on the thread that called
            // register.
            FirebasePerfOkHttpClient.enqueue(call, new Callback() {
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                }

                public void onResponse(Call call, Response response) {
                    // A response outside the 2xx range leaves the flag as it was.
                    if (response.isSuccessful()) {
                        UserPrefs.getInstance().setPopinfoIdLinkedToCoupon(true);
                    }
                    // Closing the response releases its connection; the body is never read.
                    response.close();

                }
            });
        }
    }
}
