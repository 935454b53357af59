/*
 * Holds typed references for a web page layout: a close image, a WebView and an included loading
 * screen binding. A subclass sets all three once through the protected constructor. loadingScreen
 * is a binding for the included layout, so its views are reached through it rather than through
 * this class.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class WebBaseBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ImageView imageClose;
    @NonNull
    public final LoadingScreenBinding loadingScreen;
    @NonNull
    public final WebView webView;

    protected WebBaseBinding(Object bindingComponent, View root, int localFieldCount,
        ImageView imageClose
        , LoadingScreenBinding loadingScreen
        , WebView webView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.imageClose = imageClose;
        this.loadingScreen = loadingScreen;
        this.webView = webView;
    }
}
