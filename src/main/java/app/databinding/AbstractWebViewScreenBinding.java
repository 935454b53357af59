/*
 * Holds public references to a WebView and an included loading screen binding, both set once by
 * WebViewScreenBinding's constructor.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractWebViewScreenBinding extends ViewDataBinding {

    @NonNull
    public final AbstractLoadingScreenBinding loadingScreen;
    @NonNull
    public final WebView webView;

    protected AbstractWebViewScreenBinding(Object obj, View root, int localFieldCount, AbstractLoadingScreenBinding loadingScreen, WebView webView) {
        super(obj, root, localFieldCount);
        this.loadingScreen = loadingScreen;
        this.webView = webView;
    }
}
