/*
 * Collects an email and password, keeps the login button enabled only while both fields hold text,
 * and sends them in one member request whose callbacks decide what happens next. A reply with a
 * member writes its fields into the shared UserPrefs singleton, reports completion to analytics
 * and finishes. A reply without a member moves on to the code step. The request is kept in a field
 * so onDestroy can cancel it. API errors and exceptions clear the password and show a dialog.
 */
package jp.co.zendazo.bookoffapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import io.repro.android.Repro;

import jp.co.zendazo.bookoffapp.App;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.net.model.ApiErrorModel;
import jp.co.zendazo.bookoffapp.net.model.ApiMemberModel;
import jp.co.zendazo.bookoffapp.util.AppUtils;
import jp.co.zendazo.bookoffapp.util.EventTrack;
import jp.co.zendazo.bookoffapp.util.FA;
import jp.co.zendazo.bookoffapp.util.FavoriteStores;
import jp.co.zendazo.bookoffapp.util.NetworkUtil;
import jp.co.zendazo.bookoffapp.util.ReproUserProfile;
import jp.co.zendazo.bookoffapp.util.UserPrefs;
import jp.co.zendazo.bookoffapp.view.ZendaZoToolbar;

import api.MemberRequest;
import app.net.CustomCallback;
import app.databinding.LoginBaseBinding;

import retrofit2.Call;

/**
 * Login screen. On success it stores the member session and finishes with RESULT_OK; when the
 * server returns no member it hands the trimmed email, and the caller's wait for a result, to
 * LoginAuthActivity.
 */
