/*
 * Holds one final text view reference, supplied by a subclass through the protected constructor
 * along with the binding component, root and local field count.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ScrollTextBaseBinding extends ViewDataBinding
{

	@NonNull
	public final TextView text;

	protected ScrollTextBaseBinding(Object bindingComponent, View root, int localFieldCount, TextView text)
	{
		super(bindingComponent, root, localFieldCount);
		this.text = text;
	}
}
