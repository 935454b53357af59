/*
 * Calls putMemberLogout with the JSON headers and the base params from BaseRequest, which include
 * token_key only when a token is stored. The enqueued call is kept in the call field.
 */
package api;

import android.content.Context;

import androidx.annotation.NonNull;

import app.net.CustomCallback;
import jp.co.zendazo.bookoffapp.net.model.ApiMemberLogoutModel;

import retrofit2.Call;

public class MemberLogoutRequest extends BaseRequest {
    protected Call<ApiMemberLogoutModel> call;

    public MemberLogoutRequest(@NonNull Context context) {
        super(context);
    }

    public void enqueueRequest(@NonNull CustomCallback<ApiMemberLogoutModel> callback) {
        this.call = getApiService().putMemberLogout(getHeaders(), this.params);
        this.call.enqueue(callback);
    }
}
