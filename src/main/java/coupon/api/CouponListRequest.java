/*
 * Requests one page of the current user's coupon list with a GET, sorted and ordered as asked and
 * optionally filtered by provider ids. parse turns the reply into a CouponListResponse that holds
 * every coupon in the result's coupons array, in server order.
 */
package coupon.api;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import parser.CouponParser;
import model.Coupon;
import model.CouponListResponse;

/**
 * クーポン一覧リクエストです。
 */
public final class CouponListRequest extends ApiRequest<CouponListResponse> {
    public CouponListRequest(Context context, String appId, String sort, String order, int page, long[] providers) {
        super(context);

        // query
        StringBuilder query = new StringBuilder();

        // sort
        query.append("?");
        query.append(String.format("%s=%s", "sort", sort));

        // order
        query.append("&");
        query.append(String.format("%s=%s", "order", order));

        // page
        query.append("&");
        query.append(String.format("%s=%d", "page", page));

        // providers
        if (providers != null && providers.length > 0) {
            for (long provider : providers) {
                query.append("&");
                query.append(String.format("%s=%d", "providers", provider));
            }
        }

        String userId = SessionConfig.getInstance().getUserId();
        url = String.format(baseUrl() + "/api/v1/users/%s/a/%s/coupons/", userId, appId);
        // The query goes after the trailing slash of the coupons path.
        url += query.toString();
    }

    @Override
    public final Object parse(String jsonAsString) throws JSONException {
        CouponListResponse response = parseEnvelope(jsonAsString, new CouponListResponse());

        // When result is null, coupons stays unset instead of becoming an empty list.
        if (response.result != null) {
            ArrayList<Coupon> coupons = new ArrayList<>();

            JSONObject resultObject = new JSONObject(response.result);
            JSONArray couponsArr = resultObject.getJSONArray("coupons");
            for (int i = 0; i < couponsArr.length(); i++) {
                JSONObject couponObject = couponsArr.getJSONObject(i);
                Coupon coupon = CouponParser.parseCoupon(couponObject);
                coupons.add(coupon);
            }

            response.coupons = coupons;
        }

        return response;
    }

    @Override
    public final String execute() throws IOException {
        return sendGet();
    }
}
