/*
 * Binds a layout whose root is its only mapped view, with no variables, includes or id-mapped
 * views. Both slot tables are null, so mapping yields a single slot, and that slot is passed to
 * the base class as its text view. The rebind cycle only sets and clears dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SingleTextBinding extends TextBaseBinding
{
	private static final IncludedLayouts includes = null;
	/**
	 * Null because no view is looked up by id. The root alone fills slot 0.
	 */
	private static final SparseIntArray viewsWithIds = null;
	private long dirtyFlags = -1L;

	public SingleTextBinding(DataBindingComponent bindingComponent, @NonNull View root)
	{
		// One slot, holding the root.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includes, viewsWithIds));
	}

	private SingleTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
	{
		super(bindingComponent, root, 0, (TextView)bindings[0]);
		// Clears the tag of the base's textView field before setRootTag records this binding on
		// root.
		this.textView.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	protected void executeBindings()
	{
		synchronized (this) {
			this.dirtyFlags = 0L;
		}
	}

	@Override
	public boolean hasPendingBindings()
	{
		synchronized (this) {
			if (this.dirtyFlags != 0L)
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// 1L is 1 shifted left by the local field count of 0.
			this.dirtyFlags = 1L;
		}
		requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, Object variable)
	{
		// This layout declares no variables.
		return true;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
	{
		return false;
	}
}
