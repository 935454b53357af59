/*
 * Holds a single typed reference to a TextView. A subclass passes it to the protected constructor
 * together with the root view and the field count forwarded to the superclass.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TextBaseBinding extends ViewDataBinding {

    // views
    @NonNull
    public final TextView textView;

    protected TextBaseBinding(Object bindingComponent, View root, int localFieldCount,
        TextView textView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.textView = textView;
    }
}
