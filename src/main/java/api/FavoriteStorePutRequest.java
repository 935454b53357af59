/*
 * Sends an ApiFavoriteStorePutModel built by the caller through putFavoriteStore, together with
 * the JSON headers and the base params, and passes the resulting ApiFavoriteStoreModel to the
 * callback. The most recent call is kept for cancelRequest.
 */
package api;

import android.content.Context;

import androidx.annotation.NonNull;

import app.net.CustomCallback;
import jp.co.zendazo.bookoffapp.net.model.ApiFavoriteStoreModel;
import jp.co.zendazo.bookoffapp.net.model.ApiFavoriteStorePutModel;

import retrofit2.Call;

public class FavoriteStorePutRequest extends BaseRequest {
    protected Call<ApiFavoriteStoreModel> call;
    /**
     * Held as the same object until enqueueRequest runs, so changes the caller makes to it before
     * then are sent.
     */
    private ApiFavoriteStorePutModel body;

    public FavoriteStorePutRequest(@NonNull Context context, ApiFavoriteStorePutModel body) {
        super(context);
        this.body = body;
    }

    public void cancelRequest() {
        if (this.call != null && !this.call.isCanceled()) {
            this.call.cancel();
        }
    }

    public void enqueueRequest(@NonNull CustomCallback<ApiFavoriteStoreModel> callback) {
        this.call = getApiService().putFavoriteStore(getHeaders(), this.params, this.body);
        this.call.enqueue(callback);
    }
}
