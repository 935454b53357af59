/*
 * Opens FloatingBannerActivity with HTML passed in the "model" extra and checks how its web view
 * client handles links. App-scheme links either start WebViewActivity with a tag or hand the link
 * to MainActivity, and in both cases the banner finishes; other links stay in the banner, and the
 * close button closes it. A new banner is opened after each finishing link, since a finished
 * activity can't be used again.
 */
package jp.co.zendazo.bookoffapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.zendazo.bookoffapp.R;

@RunWith(RobolectricTestRunner.class)
public class FloatingBannerActivityTest {

    /**
     * The HTML must reach the web view unchanged; the first test compares the data of the last
     * loadDataWithBaseURL call with it.
     */
    private static final String HTML = "<a href=\"bookoffapp://sell\">売る</a>";

    private FloatingBannerActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FloatingBannerActivity.class);
        intent.putExtra("model", HTML);
        return Robolectric.buildActivity(FloatingBannerActivity.class, intent).setup().get();
    }

    /** The banner's web view following a link, as a tap on it does. */
    private static boolean follow(FloatingBannerActivity banner, String url) {
        WebView webView = banner.findViewById(R.id.webview);
        // shouldOverrideUrlLoading is called directly; true means the client handled the link
        // itself rather than letting the web view load it.
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    @Test
    public void theBannerShowsItsHtmlRoutesAppLinksAndCloses() {
        FloatingBannerActivity banner = open();
        assertEquals(HTML, shadowOf((WebView) banner.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);

        // The sell link is handled by opening WebViewActivity tagged "sell" and closing the
        // banner.
        assertTrue(follow(banner, "bookoffapp://sell"));
        Intent next = shadowOf(banner).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sell", next.getStringExtra("tag"));
        assertTrue(banner.isFinishing());

        banner = open();
        // The coupon link goes to MainActivity with the whole link as the intent's data.
        follow(banner, "bookoffapp://coupon");
        next = shadowOf(banner).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Uri.parse("bookoffapp://coupon"), next.getData());
        assertTrue(banner.isFinishing());

        // other links stay in the banner; the close button closes it
        banner = open();
        // An ordinary web link does not finish the banner.
        follow(banner, "https://www.shop.example/");
        assertFalse(banner.isFinishing());
        banner.findViewById(R.id.image_close).performClick();
        assertTrue(banner.isFinishing());
    }

    @Test
    public void anOpenLinkWithoutItsUrlLeavesTheBannerOpenAndOneThatNoAppOpensIsLetBe() {
        FloatingBannerActivity banner = open();
        // An open link with no url parameter leaves the banner open.
        follow(banner, "bookoffapp://open");
        assertFalse(banner.isFinishing());
        // With checkActivities(true), Robolectric throws ActivityNotFoundException when no
        // activity resolves an intent, so the next call checks that a target no app opens is
        // handled without an exception and still reported as handled.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(follow(banner, "bookoffapp://open?url=" + Uri.encode("noapp://open")));
    }
}
