/*
 * Base type for a frame layout binding; it exposes no views beyond the root it passes up.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractFrameBinding extends ViewDataBinding {

    protected AbstractFrameBinding(Object obj, View root, int localFieldCount) {
        super(obj, root, localFieldCount);
    }
}
