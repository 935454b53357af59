/*
 * Binds the loading screen layout: a root FrameLayout that includes one nested layout and holds a
 * progress bar. mapBindings fills three slots: the root at 0, the nested binding at 1 from the
 * include table, and the progress bar at 2 from the id table. The constructor registers the nested
 * binding as contained. Invalidation, execution and pending checks then each handle this binding's
 * own flag before forwarding to the child.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.zendazo.bookoffapp.R;

public class LoadingScreenBinding extends AbstractLoadingScreenBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    
    private long mDirtyFlags;

    public LoadingScreenBinding(DataBindingComponent bindings, @NonNull View root) {
        // 3 slots: 0 for the root, 1 for the included layout's binding, 2 for simple_progress_bar.
        this(bindings, root, mapBindings(bindings, root, 3, sIncludes, sViewsWithIds));
    }

    private LoadingScreenBinding(DataBindingComponent bindings, View root, Object[] views) {
        // Local field count 1 reserves a field for the included binding. views[1] holds the
        // binding object mapBindings created for the include, not a plain view.
        super(bindings, root, 1, (ButtonBaseBinding) views[1], (FrameLayout) views[0], (ProgressBar) views[2]);
        mDirtyFlags = -1;
        // Makes this binding the parent of the nested one, so the child's rebind requests go
        // through this binding.
        setContainedBinding(this.singleButtonBinding);
        this.loadingContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Runs the nested binding's pending work in the same pass, after this binding's flag is
        // cleared.
        executeBindingsOn(this.singleButtonBinding);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Uses 2 rather than 1; hasPendingBindings only tests for nonzero, so either value
            // marks a pass as pending.
            mDirtyFlags = 2;
        }
        // Invalidating the child too makes a full rebind refresh the included layout as well as
        // this one.
        this.singleButtonBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The child is checked after the lock is released; it guards its own flag in its own
        // hasPendingBindings.
        if (this.singleButtonBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // Slot 0, the root, holds one include whose binding goes into slot 1 and is inflated from
        // R.layout.include_block_screen.
        sIncludes.setIncludes(0, new String[]{"include_block_screen"}, new int[]{1}, new int[]{R.layout.include_block_screen});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.simple_progress_bar, 2);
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
