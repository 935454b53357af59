/*
 * Binds a layout whose only tracked view is its root FrameLayout, so the binding keeps nothing but
 * a dirty flag. The public constructor maps the root into a one-slot array. The private one takes
 * the layout from slot 0, tags the root and calls invalidateAll, which marks the binding dirty and
 * schedules a rebind. executeBindings then only clears the flag, and hasPendingBindings reports
 * whether it is nonzero, with every access to the flag synchronized on the binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FrameBinding extends AbstractFrameBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    
    @NonNull
    private final FrameLayout rootLayout;
    private long mDirtyFlags;

    public FrameBinding(DataBindingComponent bindings, @NonNull View root) {
        // mapBindings walks the inflated hierarchy and returns a one-slot array; with no include
        // or id tables, slot 0 holds the root layout.
        this(bindings, root, ViewDataBinding.mapBindings(bindings, root, 1, sIncludes, sViewsWithIds));
    }

    private FrameBinding(DataBindingComponent bindings, View root, Object[] views) {
        super(bindings, root, 0);
        // -1 sets every bit, so the binding counts as dirty from the start; invalidateAll below
        // then overwrites it with 1.
        mDirtyFlags = -1;
        this.rootLayout = (FrameLayout) views[0];
        // Clears the marker tag that mapBindings used to find this view, before setRootTag records
        // the binding on the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // No variables or expressions exist, so a pass has nothing to write to views and only
        // marks the binding clean.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        // requestRebind schedules executeBindings instead of running it at once, so repeated
        // invalidations lead to one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, including the constructor's -1, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
    
    static {
        // Both tables are null because the layout has no includes and no id-bearing views besides
        // the root.
        sIncludes = null;
        sViewsWithIds = null;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 no observable fields are tracked, so no field change ever
        // calls for a rebind.
        return false;
    }
}
