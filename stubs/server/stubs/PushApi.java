/*
 * Serves an in-memory imitation of the push SDK's API on the shared server. install loads the app
 * id, the message list and the location interval from the "push" seed section, points every SDK
 * domain property at the TLS listener, and then registers the routes. Registering an id creates
 * the user record, and a new random id is issued when the requested one is already taken. Every
 * other route answers 404 until that id exists, and most of them also check the app id. The static
 * addMessage works on the instance that install stored last.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Stand-in for the push SDK's API (jp.quavalor.popinfo.sdk.net): its state comes from the seed's section, its routes from here.
 * It answers on the TLS listener: install() points the SDK's domain settings (popinfo_domain_*, read by DomainResolver)
 * at it. It registers and activates ids, lists the messages it holds newer than time_from, keeps each user's status,
 * segments, token and last location, and keeps the events it receives.
 */
public class PushApi implements StubServer.Api {

    private static final String[] DOMAINS = {"popinfo_domain_users", "popinfo_domain_static", "popinfo_domain_gps",
            "popinfo_domain_event", "popinfo_domain_event_action"};

    private static PushApi current;

    private String appId;
    private JsonArray messages;
    /** seconds until the SDK sends its location again */
    private long locationInterval;
    /** popinfo id → the user's state: status, segments, token, events */
    private final Map<String, JsonObject> users = new LinkedHashMap<>();

    @Override
    public void install(StubServer server) {
        current = this;
        JsonObject seed = server.seed("push");
        appId = seed.get("app_id").getAsString();
        messages = seed.getAsJsonArray("messages");
        locationInterval = seed.get("location_interval").getAsLong();
        for (String domain : DOMAINS) {
            System.setProperty(domain, server.httpsAuthority());
        }
        String api = "/api/3.0";

        server.route("POST", api + "/users/id_register/android/([^/]+)/([^/]+)/", request -> {
            if (!appId.equals(request.match.group(1))) {
                return error(404, "unknown app");
            }
            String id = request.match.group(2);
            boolean conflicted = users.containsKey(id);
            if (conflicted) {
                id = UUID.randomUUID().toString().replace("-", "");
            }
            JsonObject user = new JsonObject();
            user.add("id_created", request.json().get("id_created"));
            user.add("status", new JsonObject());
            user.add("segments", new JsonObject());
            user.add("events", new JsonArray());
            synchronized (users) {
                users.put(id, user);
            }
            JsonObject body = new JsonObject();
            body.addProperty("popinfo_id", id);
            body.addProperty("conflicted", conflicted);
            return StubServer.Response.json(200, body);
        });

        server.route("GET", api + "/users/id_activate/android/([^/]+)/([^/]+)/", request -> {
            JsonObject user = user(request.match.group(2));
            if (!appId.equals(request.match.group(1)) || user == null) {
                return error(404, "unknown user");
            }
            user.addProperty("activated", now());
            JsonObject body = new JsonObject();
            body.addProperty("latest_wakeup_time", now());
            return StubServer.Response.json(200, body);
        });

        server.route("GET", api + "/info/list/android/([^/]+)/", request -> {
            if (user(request.match.group(1)) == null) {
                return error(404, "unknown user");
            }
            String timeFrom = request.query.get("time_from");
            JsonArray list = new JsonArray();
            synchronized (messages) {
                for (JsonElement message : messages) {
                    // the times share one fixed-width format, so they compare as text
                    if (timeFrom == null || message.getAsJsonObject().get("time").getAsString().compareTo(timeFrom) > 0) {
                        list.add(message);
                    }
                }
            }
            JsonObject body = new JsonObject();
            body.addProperty("time", now());
            body.add("info_list", list);
            return StubServer.Response.json(200, body);
        });

        server.route("GET", api + "/users/status/android/([^/]+)/", request -> {
            JsonObject user = user(request.match.group(1));
            if (user == null) {
                return error(404, "unknown user");
            }
            for (Map.Entry<String, String> param : request.query.entrySet()) {
                if (param.getKey().startsWith("segment_")) {
                    JsonArray values = new JsonArray();
                    for (String value : param.getValue().split(",")) {
                        if (!value.isEmpty()) {
                            values.add(value);
                        }
                    }
                    user.getAsJsonObject("segments").add(param.getKey().substring("segment_".length()), values);
                } else {
                    user.getAsJsonObject("status").addProperty(param.getKey(), param.getValue());
                }
            }
            JsonObject body = user.getAsJsonObject("status").deepCopy();
            body.addProperty("popinfo_id", request.match.group(1));
            body.add("segments", user.get("segments"));
            return StubServer.Response.json(200, body);
        });

        server.route("POST", api + "/users/token/android/([^/]+)/([^/]+)/", request -> {
            JsonObject user = user(request.match.group(2));
            if (!appId.equals(request.match.group(1)) || user == null) {
                return error(404, "unknown user");
            }
            user.add("token", request.json().get("token"));
            JsonObject body = new JsonObject();
            body.addProperty("status", "ok");
            return StubServer.Response.json(200, body);
        });

        server.route("POST", "/api/2.0/location/upsert/android/([^/]+)/", request -> {
            JsonObject user = user(request.match.group(1));
            JsonObject location = request.json();
            if (user == null || !location.has("appli_id") || !appId.equals(location.get("appli_id").getAsString())) {
                return error(404, "unknown user");
            }
            user.add("location", location);
            JsonObject body = new JsonObject();
            body.addProperty("interval", locationInterval);
            return StubServer.Response.json(200, body);
        });

        server.route("POST", api + "/events/android/([^/]+)/([^/]+)/", request -> {
            JsonObject user = user(request.match.group(2));
            if (!appId.equals(request.match.group(1)) || user == null) {
                return error(404, "unknown user");
            }
            JsonArray events = request.json().getAsJsonArray("events");
            user.getAsJsonArray("events").addAll(events);
            JsonObject body = new JsonObject();
            body.addProperty("status", "ok");
            body.addProperty("received", events.size());
            return StubServer.Response.json(200, body);
        });
    }

    /**
     * Adds a message, as the service's console would send one. The server's next lists carry it to those whose
     * time_from is older than its time.
     */
    public static void addMessage(JsonObject message) {
        synchronized (current.messages) {
            current.messages.add(message);
        }
    }

    /** The server's clock, as the API writes times: Tokyo time, yyyy/MM/dd HH:mm:ss. */
    public static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        return format.format(new Date());
    }

    private JsonObject user(String popinfoId) {
        synchronized (users) {
            return users.get(popinfoId);
        }
    }

    private static StubServer.Response error(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error", message);
        return StubServer.Response.json(status, body);
    }
}
