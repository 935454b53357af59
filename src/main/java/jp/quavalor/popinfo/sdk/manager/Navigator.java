/*
 * Launches the SDK's screens and reads or writes the user's delivery segments. Screen classes are
 * resolved from manifest meta-data by metaClass with a fallback class, and start() builds the
 * intent, copies extras and records the caller's main activity under "main_activity" so
 * goToMainActivity can return there. Segment reads fetch the user status, take its "segments"
 * object and turn it into a PopinfoSegmentModel, which getSegments flattens into string maps.
 * setSegments sends segment_ query parameters through the same status request. The segment methods
 * perform network calls and block the calling thread.
 */
package jp.quavalor.popinfo.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jp.quavalor.popinfo.sdk.PopinfoSettings;
import jp.quavalor.popinfo.sdk.baseui.PopinfoBaseMessageView;
import jp.quavalor.popinfo.sdk.common.CallbackDispatcher;
import jp.quavalor.popinfo.sdk.common.MetaDataSettings;
import jp.quavalor.popinfo.sdk.common.PLog;
import jp.quavalor.popinfo.sdk.common.SdkPreferences;
import jp.quavalor.popinfo.sdk.common.SdkUtils;
import jp.quavalor.popinfo.sdk.data.PopinfoMessage;
import jp.quavalor.popinfo.sdk.data.PopinfoSegmentModel;
import jp.quavalor.popinfo.sdk.exception.InvalidArgumentException;
import jp.quavalor.popinfo.sdk.net.UsersStatusApiRequest;

/**
 * SDK の画面の起動と、配信セグメントの取得・設定です。
 * 画面のクラスはマニフェストの meta-data (popinfo_class_settings、popinfo_class_list、popinfo_class_segment、popinfo_class_messageview) で変えられます。
 * セグメントはユーザーステータス (users/status) の一部としてサーバーに保存されます。
 */
public final class Navigator {

    private Navigator() {}

