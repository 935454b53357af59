/*
 * Searches for stores near a position through getStoreGpsSearch, sending the latitude and
 * longitude exactly as given plus a max_record of 10. The coordinates are neither parsed nor
 * checked here, and longitude may be null. cancelRequest stops the most recent enqueued call.
 */
package api;

import android.content.Context;

import androidx.annotation.NonNull;

import app.net.CustomCallback;
import jp.co.zendazo.bookoffapp.net.model.ApiStoreGpsSearchModel;

import retrofit2.Call;

public class StoreGpsSearchRequest extends BaseRequest {
    protected Call<ApiStoreGpsSearchModel> call;

    public StoreGpsSearchRequest(@NonNull Context context, @NonNull String latitude, String longitude) {
        super(context);
        this.params.put("actuallatitude", latitude);
        this.params.put("actuallongitude", longitude);
        // Stored as the string "10", the same type as the other values in this map.
        this.params.put("max_record", String.valueOf(10));
    }

    public void cancelRequest() {
        if (this.call != null && !this.call.isCanceled()) {
            this.call.cancel();
        }
    }

    public void enqueueRequest(@NonNull CustomCallback<ApiStoreGpsSearchModel> callback) {
        this.call = getApiService().getStoreGpsSearch(this.params);
        this.call.enqueue(callback);
    }
}
