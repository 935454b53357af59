/*
 * Concrete binding for the store sheet layout. mapBindings fills eight slots from the root using
 * the id table, and the constructor hands them to StoreInfoBinding in that class's parameter
 * order, which differs from slot order. There are no variables, so the rebind pass only clears the
 * dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.zendazo.bookoffapp.R;

/**
 * Binding with eight slots, no includes and no variables. Slot 0 is the root linear layout and the
 * other seven come from the id table.
 */
public class StoreInfoBindingImpl extends StoreInfoBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // null: this layout has no include tags to resolve.
        sIncludes = null;
        // Slot numbers follow layout order; the base constructor's parameter order is different,
        // which the constructor below reconciles.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container_map, 1);
        sViewsWithIds.put(R.id.message_location_error, 2);
        sViewsWithIds.put(R.id.text_store_name, 3);
        sViewsWithIds.put(R.id.text_address, 4);
        sViewsWithIds.put(R.id.text_time, 5);
        sViewsWithIds.put(R.id.text_holiday, 6);
        sViewsWithIds.put(R.id.text_tel, 7);
    }
    // variables
    private long mDirtyFlags = -1L;

    public StoreInfoBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root at 0 plus the seven ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    /**
     * Slots reach the base in parameter order, not slot order: containerMap from slot 1,
     * messageLocationError 2, rootLayout 0, textAddress 4, textHoliday 6, textStoreName 3, textTel
     * 7, textTime 5. A new id'd view needs a table entry, a larger slot count and a matching
     * argument.
     */
    private StoreInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, so the only dirty bit in use is 0x1, the invalidate-all bit.
        super(bindingComponent, root, 0
            , (jp.co.zendazo.bookoffapp.view.TouchableWrapper) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            );
        // rootLayout is inherited from StoreInfoBinding here. The base constructor has already
        // assigned it from slot 0.
        this.rootLayout.setTag(null);
        // Stores this binding on the root view after its layout tag was cleared.
        setRootTag(root);
        // Marks the binding dirty and requests the first rebind.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole pass. No data is bound, so this only ends the pending
        // state.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending; in practice only 0x1 is ever set after construction.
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

    /**
     * No variable is stored, and every id is accepted.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed fields this is never asked to react to a change.
        return false;
    }
}
