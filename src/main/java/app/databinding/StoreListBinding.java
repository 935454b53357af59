/*
 * Binds a store list screen: twelve slots hold the root frame, an included loading overlay and ten
 * views found by id, among them a switch, several image and text controls, a list and an empty
 * text. No expressions are bound, so each pass clears the flag and passes work on to the overlay
 * binding. The constructor links that overlay as a contained binding, and invalidateAll,
 * hasPendingBindings and executeBindings all forward to it.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class StoreListBinding extends StoreListBaseBinding  {

    /**
     * Twelve entries for slots 0 to 11; only the root includes a layout, the loading overlay in
     * slot 1.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(12);
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes.setIncludes(0, 
            new String[] {"include_loading_screen"},
            new int[] {1},
            new int[] {jp.co.zendazo.bookoffapp.R.layout.include_loading_screen});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(jp.co.zendazo.bookoffapp.R.id.favorite_switch, 2);
        sViewsWithIds.put(jp.co.zendazo.bookoffapp.R.id.title_store_list, 3);
        sViewsWithIds.put(jp.co.zendazo.bookoffapp.R.id.image_store_search, 4);
        sViewsWithIds.put(jp.co.zendazo.bookoffapp.R.id.image_store_edit, 5);
        sViewsWithIds.put(jp.co.zendazo.bookoffapp.R.id.image_store_cancel, 6);
        sViewsWithIds.put(jp.co.zendazo.bookoffapp.R.id.layout_favorite, 7);
        sViewsWithIds.put(jp.co.zendazo.bookoffapp.R.id.recycler_view, 8);
        sViewsWithIds.put(jp.co.zendazo.bookoffapp.R.id.text_empty, 9);
        sViewsWithIds.put(jp.co.zendazo.bookoffapp.R.id.image_store_search_long, 10);
        sViewsWithIds.put(jp.co.zendazo.bookoffapp.R.id.image_delete, 11);
    }
    // views
    @androidx.annotation.NonNull
    private final android.widget.FrameLayout rootLayout;

    public StoreListBinding(androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private StoreListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed out of order to fit the base parameter list, for example slot 11
        // (image_delete) second and slot 3 (title_store_list) last. Each slot is cast to its
        // parameter type, so slots 6, 5, 4 and 10, the image_store_cancel, image_store_edit,
        // image_store_search and image_store_search_long views, must be TextViews.
        super(bindingComponent, root, 1
            , (android.widget.Switch) bindings[2]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (AbstractLoadingScreenBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            );
        // listLoadingScreen is set by the base constructor, so this call has to come after super.
        setContainedBinding(this.listLoadingScreen);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is 1 << 1, one bit past the single local field. The flag field's all-ones
                // initializer runs right after super returns, so that value exists only until this
                // call replaces it.
                mDirtyFlags = 0x2L;
        }
        listLoadingScreen.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the overlay keeps the whole screen reported as pending.
        if (listLoadingScreen.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(listLoadingScreen);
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
