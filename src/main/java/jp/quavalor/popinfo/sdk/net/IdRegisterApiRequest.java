/*
 * Registers a temporary ID with the server and returns the ID that the server assigns. The
 * constructor builds a JSON body holding the stored id_created value. fetch sends that body to a
 * URL formed from the app ID meta-data and the temporary ID, then reads popinfo_id from the reply.
 */
package jp.quavalor.popinfo.sdk.net;

import android.content.Context;

import java.io.IOException;

import jp.quavalor.popinfo.sdk.common.MetaDataSettings;
import jp.quavalor.popinfo.sdk.common.PLog;
import jp.quavalor.popinfo.sdk.common.SdkPreferences;
import jp.quavalor.popinfo.sdk.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

public class IdRegisterApiRequest extends ApiRequest<String> {

    private JSONObject body;

    public IdRegisterApiRequest(Context context) throws JSONException {
        super(context);

        // The body is built once here, so a later change to the stored id_created is not seen by
        // this instance.
        buildBody(context);
    }

    private void buildBody(Context context) throws JSONException {
        this.body = new JSONObject();

        String idCreated = SdkPreferences.getString(context, "popinfo_id_created");
        // If the stored value is null, Android's JSONObject.put removes the key, so the body is
        // then sent as an empty object.
        body.put("id_created", idCreated);
    }

    @Override
    protected String fetch(Context context) throws IOException {
        String appId = MetaDataSettings.getStringMeta(context, "POPINFO_APP_ID");
        String tempPopinfoId = SdkPreferences.getTempPopinfoId(context);
        String resolvedUrl = DomainResolver.resolveUrl(context,
                "https://users.popinfo.jp/api/3.0/users/id_register/android/%s/%s/");
        String url = String.format(resolvedUrl, appId, tempPopinfoId);
        JSONObject response = request(url, this.body);

        try {
            // A conflict only produces a log line, and only in SDK debug mode. The ID from the
            // server is returned either way, so it may differ from the temporary ID.
            if (PLog.isDebugSdk() && response.optBoolean("conflicted", false)) {
                PLog.i("popinfo ID conflict!!! temp popinfo ID=" + SdkPreferences.getTempPopinfoId(context)
                        + " responsed popinfo ID=" + response.getString("popinfo_id"));
            }
            // A reply without popinfo_id is wrapped as ApiException.
            return response.getString("popinfo_id");
        } catch (JSONException ex) {
            throw new ApiException(ex);
        }
    }

}
