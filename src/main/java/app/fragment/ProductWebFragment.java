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

    private AbstractWebViewScreenBinding binding2;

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
        return binding2.webView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadInitialUrl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding2 = DataBindingUtil.inflate(inflater, R.layout.fragment_product_webview, container, false);

        binding2.webView.getSettings().setLoadWithOverviewMode(true);
        binding2.webView.getSettings().setUseWideViewPort(true);
        binding2.webView.getSettings().setSupportZoom(true);
        binding2.webView.getSettings().setBuiltInZoomControls(true);

        // ローディング画面を表示
        binding2.loadingScreen.loadingContainer.setVisibility(View.VISIBLE);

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

        return binding2.getRoot();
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

        binding2.loadingScreen.loadingContainer.setVisibility(View.GONE);
    }

    @Override
    protected void handlePageStarted(WebView view, String url, Bitmap favicon) {
        super.handlePageStarted(view, url, favicon);
    }

    @Override
    protected boolean shouldOverrideUrl(WebView view, String url) {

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
        return false;
    }
}
