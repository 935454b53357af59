/*
 * Builds the HTTP stack the request classes share. getClient creates one OkHttpClient the first
 * time it is called, keeps it in a static field and returns it every time after that.
 * createRetrofit wraps a given client with a base URL and the converter from
 * createConverterFactory, which subclasses may override. Each request sent through the shared
 * client passes the auth interceptor first and then the logging interceptor.
 */
package api;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.net.SendBufferSocketFactory;
import jp.co.zendazo.bookoffapp.util.UserPrefs;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * Shared by all instances and null until the first getClient call.
     */
    private static OkHttpClient client = null;
    /**
     * Read only while the client is first built, so changing it later has no effect on a client
     * that already exists.
     */
    protected static final HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.NONE;
    private Context context;

    public ApiClient(@NonNull Context context) {
        this.context = context;
    }

    // Adds the stored access token header to every request, empty when none is stored.
    private static Interceptor createAuthInterceptor() {
        return new Interceptor() {
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();

                // The token is read for each request rather than when the client is built, so a
                // token stored after the client exists is still sent.
                String accessToken = UserPrefs.getInstance().getAccessToken();
                if (TextUtils.isEmpty(accessToken)) {
                    accessToken = "";
                }

                // The rebuilt request replaces the original in the chain, so the logging
                // interceptor added later sees the header.
                return chain.proceed(request.newBuilder().addHeader("X-BKF-TK", accessToken).build());
            }
        };
    }

    public static OkHttpClient getClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Every socket the client opens comes from this factory, which is constructed with
            // 16384.
            builder.socketFactory(new SendBufferSocketFactory(16384));
            // Connect, read and write each fail the call after 15000 ms, which is 15 seconds.
            builder.connectTimeout(15000, TimeUnit.MILLISECONDS);
            builder.readTimeout(15000, TimeUnit.MILLISECONDS);
            builder.writeTimeout(15000, TimeUnit.MILLISECONDS);
            // Added before the logging interceptor, so authentication runs first.
            builder.addInterceptor(createAuthInterceptor());
            // With no response cache, every call goes to the network.
            builder.cache(null);
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(logLevel);
            builder.addInterceptor(logging);
            client = builder.build();
        }
        return client;
    }

    /**
     * Gson by default; override this to change how response bodies map to model objects.
     */
    protected Converter.Factory createConverterFactory() {
        return GsonConverterFactory.create();
    }

    /**
     * Builds a new Retrofit on every call; the interceptors come with the client that is passed
     * in.
     */
    protected Retrofit createRetrofit(@NonNull OkHttpClient httpClient, @NonNull String baseUrl) {
        return new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(createConverterFactory()).client(httpClient).build();
    }
}
