/*
 * Serves member login, points, favourite stores and store search from one seeded JSON state, each
 * route run under this object's lock. Login by password, or by password then mailed code when
 * two_step is set, maps a token to the seed member object itself, so later requests find and
 * change that object through X-BKF-TK or token_key. Secret fields travel AES/CBC with a fresh
 * random IV under the key loaded in install.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the member API (api/*, net/service/ApiService): its state comes from the seed's
 * section, its routes from here. Credentials, card numbers, security codes and auth codes travel
 * AES/CBC encrypted with the key in stubs/member.properties, which install() also hands to the app
 * (member_app.aes_key) together with this server's URL (member_app.member_api).
 */
public class MemberApi implements StubServer.Api {

    private static final String PATH = "/bo-member-api-app/bomemberapi/v1/app/";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static MemberApi installed;

    private final Map<String, JsonObject> tokens = new HashMap<>();
    /** Auth codes mailed for two-step login, by mail address. */
    private final Map<String, String> mailedCodes = new HashMap<>();
    private JsonObject state;
    private byte[] key;

    /** The auth code last mailed to this address, as the member would read it. */
    public static String mailedAuthCode(String mail) {
        MemberApi api;
        synchronized (MemberApi.class) {
            api = installed;
        }
        synchronized (api) {
            return api.mailedCodes.get(mail);
        }
    }

    @Override
    public void install(StubServer server) {
        Properties settings = new Properties();
        File file = new File(System.getProperty("stubs.dir", "stubs"), "member.properties");
        try (InputStream in = new FileInputStream(file)) {
            settings.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String aesKey = settings.getProperty("member_app.aes_key");
        key = Base64.getDecoder().decode(aesKey);
        System.setProperty("member_app.aes_key", aesKey);
        System.setProperty("member_app.member_api", server.httpUrl());
        synchronized (this) {
            state = server.seed("member");
            tokens.clear();
            mailedCodes.clear();
        }
        synchronized (MemberApi.class) {
            installed = this;
        }

        route(server, "PUT", "member_st1.json", this::memberSt1);
        route(server, "PUT", "member_st2.json", this::memberSt2);
        route(server, "PUT", "memberlogout.json", r -> {
            JsonObject member = member(r);
            if (member == null) return unauthorized();
            tokens.values().remove(member);
            return ok(null);
        });
        route(server, "GET", "pointinfo.json", r -> memberPart(r, "pointinfo"));
        route(server, "GET", "pointzndk.json", r -> memberPart(r, "pointzndk"));
        route(server, "GET", "pointrireki.json", this::pointRireki);
        route(server, "GET", "versionupcheck.json", r -> ok(one("android", state.get("version"))));
        route(server, "GET", "banner.json", r -> ok(one("banners", state.get("banners"))));
        route(server, "GET", "favoritestore.json", r -> {
            JsonObject member = member(r);
            return member == null ? unauthorized() : ok(favoriteStores(member));
        });
        route(server, "PUT", "favoritestore.json", r -> {
            JsonObject member = member(r);
            if (member == null) return unauthorized();
            member.add("favorite_stores", r.json().getAsJsonArray("favorite_stores"));
            return ok(favoriteStores(member));
        });
        route(server, "GET", "automaticallystore.json", r -> automaticallyStore(r, null));
        route(server, "PUT", "automaticallystore.json", r -> automaticallyStore(r, r.json().get("automatically_store_regist")));
        route(server, "GET", "storesearch.json", this::storeSearch);
        route(server, "GET", "storegpssearch.json", this::storeGpsSearch);
    }

    /** Adds a route whose handler runs holding this API's lock, since tests read the state too. */
    private void route(StubServer server, String method, String name, StubServer.Route route) {
        server.route(method, Pattern.quote(PATH + name), r -> {
            synchronized (this) {
                return route.handle(r);
            }
        });
    }

    /** Login by mail and password, or by the stored token: the member, or two_step alone. */
    private StubServer.Response memberSt1(StubServer.Request r) throws Exception {
        String mail = r.query.get("mail");
        if (mail == null) {
            JsonObject member = member(r);
            return member == null ? unauthorized() : ok(one("member", memberJson(member, currentToken(member))));
        }
        JsonObject member = byMail(mail);
        String password = decrypt(r.query.get("password"), r.query.get("password_iv"));
        if (member == null || !member.get("password").getAsString().equals(password)) {
            return error(400, "E0101", "メールアドレスまたはパスワードが正しくありません。");
        }
        if (member.get("two_step").getAsBoolean()) {
            // Six digits with leading zeros, from 000000 to 999999. A new login to the same
            // address replaces the pending code.
            mailedCodes.put(mail, String.format("%06d", RANDOM.nextInt(1000000)));
            JsonObject twoStep = one("mail", new JsonPrimitive(mail));
            return ok(one("two_step", twoStep));
        }
        return ok(one("member", memberJson(member, login(member))));
    }

    /** The second step: the auth code that was mailed. */
    private StubServer.Response memberSt2(StubServer.Request r) throws Exception {
        String mail = r.query.get("mail");
        String code = decrypt(r.query.get("auth_cd"), r.query.get("auth_cd_iv"));
        JsonObject member = byMail(mail);
        if (member == null || code == null || !code.equals(mailedCodes.get(mail))) {
            return error(400, "E0102", "認証コードが正しくありません。");
        }
        mailedCodes.remove(mail);
        return ok(one("member", memberJson(member, login(member))));
    }

    private StubServer.Response memberPart(StubServer.Request r, String name) {
        JsonObject member = member(r);
        return member == null ? unauthorized() : ok(one(name, member.get(name)));
    }

    /** The point history inside the given range (yyyyMMdd and HHmmss bounds), newest first for sort_joken=1. */
    private StubServer.Response pointRireki(StubServer.Request r) {
        JsonObject member = member(r);
        if (member == null) return unauthorized();
        // Date and time join into one yyyyMMddHHmmss string, so text comparison orders them.
        // Missing bounds default to the widest range, and both ends are inclusive.
        String from = r.query.getOrDefault("torihiki_bi_from", "00000000") + r.query.getOrDefault("torihiki_time_from", "000000");
        String to = r.query.getOrDefault("torihiki_bi_to", "99999999") + r.query.getOrDefault("torihiki_time_to", "235959");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : member.getAsJsonArray("pt_rireki")) {
            String at = at(e.getAsJsonObject());
            if (at.compareTo(from) >= 0 && at.compareTo(to) <= 0) rows.add(e.getAsJsonObject());
        }
        Comparator<JsonObject> order = Comparator.comparing(MemberApi::at);
        rows.sort("1".equals(r.query.get("sort_joken")) ? order.reversed() : order);
        return ok(one("pt_rireki", array(rows)));
    }

