/*
 * Replaces the Popinfo SDK's message screen with the app's own layout and routes links found in
 * messages. Once the SDK passes the message to onInitialized, the custom layout is inflated and
 * then bound: title, plain-text or HTML body, and toolbar actions. HTML bodies get a
 * DeepLinkWebViewClient that hands each tapped URL to handleDeepLink. That method dispatches on
 * the bookoffapp host to the main, favorites, sell-page or tutorial screens, or to any viewer that
 * handles the link, logging tracking events on the way. It then closes this screen.
 */
package jp.co.zendazo.bookoffapp.popinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.net.URI;

import jp.co.zendazo.bookoffapp.App;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.activity.FavoriteActivity;
import jp.co.zendazo.bookoffapp.activity.LoginActivity;
import jp.co.zendazo.bookoffapp.activity.MainActivity;
import jp.co.zendazo.bookoffapp.activity.TutorialActivity;
import jp.co.zendazo.bookoffapp.activity.WebViewActivity;
import jp.co.zendazo.bookoffapp.util.CouponUrls;
import jp.co.zendazo.bookoffapp.util.EventTrack;
import jp.co.zendazo.bookoffapp.util.FA;
import jp.co.zendazo.bookoffapp.util.UserPrefs;
import jp.co.zendazo.bookoffapp.view.ZendaZoToolbar;
import jp.quavalor.popinfo.sdk.PopinfoMessageView;
import jp.quavalor.popinfo.sdk.data.PopinfoMessage;

/**
 * Class PopinfoMessageView.
 *
 */
public class ZendazoPopinfoMessageView extends PopinfoMessageView {

