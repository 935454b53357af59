/*
 * Declares a row with an icon view, an arrow view and a label, plus three bindable values (icon,
 * text and image) that subclasses keep in the protected fields and apply on the next binding pass.
 * The abstract setters are the public way to change those values. In IconLabelBinding, each setter
 * sets its own dirty bit and requests a rebind.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class IconLabelBaseBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final ImageView arrowView;
    @NonNull
    public final TextView labelView;
    // variables
    protected Drawable icon;
    protected String text;
    protected Drawable image;

    protected IconLabelBaseBinding(Object bindingComponent, View root, int localFieldCount,
        ImageView iconView
        , ImageView arrowView
        , TextView labelView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.arrowView = arrowView;
        this.labelView = labelView;
    }
    public abstract void setText(String text);
    public abstract void setIcon(Drawable icon);
    public abstract void setImage(Drawable image);
}
