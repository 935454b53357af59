/*
 * Prepares a putMemberAuth call from a mail address and a password. The password is encrypted with
 * a new IV from CryptoUtils, and both go into params; the popinfo id and a fixed career_no go into
 * a separate map. Any exception during construction is printed and then swallowed, so the request
 * can still be sent with only some of its fields.
 */
package api;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import app.net.CustomCallback;
import jp.co.zendazo.bookoffapp.App;
import jp.co.zendazo.bookoffapp.net.model.ApiMemberModel;
import jp.co.zendazo.bookoffapp.util.CryptoUtils;
import jp.quavalor.popinfo.sdk.Popinfo;

import retrofit2.Call;

public class MemberAuthRequest extends BaseRequest {
    protected Call<ApiMemberModel> call;
    private Map<String, String> extraParams = new HashMap();

    public MemberAuthRequest(@NonNull Context context, String mailaddr, String password) {
        super(context);
        try {
            this.params.put("mail", mailaddr);
            // Each request gets its own IV, which is sent as auth_cd_iv next to the ciphertext it
            // produced.
            String iv = CryptoUtils.generateIv();
            this.params.put("auth_cd_iv", iv);
            this.params.put("auth_cd", CryptoUtils.encrypt(password, iv));
            String popinfoId = Popinfo.getPopinfoId(App.getInstance());
            // The popinfo id is left out when the SDK returns null or an empty string.
            if (!TextUtils.isEmpty(popinfoId)) {
                this.extraParams.put("popinfo_id", popinfoId);
            }
            this.extraParams.put("career_no", "12");
        } catch (Exception e) {
            // If the code fails at encrypt, for example, popinfo_id and career_no are never added,
            // so extraParams stays empty.
            e.printStackTrace();
        }
    }

    public void cancelRequest() {
        if (this.call != null && !this.call.isCanceled()) {
            this.call.cancel();
        }
    }

    public void enqueueRequest(@NonNull CustomCallback<ApiMemberModel> callback) {
        this.call = getApiService().putMemberAuth(getHeaders(), this.params, this.extraParams);
        this.call.enqueue(callback);
    }
}
