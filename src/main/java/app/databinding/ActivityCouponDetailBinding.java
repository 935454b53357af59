/*
 * Binds the coupon detail screen's root frame, which has no variables or expressions. mapBindings
 * fills one slot with the root view; the constructor tags the root and marks everything dirty, and
 * the next rebind only clears that flag. hasPendingBindings therefore reports true from
 * construction until executeBindings first runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the coupon detail screen: a bare frame that holds the detail fragment. One slot, the root, and no includes or id'd views.
 */
public class ActivityCouponDetailBinding extends AbstractFrameBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final FrameLayout rootLayout;
    /**
     * Starts with every bit set so the binding counts as pending even before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public ActivityCouponDetailBinding(DataBindingComponent bindings, @NonNull View root) {
        // One slot and no include or id tables, so views[0] is the root FrameLayout.
        this(bindings, root, ViewDataBinding.mapBindings(bindings, root, 1, sIncludes, sViewsWithIds));
    }

    private ActivityCouponDetailBinding(DataBindingComponent bindings, View root, Object[] views) {
        super(bindings, root, 0);
        this.rootLayout = (FrameLayout) views[0];
        // Clears the layout tag mapBindings used to find the root, then setRootTag stores this
        // binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so a rebind only resets the flags.
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Returns true for any id, so callers never see a variable rejected.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables.
        return true;
    }

    /**
     * With zero observed fields there is nothing to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
