/*
 * Binds the header bar layout: a root RelativeLayout plus sixteen views found by id. The static
 * block gives each view id a slot from 1 to 16, and the public constructor has mapBindings fill a
 * 17-slot array. The private constructor casts each slot and passes it to AbstractHeaderBinding in
 * that class's parameter order. No variables or observed fields exist, so binding only toggles a
 * synchronized dirty flag that invalidateAll sets and executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.zendazo.bookoffapp.R;

public class HeaderBinding extends AbstractHeaderBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    
    @NonNull
    private final RelativeLayout rootLayout;
    private long mDirtyFlags;

    public HeaderBinding(DataBindingComponent bindings, @NonNull View root) {
        // 17 slots: slot 0 for the root layout and slots 1 to 16 for the ids registered in
        // sViewsWithIds. Adding a view means adding an entry there and raising this count.
        this(bindings, root, ViewDataBinding.mapBindings(bindings, root, 17, sIncludes, sViewsWithIds));
    }

    private HeaderBinding(DataBindingComponent bindings, View root, Object[] views) {
        // Slot numbers follow sViewsWithIds, not the parameter list. For example,
        // R.id.frame_drawer maps to 1, and views[1] is passed as the fourth view argument,
        // frameDrawer. A swapped index still compiles but hands a field the wrong view, or throws
        // ClassCastException when the types differ.
        super(bindings, root, 0, (FrameLayout) views[5], (FrameLayout) views[13], (FrameLayout) views[15], (FrameLayout) views[1], (FrameLayout) views[11], (FrameLayout) views[7], (FrameLayout) views[3], (ImageView) views[6], (ImageView) views[9], (ImageView) views[14], (ImageView) views[16], (ImageView) views[2], (ImageView) views[12], (ImageView) views[8], (ImageView) views[4], (TextView) views[10]);
        mDirtyFlags = -1;
        this.rootLayout = (RelativeLayout) views[0];
        // Removes the marker tag from the root before setRootTag stores this binding on it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to apply; the pass only marks the binding clean.
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        // Defers executeBindings to a scheduled pass rather than running it now.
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
        // Ids are numbered from 1 because slot 0 belongs to the root, which mapBindings fills
        // without an id entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.frame_drawer, 1);
        sViewsWithIds.put(R.id.image_drawer, 2);
        sViewsWithIds.put(R.id.frame_left_arrow, 3);
        sViewsWithIds.put(R.id.image_left_arrow, 4);
        sViewsWithIds.put(R.id.frame_backward, 5);
        sViewsWithIds.put(R.id.image_backward, 6);
        sViewsWithIds.put(R.id.frame_forward, 7);
        sViewsWithIds.put(R.id.image_forward, 8);
        sViewsWithIds.put(R.id.image_zendazo_icon, 9);
        sViewsWithIds.put(R.id.text_title, 10);
        sViewsWithIds.put(R.id.frame_favorite, 11);
        sViewsWithIds.put(R.id.image_favorite, 12);
        sViewsWithIds.put(R.id.frame_cart, 13);
        sViewsWithIds.put(R.id.image_cart, 14);
        sViewsWithIds.put(R.id.frame_close, 15);
        sViewsWithIds.put(R.id.image_close, 16);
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
