/*
 * Prepares a putMember call in one of two ways. The first constructor either encrypts a raw
 * password with a new IV or, when a token is stored, sends that token instead. The second
 * constructor takes a password that is already encrypted, together with its IV. Both constructors
 * add the popinfo id and a fixed career_no to a separate map and print and swallow any exception.
 * enqueueRequest sends the headers, params and that map.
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
import jp.co.zendazo.bookoffapp.util.UserPrefs;
import jp.quavalor.popinfo.sdk.Popinfo;

import retrofit2.Call;

public class MemberRequest extends BaseRequest {
    protected Call<ApiMemberModel> call;
    private Map<String, String> extraParams = new HashMap();

    public MemberRequest(@NonNull Context context, String mailaddr, String password) {
        super(context);
        try {
            String accessToken = UserPrefs.getInstance().getAccessToken();
            // The stored token chooses the mode. With no token, the mail and the encrypted
            // password are sent. With a token "abc", params gets token_key "abc", and the mail and
            // password arguments are ignored.
            if (TextUtils.isEmpty(accessToken)) {
                this.params.put("mail", mailaddr);
                String iv = CryptoUtils.generateIv();
                this.params.put("password_iv", iv);
                this.params.put("password", CryptoUtils.encrypt(password, iv));
            } else {
                // initParams has already put the same value under this key, so this line leaves it
                // unchanged.
                this.params.put("token_key", accessToken);
            }
            String popinfoId = Popinfo.getPopinfoId(App.getInstance());
            if (!TextUtils.isEmpty(popinfoId)) {
                this.extraParams.put("popinfo_id", popinfoId);
            }
            this.extraParams.put("career_no", "12");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the first constructor, this one sends the mail and password even when a token is
     * stored, and in that case the token_key from initParams is sent as well.
     */
    public MemberRequest(@NonNull Context context, String mailaddr, String encryptedPassword, String iv) {
        super(context);
        try {
            this.params.put("mail", mailaddr);
            // Sent unchanged, so the caller must pass the IV that was used to encrypt it.
            this.params.put("password", encryptedPassword);
            this.params.put("password_iv", iv);
            String popinfoId = Popinfo.getPopinfoId(App.getInstance());
            if (!TextUtils.isEmpty(popinfoId)) {
                this.extraParams.put("popinfo_id", popinfoId);
            }
            this.extraParams.put("career_no", "12");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelRequest() {
        if (this.call != null && !this.call.isCanceled()) {
            this.call.cancel();
        }
    }

    public void enqueueRequest(@NonNull CustomCallback<ApiMemberModel> callback) {
        this.call = getApiService().putMember(getHeaders(), this.params, this.extraParams);
        this.call.enqueue(callback);
    }
}
