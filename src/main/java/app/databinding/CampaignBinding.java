/*
 * Binds the campaign layout, which declares no variables, to the view fields of
 * CampaignBaseBinding. A static table maps each view id to a slot in a twelve-entry array, and
 * mapBindings fills that array from the inflated tree. The private constructor casts the slots
 * into the parent's fields, links the binding to the root and marks it dirty. The layout has no
 * expressions, so executeBindings only clears the dirty flag, and hasPendingBindings reports
 * whether that has happened yet.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.zendazo.bookoffapp.R;

public class CampaignBinding extends CampaignBaseBinding {

    /**
     * The layout has no include tags, so the include table stays null.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is kept for the root view, and the registered ids take slots 1 through 11. Two of
        // the ids come from the popinfo SDK's resource class rather than the app's.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.frame_banner, 1);
        sViewsWithIds.put(R.id.tablayout, 2);
        sViewsWithIds.put(R.id.btn_campaign, 3);
        sViewsWithIds.put(R.id.btn_coupon, 4);
        sViewsWithIds.put(R.id.btn_info, 5);
        sViewsWithIds.put(R.id.btn_stock, 6);
        sViewsWithIds.put(jp.quavalor.popinfo.sdk.R.id.popinfo_list_divider_header, 7);
        sViewsWithIds.put(R.id.progress_bar, 8);
        sViewsWithIds.put(jp.quavalor.popinfo.sdk.R.id.popinfo_list_layout, 9);
        sViewsWithIds.put(R.id.empty, 10);
        sViewsWithIds.put(R.id.recycler_view, 11);
    }
    // variables
    private long mDirtyFlags = -1L;

    public CampaignBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the slot count: the root in slot 0 plus the 11 ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private CampaignBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // rootFrame receives the root in slot 0, while frameBanner receives the view with id
        // frame_banner in slot 1. The fields follow parameter position, not id names.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[1]
            , (android.view.View) bindings[7]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.ProgressBar) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (com.google.android.material.tabs.TabLayout) bindings[2]
            );
        // The root tag is cleared through rootFrame because that field holds the root view.
        this.rootFrame.setTag(null);
        // Links this binding to the root view, so the library can find it again from that view.
        setRootTag(root);
        // Sets the single dirty bit and schedules a rebind. The first pass therefore runs even
        // though it has nothing to apply.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole pass, because no view property depends on a variable.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // A nonzero value means invalidateAll, or the initial all-bits value, has not yet been
            // cleared by a pass.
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
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables.
        return true;
    }

    /**
     * Nothing in this layout is observed, so no field change ever triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
