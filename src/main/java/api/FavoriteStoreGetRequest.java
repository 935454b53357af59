/*
 * Calls getFavoriteStore with only the base params from BaseRequest. enqueueRequest keeps the call
 * so that cancelRequest can cancel it, and cancelRequest does nothing before the first enqueue.
 */
package api;

import android.content.Context;

import androidx.annotation.NonNull;

import app.net.CustomCallback;
import jp.co.zendazo.bookoffapp.net.model.ApiFavoriteStoreModel;

import retrofit2.Call;

public class FavoriteStoreGetRequest extends BaseRequest {
    protected Call<ApiFavoriteStoreModel> call;

    public FavoriteStoreGetRequest(@NonNull Context context) {
        super(context);
    }

    public void cancelRequest() {
        // A call that is already cancelled is skipped, so calling this again does nothing.
        if (this.call != null && !this.call.isCanceled()) {
            this.call.cancel();
        }
    }

    public void enqueueRequest(@NonNull CustomCallback<ApiFavoriteStoreModel> callback) {
        this.call = getApiService().getFavoriteStore(this.params);
        this.call.enqueue(callback);
    }
}
