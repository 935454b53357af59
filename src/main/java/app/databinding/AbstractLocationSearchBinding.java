/*
 * Keeps final references to a search bar layout and its two image views, supplied by a subclass
 * such as LocationSearchBinding, which takes them from its mapped slots.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractLocationSearchBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final ImageView imageLocationReget;

  @NonNull
  public final ImageView imageSearchFreeWord;

  /**
   * The two ImageView parameters share a type, so their order alone decides which view each field
   * gets.
   */
  protected AbstractLocationSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout searchLayout, ImageView imageLocationReget, ImageView imageSearchFreeWord) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchLayout = searchLayout;
    this.imageLocationReget = imageLocationReget;
    this.imageSearchFreeWord = imageSearchFreeWord;
  }
}
