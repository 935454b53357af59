/*
 * Binds the store board over the map, a layout with no variables. The static id table gives each
 * id'd view a slot; mapBindings fills an eleven-slot array from the inflated root, and the
 * constructor casts each slot to its field. Rebinding only clears the dirty flag, since no data is
 * bound through this class.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.zendazo.bookoffapp.R;

/**
 * Binding for the store board that slides over the map. The root is the board itself; its header
 * holds the tab that drags it and a placeholder that keeps the tab's room while the tab is hidden.
 */
public class MapBoardBinding extends ViewDataBinding {

    /**
     * Null below because the board has no include tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root board and is not listed; ids take slots 1 to 10, so the slot count
        // passed to mapBindings is 10 plus 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_header, 1);
        sViewsWithIds.put(R.id.tab_placeholder, 2);
        sViewsWithIds.put(R.id.layout_shopdata_tab, 3);
        sViewsWithIds.put(R.id.image_favorite, 4);
        sViewsWithIds.put(R.id.image_route_search, 5);
        sViewsWithIds.put(R.id.text_store_detail, 6);
        sViewsWithIds.put(R.id.text_tel, 7);
        sViewsWithIds.put(R.id.text_store_name, 8);
        sViewsWithIds.put(R.id.text_address, 9);
        sViewsWithIds.put(R.id.text_time, 10);
    }

    @NonNull
    public final LinearLayout layoutBoard;
    @NonNull
    public final FrameLayout layoutHeader;
    @NonNull
    public final View tabPlaceholder;
    @NonNull
    public final TextView layoutShopdataTab;
    @NonNull
    public final ImageView imageFavorite;
    @NonNull
    public final TextView imageRouteSearch;
    @NonNull
    public final TextView textStoreDetail;
    @NonNull
    public final TextView textTel;
    @NonNull
    public final TextView textStoreName;
    @NonNull
    public final TextView textAddress;
    @NonNull
    public final TextView textTime;

    private long mDirtyFlags = -1L;

    public MapBoardBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // The 11 must match the highest slot in the table plus one; a smaller count would leave
        // later slots out of the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    /**
     * Each field takes the slot the id table gave it, for example R.id.text_tel is slot 7 and
     * becomes textTel. imageRouteSearch is cast to TextView, so the view at that id must be a
     * TextView.
     */
    private MapBoardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.layoutBoard = (LinearLayout) bindings[0];
        this.layoutHeader = (FrameLayout) bindings[1];
        this.tabPlaceholder = (View) bindings[2];
        this.layoutShopdataTab = (TextView) bindings[3];
        this.imageFavorite = (ImageView) bindings[4];
        this.imageRouteSearch = (TextView) bindings[5];
        this.textStoreDetail = (TextView) bindings[6];
        this.textTel = (TextView) bindings[7];
        this.textStoreName = (TextView) bindings[8];
        this.textAddress = (TextView) bindings[9];
        this.textTime = (TextView) bindings[10];
        // Only the root carries a binding tag; it is cleared after mapping and replaced by
        // setRootTag.
        this.layoutBoard.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The whole rebind pass; nothing else is applied.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0x1 is used, since there are no observed fields or variables.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Accepts any id without storing it.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so nothing triggers a rebind.
        return false;
    }
}
