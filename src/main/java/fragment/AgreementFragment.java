/*
 * Shows the terms page in the WebView from WebViewFragment and gates the next button on a checkbox
 * that is enabled only after a page finishes loading without error. Agreeing stores the flag in
 * UserPrefs. It then starts TutorialActivity with the link as the "uri" extra, or MainActivity
 * with the link as the intent data. Finally it finishes the current activity, so back does not
 * return here. The refresh spinner runs from view creation until a page finishes.
 */
package fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.databinding.DataBindingUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.databinding.AgreementBaseBinding;
import app.fragment.WebViewFragment;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.activity.MainActivity;
import jp.co.zendazo.bookoffapp.activity.TutorialActivity;
import jp.co.zendazo.bookoffapp.util.EventTrack;
import jp.co.zendazo.bookoffapp.util.UserPrefs;

/**
 * 利用規約。同意にチェックして次へで同意を保存し、起動時と同じ順にチュートリアルかメインへ進む。
 * 起動時のリンク (uri) はその画面に渡す。同意済み (メニューから開いたとき) は同意の欄を出さない。
 */
public class AgreementFragment extends WebViewFragment {

    private static final String AGREEMENT_URL = "https://member.used-books.example/member-content/contract/";

    private AgreementBaseBinding agreementBinding;

    /**
     * The link may be null. It is carried in the arguments only so that agree can forward it.
     */
    public static AgreementFragment newInstance(Uri uri) {
        AgreementFragment fragment = new AgreementFragment();
        Bundle args = new Bundle();
        args.putString("url", AGREEMENT_URL);
        args.putParcelable("uri", uri);
        fragment.setArguments(args);
        return fragment;
    }

    private void agree() {
        // Saved before the next activity is started, so isAgreedPolicy already reads true by the
        // time that activity runs.
        UserPrefs.getInstance().setAgreedPolicy(true);

        Uri uri = getArguments().getParcelable("uri");
        Intent intent;
        // An unfinished tutorial takes precedence. Only when the tutorial is done does the link go
        // to MainActivity, set as intent data rather than as an extra.
        if (!UserPrefs.getInstance().isEndTutorial()) {
            intent = new Intent(requireActivity(), TutorialActivity.class);
            intent.putExtra("uri", uri);
        } else {
            intent = new Intent(requireActivity(), MainActivity.class);
            intent.setData(uri);
        }
        startActivity(intent);
        requireActivity().finish();
    }

    @Override
    protected WebView getWebView() {
        return agreementBinding.webView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits until onActivityCreated, after onCreateView has assigned agreementBinding,
        // because getWebView reads that binding.
        loadInitialUrl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class's view is created but its return value is not used. The root returned
        // here is this fragment's own layout, whose web view getWebView supplies.
        super.onCreateView(inflater, container, savedInstanceState);

        agreementBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_agreement_webview, container, false);

        agreementBinding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AgreementFragment.this.onRefresh();
            }
        });
        agreementBinding.refreshLayout.setColorScheme(R.color.gray1);
        // Starts spinning so the indicator shows during the first load; handlePageFinished turns
        // it off.
        agreementBinding.refreshLayout.setRefreshing(true);

        // Already agreed means the screen was opened again. In that case the checkbox and next
        // button are hidden and no screen event is tracked.
        if (UserPrefs.getInstance().isAgreedPolicy()) {
            agreementBinding.agreementLayout.setVisibility(View.GONE);
        } else {
            new EventTrack(getContext()).track(EventTrack.Event.screen_terms_of_servise);
        }
        agreementBinding.nextImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // チェックしていなければ進まない
                if (agreementBinding.checkAgreement.isChecked()) {
                    agree();
                }
            }
        });

        return agreementBinding.getRoot();
    }

    @Override
    protected void handlePageFinished(WebView view, String url) {
        // loadFailed is read after super.handlePageFinished has run, so the checkbox reflects this
        // load's outcome.
        super.handlePageFinished(view, url);

        // 規約を読み込めたときだけ同意できる
        agreementBinding.checkAgreement.setEnabled(!loadFailed);
        agreementBinding.refreshLayout.setRefreshing(false);
    }

    @Override
    protected void handleReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.handleReceivedError(view, errorCode, description, failingUrl);

        // Disabled as soon as the error arrives, without waiting for the page-finished callback,
        // so the box cannot be ticked over an error page.
        agreementBinding.checkAgreement.setEnabled(false);
    }
}
