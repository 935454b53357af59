/*
 * Holds public references to a bar's root LinearLayout and its two ImageViews. They are filled
 * once by the subclass constructor so callers reach them without lookups.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractLocationBarBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ImageView locationSetting;
    @NonNull
    public final ImageView searchFreeWord;

    /**
     * In SearchBarBinding the container is the root view itself, passed alongside the root
     * argument.
     */
    protected AbstractLocationBarBinding(Object obj, View root, int localFieldCount, LinearLayout container, ImageView locationSetting, ImageView searchFreeWord) {
        super(obj, root, localFieldCount);
        this.container = container;
        this.locationSetting = locationSetting;
        this.searchFreeWord = searchFreeWord;
    }
}
