/*
 * Binds a drawer menu built from five copies of one row layout. mapBindings fills the slots from
 * the inflated tree using the include table completed in the static block. The slots are cast and
 * passed to the abstract parent's constructor, which holds the row bindings and menuContainer.
 * Each row's text and arrow icon are set only on a pass that sees bit 32, which invalidateAll
 * sets, and every pass then flushes the five row bindings. This binding's own flags are read and
 * written only under the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.zendazo.bookoffapp.R;
import androidx.appcompat.content.res.AppCompatResources;

/**
 * Drawer menu binding: five row_drawer_item includes fill slots 2 to 6 under menuContainer in slot
 * 1.
 */
public class SupportInfoBinding extends AbstractSupportInfoBinding {

    /**
     * Created in the field initializer, which runs before the static block below that fills it.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(7);
    /**
     * There are no id'd views; only the root, menuContainer and the included rows get slots.
     */
    private static final SparseIntArray sViewsWithIds = null;
    
    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * Set to -1 in the constructor and then to 32 by invalidateAll; executeBindings reads it and
     * zeroes it.
     */
    private long mDirtyFlags;

    public SupportInfoBinding(DataBindingComponent bindings, @NonNull View root) {
        // Class initialisation runs the static block before any constructor, so sIncludes is
        // complete by the time mapBindings reads it here.
        this(bindings, root, mapBindings(bindings, root, 7, sIncludes, sViewsWithIds));
    }

    private SupportInfoBinding(DataBindingComponent bindings, View root, Object[] views) {
        // A local field count of 5 gives each included row its own flag bit (values 1 to 16), so
        // invalidateAll uses 32.
        super(bindings, root, 5, (IconLabelBaseBinding) views[6], (IconLabelBaseBinding) views[5], (IconLabelBaseBinding) views[3], (LinearLayout) views[1], (IconLabelBaseBinding) views[2], (IconLabelBaseBinding) views[4]);
        // invalidateAll overwrites this at the end of the constructor, so executeBindings never
        // sees it.
        mDirtyFlags = -1;
        this.rootLayout = (RelativeLayout) views[0];
        this.rootLayout.setTag(null);
        // Each row is registered as contained in this binding before invalidateAll runs, so its
        // rebinds are driven from this parent's pass.
        setContainedBinding(this.withdrawalItem);
        setContainedBinding(this.faqItem);
        setContainedBinding(this.privacyItem);
        // menuContainer is slot 1, the parent of the includes, and has its tag cleared like the
        // root.
        this.menuContainer.setTag(null);
        setContainedBinding(this.termsItem);
        setContainedBinding(this.tokuteiItem);
        setRootTag(root);
        // Must be last, because it calls invalidateAll on every row field that the parent
        // constructor and the casts above have set.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are read and cleared under the lock, so an invalidation arriving during this
            // pass is kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Flag set by invalidateAll: fill in the static texts and icons of the menu items
        if ((32 & dirtyFlags) != 0) {
            // Strings and the drawable are looked up through the root view's resources and context
            // each time. All five rows use the same arrow drawable resource.
            this.withdrawalItem.setText(getRoot().getResources().getString(R.string.menu_about_withdrawal));
            this.withdrawalItem.setIcon(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.menu_ic_arrow_right));
            this.faqItem.setText(getRoot().getResources().getString(R.string.menu_faq));
            this.faqItem.setIcon(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.menu_ic_arrow_right));
            this.privacyItem.setText(getRoot().getResources().getString(R.string.menu_privacy));
            this.privacyItem.setIcon(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.menu_ic_arrow_right));
            this.termsItem.setText(getRoot().getResources().getString(R.string.menu_terms));
            this.termsItem.setIcon(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.menu_ic_arrow_right));
            this.tokuteiItem.setText(getRoot().getResources().getString(R.string.menu_tokutei));
            this.tokuteiItem.setIcon(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.menu_ic_arrow_right));
        }
        // Rows are rebound after the setters above, on every pass, whether or not bit 32 was set.
        ViewDataBinding.executeBindingsOn(this.termsItem);
        ViewDataBinding.executeBindingsOn(this.privacyItem);
        ViewDataBinding.executeBindingsOn(this.tokuteiItem);
        ViewDataBinding.executeBindingsOn(this.faqItem);
        ViewDataBinding.executeBindingsOn(this.withdrawalItem);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 32; the five row bits stay clear here.
            mDirtyFlags = 32;
        }
        // Each row is invalidated too, so the row passes run in full on the next executeBindings.
        this.termsItem.invalidateAll();
        this.privacyItem.invalidateAll();
        this.tokuteiItem.invalidateAll();
        this.faqItem.invalidateAll();
        this.withdrawalItem.invalidateAll();
        // This schedules the pass rather than running it; the texts and icons are applied when
        // executeBindings runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checks its own flag first, then each row. Any pending row makes the menu pending.
        if (this.termsItem.hasPendingBindings()) {
            return true;
        }
        if (this.privacyItem.hasPendingBindings()) {
            return true;
        }
        if (this.tokuteiItem.hasPendingBindings()) {
            return true;
        }
        if (this.faqItem.hasPendingBindings()) {
            return true;
        }
        if (this.withdrawalItem.hasPendingBindings()) {
            return true;
        }
        // Returns false only when this binding's flag is zero and none of the five rows is
        // pending.
        return false;
    }
    
    static {
        // Index 1 is menuContainer. The five entries map to slots 2 to 6 and must stay in step
        // with the casts in the constructor.
        sIncludes.setIncludes(1, new String[]{"row_drawer_item", "row_drawer_item", "row_drawer_item", "row_drawer_item", "row_drawer_item"}, new int[]{2, 3, 4, 5, 6}, new int[]{R.layout.row_drawer_item, R.layout.row_drawer_item, R.layout.row_drawer_item, R.layout.row_drawer_item, R.layout.row_drawer_item});
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a field change never marks anything dirty.
        return false;
    }
}
