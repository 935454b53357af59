/*
 * Calls getPointZndk with the base params plus the stored member number. The number is read once,
 * in the constructor, so a later change in UserPrefs needs a new instance. cancelRequest stops the
 * most recent enqueued call.
 */
package api;

import android.content.Context;

import androidx.annotation.NonNull;

import app.net.CustomCallback;
import jp.co.zendazo.bookoffapp.net.model.ApiPointZndkModel;
import jp.co.zendazo.bookoffapp.util.UserPrefs;

import retrofit2.Call;

public class PointZndkRequest extends BaseRequest {
    protected Call<ApiPointZndkModel> call;

    public PointZndkRequest(@NonNull Context context) {
        super(context);
        this.params.put("mem_no", UserPrefs.getInstance().getMemberNo());
    }

    public void cancelRequest() {
        if (this.call != null && !this.call.isCanceled()) {
            this.call.cancel();
        }
    }

    public void enqueueRequest(@NonNull CustomCallback<ApiPointZndkModel> callback) {
        this.call = getApiService().getPointZndk(this.params);
        this.call.enqueue(callback);
    }
}