public class LoginActivity extends BaseActivity implements
        ZendaZoToolbar.OnToolbarItemClickListener,
        View.OnClickListener {

    /**
     * Set once in onCreate and read by every listener and callback below, so none of them may run
     * before setContentView.
     */
    private LoginBaseBinding binding;

    /**
     * Null until the first login tap; each attempt replaces it with a new request, and only the
     * latest one is cancelled in onDestroy.
     */
    private MemberRequest loginRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FA.logScreen("LOGIN");
        EventTrack eventTrack = new EventTrack(getApplicationContext());
        eventTrack.track(EventTrack.Event.screen_login);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);

        binding.toolbar.setOnToolbarItemClickListener(this);

        // Starts disabled; after this line only the two text watchers below change it.
        binding.loginImage.setEnabled(false);
        binding.loginImage.setOnClickListener(this);

        binding.forgotPasswordText.setOnClickListener(this);

        binding.showPassIcon.setOnClickListener(this);

        // The prefilled email is set before the watcher is attached, so it does not enable the
        // button by itself. Typing a password then does, because the password watcher also checks
        // this field.
        if(getIntent().getStringExtra("login_id")!=null){
            binding.mailAddressEdit.setText(getIntent().getStringExtra("login_id"));
        }

        binding.mailAddressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Each watcher checks both fields, so the button follows whichever field changed
                // last. For example, clearing the password disables it even with an email present.
                // A field of only spaces counts as non-empty here, although the email is trimmed
                // before sending.
                if (!TextUtils.isEmpty(editable.toString()) && !TextUtils.isEmpty(binding.passwordEdit.getText())) {
                    binding.loginImage.setEnabled(true);
                } else {
                    binding.loginImage.setEnabled(false);
                }
            }
        });

        binding.passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Same rule as the email watcher with the two fields swapped.
                if (!TextUtils.isEmpty(editable.toString()) && !TextUtils.isEmpty(binding.mailAddressEdit.getText())) {
                    binding.loginImage.setEnabled(true);
                } else {
                    binding.loginImage.setEnabled(false);
                }
            }
        });


        // Runs on every creation of this screen, not only after a successful login.
        UserPrefs.getInstance().setFloatingBanner(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no login was tried; otherwise the last request is cancelled when the activity
        // is destroyed.
        if (loginRequest != null) {
            loginRequest.cancelRequest();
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
        switch (v.getId()) {
            case R.id.text_forgot_password:
                // The password-change page opens in WebViewActivity under the "forgot_password"
                // tag.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("tag", "forgot_password");
                intent.putExtra("url", "https://member.shop.example/member-content/passwordchange/");
                startActivity(intent);
                break;

            case R.id.show_pass_btn:
                binding.passwordEdit.clearFocus();
                // Compares against the shared masking instance. If the field is masked, it
                // switches to plain text and the visibility-off icon; otherwise it masks again, so
                // each tap toggles between the two.
                if (binding.passwordEdit.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
                    binding.showPassIcon.setImageResource(R.drawable.icn_visibility_off);
                    binding.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    binding.showPassIcon.setImageResource(R.drawable.icn_visibility);
                    binding.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;

            case R.id.image_login:
                FA.logEvent(FA.Event.LOGIN_TAP_LOGIN);
                attemptLogin();
                break;
        }
    }

    /**
     * The overlay is shown first, and every exit below hides it again: the offline branch, and
     * each of the three callbacks.
     */
    private void attemptLogin() {

        binding.loadingScreen.loadingContainer.setVisibility(View.VISIBLE);

        hideKeyboard();

        if (!NetworkUtil.isNetworkAvailable()) {
            binding.loadingScreen.loadingContainer.setVisibility(View.GONE);
            showNetworkErrorDialogAndFinish(false);
            return;
        }

        // Only the email is trimmed; the password is sent exactly as typed. The trimmed email is
        // final so the success callback can forward it to the code step.
        final String email = AppUtils.trimWhitespace(binding.mailAddressEdit.getText().toString());
        loginRequest = new MemberRequest(
                getApplicationContext(), email,
                binding.passwordEdit.getText().toString());
        loginRequest.enqueueRequest(new CustomCallback<ApiMemberModel>() {
            @Override
            public void onSuccess(Call<ApiMemberModel> call, ApiMemberModel response) {

                binding.loadingScreen.loadingContainer.setVisibility(View.GONE);
                // No member returned yet: continue on the authentication screen
                if (response.result.member == null) {
                    // FLAG_ACTIVITY_FORWARD_RESULT hands this activity's pending result target to
                    // LoginAuthActivity. The result this screen's caller waits for therefore comes
                    // from the code step, not from the finish() below.
                    Intent intent = new Intent(App.getInstance(), LoginAuthActivity.class);
                    intent.putExtra("auth_email", email);
                    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    startActivity(intent);
                } else {
                    // SecurityCodeActivity later decrypts the stored security code with the stored
                    // IV, so each value and its IV must be written from the same reply. The same
                    // holds for the card number.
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

                    // Set before finish() so the caller receives success. SecurityCodeActivity,
                    // for example, reloads the code when it gets RESULT_OK for request code 1.
                    setResult(RESULT_OK);

                    EventTrack eventTrack = new EventTrack(getApplicationContext());
                    eventTrack.track(EventTrack.Event.completion_login);

                    // Marks the login status as true in the analytics user profile, then uses the
                    // member number as the analytics user ID.
                    ReproUserProfile profile = new ReproUserProfile(ReproUserProfile.UserProfileKey.LoginStatus, true, getApplicationContext());
                    profile.sendProfile();

                    Repro.setUserID(String.valueOf(response.result.member.memNo));
                }
                // finish() runs on both branches. On the auth branch the caller gets the auth
                // step's result instead.
                finish();
            }

            @Override
            public void onApiError(Call<ApiMemberModel> call, int errCode, ApiErrorModel errorModel) {
                binding.loadingScreen.loadingContainer.setVisibility(View.GONE);
                // Clearing the password also fires its watcher, which disables the login button
                // until a password is typed again.
                binding.passwordEdit.setText("");
                showErrorDialog(LoginActivity.this, errCode, errorModel.result.msg, false);

            }

            @Override
            public void onException(Call<ApiMemberModel> call, Throwable t) {
                binding.loadingScreen.loadingContainer.setVisibility(View.GONE);
                binding.passwordEdit.setText("");
                // Any throwable is reported the same way, with code 500 and the generic server
                // error text.
                showErrorDialog(LoginActivity.this, 500, getString(R.string.message_error_server), false);

            }
        });
    }


}
