/*
 * Base for the HTTP JSON API calls. execute clears the not-modified flag, runs the subclass's
 * fetch, which calls get, post or getText, and passes the result to handleResponse unless the
 * server answered 304. send calls applyIfModified before the request and saveLastModified after a
 * 2xx reply, rejects other statuses with ApiException and reads the body as UTF-8. notModified is
 * per-instance state written by send, so one instance must not run overlapping executes.
 */
package jp.quavalor.popinfo.sdk.net;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import jp.quavalor.popinfo.sdk.common.PLog;
import jp.quavalor.popinfo.sdk.exception.ApiException;

/**
 * Pop Info の API リクエストの基底クラスです。fetch で取得し、handleResponse で保存します。
 * 304 (更新なし) の応答では handleResponse を呼びません。
 */
public abstract class ApiRequest<T> {

    /**
     * Applied to both connect and read, 15 seconds each.
     */
    private static final int TIMEOUT_MS = 15000;

    protected final Context context;
    /**
     * Set by send on a 304 reply, then read by parse and execute.
     */
    private boolean notModified;

    public ApiRequest(Context context) {
        this.context = context;
    }

    public T execute() throws IOException {
        // Reset so a 304 from an earlier execute on this instance does not suppress
        // handleResponse.
        notModified = false;
        T result = fetch(context);
        if (!notModified) {
            handleResponse(context, result);
        }
        return result;
    }

    protected abstract T fetch(Context context) throws IOException;

    /**
     * 応答を保存します。サブクラスで必要に応じて実装します。
     */
    protected void handleResponse(Context context, T response) throws ApiException {
    }

    /**
     * 送信前の接続に If-Modified-Since などを設定します。
     */
    protected void applyIfModified(HttpURLConnection connection) {
    }

    /**
     * 成功した応答の Last-Modified などを保存します。
     */
    protected void saveLastModified(HttpURLConnection connection) {
    }

    /**
     * 本文があれば POST、なければ GET で JSON を取得します。
     */
    protected JSONObject request(String url, JSONObject body) throws IOException {
        // A null body selects GET.
        return body == null ? get(url) : post(url, body);
    }

    protected JSONObject get(String url) throws IOException {
        return parse(send("GET", url, null));
    }

    protected JSONObject post(String url, JSONObject body) throws IOException {
        return parse(send("POST", url, body.toString()));
    }

    protected String getText(String url) throws IOException {
        return send("GET", url, null);
    }

    /**
     * 送信時刻 (日本時間、yyyy/MM/dd HH:mm:ss)
     */
    protected String currentTimestamp() {
        // A new formatter on each call because SimpleDateFormat is not thread-safe; Locale.US
        // keeps the digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        return format.format(new Date());
    }

    private JSONObject parse(String text) throws ApiException {
        // After a 304 the body is empty, so an empty object is returned instead of failing to
        // parse "".
        if (notModified) {
            return new JSONObject();
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }

    private String send(String method, String url, String body) throws IOException {
        PLog.d("<API> " + method + " " + url);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestProperty("Accept", "application/json");
            // The hook runs before any body is written, because request headers can no longer be
            // set once the output stream is opened.
            applyIfModified(connection);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // A 304 returns "" and sets the flag; saveLastModified is not called for it.
            if (code == HttpURLConnection.HTTP_NOT_MODIFIED) {
                notModified = true;
                return "";
            }
            if (code < 200 || code >= 300) {
                throw new ApiException("HTTP " + code + " " + url);
            }
            saveLastModified(connection);
            // The body is copied in 8 KB chunks and decoded as UTF-8 only after all bytes arrive,
            // so multibyte characters split across chunks decode correctly.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) > 0) {
                    buffer.write(chunk, 0, n);
                }
                return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            // The connection is released on success, error status and exception alike.
            connection.disconnect();
        }
    }
}
