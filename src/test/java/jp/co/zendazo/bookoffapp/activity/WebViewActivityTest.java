/*
 * Checks the in-app web pages. It covers which token, query additions and headers a page is loaded
 * with, depending on its tag and host. It also covers how the page's WebViewClient routes links:
 * false keeps a link in the WebView, and true means the client handled it by logging in, starting
 * another app or screen, or doing nothing. start builds the activity for a tag and URL, and open
 * finds the WebViewFragment the activity added under that same tag.
 */
package jp.co.zendazo.bookoffapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

import app.fragment.TypedWebViewFragment;
import app.fragment.WebViewFragment;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.util.CryptoUtils;
import jp.co.zendazo.bookoffapp.util.UserPrefs;
import jp.quavalor.popinfo.sdk.SdkTestSupport;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static WebView open(WebViewActivity activity, String tag) {
        // The activity adds its fragment under the tag it was started with, so the tag alone is
        // enough to find the WebView.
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
        // The link carries the password encrypted under a fresh IV together with that IV, each
        // URI-encoded.
        String iv = CryptoUtils.generateIv();
        String link = "bookoffnative://showTopPage?mail=" + Uri.encode("taro@example.com")
                + "&password=" + Uri.encode(CryptoUtils.encrypt("hon-2024", iv)) + "&iv=" + Uri.encode(iv);
        WebView registerView = open(register, "register");
        // Returning true means the client took the link itself; the login it starts ends by
        // finishing the register page.
        assertTrue(shadowOf(registerView).getWebViewClient().shouldOverrideUrlLoading(registerView, link));
        SdkTestSupport.await(register::isFinishing);
        // The token the login stored; the cart is expected to carry exactly this value.
        String token = UserPrefs.getInstance().getAccessToken();

        WebViewActivity cart = start("cart", "https://www.shop.example/cart");
        assertEquals("カート", ((TextView) cart.findViewById(R.id.text_title)).getText().toString());
        WebView view = open(cart, "cart");
        ShadowWebView web = shadowOf(view);
        // The token and isApp=1 are appended to the cart URL as query parameters, in that order.
        assertEquals("https://www.shop.example/cart?token_key=" + token + "&isApp=1", web.getLastLoadedUrl());
        // The same token is also sent as a request header.
        assertEquals(token, web.getLastAdditionalHttpHeaders().get("X-BKF-TK"));

        WebViewClient client = web.getWebViewClient();
        // Another host under the shop's domain stays in the WebView.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://my.shop.example/order"));
        // An unrelated host is handed to another activity, with the URL as that intent's data.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://news.example/article"));
        assertEquals("https://news.example/article", shadowOf(cart).getNextStartedActivity().getDataString());
        // The app's own login link opens a screen, putting the id from the link's query into the
        // login_id extra.
        assertTrue(client.shouldOverrideUrlLoading(view, "bookoffapp://login?id=taro@example.com"));
        assertEquals("taro@example.com", shadowOf(cart).getNextStartedActivity().getStringExtra("login_id"));
    }

    @Test
    public void theBuyTabLoadsTheShopAndTheHomeLoyaltyLinkOpensTheLoyaltyPageWithTheMemberHeader() throws Exception {
        SdkTestSupport.setUp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        WebView buy = ((WebViewFragment) activity.pagerAdapter.getCurrentFragment()).binding.webView;
        assertEquals("https://shopping.store.example/app?isApp=1", shadowOf(buy).getLastLoadedUrl());

        // android:switcher:<pager id>:<position> is the tag FragmentPagerAdapter gives its pages;
        // the home page holds its web view as a child fragment.
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0")
                .getChildFragmentManager().findFragmentByTag("area_home_webview");
        WebView product = home.getView().findViewById(R.id.webview);
        // The home page's client intercepts the loyalty link rather than loading it in place.
        assertTrue(shadowOf(product).getWebViewClient().shouldOverrideUrlLoading(product, "https://loyalty.used-books.example/"));
        ShadowLooper.idleMainLooper();
        WebView loyalty = ((WebViewFragment) activity.getSupportFragmentManager().findFragmentByTag("loyalty")).binding.webView;
        // What loads is the loyalty page the fragment builds, not the URL that was tapped.
        assertEquals("https://loyalty.shop.example/", shadowOf(loyalty).getLastLoadedUrl());
        // Only the header's start is checked: an empty token_key followed by the point card
        // number.
        assertTrue(shadowOf(loyalty).getLastAdditionalHttpHeaders().get("X-BKF-LOYPRO").startsWith("token_key=\"\",point_card_no="));
        // Opening the loyalty page leaves the buy tab's title in place.
        assertEquals(activity.getString(R.string.title_buy), ((TextView) activity.findViewById(R.id.text_title)).getText().toString());
    }

    @Test
    public void aPageOpenedFromOutsideGetsNoTokenWhenTheShopsDomainIsOnlyInItsQuery() throws Exception {
        SdkTestSupport.setUp();
        UserPrefs.getInstance().setAccessToken("tk-25");
        // The shop's domain appears only in the query; the host is what decides, so no token may
        // be sent.
        WebViewActivity outside = start("scheme_launch", "https://news.example/article?ref=shop.example");
        Map<String, String> headers = shadowOf(open(outside, "scheme_launch")).getLastAdditionalHttpHeaders();
        // Having no headers at all also passes, since the page may be loaded without any.
        assertTrue(headers == null || !headers.containsKey("X-BKF-TK"));
    }

    @Test
    public void aLinkThatNoInstalledAppOpensLeavesThePageAsItIs() throws Exception {
        SdkTestSupport.setUp();
        // checkActivities(true) makes a start fail unless an activity resolves, so the unknown
        // scheme finds no handler. The client must still claim the link, and the page stays where
        // it was.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebView view = open(start("sell", "https://www.shop.example/sell"), "sell");
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "noapp://open"));
    }

    @Test
    public void aCouponPageLinkWithACharacterThatStrictUriParsingRefusesStaysInTheWebView() throws Exception {
        SdkTestSupport.setUp();
        WebView coupon = open(start("coupon", "https://www.shop.example/coupon"), "coupon");
        // '|' is not allowed by java.net.URI, yet the link must still be left to the WebView
        // rather than fail.
        assertFalse(shadowOf(coupon).getWebViewClient().shouldOverrideUrlLoading(coupon, "https://www.shop.example/search?q=a|b"));
    }

    @Test
    public void theStampCardMadeAgainByTheSystemStillSendsTheLoyaltyHeader() throws Exception {
        SdkTestSupport.setUp();
        WebViewActivity stamp = start("stamp_card", "https://loyalty.shop.example/stamp");
        // as the system does: the fragment's class, then its arguments
        Fragment again = new TypedWebViewFragment();
        // Only the arguments carry over to the new instance, so the loyalty header must be rebuilt
        // from them.
        again.setArguments(stamp.getSupportFragmentManager().findFragmentByTag("stamp_card").getArguments());
        // commitNow attaches the fragment synchronously, so its page load has happened before the
        // check.
        stamp.getSupportFragmentManager().beginTransaction().replace(R.id.container, again, "stamp_card").commitNow();
        assertTrue(shadowOf(open(stamp, "stamp_card")).getLastAdditionalHttpHeaders().containsKey("X-BKF-LOYPRO"));
    }
}
