/*
 * Binds the coupon sort layout, which includes a loading screen layout, to the fields of
 * CouponSortBaseBinding. mapBindings fills ten slots: the root FrameLayout in slot 0, the included
 * loading screen binding in slot 1, and registered ids in slots 2 to 9. Every refresh is forwarded
 * to the included binding. invalidateAll marks it dirty too, executeBindings runs it in the same
 * pass, and hasPendingBindings counts its pending work as this binding's own.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.zendazo.bookoffapp.R;

public class CouponSortBinding extends CouponSortBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The table is sized to the ten slots. setIncludes records that the view in slot 0 holds
        // one include_loading_screen include, to be bound into slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(
            0, new String[]{"include_loading_screen"},
            new int[]{1}, new int[]{R.layout.include_loading_screen});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_zendazo, 2);
        sViewsWithIds.put(R.id.container_coupon_sort_top, 3);
        sViewsWithIds.put(R.id.check_all, 4);
        sViewsWithIds.put(R.id.btn_reset, 5);
        sViewsWithIds.put(R.id.recycler_view, 6);
        sViewsWithIds.put(R.id.container_coupon_sort_bottom, 7);
        sViewsWithIds.put(R.id.btn_cancel, 8);
        sViewsWithIds.put(R.id.btn_apply, 9);
    }
    // views
    @NonNull
    private final FrameLayout frameLayout;
    // variables
    private long mDirtyFlags = -1L;

    public CouponSortBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 matches the include table's size: the root, the include and eight ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private CouponSortBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 1 here. btnApply takes slot 9, btnCancel slot 8 and btnReset slot 5.
        // containerTop receives slot 7 (id container_coupon_sort_bottom) cast to LinearLayout, and
        // containerBottom receives slot 3 (id container_coupon_sort_top) cast to RelativeLayout.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[5]
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[3]
            , (LoadingScreenBinding) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (jp.co.zendazo.bookoffapp.view.ZendaZoToolbar) bindings[2]
            );
        // Must follow super(), where loadingScreen is assigned. It registers the include as a
        // binding contained in this one.
        setContainedBinding(loadingScreen);
        // Slot 0 is the root FrameLayout, kept privately and with its tag cleared like the other
        // located views.
        this.frameLayout = (android.widget.FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
        // The included binding's pending work runs here, after this binding's own flag is cleared.
        executeBindingsOn(loadingScreen);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked only once this binding's own flag is clear. Pending work in the include still
        // makes this binding report true.
        if (loadingScreen.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the bit this layout uses for a full refresh.
            mDirtyFlags = 0x2L;
        }
        // Invalidating the include as well makes a full refresh reach the loading screen's views
        // on the next pass.
        loadingScreen.invalidateAll();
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
