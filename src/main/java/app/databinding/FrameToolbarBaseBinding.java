/*
 * Holds typed references to a frame layout and the app's toolbar view. A subclass passes them once
 * to the protected constructor, for example ContainerToolbarBinding fills them from its container
 * and toolbar slots.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.co.zendazo.bookoffapp.view.ZendaZoToolbar;

public abstract class FrameToolbarBaseBinding extends ViewDataBinding {

    // views
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final ZendaZoToolbar toolbar;

    protected FrameToolbarBaseBinding(Object bindingComponent, View root, int localFieldCount,
        FrameLayout frameLayout
        , ZendaZoToolbar toolbar
        ) {
        super(bindingComponent, root, localFieldCount);
        this.frameLayout = frameLayout;
        this.toolbar = toolbar;
    }
}
