/*
 * Shows one push message that is fetched by its id from the messaging SDK. Plain-text or untyped
 * content goes into a text view, and HTML content goes into a WebView. Links tapped in the WebView
 * are throttled and then routed by handleDeepLink, which sends non-app schemes to an external
 * viewer and maps app-scheme hosts to the matching activity, tracking an event for some of them.
 * onResume and onPause report the detail screen appearing and disappearing to the SDK under the
 * same id.
 */
package app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import java.net.URI;

import app.databinding.AbstractWebViewBinding;

import jp.co.zendazo.bookoffapp.App;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.activity.FavoriteActivity;
import jp.co.zendazo.bookoffapp.activity.MainActivity;
import jp.co.zendazo.bookoffapp.activity.TutorialActivity;
import jp.co.zendazo.bookoffapp.activity.WebViewActivity;
import jp.co.zendazo.bookoffapp.util.CouponUrls;
import jp.co.zendazo.bookoffapp.util.EventTrack;
import jp.co.zendazo.bookoffapp.util.FA;
import jp.co.zendazo.bookoffapp.util.ThrottledRunner;
import jp.quavalor.popinfo.sdk.PopinfoUtils;
import jp.quavalor.popinfo.sdk.baseui.PopinfoBaseMessageView;
import jp.quavalor.popinfo.sdk.data.PopinfoMessage;

public class NewsDetailFragment extends BaseFragment {

    private static final String ARGS_MESSAGE_ID = "popinfo_message_ID";
    private AbstractWebViewBinding binding;

    private long popinfoMessageId;

    /**
     * A single runner serves all link taps in this fragment, so rapid load requests from the page
     * are thinned before any navigation starts.
     */
    private ThrottledRunner clickThrottle = new ThrottledRunner(300);

