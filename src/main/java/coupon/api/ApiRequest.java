/*
 * Base of the coupon API requests: a subclass sets url in its constructor, execute sends it, and
 * parse turns the returned text into a typed response. openConnection applies the shared headers,
 * timeouts and cache setting, sendGet and sendPost choose the method, and readBody reads the reply
 * and disconnects. parseEnvelope fills the status, timestamp, result and error fields shared by
 * every response and leaves the result text for the subclass to parse further.
 */
package coupon.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import model.ApiError;
import model.ApiResponse;

/**
 * APIリクエストの基底クラスです。
 */
public abstract class ApiRequest<T> {
    private static final String USER_AGENT_PURPOSE = "Example Coupon SDK Android";

    /**
     * Full request URL including any query; subclass constructors set it before execute runs.
     */
    public String url;

    /**
     * リクエストを送信します。
     */
    public abstract String execute() throws IOException;

    public Context context;

    public ApiRequest(Context context) {
        this.context = context;
    }

    /**
     * The coupon server's base URL, with no trailing slash: the setting member_app.coupon_api.
     */
    public static String baseUrl() {
        // Reads the JVM system property and falls back to the default host when it is unset;
        // subclasses append paths that begin with a slash.
        return System.getProperty("member_app.coupon_api", "https://coupon.example");
    }

    public final String sendGet() throws IOException {
        HttpURLConnection connection = openConnection(url);
        connection.setRequestMethod("GET");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setDoOutput(false);

        connection.connect();
        return readBody(connection);
    }

    public final String sendPost() throws IOException {
        HttpURLConnection connection = openConnection(url);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setDoOutput(true);
        OutputStream outputStream = new BufferedOutputStream(connection.getOutputStream());
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));
        writer.close();
        outputStream.close();

        return readBody(connection);
    }

    public abstract Object parse(String jsonAsString) throws JSONException;

    /**
     * Throws JSONException when status or timestamp is missing. result is coerced to its JSON text
     * so subclasses can parse it again, and missing error fields become empty strings. The cast to
     * T is unchecked, so callers must pass the response type that matches T.
     */
    public final T parseEnvelope(String jsonAsString, ApiResponse response) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonAsString);

        response.status = jsonObject.getString("status");
        response.timestamp = jsonObject.getString("timestamp");

        if (!jsonObject.isNull("result")) {
            response.result = jsonObject.getString("result");
        }

        if (!jsonObject.isNull("error")) {
            JSONObject errorObject = jsonObject.optJSONObject("error");

            ApiError apiError = new ApiError();
            apiError.code = errorObject.optString("code");
            apiError.developerMessage = errorObject.optString("developerMessage");
            apiError.userMessage = errorObject.optString("userMessage");
            response.error = apiError;
        }

        return (T)response;
    }

    /**
     * 接続を開きます。
     */
    public final HttpURLConnection openConnection(String urlString) throws IOException {

        URL url = new URL(urlString);
        // Wrapped by Firebase Performance so this request is measured.
        HttpURLConnection connection = (HttpURLConnection)(FirebasePerfUrlConnection.instrument(url.openConnection()));

        // User-Agent
        String packageName = context.getPackageName();
        // Kept when the package manager does not know this package, so the header can still be
        // built.
        String versionName = "UnknownVersion";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // NO-OP
        }
        String sdkVersion = "5.0.0";
        // Example: package com.demo, version 1.2, model Pixel, release 14 gives com.demo/1.2
        // (Example Coupon SDK Android/5.0.0) Pixel;Android/14.
        String userAgent = String.format("%s/%s (%s/%s) %s;Android/%s", packageName, versionName, USER_AGENT_PURPOSE, sdkVersion, Build.MODEL, Build.VERSION.RELEASE);
        connection.setRequestProperty("User-Agent", userAgent);

        // Accept-Charset
        connection.setRequestProperty("Accept-Charset", "UTF-8");

        // timeout
        connection.setConnectTimeout(60000);
        connection.setReadTimeout(60000);

        // caches
        connection.setUseCaches(false);

        return connection;
    }

    /**
     * Lines are joined with no separator because readLine drops line endings, and disconnect runs
     * in finally so the connection is released even when reading throws. Afterwards each escaped
     * backslash-r-backslash-n sequence in the text is shortened to backslash-n.
     */
    public final String readBody(HttpURLConnection connection) throws IOException {
        StringBuilder body = new StringBuilder();
        try {
            InputStream is = new BufferedInputStream(connection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(is));

            String line;
            while ((line = br.readLine()) != null) {
                body.append(line);
            }
        } finally {
            connection.disconnect();
        }

        // エスケープされた "\r\n" を "\n" にする
        return body.toString().replace("\\r\\n", "\\n");
    }
}
