/*
 * Gives a search result screen typed access to its edit field, three text views, a result list, a
 * toolbar and an included loading overlay held as an AbstractLoadingScreenBinding. The references
 * are final and are set once by a subclass that maps the views.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.zendazo.bookoffapp.view.ZendaZoToolbar;

public abstract class AbstractSearchResultBinding extends ViewDataBinding {
  @NonNull
  public final EditText searchEditText;

  /**
   * A nested binding, not a view: the overlay's own views, such as progressBar, are reached
   * through its fields.
   */
  @NonNull
  public final AbstractLoadingScreenBinding loadingScreen;

  @NonNull
  public final RecyclerView resultRecyclerView;

  @NonNull
  public final TextView currentSearchText;

  @NonNull
  public final TextView editHintText;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ZendaZoToolbar toolbar;

  protected AbstractSearchResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText searchEditText, AbstractLoadingScreenBinding loadingScreen,
      RecyclerView resultRecyclerView, TextView currentSearchText, TextView editHintText, TextView emptyText,
      ZendaZoToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchEditText = searchEditText;
    this.loadingScreen = loadingScreen;
    this.resultRecyclerView = resultRecyclerView;
    this.currentSearchText = currentSearchText;
    this.editHintText = editHintText;
    this.emptyText = emptyText;
    this.toolbar = toolbar;
  }
}
