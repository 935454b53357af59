/*
 * Registers a push token for the stored ID. It posts the token in the body's token field to a path
 * built from the app ID and that ID.
 */
package jp.quavalor.popinfo.sdk.net;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import jp.quavalor.popinfo.sdk.common.MetaDataSettings;
import jp.quavalor.popinfo.sdk.common.SdkPreferences;

/**
 * FCM のトークンを Pop Info ID に登録します。
 */
public class TokenRegisterApiRequest extends ApiRequest<Boolean> {

    private final JSONObject body = new JSONObject();

    public TokenRegisterApiRequest(Context context, String token) throws JSONException {
        super(context);
        body.put("token", token);
    }

    @Override
    protected Boolean fetch(Context context) throws IOException {
        String resolvedUrl = DomainResolver.resolveUrl(context,
                "https://users.popinfo.jp/api/3.0/users/token/android/%s/%s/");
        String url = String.format(resolvedUrl, MetaDataSettings.getStringMeta(context, "POPINFO_APP_ID"),
                SdkPreferences.getPopinfoId(context));
        // The reply is ignored. A failed post throws out of post, so fetch only ever returns true.
        post(url, body);
        return true;
    }
}
