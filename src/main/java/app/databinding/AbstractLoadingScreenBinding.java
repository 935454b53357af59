/*
 * Holds the views of a loading overlay: a frame container, a progress bar and the nested binding
 * of a button row. All three are final and are set once through the constructor by a subclass that
 * maps them.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractLoadingScreenBinding extends ViewDataBinding {
  @NonNull
  public final ButtonBaseBinding singleButtonBinding;

  @NonNull
  public final FrameLayout loadingContainer;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The first three arguments go unchanged to ViewDataBinding.
   */
  protected AbstractLoadingScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ButtonBaseBinding singleButtonBinding, FrameLayout loadingContainer, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.singleButtonBinding = singleButtonBinding;
    this.loadingContainer = loadingContainer;
    this.progressBar = progressBar;
  }
}
