/*
 * Calls getPointInfo with only the base params set by BaseRequest. enqueueRequest keeps the call
 * so that cancelRequest can cancel it; cancelling before any enqueue, or after an earlier cancel,
 * does nothing.
 */
package api;

import android.content.Context;

import androidx.annotation.NonNull;

import app.net.CustomCallback;
import jp.co.zendazo.bookoffapp.net.model.ApiPointInfoModel;

import retrofit2.Call;

public class PointInfoRequest extends BaseRequest {
    protected Call<ApiPointInfoModel> call;

    public PointInfoRequest(@NonNull Context context) {
        super(context);
    }

    public void cancelRequest() {
        if (this.call != null && !this.call.isCanceled()) {
            this.call.cancel();
        }
    }

    public void enqueueRequest(@NonNull CustomCallback<ApiPointInfoModel> callback) {
        this.call = getApiService().getPointInfo(this.params);
        this.call.enqueue(callback);
    }
}
