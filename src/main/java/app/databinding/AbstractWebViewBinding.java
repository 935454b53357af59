/*
 * Exposes the views of a screen that pairs a WebView with a title, a message text, two divider
 * views and a scroll view inside relative layouts. A subclass passes each mapped view to the
 * constructor, which keeps it in a final field for direct access.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractWebViewBinding extends ViewDataBinding {
  @NonNull
  public final WebView webView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final RelativeLayout contentLayout;

  /**
   * Typed as plain View, so only the base View methods are available without a cast.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View titleDivider;

  @NonNull
  public final ScrollView scrollView;

  protected AbstractWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView webView, TextView messageText, RelativeLayout contentLayout, View dividerView,
      RelativeLayout mainLayout, TextView titleText, View titleDivider, ScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
    this.messageText = messageText;
    this.contentLayout = contentLayout;
    this.dividerView = dividerView;
    this.mainLayout = mainLayout;
    this.titleText = titleText;
    this.titleDivider = titleDivider;
    this.scrollView = scrollView;
  }
}
