/*
 * Signs members in through LoginActivity, and through LoginAuthActivity where a mailed code is
 * required, then checks what was stored and that logout from the drawer clears it. The login and
 * auth helpers type into the screens, tap login and wait until the screen finishes, returning it
 * so the caller can read its result and started intents. Each test first resets the SDK and
 * empties the saved favourite stores, so any store found afterwards came from the login.
 */
package jp.co.zendazo.bookoffapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.util.CryptoUtils;
import jp.co.zendazo.bookoffapp.util.FavoriteStores;
import jp.co.zendazo.bookoffapp.util.UserPrefs;
import jp.quavalor.popinfo.sdk.SdkTestSupport;
import stubs.MemberApi;

/** Job 7: login, the two-step login with the mailed code, and logout from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Runs before each test, so a favourite store seen after login can only have come from that
     * login.
     */
    @Before
    public void setUp() throws Exception {
        SdkTestSupport.setUp();
        FavoriteStores.saveStores(new java.util.ArrayList<>());
    }

    /** Types the mail and password and taps login, as a logged-out member does; returns the screen once it has finished. */
    public static LoginActivity login(Intent intent, String mail, String password) throws InterruptedException {
        // The access token is cleared first so the screen treats the member as logged out; the
        // helper is public and static, so other tests can reuse it.
        UserPrefs.getInstance().setAccessToken(null);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.edit_mailaddress)).setText(mail);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.image_login).performClick();
        // The screen finishes both after a one-step login and when it hands over to the code step,
        // so waiting on isFinishing covers both cases.
        SdkTestSupport.await(login::isFinishing);
        return login;
    }

    /** Types the code the stand-in mailed and taps login on the auth screen; returns it once finished. */
    static LoginAuthActivity auth(Intent intent, String mail) throws InterruptedException {
        final LoginAuthActivity auth = Robolectric.buildActivity(LoginAuthActivity.class, intent).setup().get();
        ((EditText) auth.findViewById(R.id.edit_auth_code)).setText(MemberApi.mailedAuthCode(mail));
        auth.findViewById(R.id.image_login).performClick();
        SdkTestSupport.await(auth::isFinishing);
        return auth;
    }

    @Test
    public void loginStoresTheSessionAndTheFavouritesAndLogoutFromTheDrawerEndsIt() throws Exception {
        LoginActivity login = login(new Intent(), "taro@example.com", "hon-2024");

        // A one-step login returns RESULT_OK and stores the member number, the card number
        // encrypted with its IV (checked by decrypting it) and the member's favourite stores.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        UserPrefs prefs = UserPrefs.getInstance();
        assertEquals("1000001", prefs.getMemberNo());
        assertEquals("9990000100001", CryptoUtils.decrypt(prefs.getCardNo(), prefs.getCardNoIv()));
        assertEquals("0101", FavoriteStores.getStores().get(0).store_cd);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Logout asks for confirmation first; only the positive button ends the session.
        main.findViewById(R.id.menu_logout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Logout finishes when the token is gone, and the card number is cleared with it.
        SdkTestSupport.await(() -> prefs.getAccessToken() == null);
        assertNull(prefs.getCardNo());
        // Started intents are taken one by one until the login screen's; next is null if none was
        // started.
        Intent next = shadowOf(main).getNextStartedActivity();
        while (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        assertTrue(next != null);
    }

    @Test
    public void aTwoStepMemberLogsInWithTheMailedCode() throws Exception {
        // The leading space in the typed address is intended: the code is later looked up under
        // the address without it.
        LoginActivity login = login(new Intent(), " hanako@example.com", "ni-dankai-7");
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginAuthActivity.class.getName(), next.getComponent().getClassName());
        // After the first step the member has no token yet; it comes only from the code step.
        assertNull(UserPrefs.getInstance().getAccessToken());

        LoginAuthActivity auth = auth(next, "hanako@example.com");

        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        assertEquals("1000002", UserPrefs.getInstance().getMemberNo());
        // This member's login leaves the favourite stores empty.
        assertTrue(FavoriteStores.getStores().isEmpty());
    }
}
