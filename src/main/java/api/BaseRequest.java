/*
 * Base class of the request classes. Each instance fills params with fixed fields and the stored
 * token when it is constructed, and getApiService builds a service for the member API on the
 * shared client. Subclass constructors run after initParams, so they can add to params or
 * overwrite its entries.
 */
package api;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import jp.co.zendazo.bookoffapp.net.service.ApiService;
import jp.co.zendazo.bookoffapp.util.UserPrefs;

public class BaseRequest extends ApiClient {
    protected Map<String, Object> params = new HashMap();

    public BaseRequest(Context context) {
        super(context);
        initParams();
    }

    protected Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        return headers;
    }

    protected ApiService getApiService() {
        // The base URL is taken from the system property member_app.member_api when it is set,
        // otherwise from the default shown here.
        return createRetrofit(getClient(), System.getProperty("member_app.member_api", "https://member.example")).create(ApiService.class);
    }

    protected void initParams() {
        this.params.put("nid", "IR");
        this.params.put("hid", "partner.example");
        String token = UserPrefs.getInstance().getAccessToken();
        // With no stored token the key is left out rather than sent empty.
        if (!TextUtils.isEmpty(token)) {
            params.put("token_key", token);
        }
    }
}
