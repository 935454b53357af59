/*
 * Binds the search screen: a root FrameLayout holding a toolbar, keyword input, two status texts,
 * a result list, an empty-state text and an included loading screen. The static tables give the
 * include slot 1 and six views found by id slots 2 to 7. mapBindings fills the eight-slot array,
 * and the private constructor passes its entries to AbstractSearchBinding. The loading screen is a
 * nested binding, so invalidation, execution and pending checks handle this binding's flag first
 * and then forward to it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.view.ZendaZoToolbar;

public class SearchBinding extends AbstractSearchBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    
    @NonNull
    private final FrameLayout rootLayout;
    private long mDirtyFlags;

    public SearchBinding(DataBindingComponent bindings, @NonNull View root) {
        // 8 slots: 0 root, 1 loading screen include, 2 to 7 for the ids listed in the static
        // block.
        this(bindings, root, ViewDataBinding.mapBindings(bindings, root, 8, sIncludes, sViewsWithIds));
    }

    private SearchBinding(DataBindingComponent bindings, View root, Object[] views) {
        // The parameter order is input, loading screen, list, current-search text, hint text,
        // empty text, toolbar, so the indexes run 3, 1, 6, 5, 4, 7, 2. Local field count 1 covers
        // the included binding.
        super(bindings, root, 1, (EditText) views[3], (AbstractLoadingScreenBinding) views[1], (RecyclerView) views[6], (TextView) views[5], (TextView) views[4], (TextView) views[7], (ZendaZoToolbar) views[2]);
        mDirtyFlags = -1;
        // Links the loading screen to this binding as its parent, so the child's rebind requests
        // are routed through this binding.
        setContainedBinding(this.loadingScreen);
        this.rootLayout = (FrameLayout) views[0];
        // Drops the marker tag before setRootTag stores this binding on the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Brings the included loading screen up to date in the same pass.
        executeBindingsOn(this.loadingScreen);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Uses 2 instead of 1; hasPendingBindings only cares whether the value is nonzero.
            mDirtyFlags = 2;
        }
        // Invalidates the child too, so a full rebind reaches the included views.
        this.loadingScreen.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child alone also counts, since executeBindings will run it.
        if (this.loadingScreen.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // Include index 0 is the root. The loading screen binding goes into slot 1 and is inflated
        // from R.layout.include_loading_screen.
        sIncludes.setIncludes(0, new String[]{"include_loading_screen"}, new int[]{1}, new int[]{R.layout.include_loading_screen});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_zendazo, 2);
        sViewsWithIds.put(R.id.edittext_keyword, 3);
        sViewsWithIds.put(R.id.text_edit_hint, 4);
        sViewsWithIds.put(R.id.text_current_search, 5);
        sViewsWithIds.put(R.id.recycler_view, 6);
        sViewsWithIds.put(R.id.text_empty, 7);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
