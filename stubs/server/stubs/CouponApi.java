/*
 * Serves per-user coupon state over routes on the StubServer. install reads the seed, expands each
 * series entry into count numbered coupons, registers the routes and publishes the server URL as
 * system properties. A user is made on first request, holding every toAll coupon. distribute adds
 * a coupon to the held set, while favorite, unfavorite and use need it held. Handlers lock this
 * object, and every answer goes through envelope.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the coupon API (coupon/api) and the coupon-register call (api/CouponRegisterClient): its state comes from the seed's section, its routes from here.
 * Seed: "stores" (uuid, provider number, name, address, hours, phone, latitude, longitude),
 * "coupons" (the stores by uuid; "toAll" ones are every user's from the start, the others come
 * with distribute) and "series" (count coupons made from one entry, "%d" in the title), "pageSize".
 */
public class CouponApi implements StubServer.Api {

    /**
     * Group 1 is the user id that keys users. The coupon routes append a third group, the coupon
     * id that withCoupon reads.
     */
    private static final String USER = "/api/v1/users/([^/]+)/a/([^/]+)/";

    /** What one user holds. */
    private static class User {
        final Set<String> held = new LinkedHashSet<>();
        final Map<String, Integer> used = new HashMap<>();
        final Map<String, String> lastUsed = new HashMap<>();
        final Set<String> favorites = new HashSet<>();
        boolean registered;
    }

    private final Map<String, JsonObject> stores = new HashMap<>();
    private final Map<String, JsonObject> coupons = new LinkedHashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private int pageSize;

    @Override
    public void install(StubServer server) {
        JsonObject seed = server.seed("coupon");
        pageSize = seed.get("pageSize").getAsInt();
        for (JsonElement store : seed.getAsJsonArray("stores")) {
            stores.put(store.getAsJsonObject().get("uuid").getAsString(), store.getAsJsonObject());
        }
        for (JsonElement coupon : seed.getAsJsonArray("coupons")) {
            coupons.put(coupon.getAsJsonObject().get("id").getAsString(), coupon.getAsJsonObject());
        }
        for (JsonElement element : seed.getAsJsonArray("series")) {
            JsonObject series = element.getAsJsonObject();
            for (int n = 1; n <= series.get("count").getAsInt(); n++) {
                JsonObject coupon = series.deepCopy();
                coupon.remove("count");
                coupon.remove("idPrefix");
                coupon.addProperty("id", series.get("idPrefix").getAsString() + n);
                coupon.addProperty("title", String.format(series.get("title").getAsString(), n));
                coupons.put(coupon.get("id").getAsString(), coupon);
            }
        }

        server.route("GET", USER + "coupons/", this::list);
        server.route("GET", USER + "coupons/([^/]+)", r -> withCoupon(r, false, c -> ok(r, c)));
        server.route("POST", USER + "coupons/([^/]+)/distribute/", r -> withCoupon(r, false, c -> {
            user(r).held.add(c);
            return ok(r, c);
        }));
        server.route("POST", USER + "coupons/([^/]+)/favorite/", r -> withCoupon(r, true, c -> {
            user(r).favorites.add(c);
            return ok(r, c);
        }));
        server.route("DELETE", USER + "coupons/([^/]+)/favorite/", r -> withCoupon(r, true, c -> {
            user(r).favorites.remove(c);
            return ok(r, c);
        }));
        server.route("POST", USER + "coupons/([^/]+)/use/", r -> withCoupon(r, true, c -> use(r, c)));
        // also the raw call of CouponRegisterClient, on its own setting
        server.route("POST", USER + "register_user/", r -> {
            synchronized (this) {
                user(r).registered = true;
            }
            return envelope(200, new JsonObject(), null, null);
        });

        String url = server.httpUrl();
        System.setProperty("member_app.coupon_api", url);
        System.setProperty("member_app.coupon_register_api", url);
    }

    private interface CouponRoute {
        StubServer.Response handle(String couponId) throws Exception;
    }

    /** Runs the route for a known coupon; held: only for one the user holds. */
    private synchronized StubServer.Response withCoupon(StubServer.Request r, boolean held, CouponRoute route) throws Exception {
        String id = r.match.group(3);
        if (!coupons.containsKey(id) || held && !user(r).held.contains(id)) {
            return envelope(404, null, "COUPON_NOT_FOUND", "クーポンが見つかりません");
        }
        return route.handle(id);
    }

