/*
 * Shows the signed-in wishlist page in a WebView through the WebViewFragment base, using the
 * agreement layout with its pull-to-refresh wrapper and agreement checkbox. The refresh spinner is
 * on from view creation until a page finishes. The checkbox is enabled only while the last load
 * has not been marked as failed.
 */
package app.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.databinding.DataBindingUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.databinding.AgreementBaseBinding;

import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.util.AppUtils;
import jp.co.zendazo.bookoffapp.util.Logger;

public class WishlistFragment extends WebViewFragment {

    private AgreementBaseBinding agreementBinding;

    @Override
    protected String getUrl() {
        // The token key is appended first and the app flag after it, the same order
        // SearchWebFragment uses.
        return AppUtils.appendAppFlag(AppUtils.appendTokenKey("https://my.used-books.example/wishlist"));
    }

    @Override
    protected WebView getWebView() {
        return agreementBinding.webView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits for this callback so that agreementBinding, which getWebView returns, is
        // already set.
        loadInitialUrl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        agreementBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_agreement_webview, container, false);

        agreementBinding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Delegates to the fragment's own onRefresh. The qualified name is needed because
                // the anonymous listener has an onRefresh method of its own.
                WishlistFragment.this.onRefresh();
            }
        });
        agreementBinding.refreshLayout.setColorScheme(R.color.gray1);
        // The spinner is turned on at once, since loadInitialUrl follows in onActivityCreated, and
        // it stays on until handlePageFinished.
        agreementBinding.refreshLayout.setRefreshing(true);

        return agreementBinding.getRoot();
    }

    @Override
    protected void handlePageFinished(WebView view, String url) {
        super.handlePageFinished(view, url);

        // Reads loadFailed after the base class has handled the finish, so a page that failed
        // leaves the checkbox disabled.
        agreementBinding.checkAgreement.setEnabled(!loadFailed);
        agreementBinding.refreshLayout.setRefreshing(false);
    }

    @Override
    protected void handlePageStarted(WebView view, String url, Bitmap favicon) {
        super.handlePageStarted(view, url, favicon);

        String func = getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName();
        Logger.logDebug("shopapp", func + " url:" + url);
    }

    @Override
    protected void handleReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.handleReceivedError(view, errorCode, description, failingUrl);

        // The checkbox is disabled as soon as any load error arrives.
        agreementBinding.checkAgreement.setEnabled(false);
    }
}
