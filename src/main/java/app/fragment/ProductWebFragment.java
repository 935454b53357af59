/*
 * Shows the shop home page in a WebView that is supplied to the WebViewFragment base class, with
 * zoom enabled and a loading screen covering it until a page finishes. Navigation is kept to that
 * home page. One loyalty address starts a camera check whose grant opens the buy screen, and every
 * other address is passed to the activity's home WebView instead of loading here.
 */
package app.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.databinding.DataBindingUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.databinding.AbstractWebViewScreenBinding;

import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.activity.MainActivity;
import jp.co.zendazo.bookoffapp.util.AppUtils;
import jp.co.zendazo.bookoffapp.util.CameraChecker;

public class ProductWebFragment extends WebViewFragment {

    private AbstractWebViewScreenBinding screenBinding;

    private CameraChecker loyaltyLauncher;

    public static ProductWebFragment newInstance() {
        return new ProductWebFragment();
    }

    @Override
    protected String getUrl() {
        return AppUtils.appendAppFlag("https://shopping.used-books.example/app/home");
    }

    @Override
    protected WebView getWebView() {
        return screenBinding.webView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loading waits until here, because onCreateView has already set screenBinding, which
        // getWebView needs.
        loadInitialUrl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        screenBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_product_webview, container, false);

        screenBinding.webView.getSettings().setLoadWithOverviewMode(true);
        screenBinding.webView.getSettings().setUseWideViewPort(true);
        screenBinding.webView.getSettings().setSupportZoom(true);
        screenBinding.webView.getSettings().setBuiltInZoomControls(true);

        // ローディング画面を表示
        screenBinding.loadingScreen.loadingContainer.setVisibility(View.VISIBLE);

        // CameraChecker calls onGranted once camera access is available. showBuyScreen is posted
        // so that it runs after the current callback returns, and the cast requires the host
        // activity to be MainActivity.
        loyaltyLauncher = new CameraChecker(getActivity(), new CameraChecker.OnGrantedListener() {
            @Override
            public void onGranted() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity) getActivity()).showBuyScreen();
                    }
                });
            }
        });

        return screenBinding.getRoot();
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener2 = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            reload();
        }
    };

    @Override
    protected void handlePageFinished(WebView view, String url) {
        super.handlePageFinished(view, url);

        screenBinding.loadingScreen.loadingContainer.setVisibility(View.GONE);
    }

    @Override
    protected void handlePageStarted(WebView view, String url, Bitmap favicon) {
        super.handlePageStarted(view, url, favicon);
    }

    @Override
    protected boolean shouldOverrideUrl(WebView view, String url) {

        // This is an exact string match, so the loyalty address with any query or extra path falls
        // into the next branch instead.
        if (url.equals("https://loyalty.used-books.example/")) {
            loyaltyLauncher.checkCamera();
            return true;
        } else if (!url.equals("https://shopping.used-books.example/app/home")) {
            MainActivity activity = (MainActivity) getActivity();
            if (activity != null) {
                activity.showHomeWebView(url);
            }
            return true;
        }
        // Returning false lets the WebView load the home page itself.
        return false;
    }
}
