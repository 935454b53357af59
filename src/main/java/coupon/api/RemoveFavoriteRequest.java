/*
 * Removes one coupon from the current user's favorites and parses the reply into a
 * RemoveFavoriteResponse with the coupon from its result. It uses the same URL as adding a
 * favorite, so only the HTTP method, DELETE here, tells the server which action is meant.
 */
package coupon.api;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import parser.CouponParser;
import model.RemoveFavoriteResponse;

/**
 * お気に入り削除リクエストです。
 */
public 	final class RemoveFavoriteRequest extends ApiRequest<RemoveFavoriteResponse> {
    public RemoveFavoriteRequest(Context context, String appId, String couponId) {
        super(context);

        String userId = SessionConfig.getInstance().getUserId();

        url = String.format(baseUrl() + "/api/v1/users/%s/a/%s/coupons/%s/favorite/", userId, appId, couponId);
    }

    @Override
    public final Object parse(String jsonAsString) throws JSONException {
        RemoveFavoriteResponse response = parseEnvelope(jsonAsString, new RemoveFavoriteResponse());

        if (response.result != null) {
            JSONObject resultObject = new JSONObject(response.result);
            response.coupon = CouponParser.parseCoupon(resultObject.getJSONObject("coupon"));
        }
        return response;
    }

    @Override
    public final String execute() throws IOException {
        // Sends DELETE through the shared connection setup; no body is written, and readBody
        // disconnects once the reply is read.
        HttpURLConnection connection = openConnection(url);
        connection.setRequestMethod("DELETE");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setDoOutput(false);

        connection.connect();
        return readBody(connection);
    }
}
