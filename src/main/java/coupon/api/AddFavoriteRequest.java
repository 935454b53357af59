/*
 * Marks one coupon as a favorite for the current user: the constructor fixes the URL, execute
 * posts to it, and parse turns the JSON reply into an AddFavoriteResponse.
 */
package coupon.api;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import parser.CouponParser;
import model.AddFavoriteResponse;

public final class AddFavoriteRequest extends ApiRequest<AddFavoriteResponse> {
    public AddFavoriteRequest(Context context, String appId, String couponId) {
        super(context);

        String userId = SessionConfig.getInstance().getUserId();

        url = String.format(baseUrl() + "/api/v1/users/%s/a/%s/coupons/%s/favorite/", userId, appId, couponId);
    }

    @Override
    public final Object parse(String jsonAsString) throws JSONException {
        AddFavoriteResponse response = parseEnvelope(jsonAsString, new AddFavoriteResponse());

        // result is null when the envelope's result was JSON null or absent; then coupon stays
        // unset and only status, timestamp and any error are filled.
        if (response.result != null) {
            JSONObject resultObject = new JSONObject(response.result);
            response.coupon = CouponParser.parseCoupon(resultObject.getJSONObject("coupon"));
        }
        return response;
    }

    @Override
    public final String execute() throws IOException {
        return sendPost();
    }

}