    private static String at(JsonObject row) {
        return row.get("torihiki_bi").getAsString() + row.get("torihiki_time").getAsString();
    }

    private StubServer.Response automaticallyStore(StubServer.Request r, JsonElement value) {
        JsonObject member = member(r);
        if (member == null) return unauthorized();
        if (value != null) member.add("automatically_store_regist", value);
        return ok(one("member", one("automatically_store_regist", member.get("automatically_store_regist"))));
    }

    /** Stores whose name, city or address holds the keyword, sorted by sort_name1-3 (store_cd by default), one page. */
    private StubServer.Response storeSearch(StubServer.Request r) {
        String keyword = r.query.getOrDefault("search_key", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray("stores")) {
            JsonObject s = e.getAsJsonObject();
            String text = s.get("store_nm").getAsString() + s.get("city").getAsString() + s.get("address").getAsString();
            if (text.contains(keyword)) found.add(s);
        }
        Comparator<JsonObject> order = null;
        for (int i = 1; i <= 3; i++) {
            String name = r.query.get("sort_name" + i);
            if (name == null) continue;
            // A store lacking the named field sorts as an empty string, ahead of every other value
            // in ascending order. Later sort names break ties left by earlier ones.
            Comparator<JsonObject> c = Comparator.comparing(s -> s.has(name) ? s.get(name).getAsString() : "");
            if ("desc".equalsIgnoreCase(r.query.get("sort_order" + i))) c = c.reversed();
            order = order == null ? c : order.thenComparing(c);
        }
        found.sort(order != null ? order : Comparator.comparing(s -> s.get("store_cd").getAsString()));
        return ok(one("storesearch", page(found, r, 20)));
    }

