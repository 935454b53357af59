/*
 * Activates an ID with the server and records the wakeup time that the server returns. fetch
 * builds the URL from the app ID meta-data and the ID given to the constructor, then keeps the
 * reply in a field. saveWakeupTime then copies latest_wakeup_time from that reply into SDK
 * preferences, so it has to run after request has set the field.
 */
package jp.quavalor.popinfo.sdk.net;

import android.content.Context;

import java.io.IOException;

import jp.quavalor.popinfo.sdk.common.MetaDataSettings;
import jp.quavalor.popinfo.sdk.common.SdkPreferences;
import jp.quavalor.popinfo.sdk.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

public class IdActivateApiRequest extends ApiRequest<Boolean> {
    private String popinfoId;
    /**
     * Set by fetch and read by saveWakeupTime, so it stays null until a request has completed.
     */
    private JSONObject response;

    public IdActivateApiRequest(Context context, String popinfoId) throws JSONException {
        super(context);
        this.popinfoId = popinfoId;
    }

    /**
     * Returns true only after the value is stored. A reply without latest_wakeup_time becomes an
     * ApiException, so the result is never false.
     */
    private boolean saveWakeupTime(Context context) throws ApiException {
        try {
            SdkPreferences.putString(context, "popinfo_latest_wakeup_time",
                    response.getString("latest_wakeup_time"));
            return true;
        } catch (JSONException ex) {
            throw new ApiException(ex);
        }
    }

    @Override
    protected Boolean fetch(Context context) throws IOException {
        String appId = MetaDataSettings.getStringMeta(context, "POPINFO_APP_ID");
        String resolvedUrl = DomainResolver.resolveUrl(context,
                "https://users.popinfo.jp/api/3.0/users/id_activate/android/%s/%s/");
        String url = String.format(
                resolvedUrl,
                appId, popinfoId);
        response = request(url, null);
        return saveWakeupTime(context);
    }
}
