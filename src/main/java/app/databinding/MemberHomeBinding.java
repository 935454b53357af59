/*
 * Binds the member home layout, which has two includes, to the fields of its parent class
 * HomeTabBinding. mapBindings fills 21 slots: the CoordinatorLayout root in slot 0, a LinearLayout
 * in slot 1, the two include bindings in slots 2 and 3, and views with registered ids in slots 4
 * to 20. The constructor passes these to the parent, registers both includes, links the binding to
 * the root and invalidates everything. Refresh, execution and pending checks are all forwarded to
 * both includes, so a caller only needs to drive this binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.zendazo.bookoffapp.R;

public class MemberHomeBinding extends HomeTabBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The table is sized to the 21 slots. setIncludes records that the view in slot 0 holds
        // include_loading_screen, bound into slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(21);
        sIncludes.setIncludes(
            0, new String[]{"include_loading_screen"},
            new int[]{3}, new int[]{R.layout.include_loading_screen});
        // The view in slot 1 holds include_barcode_and_point, bound into slot 2. That slot is cast
        // below to PointCardBaseBinding.
        sIncludes.setIncludes(
            1, new String[]{"include_barcode_and_point"},
            new int[]{2}, new int[]{R.layout.include_barcode_and_point});
        // The ids take slots 4 to 20. Slots 0 to 3 are already used by the root, the slot-1 layout
        // and the two includes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_logined, 4);
        sViewsWithIds.put(R.id.recycler_view_campaign_banner, 5);
        sViewsWithIds.put(R.id.title_coupon_list, 6);
        sViewsWithIds.put(R.id.text_see_more, 7);
        sViewsWithIds.put(R.id.recycler_view_coupon, 8);
        sViewsWithIds.put(R.id.card_view_no_coupon, 9);
        sViewsWithIds.put(R.id.image_stamp_card_no_coupon, 10);
        sViewsWithIds.put(R.id.text_no_coupons, 11);
        sViewsWithIds.put(R.id.register_favorite_store, 12);
        sViewsWithIds.put(R.id.btn_register_favorite, 13);
        sViewsWithIds.put(R.id.webview, 14);
        sViewsWithIds.put(R.id.loyalty_webview, 15);
        sViewsWithIds.put(R.id.layout_unlogined, 16);
        sViewsWithIds.put(R.id.image_register, 17);
        sViewsWithIds.put(R.id.image_login, 18);
        sViewsWithIds.put(R.id.banner_member_points_register, 19);
        sViewsWithIds.put(R.id.image_stamp_card, 20);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    // variables
    private long mDirtyFlags = -1L;

    public MemberHomeBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the highest slot, 20, plus one, matching the include table's size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private MemberHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 2 here. bindings[0] goes to the parent as the CoordinatorLayout,
        // while bindings[1] becomes rootLayout below. rootLayout is therefore the slot-1
        // LinearLayout, not the root view.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[19]
            , (android.widget.TextView) bindings[13]
            , (androidx.cardview.widget.CardView) bindings[9]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[10]
            , (PointCardBaseBinding) bindings[2]
            , (LoadingScreenBinding) bindings[3]
            , (androidx.core.widget.NestedScrollView) bindings[4]
            , (androidx.core.widget.NestedScrollView) bindings[16]
            , (android.widget.FrameLayout) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[14]
            );
        // Clears the tag of the slot-0 view after mapBindings has read it.
        this.coordinatorLayout.setTag(null);
        // Both includes can be registered only after super() has assigned their fields.
        setContainedBinding(includeBarcodeAndPoint);
        setContainedBinding(includeLoadingScreen);
        this.rootLayout = (android.widget.LinearLayout) bindings[1];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
        // Each include runs its own pending work in this pass: the barcode include first, then the
        // loading screen.
        executeBindingsOn(includeBarcodeAndPoint);
        executeBindingsOn(includeLoadingScreen);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked only once this binding's own flag is clear. Pending work in either include also
        // counts as pending here.
        if (includeBarcodeAndPoint.hasPendingBindings()) {
            return true;
        }
        if (includeLoadingScreen.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the bit this layout uses for a full refresh.
            mDirtyFlags = 0x4L;
        }
        // Invalidating both includes makes a full refresh reach their views on the next pass.
        includeBarcodeAndPoint.invalidateAll();
        includeLoadingScreen.invalidateAll();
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
