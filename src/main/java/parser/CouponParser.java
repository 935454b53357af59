/*
 * Turns one coupon JSON object into a Coupon, including its codes array and its store objects.
 * Text fields go through getString, which gives null for a missing or null key. Date fields go
 * through getDate, which parses with the offset-aware pattern. getDate throws JSONException on a
 * value it cannot read, so one bad date fails the whole coupon.
 */
package parser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.Coupon;

/**
 * クーポンのJSONを解析します。
 */
public final class CouponParser {

    /** Dates travel as ISO 8601 with their offset, e.g. "2025-04-01T10:00:00+09:00". */
    private static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ssXXX";

    /**
     * Static helpers only; the private constructor blocks instances.
     */
    private CouponParser() {
    }

    public static Coupon parseCoupon(JSONObject json) throws JSONException {
        Coupon coupon = new Coupon();
        coupon.id = getString(json, "id");
        coupon.title = getString(json, "title");
        coupon.description = getString(json, "description");
        coupon.notice = getString(json, "notice");
        coupon.imageUrl = getString(json, "imageUrl");
        coupon.fallbackImageUrl = getString(json, "fallbackImageUrl");
        coupon.staffCode = getString(json, "staffCode");
        JSONArray codes = json.optJSONArray("codes");
        // A missing or null codes array leaves the list empty, because the null test sits in the
        // loop condition.
        for (int i = 0; codes != null && i < codes.length(); i++) {
            coupon.codes.add(codes.getString(i));
        }
        coupon.codeVisible = getString(json, "codeVisible");
        coupon.startDate = getDate(json, "startDate");
        coupon.expirationDate = getDate(json, "expirationDate");
        coupon.publishedDate = getDate(json, "publishedDate");
        // optInt and optBoolean give 0 and false when the key is missing.
        coupon.limit = json.optInt("limit");
        coupon.used = json.optInt("used");
        coupon.lastUsedTime = getDate(json, "lastUsedTime");
        coupon.isFavorite = json.optBoolean("isFavorite");

        // Stores are handled the same way: a missing array adds none, and each element must be an
        // object or getJSONObject throws.
        JSONArray stores = json.optJSONArray("stores");
        for (int i = 0; stores != null && i < stores.length(); i++) {
            JSONObject storeObject = stores.getJSONObject(i);
            Coupon.CouponStore store = new Coupon.CouponStore();
            store.uuid = getString(storeObject, "uuid");
            store.name = getString(storeObject, "name");
            store.address = getString(storeObject, "address");
            store.hours = getString(storeObject, "hours");
            store.phone = getString(storeObject, "phone");
            store.latitude = getString(storeObject, "latitude");
            store.longitude = getString(storeObject, "longitude");
            store.holiday = getString(storeObject, "holiday");
            store.imageUrl = getString(storeObject, "imageUrl");
            coupon.stores.add(store);
        }
        return coupon;
    }

    // null when the key is missing or null
    private static String getString(JSONObject json, String key) {
        // isNull is true both for an absent key and for a JSON null, so both map to null. Any
        // other value, a number included, comes back as text from optString.
        return json.isNull(key) ? null : json.optString(key);
    }

    private static Date getDate(JSONObject json, String key) throws JSONException {
        String value = getString(json, key);
        // An empty string counts as no date rather than as a parse error.
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            // A new SimpleDateFormat is made per call because that class is not thread-safe.
            // Locale.US keeps parsing independent of the device locale.
            return new SimpleDateFormat(DATE_PATTERN, Locale.US).parse(value);
        } catch (ParseException e) {
            throw new JSONException(key + ": " + value);
        }
    }
}
