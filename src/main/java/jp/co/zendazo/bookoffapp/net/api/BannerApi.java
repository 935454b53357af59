/*
 * Wraps one banner request. fetch builds the Retrofit call from the base request's service and
 * params, enqueues it with the caller's callback, and keeps the call so cancel can stop it.
 */
package jp.co.zendazo.bookoffapp.net.api;

import android.content.Context;

import androidx.annotation.NonNull;

import api.BaseRequest;
import app.net.CustomCallback;
import jp.co.zendazo.bookoffapp.net.model.BannerResponse;

import retrofit2.Call;

/**
 * The member API's banner list (banner.json).
 */
public class BannerApi extends BaseRequest {
    private Call<BannerResponse> call;

    public BannerApi(@NonNull Context context) {
        super(context);
    }

    public void fetch(@NonNull CustomCallback<BannerResponse> callback) {
        // Each fetch replaces the stored call, so cancel only reaches the most recent request.
        this.call = getApiService().getBanner(this.params);
        this.call.enqueue(callback);
    }

    public void cancel() {
        // Does nothing before any fetch, or when the call is already cancelled.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }
}
