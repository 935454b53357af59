/*
 * Shows the shop search site in a WebView through the WebViewFragment base. The site is loaded the
 * first time the tab becomes visible rather than when the view is built. Firebase Performance
 * traces time view creation up to onStart and time each page load on one site from start to
 * finish. shouldOverrideUrl keeps the WebView on hosts from a resource list and sends every other
 * link to an external app.
 */
package app.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;

import jp.co.zendazo.bookoffapp.App;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.util.AppUtils;
import jp.co.zendazo.bookoffapp.util.EventTrack;
import jp.co.zendazo.bookoffapp.util.Logger;

public class SearchWebFragment extends WebViewFragment {

    private boolean itemSearchLoaded = false; // 初回表示時のみloadInitialUrl()するためのフラグ
    /**
     * Started in onCreateView and stopped in onStart, so it measures the time between those two
     * callbacks.
     */
    private Trace startupTrace  = null;
    /**
     * Replaced whenever a matching page starts. handlePageFinished stops whichever trace is
     * current at that moment.
     */
    private Trace pageTrace = null;

    public static SearchWebFragment newInstance() {
        return new SearchWebFragment();
    }

    @Override
    protected String getUrl() {
        return AppUtils.appendAppFlag(AppUtils.appendTokenKey("https://shopping.used-books.example/app"));
    }

    @Override
    protected void loadInitialUrl() {
        // The method name is taken from the top frame of a fresh stack trace, which is this
        // method, and is used only for the debug log.
        String func = getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName();
        Logger.logDebug("shopapp", func + " | url = " + getUrl());
        // Loads the page with the base class's auth headers, then clears loadFailed before the
        // outcome of this attempt is known.
        getWebView().loadUrl(getUrl(), super.getAuthHeaders());
        loadFailed = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        startupTrace = FirebasePerformance.getInstance().newTrace("レンダリング");
        startupTrace.start();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        startupTrace.stop();
    }

    @Override
    protected void handlePageFinished(WebView view, String url) {
        super.handlePageFinished(view, url);

        // Only pages on the one traced site stop the trace, matching where handlePageStarted
        // starts it.
        if(pageTrace != null) {
            if (url.startsWith("https://www.online-books.example") || url.startsWith("https://www.online-books.example")) {
                pageTrace.stop();
            }
        }
    }

    /**
     * Does not call the superclass. It only tracks the screen and, once per fragment instance,
     * loads the start page.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // ビュー生成前は何もしない
        if (binding == null) {
            return;
        }
        // 表示されたときに初回のみURLを読み込む
        if (isVisibleToUser) {
            new EventTrack(getContext()).track(EventTrack.Event.screen_search_item);
            if(itemSearchLoaded == false){
                loadInitialUrl();
                itemSearchLoaded = true;
            }
        }
    }

    @Override
    protected void handlePageStarted(WebView view, String url, Bitmap favicon) {
        super.handlePageStarted(view, url, favicon);

        String func = getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName();
        Logger.logDebug("shopapp", func + " url:" + url);

        if(url.startsWith("https://www.online-books.example") || url.startsWith("https://www.online-books.example")) {
            // セッションIDを除いたURLをトレース名にする
            String normalized = url.replaceAll(";jsessionid=.*", "");

            // The regex cuts from ";jsessionid=" to the end of the string, query included. For
            // example, a page path "/detail;jsessionid=ab12?x=1" gives the trace name "/detail"
            // with its site prefix.
            pageTrace = FirebasePerformance.getInstance().newTrace(normalized);
            pageTrace.start();
        }
    }

    @Override
    protected boolean shouldOverrideUrl(WebView view, String url) {
        // The try is there for URLEncoder's checked exception. If that exception is thrown, the
        // method returns false and the WebView loads the URL.
        try {
            URI uri = URI.create(URLEncoder.encode(url, "UTF-8"));
            App app = App.getInstance();
            boolean goodUrl = false;

            // 接続先ホストのホワイトリスト確認
            String[] hosts = app.getResources().getStringArray(R.array.white_list_host);

            String host = Uri.parse(url).getHost();
            // Uri gives no host for strings it cannot split into an authority. In that case the
            // host is cut out by hand: starting after "://" if present, and ending at the next ":"
            // or, when there is none, the next "/". For example, "example.org:8080/a" has no
            // "://", starts at 0, and the colon at 11 gives "example.org".
            if (host == null) {
                // ホストが取得できない場合はURL文字列から切り出す

                // startIndex
                int startIndex = 0;
                String compableScheme = "://";
                int schemeIdx = url.indexOf(compableScheme);
                if (schemeIdx > 0) {
                    startIndex = schemeIdx + compableScheme.length();
                }

                // endIndex
                int endIndex = 0;
                int colonIdx = url.indexOf(":", startIndex);
                int slashIdx = url.indexOf("/", startIndex);
                if (-1 == colonIdx) {
                    colonIdx = slashIdx;
                }

                // When neither ":" nor "/" follows, the rest of the string is taken as the host.
                if (colonIdx > -1) {
                    endIndex = colonIdx;
                    host = url.substring(startIndex, endIndex);

                } else {
                    host = url.substring(startIndex);
                }
            }

            // Splitting on "/" trims any path left over from the hand-cut case, and a parsed host
            // passes through unchanged.
            String[] hosts_split = host.split("/");

            host = hosts_split[0];
            for (String ex : hosts) {
                if (ex.equals(host)) {
                    goodUrl = true;
                    break;
                }
            }
            // 許可できないURLだったので外部ブラウザで起動
            if (!goodUrl) {
                Uri tmpUri = Uri.parse(url);
                // A link whose host is "browser" carries its real target in the url parameter, and
                // that target is what gets opened.
                if ("browser".equals(tmpUri.getHost())) {
                    url = tmpUri.getQueryParameter("url");
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no app opens the link: the page stays as it is
                }
                // Returning true in both outcomes keeps the WebView on its page. When no app can
                // open the link, the tap does nothing.
                return true;
            }
            // Listed hosts load inside this WebView.
            return false;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return false;
    }
}
