/*
 * Sends a version-up check with two fixed parameters and keeps the pending Call; cancelRequest has
 * nothing to stop until enqueueRequest has run.
 */
package api;

import android.content.Context;

import androidx.annotation.NonNull;

import app.net.CustomCallback;
import jp.co.zendazo.bookoffapp.net.model.ApiVersionUpCheckModel;

import retrofit2.Call;

public class VersionUpCheckRequest extends BaseRequest {

    protected Call<ApiVersionUpCheckModel> versionCall;

    public VersionUpCheckRequest(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initParams() {
        params.put("nid", "IR");
        params.put("hid", "vendor.example");
    }

    public void cancelRequest() {
        if (versionCall != null && !versionCall.isCanceled()) {
            versionCall.cancel();
        }
    }

    public void enqueueRequest(@NonNull CustomCallback<ApiVersionUpCheckModel> callback) {
        // Each call builds a new Call from params and replaces versionCall, so only the latest
        // request can be cancelled.
        versionCall = getApiService().getVersionUpCheck(params);
        versionCall.enqueue(callback);
    }

}