    /** The stores nearest to the given point, nearest first, with their distance in km. */
    private StubServer.Response storeGpsSearch(StubServer.Request r) {
        double lat = Double.parseDouble(r.query.get("actuallatitude"));
        double lon = Double.parseDouble(r.query.get("actuallongitude"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray("stores")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            s.addProperty("distance", distanceKm(lat, lon, s.get("latitude").getAsDouble(), s.get("longitude").getAsDouble()));
            found.add(s);
        }
        found.sort(Comparator.comparingDouble(s -> s.get("distance").getAsDouble()));
        return ok(one("storegpssearch", page(found, r, 10)));
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        // Haversine distance on a sphere of radius 6371 km. One degree of latitude at the same
        // longitude gives about 111.2 km.
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** One page of max_record rows (page_num from 1), with attribute{page, count, total, page_num}. */
    private static JsonObject page(List<JsonObject> rows, StubServer.Request r, int defaultMax) {
        int max = Integer.parseInt(r.query.getOrDefault("max_record", String.valueOf(defaultMax)));
        int page = Integer.parseInt(r.query.getOrDefault("page_num", "1"));
        // Example: 25 rows, max 10 and page 3 give from 20 and rows 20 to 24, so count is 5.
        // page_num is the page total rounded up: (25 + 9) / 10 = 3.
        int from = Math.min(rows.size(), (page - 1) * max);
        List<JsonObject> part = rows.subList(from, Math.min(rows.size(), from + max));
        JsonObject attribute = new JsonObject();
        attribute.addProperty("page", page);
        attribute.addProperty("count", part.size());
        attribute.addProperty("total", rows.size());
        attribute.addProperty("page_num", (rows.size() + max - 1) / max);
        JsonObject result = one("stores", array(part));
        result.add("attribute", attribute);
        return result;
    }

    /** The member's favourites with each store's details. */
    private JsonObject favoriteStores(JsonObject member) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : member.getAsJsonArray("favorite_stores")) {
            JsonObject favorite = e.getAsJsonObject();
            JsonObject store = store(favorite.get("store_cd").getAsString());
            if (store == null) continue;
            JsonObject row = store.deepCopy();
            row.add("first_reg_dm", favorite.get("first_reg_dm"));
            list.add(row);
        }
        return one("favorite_stores", array(list));
    }

    private JsonObject memberJson(JsonObject member, String token) throws Exception {
        JsonObject json = new JsonObject();
        for (String name : new String[]{"nickname", "mail_tp", "mem_no", "u_id", "use_yn", "point_card_status"}) {
            json.add(name, member.get(name));
        }
        json.addProperty("token_key", token);
        String iv = iv();
        json.addProperty("point_card_no", encrypt(member.get("point_card_no").getAsString(), iv));
        json.addProperty("point_card_no_iv", iv);
        iv = iv();
        json.addProperty("security_cd", encrypt(member.get("security_cd").getAsString(), iv));
        json.addProperty("security_cd_iv", iv);
        List<JsonObject> favorites = new ArrayList<>();
        for (JsonElement e : member.getAsJsonArray("favorite_stores")) {
            JsonObject favorite = e.getAsJsonObject().deepCopy();
            JsonObject store = store(favorite.get("store_cd").getAsString());
            if (store != null) favorite.add("store_nm", store.get("store_nm"));
            favorites.add(favorite);
        }
        json.add("favorite_stores", array(favorites));
        return json;
    }

    /** A new token for the member; earlier ones go stale. */
    private String login(JsonObject member) {
        // Removes the first token whose member equals this one. Because each login removes before
        // adding, a member keeps at most one token.
        tokens.values().remove(member);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, member);
        return token;
    }

    private String currentToken(JsonObject member) {
        for (Map.Entry<String, JsonObject> e : tokens.entrySet()) {
            if (e.getValue() == member) return e.getKey();
        }
        return null;
    }

    /** The member of the request's token (X-BKF-TK, else token_key), or null when it is missing or stale. */
    private JsonObject member(StubServer.Request r) {
        String token = r.header("X-BKF-TK");
        if (token == null || token.isEmpty()) token = r.query.get("token_key");
        return token == null ? null : tokens.get(token);
    }

    private JsonObject byMail(String mail) {
        for (JsonElement e : state.getAsJsonArray("members")) {
            if (e.getAsJsonObject().get("mail").getAsString().equals(mail)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject store(String storeCd) {
        for (JsonElement e : state.getAsJsonArray("stores")) {
            if (e.getAsJsonObject().get("store_cd").getAsString().equals(storeCd)) return e.getAsJsonObject();
        }
        return null;
    }

    private String decrypt(String text, String iv) {
        if (text == null || iv == null) return null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The MIME decoder skips line breaks in the text and IV. Any failure, such as a wrong
            // key or bad padding, gives null, which callers reject as a wrong password or code.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Base64.getMimeDecoder().decode(iv)));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private String encrypt(String text, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Base64.getDecoder().decode(iv)));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String iv() {
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        return Base64.getEncoder().encodeToString(iv);
    }

    private static JsonObject one(String name, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(name, value);
        return o;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) a.add(o);
        return a;
    }

    /** The envelope {meta, result}; a null result is left out, as logout answers. */
    private static StubServer.Response ok(JsonObject result) {
        JsonObject body = one("meta", one("exec_time", new JsonPrimitive(1)));
        if (result != null) body.add("result", result);
        return StubServer.Response.json(200, body);
    }

    private static StubServer.Response error(int status, String code, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("err_cd", code);
        result.addProperty("msg", message);
        return StubServer.Response.json(status, one("result", result));
    }

    private static StubServer.Response unauthorized() {
        return error(401, "E0401", "ログインの有効期限が切れました。もう一度ログインしてください。");
    }
}
