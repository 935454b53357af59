/*
 * Holds the two views of a swipe-to-refresh web page, the refresh container and the scrollable web
 * view, in immutable public fields filled by a subclass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import jp.co.zendazo.bookoffapp.util.ScrollableWebView;

public abstract class RefreshWebBaseBinding extends ViewDataBinding {
	@NonNull
	public final SwipeRefreshLayout refreshLayout;
	@NonNull
	public final ScrollableWebView webView;

	protected RefreshWebBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, SwipeRefreshLayout refreshLayout, ScrollableWebView webView) {
		super(_bindingComponent, _root, _localFieldCount);
		this.refreshLayout = refreshLayout;
		this.webView = webView;
	}
}