    /**
     * ディープリンクハンドリング。
     *
     * @param uri PopInfo URI
     */
    final void handleDeepLink(Uri uri) {
        // The comparison is case-sensitive, so a scheme written as "BookoffApp" takes the external
        // ACTION_VIEW branch below.
        if ("bookoffapp".equals(uri.getScheme())) {
            Intent intent = null;
            // This host does not forward the link itself; MainActivity instead receives a coupon
            // URL rebuilt from the link's query.
            if ("jp.popinfo.coupon".equals(uri.getHost())) {
                new EventTrack(getApplicationContext()).track(EventTrack.Event.tap_confirm_coupon);
                intent = new Intent(App.getInstance(), MainActivity.class);
                // The link's query, still encoded, is appended after "&", so COUPON_URL must already
                // hold a query part. For example, query "id=5" gives COUPON_URL + "&id=5"; a link
                // without a query gives COUPON_URL + "&".
                String query = uri.getEncodedQuery();
                // URI.create throws IllegalArgumentException when the combined text is not a valid
                // URI, and nothing here catches it.
                intent.setData(Uri.parse(URI.create(String.format(CouponUrls.COUPON_URL + "&%s", query == null ? "" : query)).toString()));
                intent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                startActivity(intent);
            } else if ("favorites".equals(uri.getHost())) {
                intent = new Intent(App.getInstance(), FavoriteActivity.class);
                // Unlike the other routes, favorites uses NEW_TASK and passes no data URI.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if ("home".equals(uri.getHost()) || "pushlist".equals(uri.getHost())) {
                intent = new Intent(App.getInstance(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                intent.setData(uri);
                startActivity(intent);
            } else if ("coupon".equals(uri.getHost())) {
                new EventTrack(getApplicationContext()).track(EventTrack.Event.tap_confirm_coupon);
                intent = new Intent(App.getInstance(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                intent.setData(uri);
                startActivity(intent);
            } else if ("storesearch".equals(uri.getHost())) {
                new EventTrack(getApplicationContext()).track(EventTrack.Event.tap_shop_search);
                intent = new Intent(App.getInstance(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                intent.setData(uri);
                startActivity(intent);
            } else if("sell".equals(uri.getHost())){
                Intent mainIntent = new Intent(App.getInstance(), MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                mainIntent.setData(Uri.parse("home"));
                startActivity(mainIntent);

                // The sell web view is started after the main screen so it opens above it; the tag
                // and url extras tell WebViewActivity which page to show.
                Intent sellIntent = new Intent(App.getInstance(), WebViewActivity.class);
                sellIntent.putExtra("tag", "sell");
                sellIntent.putExtra("url", "https://www.store.example/sell/index_app.html");
                sellIntent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                startActivity(sellIntent);
            } else if("tutorial".equals(uri.getHost())){
                Intent mainIntent = new Intent(App.getInstance(), MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                mainIntent.setData(Uri.parse("home"));
                startActivity(mainIntent);
                // Same two-step launch as "sell", but the tutorial intent carries no flags or
                // data.
                Intent tutorialIntent = new Intent(App.getInstance(), TutorialActivity.class);
                startActivity(tutorialIntent);

            } else {
                if ("buy".equals(uri.getHost())) {
                    new EventTrack(getApplicationContext()).track(EventTrack.Event.tap_item_search);
                    intent = new Intent(App.getInstance(), MainActivity.class);
                } else {
                    intent = new Intent(Intent.ACTION_VIEW);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                intent.setData(uri);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            startActivity(intent);
            // Returning here skips the finish() below, so for non-bookoffapp links this screen
            // stays open behind the viewer.
            return;
        }


        // start and finish PopinfoMessageView
        finish();
    }

    /**
     * レイアウト初期化処理。
     */
    private void initLayout() {
        // Must run before bindMessage, whose findViewById lookups depend on this layout.
        setContentView(R.layout.activity_zendazo_popinfo_message_view);
    }

    /**
     * オリジナルレイアウトにバインド
     *
     * @param message Popinfo Message
     */
    private void bindMessage(PopinfoMessage message) {
        ((TextView) ZendazoPopinfoMessageView.this.findViewById(R.id.popinfo_message_title)).setText(message.title);

        TextView textMessage = findViewById(R.id.popinfo_message);
        // Both body views start GONE, so a contentType other than plain, empty or html, e.g.
        // image/png, shows only the title.
        textMessage.setVisibility(View.GONE);
        if (TextUtils.equals(message.contentType, "text/plain") || TextUtils.isEmpty(message.contentType)) {
            textMessage.setText(message.content);
            textMessage.setVisibility(View.VISIBLE);
        }

        WebView webView = findViewById(R.id.popinfo_html_message);
        webView.setVisibility(View.GONE);
        if (TextUtils.equals(message.contentType, "text/html")) {
            setupDefaultWebView(webView, message);
        }

        ((ZendaZoToolbar) findViewById(R.id.toolbar_zendazo)).setOnToolbarItemClickListener(new ZendaZoToolbar.OnToolbarItemClickListener() {
            @Override
            public void onToolbarItemClick(View v) {
                Intent intent;

                // Toolbar ids other than these three cases are ignored.
                switch (v.getId()) {
                    case R.id.frame_left_arrow:
                        finish();
                        break;
                    case R.id.frame_favorite:

                        // FAイベント
                        FA.logEvent(FA.Event.HEADER_TAP_FAVORITE);

                        new EventTrack(getApplicationContext()).track(EventTrack.Event.tap_favorite_item);

                        // An empty or missing access token counts as logged out and opens login
                        // instead.
                        if (!TextUtils.isEmpty(UserPrefs.getInstance().getAccessToken())) {
                            intent = new Intent(getApplicationContext(), FavoriteActivity.class);
                        } else {
                            intent = new Intent(getApplicationContext(), LoginActivity.class);
                        }
                        startActivity(intent);
                        break;
                    case R.id.frame_cart:
                        // FAイベント
                        FA.logEvent(FA.Event.MENU_TAP_COLUMN);

                        new EventTrack(ZendazoPopinfoMessageView.this.getApplicationContext()).track(EventTrack.Event.tap_cart);

                        // The cart page opens only for a logged-in user; otherwise the login
                        // screen opens.
                        if (!TextUtils.isEmpty(UserPrefs.getInstance().getAccessToken())) {
                            intent = new Intent(App.getInstance(), WebViewActivity.class);
                            intent.putExtra("tag", "cart");
                            intent.putExtra("url", "https://shopping.store.example/cart/");
                            startActivity(intent);
                        } else {
                            intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);
                        }

                        break;

                }
            }
        });

    }

    /**
     * デフォルトのカスタムWebViewを設定。
     *
     * @param webView WebView
     */
    private void setupDefaultWebView(WebView webView, PopinfoMessage message) {
        // The settings call returns the same web view, whose client is then replaced so that link
        // taps reach handleDeepLink on this instance.
        setPopinfoMessageWebViewSettings(webView, message.content).setWebViewClient(new DeepLinkWebViewClient(this));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The events below are sent on every creation, including when Android recreates the
        // activity.
        super.onCreate(savedInstanceState);
        // 画面表示イベントAnalyticsに送信
        FA.logScreen("PUSH_DETAIL");

        // 画面表示イベント送信
        new EventTrack(getApplicationContext()).track(EventTrack.Event.screen_news_detail);
    }

    @Override
    protected void onInitialized(PopinfoMessage popInfoMessage) {
        // With no message the custom layout is never inflated.
        if (popInfoMessage == null) {
            // do nothing
            return;
        }

        // 独自レイアウトに作り直す
        initLayout();
        // Popinfo通知をレイアウトにバインドする
        bindMessage(popInfoMessage);
    }
}
