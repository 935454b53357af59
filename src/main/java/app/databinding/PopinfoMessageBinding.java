/*
 * Binds a message layout with a scrolling body, a title, two dividers, a text message and a
 * WebView for HTML content. mapBindings fills nine slots: the root RelativeLayout at 0 and eight
 * views found by id at 1 to 8. Some ids come from the SDK resource class imported as R and others
 * from the app's own R, written with its full package. Both kinds share one table that must match
 * the ids in the inflated layout. The binding itself is only a synchronized dirty flag, set by
 * invalidateAll and cleared by executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.quavalor.popinfo.sdk.R;

public class PopinfoMessageBinding extends AbstractWebViewBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    
    @NonNull
    private final RelativeLayout rootLayout;
    private long mDirtyFlags;

    public PopinfoMessageBinding(DataBindingComponent bindings, @NonNull View root) {
        // 9 slots: 0 root, 1 scrollview, 2 main layout, 3 divider, 4 title, 5 title divider, 6
        // content layout, 7 text message, 8 HTML WebView.
        this(bindings, root, mapBindings(bindings, root, 9, sIncludes, sViewsWithIds));
    }

    private PopinfoMessageBinding(DataBindingComponent bindings, View root, Object[] views) {
        // Arguments follow the superclass parameter order, not slot order: views[8], the WebView,
        // comes first and views[1], the ScrollView, comes last. Each cast must match the view type
        // in the layout, or construction throws ClassCastException.
        super(bindings, root, 0, (WebView) views[8], (TextView) views[7], (RelativeLayout) views[6], (View) views[3], (RelativeLayout) views[2], (TextView) views[4], (View) views[5], (ScrollView) views[1]);
        mDirtyFlags = -1;
        rootLayout = (RelativeLayout) views[0];
        // Drops the marker tag that mapBindings relied on, so setRootTag can then record this
        // binding on the root.
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // No expressions to evaluate, so the pass only resets the flag.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        // Schedules the rebind rather than performing it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The constructor's -1 and invalidateAll's 1 both read as pending here.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
    
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers in this table must equal the indexes read in the constructor.
        sViewsWithIds.put(R.id.scrollview, 1);
        sViewsWithIds.put(R.id.popinfo_message_main_layout, 2);
        sViewsWithIds.put(R.id.popinfo_message_divider, 3);
        // The app's R is written out in full because the short name R means the imported SDK
        // resources here.
        sViewsWithIds.put(jp.co.zendazo.bookoffapp.R.id.popinfo_message_title, 4);
        sViewsWithIds.put(jp.co.zendazo.bookoffapp.R.id.popinfo_title_divider, 5);
        sViewsWithIds.put(R.id.popinfo_message_content_layout, 6);
        sViewsWithIds.put(jp.co.zendazo.bookoffapp.R.id.popinfo_message, 7);
        sViewsWithIds.put(jp.co.zendazo.bookoffapp.R.id.popinfo_html_message, 8);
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
