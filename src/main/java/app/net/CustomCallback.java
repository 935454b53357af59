/*
 * Turns Retrofit's callback into three outcomes (success, API error, exception) and delivers each
 * on the main thread. onResponse picks success or error from the status, the content type and the
 * body. onFailure handles transport failures. Subclasses implement the three abstract methods.
 */
package app.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;

import jp.co.zendazo.bookoffapp.App;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.net.model.ApiErrorModel;
import jp.co.zendazo.bookoffapp.util.Logger;
import jp.co.zendazo.bookoffapp.util.UserPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class CustomCallback<T> implements Callback<T> {

    public abstract void onSuccess(Call<T> call, T response);
    public abstract void onApiError(Call<T> call, int code, ApiErrorModel errorModel);
    public abstract void onException(Call<T> call, Throwable t);

    private void postToMain(Runnable runnable) {
        // A new Handler on the main Looper is made for each post, so subclass methods run on the
        // UI thread whatever thread Retrofit calls from.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    @Override
    public void onFailure(Call<T> call, final Throwable t) {
        // Call#cancelした場合は何もしない
        if (t instanceof IOException && t.getMessage() != null && t.getMessage().contains("Canceled")) {
            return;
        }
        // Every other failure, including an IOException without "Canceled" in its message, reaches
        // onException.
        postToMain(new Runnable() {
            @Override
            public void run() {
                Logger.logDebug("CustomCallback", getClass().getSimpleName() + "#onException");
                onException(call, t);
            }
        });
    }

    @Override
    public void onResponse(Call<T> call, final Response<T> response) {
        // Both header spellings are checked, and indexOf must be greater than 0:
        // "application/json; charset=utf-8" passes with index 12, but a value that starts with
        // "json" does not.
        final boolean isJson = (response.headers().get("content-type") != null && response.headers().get("content-type").indexOf("json") > 0)
                || (response.headers().get("Content-Type") != null && response.headers().get("Content-Type").indexOf("json") > 0);
        Runnable runnable;
        // Success needs all three: a 2xx code, a JSON content type and a non-null body. A 200 with
        // text/html therefore goes to onApiError.
        if (response.isSuccessful() && isJson && response.body() != null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    Logger.logDebug("CustomCallback", getClass().getSimpleName() + "#onSuccess");
                    onSuccess(call, response.body());
                }
            };
        } else {

            // 401の場合はAccessTokenをnullにする
            if (response.code() == 401) {
                UserPrefs.getInstance().setAccessToken(null);
            }

            ApiErrorModel errorModel = new ApiErrorModel();
            // This default message stays when the response is not JSON, errorBody is null, or
            // reading the body throws IOException.
            errorModel.result.msg = App.getInstance().getString(R.string.message_error_server);
            if (isJson) {
                try {
                    if (response.errorBody() != null) {
                        String bodyString = response.errorBody().string();
                        // A parsed body replaces the whole default model, including its message.
                        errorModel = new Gson().fromJson(bodyString, ApiErrorModel.class);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Gson returns null for an empty body, and this fallback model has no default message
            // set.
            final ApiErrorModel targetErrorModel = (errorModel == null) ? new ApiErrorModel() : errorModel;
            runnable = new Runnable() {
                @Override
                public void run() {
                    Logger.logDebug("CustomCallback", getClass().getSimpleName() + "#onError");
                    onApiError(call, response.code(), targetErrorModel);
                }
            };
        }
        postToMain(runnable);
    }

}
