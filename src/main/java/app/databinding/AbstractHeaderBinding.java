/*
 * Declares public, final view references for a header bar layout: seven FrameLayouts, eight
 * ImageViews and one title TextView. HeaderBinding has mapBindings collect the inflated views into
 * an array and passes each entry to this constructor. The constructor stores each one so callers
 * reach the views directly, without a lookup by id. The superclass keeps the root view and the
 * local field count, and this class adds no binding logic of its own.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractHeaderBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout frameBackward;
    @NonNull
    public final FrameLayout frameCart;
    @NonNull
    public final FrameLayout frameClose;
    @NonNull
    public final FrameLayout frameDrawer;
    @NonNull
    public final FrameLayout frameFavorite;
    @NonNull
    public final FrameLayout frameForward;
    @NonNull
    public final FrameLayout frameLeftArrow;
    @NonNull
    public final ImageView imageBackward;
    @NonNull
    public final ImageView imageZendazoIcon;
    @NonNull
    public final ImageView imageCart;
    @NonNull
    public final ImageView imageClose;
    @NonNull
    public final ImageView imageDrawer;
    @NonNull
    public final ImageView imageFavorite;
    @NonNull
    public final ImageView imageForward;
    @NonNull
    public final ImageView imageLeftArrow;
    @NonNull
    public final TextView textTitle;

    /**
     * Stores each argument as handed over. The subclass decides which mapped slot feeds which
     * parameter, so the order of its casts must match this parameter list exactly.
     */
    protected AbstractHeaderBinding(Object obj, View root, int localFieldCount, FrameLayout frameBackward, FrameLayout frameCart, FrameLayout frameClose, FrameLayout frameDrawer, FrameLayout frameFavorite, FrameLayout frameForward, FrameLayout frameLeftArrow, ImageView imageBackward, ImageView imageZendazoIcon, ImageView imageCart, ImageView imageClose, ImageView imageDrawer, ImageView imageFavorite, ImageView imageForward, ImageView imageLeftArrow, TextView textTitle) {
        super(obj, root, localFieldCount);
        this.frameBackward = frameBackward;
        this.frameCart = frameCart;
        this.frameClose = frameClose;
        this.frameDrawer = frameDrawer;
        this.frameFavorite = frameFavorite;
        this.frameForward = frameForward;
        this.frameLeftArrow = frameLeftArrow;
        this.imageBackward = imageBackward;
        this.imageZendazoIcon = imageZendazoIcon;
        this.imageCart = imageCart;
        this.imageClose = imageClose;
        this.imageDrawer = imageDrawer;
        this.imageFavorite = imageFavorite;
        this.imageForward = imageForward;
        this.imageLeftArrow = imageLeftArrow;
        this.textTitle = textTitle;
    }
}
