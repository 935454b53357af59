/*
 * Calls getAutomaticallystore with only the base params from BaseRequest and no headers.
 * enqueueRequest keeps the call so that cancelRequest can stop it, and cancelRequest does nothing
 * before the first enqueue.
 */
package api;

import android.content.Context;

import androidx.annotation.NonNull;

import app.net.CustomCallback;
import jp.co.zendazo.bookoffapp.net.model.ApiAutomaticallystoreModel;

import retrofit2.Call;

public class AutomaticallyStoreGetRequest extends BaseRequest {
    protected Call<ApiAutomaticallystoreModel> call;

    public AutomaticallyStoreGetRequest(@NonNull Context context) {
        super(context);
    }

    /**
     * Each enqueue overwrites the field, so only the most recent call can be cancelled.
     */
    public void cancelRequest() {
        if (this.call != null && !this.call.isCanceled()) {
            this.call.cancel();
        }
    }

    public void enqueueRequest(@NonNull CustomCallback<ApiAutomaticallystoreModel> callback) {
        this.call = getApiService().getAutomaticallystore(this.params);
        this.call.enqueue(callback);
    }
}
