/*
 * Asks the server which in-app message, if any, to show for a set of condition IDs. The
 * constructor builds the JSON body once. fetch resolves the endpoint through DomainResolver, fills
 * in the app ID and posts the body. It then copies the reply into an EventResult and turns a reply
 * without status into an ApiException.
 */
package jp.quavalor.popinfo.sdk.net;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import jp.quavalor.popinfo.sdk.common.MetaDataSettings;
import jp.quavalor.popinfo.sdk.common.SdkPreferences;
import jp.quavalor.popinfo.sdk.event.EventResult;
import jp.quavalor.popinfo.sdk.exception.ApiException;

/**
 * イベントに合う条件のうち、表示するアプリ内メッセージをサーバーに判定してもらいます。
 */
public class EventActionRequest extends ApiRequest<EventResult> {

    private final JSONObject body = new JSONObject();

    public EventActionRequest(Context context, long[] conditionIds) throws JSONException {
        super(context);
        JSONArray ids = new JSONArray();
        for (long id : conditionIds) {
            ids.put(id);
        }
        // The ID is read here, at construction, so fetch sends whatever was stored at that time.
        // org.json's put removes the key when the value is null, so a missing ID leaves popinfo_id
        // out.
        body.put("popinfo_id", SdkPreferences.getPopinfoId(context));
        body.put("condition_ids", ids);
    }

    @Override
    protected EventResult fetch(Context context) throws IOException {
        String resolvedUrl = DomainResolver.resolveUrl(context,
                "https://event-action.popinfo.jp/v1/match/android/%s/");
        JSONObject response = post(String.format(resolvedUrl, MetaDataSettings.getStringMeta(context, "POPINFO_APP_ID")), body);
        try {
            EventResult result = new EventResult();
            // Only status is required. The other fields use optString, which gives an empty string
            // when the key is absent.
            result.status = response.getString("status");
            result.conditionId = response.optString("condition_id");
            result.messageId = response.optString("message_id");
            result.deliveryId = response.optString("delivery_id");
            result.html = response.optString("html");
            return result;
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }
}
