/*
 * Keeps one button from a bound layout in an immutable public field, which a subclass supplies
 * through the protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ButtonBaseBinding extends ViewDataBinding {
	@NonNull
	public final Button actionButton;

	protected ButtonBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, Button actionButton) {
		super(_bindingComponent, _root, _localFieldCount);
		this.actionButton = actionButton;
	}
}