    private synchronized StubServer.Response list(StubServer.Request r) {
        User user = user(r);
        String providers = r.query.get("providers");
        List<String> wanted = providers == null ? null : Arrays.asList(providers.split(","));
        List<JsonObject> found = new ArrayList<>();
        for (String id : user.held) {
            JsonObject coupon = coupons.get(id);
            boolean match = wanted == null;
            for (JsonElement uuid : coupon.getAsJsonArray("stores")) {
                if (wanted != null && wanted.contains(stores.get(uuid.getAsString()).get("provider").getAsString())) {
                    match = true;
                }
            }
            if (match) {
                found.add(coupon);
            }
        }

        Comparator<JsonObject> order;
        String sort = r.query.get("sort");
        if ("priority".equals(sort)) {
            order = Comparator.comparingInt(c -> c.get("priority").getAsInt());
        } else if ("usable_end_date".equals(sort)) {
            order = Comparator.comparing((JsonObject c) -> date(c, "expirationDate"),
                    Comparator.nullsLast(Comparator.<OffsetDateTime>naturalOrder()));
        } else {
            return envelope(400, null, "INVALID_SORT", "並び順が正しくありません");
        }
        found.sort("desc".equals(r.query.get("order")) ? order.reversed() : order);

        int page = Integer.parseInt(r.query.getOrDefault("page", "1"));
        JsonArray result = new JsonArray();
        // Pages count from 1. With pageSize 10, page 2 takes indexes 10 to 19, capped at the list
        // size. Page 0 or below starts negative, so i >= 0 fails at once and the list is empty.
        for (int i = (page - 1) * pageSize; i >= 0 && i < Math.min(found.size(), page * pageSize); i++) {
            result.add(toJson(user, found.get(i).get("id").getAsString()));
        }
        JsonObject body = new JsonObject();
        body.add("coupons", result);
        return envelope(200, body, null, null);
    }

    /** Counts one use down, within the period and the limit, with the staff code if it has one. */
    private StubServer.Response use(StubServer.Request r, String id) throws Exception {
        JsonObject coupon = coupons.get(id);
        User user = user(r);
        String code = null;
        for (String pair : r.body.split("&")) {
            if (pair.startsWith("usedCouponCode=")) {
                code = URLDecoder.decode(pair.substring("usedCouponCode=".length()), "UTF-8");
            }
        }
        OffsetDateTime now = OffsetDateTime.now();
        OffsetDateTime start = date(coupon, "startDate");
        OffsetDateTime end = date(coupon, "expirationDate");
        int used = user.used.getOrDefault(id, 0);
        // A coupon with no startDate or no expirationDate is open on that side.
        if (start != null && now.isBefore(start) || end != null && now.isAfter(end)) {
            return envelope(400, null, "OUT_OF_PERIOD", "有効期間外です");
        }
        if (used >= coupon.get("limit").getAsInt()) {
            return envelope(400, null, "USE_LIMIT", "使用回数の上限に達しています");
        }
        String staffCode = coupon.has("staffCode") ? coupon.get("staffCode").getAsString() : "";
        if (!staffCode.isEmpty() && !staffCode.equals(code)) {
            return envelope(400, null, "INVALID_CODE", "コードが正しくありません");
        }
        user.used.put(id, used + 1);
        user.lastUsed.put(id, now.withNano(0).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
        return ok(r, id);
    }

    private User user(StubServer.Request r) {
        String id = r.match.group(1);
        User user = users.get(id);
        if (user == null) {
            user = new User();
            for (JsonObject coupon : coupons.values()) {
                if (coupon.has("toAll") && coupon.get("toAll").getAsBoolean()) {
                    user.held.add(coupon.get("id").getAsString());
                }
            }
            users.put(id, user);
        }
        return user;
    }

    /** The coupon as this user sees it, its stores in full. */
    private JsonObject toJson(User user, String id) {
        JsonObject coupon = coupons.get(id).deepCopy();
        coupon.remove("toAll");
        JsonArray full = new JsonArray();
        for (JsonElement uuid : coupon.getAsJsonArray("stores")) {
            full.add(stores.get(uuid.getAsString()));
        }
        coupon.add("stores", full);
        coupon.addProperty("used", user.used.getOrDefault(id, 0));
        if (user.lastUsed.containsKey(id)) {
            coupon.addProperty("lastUsedTime", user.lastUsed.get(id));
        }
        coupon.addProperty("isFavorite", user.favorites.contains(id));
        return coupon;
    }

    private StubServer.Response ok(StubServer.Request r, String id) {
        JsonObject body = new JsonObject();
        body.add("coupon", toJson(user(r), id));
        return envelope(200, body, null, null);
    }

    private static OffsetDateTime date(JsonObject coupon, String key) {
        return coupon.has(key) ? OffsetDateTime.parse(coupon.get(key).getAsString()) : null;
    }

    /** {status, timestamp, result, error}: "NG" with the error when code is given. */
    private static StubServer.Response envelope(int status, JsonObject result, String code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", code == null ? "OK" : "NG");
        body.addProperty("timestamp", OffsetDateTime.now().toString());
        if (result != null) {
            body.add("result", result);
        }
        if (code != null) {
            JsonObject error = new JsonObject();
            error.addProperty("code", code);
            error.addProperty("developerMessage", code);
            error.addProperty("userMessage", message);
            body.add("error", error);
        }
        return StubServer.Response.json(status, body);
    }
}
