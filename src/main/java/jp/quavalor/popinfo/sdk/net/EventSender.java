/*
 * Sends a JSON payload of events in one POST, with the trigger as a query parameter. send checks
 * the app ID and the stored ID before it hands over to ApiRequest's execute. fetch reads both
 * values again to build the path.
 */
package jp.quavalor.popinfo.sdk.net;

import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import jp.quavalor.popinfo.sdk.common.MetaDataSettings;
import jp.quavalor.popinfo.sdk.common.SdkException;
import jp.quavalor.popinfo.sdk.common.SdkPreferences;

/**
 * 計測イベントの一括送信です。
 */
public class EventSender extends ApiRequest<JSONObject> {

    private final JSONObject payload;
    private final String trigger;

    public EventSender(Context context, JSONObject payload, String trigger) {
        super(context);
        this.payload = payload;
        this.trigger = trigger;
    }

    /**
     * @throws SdkException アプリIDがないか、Pop Info ID が未登録の時
     */
    public void send() throws IOException, JSONException, SdkException {
        // Both values go into the URL path, so a missing one stops here with SdkException before
        // any request is made.
        if (MetaDataSettings.getStringMeta(context, "POPINFO_APP_ID") == null || SdkPreferences.getPopinfoId(context) == null) {
            throw new SdkException("not registered");
        }
        execute();
    }

    @Override
    protected JSONObject fetch(Context context) throws IOException {
        String resolvedUrl = DomainResolver.resolveUrl(context,
                "https://events.popinfo.jp/api/3.0/events/android/%s/%s/?trigger=%s");
        // Uri.encode stops characters such as & or = in the trigger from splitting the query; a
        // space becomes %20.
        String url = String.format(resolvedUrl, MetaDataSettings.getStringMeta(context, "POPINFO_APP_ID"),
                SdkPreferences.getPopinfoId(context), Uri.encode(trigger));
        return post(url, payload);
    }
}
