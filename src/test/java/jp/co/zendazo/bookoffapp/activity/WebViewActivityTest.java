package jp.co.zendazo.bookoffapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import app.fragment.WebViewFragment;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.util.CryptoUtils;
import jp.co.zendazo.bookoffapp.util.UserPrefs;
import jp.quavalor.popinfo.sdk.SdkTestSupport;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static WebView open(WebViewActivity activity, String tag) {
        return ((WebViewFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).binding.webView;
    }

    private static WebViewActivity start(String tag, String url) {
        return Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("tag", tag).putExtra("url", url)).setup().get();
    }

    @Test
    public void theAutoLoginLinkLogsInThenTheCartCarriesTheTokenAndOnlyWhiteListedHostsStayInApp() throws Exception {
        SdkTestSupport.setUp();
        final WebViewActivity register = start("register", "https://member.shop.example/register");
        String iv = CryptoUtils.generateIv();
        String link = "bookoffnative://showTopPage?mail=" + Uri.encode("taro@example.com")
                + "&password=" + Uri.encode(CryptoUtils.encrypt("hon-2024", iv)) + "&iv=" + Uri.encode(iv);
        WebView registerView = open(register, "register");
        assertTrue(shadowOf(registerView).getWebViewClient().shouldOverrideUrlLoading(registerView, link));
        SdkTestSupport.await(register::isFinishing);
        String token = UserPrefs.getInstance().getAccessToken();

        WebViewActivity cart = start("cart", "https://www.shop.example/cart");
        assertEquals("カート", ((TextView) cart.findViewById(R.id.text_title)).getText().toString());
        WebView view = open(cart, "cart");
        ShadowWebView web = shadowOf(view);
        assertEquals("https://www.shop.example/cart?token_key=" + token + "&isApp=1", web.getLastLoadedUrl());
        assertEquals(token, web.getLastAdditionalHttpHeaders().get("X-BKF-TK"));

        WebViewClient client = web.getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(view, "https://my.shop.example/order"));
        assertTrue(client.shouldOverrideUrlLoading(view, "https://news.example/article"));
        assertEquals("https://news.example/article", shadowOf(cart).getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(view, "bookoffapp://login?id=taro@example.com"));
        assertEquals("taro@example.com", shadowOf(cart).getNextStartedActivity().getStringExtra("login_id"));
    }
}