    /**
     * A missing meta-data name or a class that cannot be loaded falls back to defaultClass, which
     * may itself be null; start() then launches nothing.
     */
    public static Class<?> metaClass(Context context, String key, Class<?> defaultClass) {
        String name = SdkUtils.resolveClassName(context, MetaDataSettings.getStringMeta(context, key));
        if (name == null) {
            return defaultClass;
        }
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            PLog.e(e);
            return defaultClass;
        }
    }

    /**
     * Returns false without launching when no screen class is available, so callers can tell
     * whether anything opened.
     */
    private static boolean start(Context context, Class<?> screen, Class<?> mainClass, Intent extras) {
        if (screen == null) {
            return false;
        }
        Intent intent = new Intent(context, screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (mainClass != null) {
            intent.putExtra("main_activity", mainClass.getName());
        }
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    public static void showMessageView(Context context, long id) {
        showMessageView(context, id, null);
    }

    /**
     * 通知詳細画面を開きます。ID は文字列の extra "id" で渡します。
     */
    public static void showMessageView(Context context, long id, Class<?> mainClass) {
        Intent extras = new Intent();
        extras.putExtra("id", String.valueOf(id));
        // The result of start is ignored, so when no message activity is configured this method
        // does nothing.
        start(context, CallbackDispatcher.getMessageActivity(context), mainClass, extras);
    }

    public static void showMessageView(Context context, PopinfoMessage message) {
        showMessageView(context, message.id, null);
    }

    public static void showMessageView(Context context, PopinfoMessage message, Class<?> mainClass) {
        showMessageView(context, message.id, mainClass);
    }

    public static void showPopinfoList(Context context) {
        showPopinfoList(context, null);
    }

    public static void showPopinfoList(Context context, Class<?> mainClass) {
        // The list screen has no default class, so it opens only when popinfo_class_list is set;
        // the settings screen below falls back to PopinfoSettings.
        start(context, metaClass(context, "popinfo_class_list", null), mainClass, null);
    }

    public static void showPopinfoSettings(Context context) {
        showPopinfoSettings(context, null);
    }

    public static void showPopinfoSettings(Context context, Class<?> mainClass) {
        start(context, metaClass(context, "popinfo_class_settings", PopinfoSettings.class), mainClass, null);
    }

    public static boolean showSegmentSettings(Context context) {
        return showSegmentSettings(context, null);
    }

    public static boolean showSegmentSettings(Context context, Class<?> mainClass) {
        // Returns whether a segment screen was launched, which is false when popinfo_class_segment
        // is not set.
        return start(context, metaClass(context, "popinfo_class_segment", null), mainClass, null);
    }

    /**
     * メイン画面へ戻ります。呼び出し元の画面が渡されたメイン画面、なければ Popinfo.start を呼んだ画面です。
     */
    public static void goToMainActivity(Activity activity) {
        // Lookup order is the intent extra, then the saved preference, then the package's launch
        // intent.
        String name = activity.getIntent().getStringExtra("main_activity");
        if (name == null) {
            name = SdkPreferences.getString(activity, "popinfo_main_activity");
        }
        Intent intent = name == null
                ? activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName())
                : new Intent().setClassName(activity, name);
        if (intent != null) {
            // CLEAR_TOP with SINGLE_TOP reuses a running instance of the target and drops the
            // screens above it; the current activity is finished even when no intent could be
            // built.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
        activity.finish();
    }

    /**
     * メッセージ内のURLを開き、その操作を記録します。
     */
    public static void openUrl(Context context, String url, long messageId) throws InvalidArgumentException {
        // Empty text and URLs without a scheme are rejected before tracking; "example.com/page"
        // has no scheme and throws, while a URL starting with "https:" passes.
        Uri uri = TextUtils.isEmpty(url) ? null : Uri.parse(url);
        if (uri == null || uri.getScheme() == null) {
            throw new InvalidArgumentException("invalid url: " + url);
        }
        // The open is recorded before startActivity, so it is logged even if no app can handle the
        // URL.
        PopinfoBaseMessageView.trackEventOpenUrl(context, String.valueOf(messageId), url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static JSONObject fetchSegments(Context context) throws IOException, JSONException {
        JSONObject status = new UsersStatusApiRequest(context).execute();
        // A status without a "segments" object yields an empty object, so callers see no segments
        // rather than an error.
        JSONObject segments = status.optJSONObject("segments");
        return segments == null ? new JSONObject() : segments;
    }

    /**
     * 設定済みのセグメント。キー "key_id" と、選択値をカンマでつないだ "values" の組の一覧です。
     *
     * @param all false のとき選択値のあるセグメントだけ
     */
    public static ArrayList<HashMap<String, String>> getSegments(Context context, boolean all) {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        for (PopinfoSegmentModel.Segment segment : getSegmentsAsModel(context).segments) {
            // With all false, segments that have no values are dropped; keyId 3 with values ["a",
            // "b"] becomes key_id "3" and values "a,b".
            if (!all && segment.values.length == 0) {
                continue;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("key_id", String.valueOf(segment.keyId));
            map.put("values", TextUtils.join(",", segment.values));
            list.add(map);
        }
        return list;
    }

    public static PopinfoSegmentModel getSegmentsAsModel(Context context) {
        List<PopinfoSegmentModel.Segment> segments = new ArrayList<>();
        try {
            JSONObject json = fetchSegments(context);
            // Each key must be an integer string mapped to an array of strings; the first bad
            // entry ends the loop, and the segments collected before it are still returned.
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONArray array = json.getJSONArray(key);
                String[] values = new String[array.length()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = array.getString(i);
                }
                segments.add(new PopinfoSegmentModel.Segment(Integer.parseInt(key), values));
            }
        } catch (IOException | JSONException | NumberFormatException e) {
            PLog.e(e);
        }
        return new PopinfoSegmentModel(segments);
    }

    public static boolean setSegments(Context context, String key, String[] values) {
        HashMap<String, String[]> settings = new HashMap<>();
        settings.put(key, values);
        return setSegments(context, settings);
    }

    /**
     * セグメントの選択値をサーバーへ送ります。通信します（メインスレッド以外から呼んでください）。
     */
    public static boolean setSegments(Context context, HashMap<String, String[]> settings) {
        // Without a popinfo ID no request is made and false is returned.
        if (SdkPreferences.getPopinfoId(context) == null) {
            return false;
        }
        try {
            StringBuilder query = new StringBuilder();
            List<String> keys = new ArrayList<>(settings.keySet());
            // Keys are sorted so the query has a fixed order; {"2": ["x"], "1": ["a", "b"]}
            // becomes "?segment_1=a%2Cb&segment_2=x", since URLEncoder encodes the comma.
            Collections.sort(keys);
            for (String key : keys) {
                query.append(query.length() == 0 ? "?" : "&");
                query.append(URLEncoder.encode("segment_" + key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(TextUtils.join(",", settings.get(key)), "UTF-8"));
            }
            // The response is not read; true only means the request finished without an exception.
            new UsersStatusApiRequest(context, query.toString()).execute();
            return true;
        } catch (IOException | JSONException e) {
            PLog.e(e);
            return false;
        }
    }
}
