/*
 * Binds a bar whose root LinearLayout is exposed as container, with two ImageViews found by id.
 * mapBindings fills three slots, and the constructor passes them straight to
 * AbstractLocationBarBinding, whose public fields give callers direct access. With no variables or
 * observed fields, binding only flips a synchronized dirty flag between set and cleared.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.zendazo.bookoffapp.R;

public class SearchBarBinding extends AbstractLocationBarBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    
    private long mDirtyFlags;

    public SearchBarBinding(DataBindingComponent bindings, @NonNull View root) {
        // 3 slots: 0 root, 1 image_search_free_word, 2 image_location_setting.
        this(bindings, root, ViewDataBinding.mapBindings(bindings, root, 3, sIncludes, sViewsWithIds));
    }

    private SearchBarBinding(DataBindingComponent bindings, View root, Object[] views) {
        // The superclass order is container, locationSetting, searchFreeWord, so slot 2 is passed
        // before slot 1.
        super(bindings, root, 0, (LinearLayout) views[0], (ImageView) views[2], (ImageView) views[1]);
        mDirtyFlags = -1;
        // The root is also the container field, so its tag is cleared through that field; no
        // separate root field exists.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so clearing the flag completes the pass.
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        // The pass runs later; this call only asks for it.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
    
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These slot numbers must stay in step with the indexes the constructor reads.
        sViewsWithIds.put(R.id.image_search_free_word, 1);
        sViewsWithIds.put(R.id.image_location_setting, 2);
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
