/*
 * Fetches the user status JSON for the stored ID from the users host, with optional extra text
 * appended to the URL.
 */
package jp.quavalor.popinfo.sdk.net;

import android.content.Context;

import java.io.IOException;

import jp.quavalor.popinfo.sdk.common.PLog;
import jp.quavalor.popinfo.sdk.common.SdkPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersStatusApiRequest extends ApiRequest<JSONObject> {

    /**
     * Appended verbatim after the formatted URL, so it must already carry any leading ? and
     * encoding. The one-argument constructor passes an empty string.
     */
    private String query;

    public UsersStatusApiRequest(Context context) throws JSONException {
        this(context, "");
    }

    public UsersStatusApiRequest(Context context, String query) throws JSONException {
        super(context);

        PLog.d("UsersStatusApiRequest()");
        this.query = query;
    }


    @Override
    protected JSONObject fetch(Context context) throws IOException {
        String resolvedUrl = DomainResolver.resolveUrl(context,
                "https://users.popinfo.jp/api/3.0/users/status/android/%s/");
        String url = String.format(resolvedUrl,
                SdkPreferences.getPopinfoId(context));
        return get(url + query);
    }
}
