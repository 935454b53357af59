/*
 * Shows the loyalty page in the inherited WebView. The token key is appended to the URL, and the
 * loyalty headers are sent on the first load and on every link that the shared handler does not
 * claim.
 */
package app.fragment;

import android.os.Bundle;
import android.webkit.WebView;

import jp.co.zendazo.bookoffapp.util.AppUtils;
import jp.co.zendazo.bookoffapp.util.Logger;

public class LoyaltyFragment extends WebViewFragment {

  /**
   * インスタンス取得
   *
   * @return ロイヤリティフラグメントインスタンス
   */
  public static LoyaltyFragment newInstance() {
    return new LoyaltyFragment();
  }

  @Override
  protected String getUrl() {
    return AppUtils.appendTokenKey("https://loyalty.shop.example/");
  }

  @Override
  protected void loadInitialUrl() {
    Logger.logDebug("shopapp", getClass().getSimpleName() + "#" +
        new Throwable().getStackTrace()[0].getMethodName() + " | url = "
        + getUrl() + "| headers = " + getLoyaltyHeaders());
    // getUrl() builds the URL again on each call, so the logged URL and the loaded URL each come
    // from their own appendTokenKey call.
    getWebView().loadUrl(getUrl(), getLoyaltyHeaders());
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // ロイヤリティ画面を表示
    loadInitialUrl();
  }

  @Override
  protected void handlePageFinished(WebView view, String url) {
    super.handlePageFinished(view, url);
  }

  @Override
  protected boolean shouldOverrideUrl(WebView view, String url) {
    // 共通処理へ
    if (super.shouldOverrideUrl(view, url)) {
      return true;
    }

    // WebView内遷移に変更
    view.loadUrl(url, getLoyaltyHeaders());
    return true;
  }
}
