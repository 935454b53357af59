/*
 * Shows the security code decrypted from the value and IV stored at login. When no access token is
 * stored, it first starts LoginActivity for a result. A successful login result runs the load
 * again; any other result for that request ends this screen.
 */
package jp.co.zendazo.bookoffapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.databinding.DataBindingUtil;

import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.util.CryptoUtils;
import jp.co.zendazo.bookoffapp.util.FA;
import jp.co.zendazo.bookoffapp.util.UserPrefs;

import app.databinding.AbstractSecurityCodeBinding;

public class SecurityCodeActivity extends BaseActivity {

    private AbstractSecurityCodeBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_security_code);

        FA.logScreen("SECURITY_CODE");

        loadSecurityCode();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request code 1 matches the code used to start LoginActivity (or the auth step it hands
        // on to). Any other outcome ends this screen.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                loadSecurityCode();
            } else {
                finish();
            }
        }
    }

    private void loadSecurityCode() {
        // An empty or null token means no session. Login is started with request code 1, which is
        // the code onActivityResult checks.
        if (TextUtils.isEmpty(UserPrefs.getInstance().getAccessToken())) {
            startActivityForResult(new Intent(getApplicationContext(), LoginActivity.class),
                    1);
        } else {
            final String code = UserPrefs.getInstance().getSecurityCode();
            String iv = UserPrefs.getInstance().getSecurityCodeIv();

            // The code and its IV were stored from the same login reply, and decryption needs
            // both.
            binding.textSecurityCode.setText(CryptoUtils.decrypt(code, iv));
        }


    }

}
