/*
 * Stores a toolbar and two text views, a description and a code text, in final fields;
 * SecurityCodeBinding fills them from slots 1 to 3 of its mapped view array.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.co.zendazo.bookoffapp.view.ZendaZoToolbar;

public abstract class AbstractSecurityCodeBinding extends ViewDataBinding {
  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textSecurityCode;

  @NonNull
  public final ZendaZoToolbar toolbar;

  /**
   * Both TextView parameters have the same type, so passing them swapped would still compile.
   */
  protected AbstractSecurityCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textDescription, TextView textSecurityCode, ZendaZoToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textDescription = textDescription;
    this.textSecurityCode = textSecurityCode;
    this.toolbar = toolbar;
  }
}
