/*
 * Registers the current user for an app by POST; parse returns just the envelope fields, because
 * nothing else in this reply is read.
 */
package coupon.api;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

import model.RegisterUserResponse;

/**
 * ユーザ登録リクエストです。
 */
public final class RegisterUserRequest extends ApiRequest<RegisterUserResponse> {
    public RegisterUserRequest(Context context, String appId) {
        super(context);

        String userId = SessionConfig.getInstance().getUserId();
        // Path: /api/v1/users/{userId}/a/{appId}/register_user/ under baseUrl.
        url = String.format(baseUrl() + "/api/v1/users/%s/a/%s/register_user/", userId, appId);
    }

    @Override
    public final Object parse(String jsonAsString) throws JSONException {
        return parseEnvelope(jsonAsString, new RegisterUserResponse());
    }

    @Override
    public final String execute() throws IOException {
        return sendPost();
    }
}
