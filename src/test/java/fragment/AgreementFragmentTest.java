/*
 * Robolectric test of the agreement page in WebViewActivity. With the agreed-policy and
 * end-tutorial flags cleared, the page is opened with tag agreement and a link in the uri extra.
 * The next button must do nothing until the checkbox is ticked. After that, the flag is stored,
 * TutorialActivity is started with the same uri and the activity finishes.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.activity.TutorialActivity;
import jp.co.zendazo.bookoffapp.activity.WebViewActivity;
import jp.co.zendazo.bookoffapp.util.UserPrefs;
import jp.quavalor.popinfo.sdk.SdkTestSupport;

@RunWith(RobolectricTestRunner.class)
public class AgreementFragmentTest {

    @Test
    public void agreeingStoresItAndGoesOnToTheTutorialWithTheLink() throws Exception {
        SdkTestSupport.setUp();
        // Both flags are cleared so the page starts from a state where the policy has not been
        // agreed and the tutorial has not ended.
        UserPrefs.getInstance().setAgreedPolicy(false);
        UserPrefs.getInstance().setEndTutorial(false);
        Uri link = Uri.parse("bookoffapp://coupon");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("tag", "agreement").putExtra("uri", link);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        // Robolectric's WebView loads nothing, so the client's onPageFinished is called directly
        // to run what the screen does once the page has loaded.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getUrl());

        // 次へ without the box ticked does nothing
        activity.findViewById(R.id.image_next).performClick();
        assertFalse(UserPrefs.getInstance().isAgreedPolicy());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((CheckBox) activity.findViewById(R.id.check_agreement)).setChecked(true);
        activity.findViewById(R.id.image_next).performClick();
        assertTrue(UserPrefs.getInstance().isAgreedPolicy());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        // The link arrives unchanged as the uri extra of the tutorial intent, so it is carried on
        // past this screen.
        assertEquals(link, next.getParcelableExtra("uri"));
        assertTrue(activity.isFinishing());
    }
}
