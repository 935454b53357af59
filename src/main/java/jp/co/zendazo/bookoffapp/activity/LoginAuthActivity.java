/*
 * Second login step: it shows the email passed in as "auth_email", takes a code, and sends both in
 * one auth request. On success it writes the same member fields to UserPrefs as LoginActivity's
 * success branch, sets RESULT_OK, reports to analytics and finishes. LoginActivity starts it with
 * FLAG_ACTIVITY_FORWARD_RESULT, so that result reaches whoever started the login screen. The
 * request is kept in a field so onDestroy can cancel it.
 */
package jp.co.zendazo.bookoffapp.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import io.repro.android.Repro;

import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.net.model.ApiErrorModel;
import jp.co.zendazo.bookoffapp.net.model.ApiMemberModel;
import jp.co.zendazo.bookoffapp.util.EventTrack;
import jp.co.zendazo.bookoffapp.util.FavoriteStores;
import jp.co.zendazo.bookoffapp.util.NetworkUtil;
import jp.co.zendazo.bookoffapp.util.ReproUserProfile;
import jp.co.zendazo.bookoffapp.util.UserPrefs;
import jp.co.zendazo.bookoffapp.view.ZendaZoToolbar;

import api.MemberAuthRequest;
import app.net.CustomCallback;
import app.databinding.AuthCodeBaseBinding;

import retrofit2.Call;

public class LoginAuthActivity extends BaseActivity implements
        ZendaZoToolbar.OnToolbarItemClickListener,
        View.OnClickListener {

    /**
     * Set once in onCreate; the watcher and the callbacks all read it.
     */
    private AuthCodeBaseBinding binding;

    /**
     * Null until the first tap; each tap replaces it, and onDestroy cancels only the latest one.
     */
    private MemberAuthRequest authRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_login_auth);

        binding.toolbar.setOnToolbarItemClickListener(this);

        // Starts disabled; only the code-field watcher enables it.
        binding.loginImage.setEnabled(false);
        binding.loginImage.setOnClickListener(this);

        // The email is display-only text. attemptAuth reads it back from this view, so without the
        // extra the request sends whatever text the view holds.
        if (getIntent().getStringExtra("auth_email") != null) {
            binding.mailAddressText.setText(getIntent().getStringExtra("auth_email"));
        }

        binding.authCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Only emptiness is checked; the code's length and format are not validated here.
                if (!TextUtils.isEmpty(editable.toString())) {
                    binding.loginImage.setEnabled(true);
                } else {
                    binding.loginImage.setEnabled(false);
                }
            }
        });

        UserPrefs.getInstance().setFloatingBanner(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (authRequest != null) {
            authRequest.cancelRequest();
        }
    }

    @Override
    public void onToolbarItemClick(View v) {
        // Only the close frame is handled; other toolbar items are ignored.
        switch (v.getId()) {
            case R.id.frame_close:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The login image is the only click this screen registers.
        switch (v.getId()) {

            case R.id.image_login:
                attemptAuth();
                break;
        }
    }

    /**
     * Same order as LoginActivity: overlay, keyboard, network check, then request. Every exit
     * after the overlay is shown hides it again.
     */
    private void attemptAuth() {

        binding.loadingScreen.loadingContainer.setVisibility(View.VISIBLE);

        hideKeyboard();

        if (!NetworkUtil.isNetworkAvailable()) {
            binding.loadingScreen.loadingContainer.setVisibility(View.GONE);
            showNetworkErrorDialogAndFinish(false);
            return;
        }

        // The email comes from the text view, not from the intent, and the code is sent exactly as
        // typed.
        authRequest = new MemberAuthRequest(
                getApplicationContext(), binding.mailAddressText.getText().toString(),
                binding.authCodeEdit.getText().toString());
        authRequest.enqueueRequest(new CustomCallback<ApiMemberModel>() {
            @Override
            public void onSuccess(Call<ApiMemberModel> call, ApiMemberModel response) {

                binding.loadingScreen.loadingContainer.setVisibility(View.GONE);

                // Writes the same fields, in the same order, as LoginActivity's success branch, so
                // both paths leave the same stored session. The security code must keep its own IV
                // from the same reply.
                final UserPrefs userPrefs = UserPrefs.getInstance();
                userPrefs.setAccessToken(response.result.member.tokenKey);
                userPrefs.setMemberNo(String.valueOf(response.result.member.memNo));
                userPrefs.setMemberUid(response.result.member.uId);
                userPrefs.setCardNo(response.result.member.pointCardNo);
                userPrefs.setCardNoIv(response.result.member.pointCardNoIv);
                userPrefs.setSecurityCode(response.result.member.securityCd);
                userPrefs.setSecurityCodeIv(response.result.member.securityCdIv);
                userPrefs.setNickname(response.result.member.nickname);
                FavoriteStores.importMemberStores(response.result.member.favoriteStores);

                // Set before finish() so the forwarded result reaches the activity that started
                // LoginActivity.
                setResult(RESULT_OK);

                EventTrack eventTrack = new EventTrack(getApplicationContext());
                eventTrack.track(EventTrack.Event.completion_login);

                ReproUserProfile profile = new ReproUserProfile(ReproUserProfile.UserProfileKey.LoginStatus, true, getApplicationContext());
                profile.sendProfile();

                Repro.setUserID(String.valueOf(response.result.member.memNo));

                finish();
            }

            @Override
            public void onApiError(Call<ApiMemberModel> call, int errCode, ApiErrorModel errorModel) {
                binding.loadingScreen.loadingContainer.setVisibility(View.GONE);
                // Clearing the code fires its watcher, which disables the button until a new code
                // is entered.
                binding.authCodeEdit.setText("");
                showErrorDialog(LoginAuthActivity.this, errCode, errorModel.result.msg, false);

            }

            @Override
            public void onException(Call<ApiMemberModel> call, Throwable t) {
                binding.loadingScreen.loadingContainer.setVisibility(View.GONE);
                binding.authCodeEdit.setText("");
                // Any throwable becomes code 500 with the generic server error text.
                showErrorDialog(LoginAuthActivity.this, 500, getString(R.string.message_error_server), false);

            }
        });
    }


}
