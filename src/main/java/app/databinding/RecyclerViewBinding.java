/*
 * Binds a frame layout holding one recycler view, with no variables and no includes. Two slots are
 * mapped: the recycler view at 1 goes to the base class, and the root frame layout at 0 is kept
 * privately. invalidateAll sets dirtyFlags and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports it. Nothing else changes the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.zendazo.bookoffapp.R;

public class RecyclerViewBinding extends RecyclerBaseBinding
{
	private static final IncludedLayouts includes = null;
	private static final SparseIntArray viewsWithIds = new SparseIntArray();
	private long dirtyFlags = -1L;
	@NonNull
	private final FrameLayout rootLayout;

	static {
		viewsWithIds.put(R.id.recycler_view, 1);
	}

	public RecyclerViewBinding(DataBindingComponent bindingComponent, @NonNull View root)
	{
		// Two slots: the root at 0 and the recycler view at 1.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
	}

	private RecyclerViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
	{
		super(bindingComponent, root, 0, (RecyclerView)bindings[1]);

		this.rootLayout = ((FrameLayout)bindings[0]);

		this.rootLayout.setTag(null);
		setRootTag(root);
		// Marks the binding dirty, so hasPendingBindings returns true until the first
		// executeBindings.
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
			// 1L is 1 shifted left by the local field count of 0 given to super.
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
		// Returns false for any field id, so no observed change schedules a rebind.
		return false;
	}
}
