/*
 * Holds public references to a search screen's views: three text views, the keyword field, a
 * result RecyclerView and a toolbar. It also keeps the included loading screen, held as a nested
 * binding. SearchBinding has mapBindings collect the inflated views and passes each entry here,
 * where it is stored once in a final field.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.zendazo.bookoffapp.view.ZendaZoToolbar;

public abstract class AbstractSearchBinding extends ViewDataBinding {

    @NonNull
    public final TextView currentSearchText;
    @NonNull
    public final TextView editHintText;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final EditText keywordInput;
    /**
     * This is a binding object rather than a view; the loading screen's own views are reached
     * through its fields.
     */
    @NonNull
    public final AbstractLoadingScreenBinding loadingScreen;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ZendaZoToolbar toolbar;

    /**
     * Parameter order differs from field declaration order, so callers must pass views in this
     * parameter order, not the order of the fields above.
     */
    protected AbstractSearchBinding(Object obj, View root, int localFieldCount, EditText keywordInput, AbstractLoadingScreenBinding loadingScreen, RecyclerView recyclerView, TextView currentSearchText, TextView editHintText, TextView emptyText, ZendaZoToolbar toolbar) {
        super(obj, root, localFieldCount);
        this.keywordInput = keywordInput;
        this.loadingScreen = loadingScreen;
        this.recyclerView = recyclerView;
        this.currentSearchText = currentSearchText;
        this.editHintText = editHintText;
        this.emptyText = emptyText;
        this.toolbar = toolbar;
    }
}
