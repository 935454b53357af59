/*
 * Binds a fragment's search layout with the same slot layout as the search screen: root
 * FrameLayout at 0, included loading screen at 1, and toolbar, keyword input, hint text,
 * current-search text, list and empty text at 2 to 7. The private constructor casts those slots
 * and passes them to AbstractSearchResultBinding. The loading screen is registered as a contained
 * binding. Invalidation, execution and pending checks cover this binding's flag and then the
 * child's.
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

public class SearchFragmentBinding extends AbstractSearchResultBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    
    @NonNull
    private final FrameLayout rootLayout;
    private long mDirtyFlags;

    public SearchFragmentBinding(DataBindingComponent bindings, @NonNull View root) {
        // 8 slots: root at 0, include at 1, and the six ids in the static block at 2 to 7.
        this(bindings, root, mapBindings(bindings, root, 8, sIncludes, sViewsWithIds));
    }

    private SearchFragmentBinding(DataBindingComponent bindings, View root, Object[] views) {
        // Views are passed in superclass parameter order, so the indexes run 3, 1, 6, 5, 4, 7, 2.
        // Local field count 1 is reserved for the included binding.
        super(bindings, root, 1, (EditText) views[3], (AbstractLoadingScreenBinding) views[1], (RecyclerView) views[6], (TextView) views[5], (TextView) views[4], (TextView) views[7], (ZendaZoToolbar) views[2]);
        mDirtyFlags = -1;
        // Makes this binding the loading screen's parent, so the child's rebind requests come
        // through here.
        setContainedBinding(this.loadingScreen);
        this.rootLayout = (FrameLayout) views[0];
        // The marker tag is removed first so setRootTag can record this binding on the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Runs the included binding's pending work after this binding is marked clean.
        executeBindingsOn(this.loadingScreen);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value signals pending work; 2 is what this binding uses.
            mDirtyFlags = 2;
        }
        // The child is invalidated as well, so its views are rebound in the same scheduled pass.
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
        // Reports pending when only the child is dirty, because executeBindings forwards to it.
        if (this.loadingScreen.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // Root index 0 holds the one include; its binding lands in slot 1 from
        // R.layout.include_loading_screen.
        sIncludes.setIncludes(0, new String[]{"include_loading_screen"}, new int[]{1}, new int[]{R.layout.include_loading_screen});
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here must match the indexes cast in the constructor.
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