    /**
     * The message id is stored in the arguments so that it survives re-creation, and onCreateView
     * reads it back from there.
     */
    public static NewsDetailFragment newInstance(long messageID) {

        Bundle args = new Bundle();
        args.putLong(ARGS_MESSAGE_ID, messageID);

        NewsDetailFragment fragment = new NewsDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //Popinfoのボタンタップ後のページ遷移を行う。
    private void handleDeepLink(Uri uri){
        Intent intent;

        // Any scheme other than the app's own, including http and https, is handed to whatever app
        // handles ACTION_VIEW for it, and nothing below runs.
        if(!"bookoffapp".equals(uri.getScheme())){
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            startActivity(intent);
            return;
        }

        // For this host the incoming query is appended after the coupon URL with "&", and the
        // result becomes MainActivity's data. For example, a query "id=5" gives COUPON_URL +
        // "&id=5", and an absent query leaves a bare trailing "&".
        if("jp.popinfo.coupon".equals(uri.getHost())){
            new EventTrack(getContext()).track(EventTrack.Event.tap_confirm_coupon);
            intent = new Intent(App.getInstance(), MainActivity.class);

            String queryString = uri.getEncodedQuery() == null ? "" : uri.getEncodedQuery();
            uri = Uri.parse(URI.create(String.format(CouponUrls.COUPON_URL + "&%s", queryString)).toString());
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        } else if("favorites".equals(uri.getHost())){
            intent = new Intent(App.getInstance(), FavoriteActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return;
        } else if("home".equals(uri.getHost()) || "pushlist".equals(uri.getHost())){
            intent = new Intent(App.getInstance(), MainActivity.class);
        } else if("coupon".equals(uri.getHost())){
            new EventTrack(getContext()).track(EventTrack.Event.tap_confirm_coupon);
            intent = new Intent(App.getInstance(), MainActivity.class);
        } else if("storesearch".equals(uri.getHost())){
            new EventTrack(getContext()).track(EventTrack.Event.tap_shop_search);
            intent = new Intent(App.getInstance(), MainActivity.class);
        } else if("sell".equals(uri.getHost())){
            // まずMainActivityのホームを開いてから売り方ガイドを開く
            Intent mainIntent = new Intent(App.getInstance(), MainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            mainIntent.setData(Uri.parse("home"));
            startActivity(mainIntent);

            intent = new Intent(App.getInstance(), WebViewActivity.class);
            intent.putExtra("tag", "sell");
            intent.putExtra("url", "https://www.used-books.example/sell/index_app.html");
            intent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            startActivity(intent);
            return;
        } else if("tutorial".equals(uri.getHost())){
            // まずMainActivityのホームを開いてからチュートリアルを開く
            Intent mainIntent = new Intent(App.getInstance(), MainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            mainIntent.setData(Uri.parse("home"));
            startActivity(mainIntent);

            intent = new Intent(App.getInstance(), TutorialActivity.class);
            startActivity(intent);
            return;
        } else if("buy".equals(uri.getHost())){
            new EventTrack(getContext()).track(EventTrack.Event.tap_item_search);
            intent = new Intent(App.getInstance(), MainActivity.class);
        } else if("open".equals(uri.getHost())){
            // The url query parameter becomes the data only when it also uses the app's own
            // scheme. Otherwise, including when the parameter is absent, the whole open URI is
            // passed on unchanged. For example, open?url set to an app-scheme coupon link hands
            // that inner link to MainActivity.
            String url = uri.getQueryParameter("url");
            Uri newUri = url != null ? Uri.parse(url) : null;
            Intent mainIntent = new Intent(App.getInstance(), MainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            if(newUri != null && "bookoffapp".equals(newUri.getScheme())){
                mainIntent.setData(newUri);
            } else {
                mainIntent.setData(uri);
            }
            startActivity(mainIntent);
            return;
        } else {
            intent = new Intent(App.getInstance(), MainActivity.class);
        }

        // This is the common tail for the branches that did not return. setFlags replaces any
        // flags set earlier, which in the coupon branch is the same flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        intent.setData(uri);
        startActivity(intent);
    }

    // メッセージの表示設定を行う。
    private void loadMessageContent(WebView webView, PopinfoMessage message) {
        // JavaScript and geolocation are turned on so that HTML messages run in full. Wide
        // viewport together with overview mode fits the page width to the screen.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // ジオロケーションの設定In
        settings.setGeolocationEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                // Grants every origin's location request without a prompt. The final false means
                // the grant is not retained.
                callback.invoke(origin, true, false);
            }
        });
        // ジオロケーションの設定Out

        webView.setWebViewClient(new WebViewClient() {
            private void openUrl(String url){
                Uri uri = Uri.parse(url);
                handleDeepLink(uri);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);

                // 連続したURL読み込みを間引いてから遷移する
                clickThrottle.schedule(() -> openUrl(url));
                // Returning true stops the WebView from loading the link itself, so every link,
                // even one to the same page, goes through the throttle and handleDeepLink.
                return true;
            }
        });

        // The message HTML is loaded as data with a null base URL and a null history URL rather
        // than fetched from the network.
        webView.loadDataWithBaseURL(null, message.content, "text/html", "UTF-8", null);
    }

    // メッセージの情報を各UIにセットする。
    private void bindMessage(PopinfoMessage message) {

        binding.titleText.setText(message.title);

        TextView detailText = binding.messageText;
        // The text view is hidden first, so any content type other than text/plain or empty leaves
        // it hidden. An HTML message shows only in the WebView.
        detailText.setVisibility(View.GONE);
        // text/plainまたは未指定の場合はテキストとして表示する
        if (TextUtils.equals(message.contentType, "text/plain") || TextUtils.isEmpty(message.contentType)) {
            detailText.setText(message.content);
            detailText.setVisibility(View.VISIBLE);
        }

        // text/htmlの場合はWebViewで表示する
        WebView contentWebView = binding.webView;
        // Content types other than text/plain, empty and text/html show only the title.
        if (TextUtils.equals(message.contentType, "text/html")) {
            loadMessageContent(contentWebView, message);
        }
    }

    /**
     * A null message leaves the inflated layout exactly as it was built.
     */
    protected void showMessage(PopinfoMessage message) {
        if (message == null) {
            return;
        }

        // メッセージを表示
        bindMessage(message);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_news_detail, container, false);
        // Arguments are set only by newInstance. A fragment created any other way has none, and
        // this line would then throw.
        popinfoMessageId = getArguments().getLong(ARGS_MESSAGE_ID);
        PopinfoMessage message = PopinfoUtils.getPopinfoMessage(getContext(), popinfoMessageId);
        showMessage(message);

        // Screen logging runs each time the view is created, so coming back from the back stack
        // logs the screen again.
        FA.logScreen("PUSH_DETAIL");
        new EventTrack(getContext()).track(EventTrack.Event.screen_news_detail);

        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Popinfo SDKに詳細画面の非表示を通知する
        PopinfoBaseMessageView.trackEventDetailDisappear(getContext(), String.valueOf(popinfoMessageId));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Popinfo SDKに詳細画面の表示を通知する
        PopinfoBaseMessageView.trackEventDetailAppear(getContext(), String.valueOf(popinfoMessageId));
    }
}
