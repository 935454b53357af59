/*
 * Fetches one coupon for the current user with a GET and parses the reply into a CouponResponse
 * whose coupon comes from the result's coupon object.
 */
package coupon.api;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import parser.CouponParser;
import model.CouponResponse;

/**
 *クーポン詳細リクエストです。
 */
public final class CouponDetailRequest extends ApiRequest<CouponResponse> {
    public CouponDetailRequest(Context context, String appId, String couponId) {
        super(context);

        String userId = SessionConfig.getInstance().getUserId();
        // If no user id has been set, %s writes the text null into the path.
        url = String.format(baseUrl() + "/api/v1/users/%s/a/%s/coupons/%s", userId, appId, couponId);
    }

    @Override
    public final Object parse(String jsonAsString) throws JSONException {
        CouponResponse response = parseEnvelope(jsonAsString, new CouponResponse());

        if (response.result != null) {
            JSONObject resultObject = new JSONObject(response.result);
            // getJSONObject throws JSONException when the result has no coupon object, so parse
            // fails instead of returning a response without one.
            response.coupon = CouponParser.parseCoupon(resultObject.getJSONObject("coupon"));
        }
        return response;
    }

    @Override
    public final String execute() throws IOException {
        return sendGet();
    }

}
