/*
 * Binds the tutorial layout, which declares no variables and no includes. The public constructor
 * has mapBindings fill a six-slot array from the id table built in the static block, and the
 * private constructor casts the slots into fields. Since nothing is bound, the dirty flag only
 * records that a pass was requested. invalidateAll sets it and schedules a rebind, executeBindings
 * clears it, and hasPendingBindings reports it.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import jp.co.zendazo.bookoffapp.R;
import me.relex.circleindicator.CircleIndicator;

/**
 * Binding for the tutorial screen: the header, the pages, the bar with the page indicator and the
 * login button. The bar sits in the root RelativeLayout, above the login button.
 */
public class ActivityTutorialBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings gets a null include table.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 5 are filled in order and slot 0 is the root, giving the six slots the
        // constructor reads.
        sViewsWithIds.put(R.id.header, 1);
        sViewsWithIds.put(R.id.view_pager, 2);
        sViewsWithIds.put(R.id.bottom_bar, 3);
        sViewsWithIds.put(R.id.indicator, 4);
        sViewsWithIds.put(R.id.login_button, 5);
    }

    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final TextView header;
    @NonNull
    public final ViewPager viewPager;
    @NonNull
    public final LinearLayout bottomBar;
    @NonNull
    public final CircleIndicator indicator;
    @NonNull
    public final Button loginButton;

    /**
     * Starts at -1 and becomes 1 once the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ActivityTutorialBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActivityTutorialBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing observable is tracked, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.header = (TextView) bindings[1];
        this.viewPager = (ViewPager) bindings[2];
        this.bottomBar = (LinearLayout) bindings[3];
        this.indicator = (CircleIndicator) bindings[4];
        this.loginButton = (Button) bindings[5];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the new binding dirty and schedules its first, empty pass.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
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
            mDirtyFlags = 0x1L;
        }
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
