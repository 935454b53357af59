/*
 * Binds a layout holding a toolbar and a content container to the frameLayout and toolbar fields
 * of FrameToolbarBaseBinding. mapBindings fills three slots: the root in slot 0 and the two
 * registered ids in slots 1 and 2. The constructor hands slot 2 to the parent as the container and
 * slot 1 as the toolbar, and keeps the root RelativeLayout in a private field. With no variables,
 * a binding pass only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.zendazo.bookoffapp.R;

public class ContainerToolbarBinding extends FrameToolbarBaseBinding {

    /**
     * The layout has no includes, so the include table is null.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_zendazo, 1);
        sViewsWithIds.put(R.id.container, 2);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    // variables
    private long mDirtyFlags = -1L;

    public ContainerToolbarBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root plus the two registered ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ContainerToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The frame comes from slot 2 (id container) and the toolbar from slot 1 (id
        // toolbar_zendazo), in the parent's argument order.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , (jp.co.zendazo.bookoffapp.view.ZendaZoToolbar) bindings[1]
            );
        // Slot 0 holds the root, so rootLayout is the same view that was passed in as root.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty, so hasPendingBindings is true until the first pass clears it.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // No expressions exist, so clearing the flag is all a pass does.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // The rebind is requested after the flag is set, so the scheduled pass sees the bit.
        requestRebind();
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
