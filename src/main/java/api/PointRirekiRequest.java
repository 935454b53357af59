/*
 * Queries getPointRireki with optional date and time bounds and a fixed sort_joken of "1". A bound
 * is added only when it is non-empty, so a null or "" argument leaves that side of the range open.
 * enqueueRequest keeps the call in a field.
 */
package api;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.net.CustomCallback;
import jp.co.zendazo.bookoffapp.net.model.ApiPointRirekiModel;

import retrofit2.Call;

public class PointRirekiRequest extends BaseRequest {
    protected Call<ApiPointRirekiModel> call;

    public PointRirekiRequest(@NonNull Context context, String from, String fromTime, String to, String toTime) {
        super(context);
        // For example, when only from and fromTime are given, the query holds just the two _from
        // keys besides the base params and sort_joken.
        if (!TextUtils.isEmpty(from)) {
            this.params.put("torihiki_bi_from", from);
        }
        if (!TextUtils.isEmpty(fromTime)) {
            this.params.put("torihiki_time_from", fromTime);
        }
        if (!TextUtils.isEmpty(to)) {
            this.params.put("torihiki_bi_to", to);
        }
        if (!TextUtils.isEmpty(toTime)) {
            this.params.put("torihiki_time_to", toTime);
        }
        this.params.put("sort_joken", "1");
    }

    public void enqueueRequest(@NonNull CustomCallback<ApiPointRirekiModel> callback) {
        this.call = getApiService().getPointRireki(this.params);
        this.call.enqueue(callback);
    }
}
