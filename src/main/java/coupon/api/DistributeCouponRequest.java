/*
 * Asks the server by POST to distribute one coupon to the current user, then parses the reply into
 * a DistributeCouponResponse that carries the distributed coupon when the envelope has a result.
 */
package coupon.api;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import parser.CouponParser;
import model.DistributeCouponResponse;

//クーポン配信リクエストです。
public final class DistributeCouponRequest extends ApiRequest<DistributeCouponResponse> {

    public DistributeCouponRequest(Context context, String appId, String couponId) {
        super(context);

        String userId = SessionConfig.getInstance().getUserId();

        url = String.format(baseUrl() + "/api/v1/users/%s/a/%s/coupons/%s/distribute/", userId, appId, couponId);
    }

    @Override
    public final Object parse(String jsonAsString) throws JSONException {
        DistributeCouponResponse response = parseEnvelope(jsonAsString, new DistributeCouponResponse());
        // Envelope errors still come back in response.error; only the result decides whether a
        // coupon is parsed.
        if (response.result != null) {
            JSONObject resultObject = new JSONObject(response.result);
            response.coupon = CouponParser.parseCoupon(resultObject.getJSONObject("coupon"));
        }
        return response;
    }

    @Override
    public final String execute() throws IOException {
        // The coupon and the user are identified only by the URL path.
        return sendPost();
    }
}
