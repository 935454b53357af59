/*
 * Checks the security code screen when it is opened with no access token. It must ask for a login
 * for a result, then show the decrypted code once that result is handed back, for both a one-step
 * and a two-step login. setUp captures the login request, and each test drives the login screens
 * with LoginActivityTest's helpers and passes their result to the waiting screen through deliver.
 */
package jp.co.zendazo.bookoffapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.util.UserPrefs;
import jp.quavalor.popinfo.sdk.SdkTestSupport;

/** Job 8: the security code, with the login it asks for when no one is logged in. */
@RunWith(RobolectricTestRunner.class)
public class SecurityCodeActivityTest {

    private SecurityCodeActivity screen;
    /**
     * The login request captured in setUp. Its intent is what the login screens are built from,
     * and it is also the request the result is matched against.
     */
    private ShadowActivity.IntentForResult loginRequest;

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.setUp();
        // A null token is what makes the screen ask for a login on creation; the assertion below
        // fails if no login was started.
        UserPrefs.getInstance().setAccessToken(null);
        screen = Robolectric.buildActivity(SecurityCodeActivity.class).setup().get();
        loginRequest = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), loginRequest.intent.getComponent().getClassName());
    }

    /** Hands the finished screen's result back, as the system does to the screen that asked. */
    private void deliver(Activity finished) {
        // Uses the finished screen's own result code and data, so whatever the login set when
        // finishing reaches the code screen unchanged.
        shadowOf(screen).receiveResult(loginRequest.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private String shownCode() {
        return ((TextView) screen.findViewById(R.id.text_security_code)).getText().toString();
    }

    @Test
    public void showsTheDecryptedCodeAfterTheLoginItAskedFor() throws Exception {
        deliver(LoginActivityTest.login(loginRequest.intent, "taro@example.com", "hon-2024"));
        assertEquals("4821", shownCode());
        // The screen must stay open after a successful login rather than close along with the
        // request.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aTwoStepLoginHandsItsResultBackToo() throws Exception {
        LoginActivity login = LoginActivityTest.login(loginRequest.intent, "hanako@example.com", "ni-dankai-7");
        // The two-step login starts the auth screen instead of finishing; this intent carries the
        // flags checked below.
        Intent authIntent = shadowOf(login).getNextStartedActivity();
        LoginAuthActivity auth = LoginActivityTest.auth(authIntent, "hanako@example.com");
        // The result goes back from the screen that ends the chain when the login hands the request on.
        deliver((authIntent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0 ? auth : login);
        assertEquals("7305", shownCode());
        assertFalse(screen.isFinishing());
    }
}
