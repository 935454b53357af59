/*
 * Shows an HTML banner, passed in the "model" extra, inside a WebView. Every link tap goes through
 * shouldOverrideUrlLoading. Links with the bookoffapp scheme are routed by host to app screens or
 * to an external viewer, and the banner then closes. The close image also finishes the activity.
 */
package jp.co.zendazo.bookoffapp.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import app.databinding.WebBaseBinding;
import jp.co.zendazo.bookoffapp.App;
import jp.co.zendazo.bookoffapp.R;

public class FloatingBannerActivity extends BaseActivity {
	private WebBaseBinding binding;
	private String modelHtml;

	private void setupWebViewClient() {
		binding.webView.setWebViewClient(new WebViewClient() {
			private boolean handleUri(Uri uri) {
				// Links with any other scheme return false, and the banner stays open.
				if ("bookoffapp".equals(uri.getScheme())) {
					if ("open".equals(uri.getHost())) {
						String url =  uri.getQueryParameter("url");
						if (url == null) {
							return false;
						}
						// ホワイトリストとの照合は開く先URLのホストで行う
						String urlHost = Uri.parse(url).getHost();
						String[] hostList = App.getInstance().getResources().getStringArray(R.array.white_list_host);
						boolean whiteList = false;
						for (String host : hostList) {
							// The match is exact string equality. A URL without a host gives null,
							// matches nothing and goes to the external viewer.
							if (host.equals(urlHost)) {
								whiteList = true;
							}
						}
						Intent intent;
						// Whitelisted hosts open in the in-app WebViewActivity. All others go to
						// whichever app handles ACTION_VIEW.
						if (whiteList) {
							intent = new Intent(App.getInstance(), WebViewActivity.class);
							intent.putExtra("tag", "scheme_launch");
							intent.putExtra("url", url);
						} else {
							intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						}
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							// no app opens the link
						}
						// This returns true even when no app could open the link, so the banner
						// still closes.
						return true;
					} else if ("favorites".equals(uri.getHost())) {
						Intent intent = new Intent(App.getInstance(), FavoriteActivity.class);
						startActivity(intent);
						return true;
					} else if ("home".equals(uri.getHost())
							|| "storesearch".equals(uri.getHost())
							|| "buy".equals(uri.getHost())
							|| "coupon".equals(uri.getHost())
							|| "pushlist".equals(uri.getHost())
							) {
						Intent intent = new Intent(App.getInstance(), MainActivity.class);
						intent.setData(uri);
						// These hosts go to MainActivity with the original URI as data, so
						// MainActivity can read the host to choose its screen.
						intent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
						startActivity(intent);
						return true;
					} else if ("sell".equals(uri.getHost())) {
						Intent intent = new Intent(App.getInstance(), WebViewActivity.class);
						intent.putExtra("tag", "sell");
						intent.putExtra("url", "https://www.shop.example/sell/index_app.html");
						startActivity(intent);
						return true;
					} else if ("tutorial".equals(uri.getHost())) {
						Intent intent = new Intent(App.getInstance(), TutorialActivity.class);
						startActivity(intent);
						return true;
					}
				}
				return false;
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView webview, String url) {
				// The return value of super is ignored.
				super.shouldOverrideUrlLoading(webview, url);
				if (handleUri(Uri.parse(url))) {
					finish();
				}
				// Returning true for every URL stops the WebView from ever navigating by itself.
				// Unhandled links do nothing and leave the banner showing.
				return true;
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_floating_banner);

		modelHtml = getIntent().getStringExtra("model");

		// With a null base URL the HTML is loaded as data, so relative links in it have no page to
		// resolve against.
		binding.webView.loadDataWithBaseURL( null, modelHtml, "text/html", "UTF-8",null);

		binding.imageClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		setupWebViewClient();
	}
}
