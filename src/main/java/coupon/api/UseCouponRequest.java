/*
 * Marks one coupon as used by the current user. The constructor builds the URL and a form-encoded
 * body from the optional coupon code, execute posts that body itself instead of going through
 * sendPost, and parse turns the reply into a CouponUseResponse with the used coupon.
 */
package coupon.api;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import parser.CouponParser;
import model.CouponUseResponse;

/**
 *クーポン使用リクエストです。
 */
public final class UseCouponRequest extends ApiRequest<CouponUseResponse> {

    /**
     * Stays null when no coupon code is given, and execute then sends an empty body.
     */
    public String formBody;

    public UseCouponRequest(Context context, String appId, String couponId, String couponCode) {
        super(context);

        String userId = SessionConfig.getInstance().getUserId();

        url = String.format(baseUrl() + "/api/v1/users/%s/a/%s/coupons/%s/use/", userId, appId, couponId);

        if (couponCode != null) {
            try {
                // URLEncoder uses form encoding, so a code of AB 12&3 becomes
                // usedCouponCode=AB+12%263.
                formBody = "usedCouponCode" + "=" +
                        URLEncoder.encode(couponCode, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // NO-OP
            }
        }
    }

    @Override
    public final Object parse(String jsonAsString) throws JSONException {
        CouponUseResponse response = parseEnvelope(jsonAsString, new CouponUseResponse());

        if (response.result != null) {
            JSONObject resultObject = new JSONObject(response.result);
            response.coupon = CouponParser.parseCoupon(resultObject.getJSONObject("coupon"));
        }
        return response;
    }

    @Override
    public final String execute() throws IOException {
        HttpURLConnection connection = openConnection(url);
        connection.setRequestMethod("POST");
        // The form content type matches formBody, unlike the JSON type that sendPost sets.
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setDoOutput(true);
        OutputStream outputStream = new BufferedOutputStream(connection.getOutputStream());
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
        // On a write or close failure the connection is disconnected here before the exception is
        // rethrown, because readBody, which normally disconnects, is never reached.
        try {
            if (formBody != null) {
                writer.write(formBody);
            }
            writer.close();
            outputStream.close();
        } catch (IOException e) {
            connection.disconnect();
            throw e;
        }

        return readBody(connection);
    }
}
