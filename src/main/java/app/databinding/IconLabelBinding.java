/*
 * Binds a one-row layout with no registered ids to three values: image, text and icon. Each setter
 * stores its value, sets one dirty bit, notifies observers and requests a rebind. executeBindings
 * later takes a snapshot of the bits, clears them, and updates only the views whose input bit or
 * the invalidate-all bit is set. image drives iconView's drawable and labelView's start padding,
 * icon drives arrowView's drawable, and text drives labelView.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

public class IconLabelBinding extends IconLabelBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No ids are registered, so the three child views reach slots 1 to 3 only as bound views,
        // with the root in slot 0.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    // variables
    // dirty bits: 0x1 icon, 0x2 text, 0x4 image, 0x8 invalidate all
    private long mDirtyFlags = -1L;

    public IconLabelBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root LinearLayout plus iconView, labelView and arrowView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private IconLabelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // iconView comes from slot 1, arrowView from slot 3 and labelView from slot 2.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // All four views have their tags cleared once mapBindings has used them to fill the slots.
        this.iconView.setTag(null);
        this.arrowView.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.labelView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The bits are copied and cleared under the lock. A setter that runs during this pass
            // then sets its bit again for the next pass instead of having it lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each value is read into a local once, so every view update in this pass works from the
        // same snapshot.
        final Drawable icon = this.icon;
        final String text = this.text;
        final Drawable image = this.image;
        int labelViewImagePaddingStart = 0;
        boolean hasImage = false;

        // 0xc covers the image bit and the invalidate-all bit, so the padding is recomputed only
        // when the image may have changed.
        if ((dirtyFlags & 0xcL) != 0) {



            // hasImage holds true when an image is set. For example, a non-null image gives a
            // padding of 30, and null gives 0.
            hasImage = (image) != (null);
            if ((dirtyFlags & 0xcL) != 0) {
                if(hasImage) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


            // the label is indented only while an image is shown
            labelViewImagePaddingStart = hasImage ? 30 : 0;
        }
        // Example: setImage(null) sets 0x4, and 0x4 & 0xc is nonzero, so iconView is cleared and
        // labelView's start padding becomes 0. The 0x9 and 0xa checks below both give 0, so
        // arrowView and the label text stay as they were.
        if ((dirtyFlags & 0xcL) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.iconView, image);
            ViewBindingAdapter.setPaddingStart(this.labelView, labelViewImagePaddingStart);
        }
        // 0x9 is the icon bit plus the invalidate-all bit.
        if ((dirtyFlags & 0x9L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.arrowView, icon);
        }
        // 0xa is the text bit plus the invalidate-all bit.
        if ((dirtyFlags & 0xaL) != 0) {

            TextViewBindingAdapter.setText(this.labelView, text);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 alone makes all three checks in executeBindings pass, because each mask includes
            // it.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    @Override
    public void setText(String Text) {
        // The value is stored before its bit is set under the lock. A pass that reads the bit
        // therefore also sees the new value.
        this.text = Text;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setIcon(Drawable Icon) {
        this.icon = Icon;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setImage(Drawable Image) {
        this.image = Image;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The property ids are 1 for image, 2 for text and 3 for icon, as notifyPropertyChanged uses them.
        switch (variableId) {
            // A value of the wrong type throws ClassCastException in the cast before any state
            // changes. A null passes the cast and clears the value.
            case 1: setImage((Drawable) variable); return true;
            case 2: setText((String) variable); return true;
            case 3: setIcon((Drawable) variable); return true;
        }
        // Any other id returns false, telling the caller this layout has no such variable.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
