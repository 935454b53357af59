/*
 * Binds a screen with a WebView and an included loading screen inside a root RelativeLayout.
 * mapBindings fills three slots: the root at 0, the loading screen binding at 1 from the include
 * table, and the WebView at 2 from the id table. The constructor hands slots 1 and 2 to
 * AbstractWebViewScreenBinding and registers the loading screen as a contained binding.
 * Invalidation, execution and pending checks then reach the child after this binding's own flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.zendazo.bookoffapp.R;

public class WebViewScreenBinding extends AbstractWebViewScreenBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    
    @NonNull
    private final RelativeLayout rootLayout;
    private long mDirtyFlags;

    public WebViewScreenBinding(DataBindingComponent bindings, @NonNull View root) {
        // 3 slots: 0 root, 1 loading screen include, 2 webview.
        this(bindings, root, ViewDataBinding.mapBindings(bindings, root, 3, sIncludes, sViewsWithIds));
    }

    private WebViewScreenBinding(DataBindingComponent bindings, View root, Object[] views) {
        // Local field count 1 is reserved for the included binding held in slot 1.
        super(bindings, root, 1, (AbstractLoadingScreenBinding) views[1], (WebView) views[2]);
        mDirtyFlags = -1;
        // Routes the loading screen's rebind requests through this binding as its parent.
        setContainedBinding(this.loadingScreen);
        this.rootLayout = (RelativeLayout) views[0];
        // Clears the marker tag before setRootTag stores this binding on the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Clears this binding's flag first, then runs the loading screen's own pending bindings.
        ViewDataBinding.executeBindingsOn(this.loadingScreen);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Uses 2 rather than 1; only zero versus nonzero matters when pending work is checked.
            mDirtyFlags = 2;
        }
        // Invalidating the child too means one scheduled pass refreshes both this layout and the
        // included one.
        this.loadingScreen.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The child's own pending state also counts, since executeBindings forwards to it.
        if (this.loadingScreen.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The one include sits under root index 0 and its binding fills slot 1, inflated from
        // R.layout.include_loading_screen.
        sIncludes.setIncludes(0, new String[]{"include_loading_screen"}, new int[]{1}, new int[]{R.layout.include_loading_screen});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.webview, 2);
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
