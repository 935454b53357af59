/*
 * Binds a points list screen: seven slots hold the root layout, an included loading overlay, a
 * toolbar, two text views and two lists. The layout has no expressions, so its passes only clear
 * the flag and pass invalidate, pending checks and execute calls on to the overlay binding. The
 * constructor links that overlay as a contained binding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class PointListBinding extends PointListBaseBinding  {

    /**
     * Seven entries, for slots 0 to 6; slot 0, the root, includes the loading overlay layout into
     * slot 1.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(7);
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes.setIncludes(0, 
            new String[] {"include_loading_screen"},
            new int[] {1},
            new int[] {jp.co.zendazo.bookoffapp.R.layout.include_loading_screen});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(jp.co.zendazo.bookoffapp.R.id.toolbar_zendazo, 2);
        sViewsWithIds.put(jp.co.zendazo.bookoffapp.R.id.text_date, 3);
        sViewsWithIds.put(jp.co.zendazo.bookoffapp.R.id.text_point, 4);
        sViewsWithIds.put(jp.co.zendazo.bookoffapp.R.id.recycler_view_limited, 5);
        sViewsWithIds.put(jp.co.zendazo.bookoffapp.R.id.recycler_view_buy, 6);
    }
    // views
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootLayout;

    public PointListBinding(androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PointListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments go by slot, not in slot order: slot 6 comes before slot 5, and slot 3
        // (text_date) before slot 4 (text_point). The 1 is the local field count.
        super(bindingComponent, root, 1
            , (AbstractLoadingScreenBinding) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (jp.co.zendazo.bookoffapp.view.ZendaZoToolbar) bindings[2]
            );
        // Must follow super, since loadingScreen is set by the base constructor.
        setContainedBinding(this.loadingScreen);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is 1 << 1, the bit after the one local field declared in super. The flag
                // field, declared below the methods, starts all ones from its initializer, which
                // runs right after super returns; this call replaces that value.
                mDirtyFlags = 0x2L;
        }
        loadingScreen.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (loadingScreen.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the overlay's pending pass inside this one, even though this binding has nothing of
        // its own to apply.
        executeBindingsOn(loadingScreen);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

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
