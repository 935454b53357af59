/*
 * Calls putAutomaticallystore with the JSON headers, the base params and a map with one field
 * derived from a boolean. The most recent enqueued call is kept for cancelRequest.
 */
package api;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import app.net.CustomCallback;
import jp.co.zendazo.bookoffapp.net.model.ApiAutomaticallystoreModel;

import retrofit2.Call;

public class AutomaticallyStorePutRequest extends BaseRequest {
    protected Call<ApiAutomaticallystoreModel> call;
    /**
     * Kept apart from params so that it reaches its own argument of putAutomaticallystore.
     */
    private Map<String, Integer> extraParams = new HashMap();

    public AutomaticallyStorePutRequest(@NonNull Context context, boolean isReceive) {
        super(context);
        // isReceive true is sent as 1 and false as 0, so the server gets a number rather than a
        // boolean.
        this.extraParams.put("automatically_store_regist", isReceive ? 1 : 0);
    }

    public void cancelRequest() {
        if (this.call != null && !this.call.isCanceled()) {
            this.call.cancel();
        }
    }

    public void enqueueRequest(@NonNull CustomCallback<ApiAutomaticallystoreModel> callback) {
        this.call = getApiService().putAutomaticallystore(getHeaders(), this.params, this.extraParams);
        this.call.enqueue(callback);
    }
}
