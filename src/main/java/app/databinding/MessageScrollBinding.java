/*
 * Binds a scroll view holding one message text view, with no variables and no includes. The
 * constructor maps two slots, passes slot 1 to the base as text and keeps slot 0 as a private root
 * reference. The rebind cycle only sets and clears dirtyFlags, because there are no expressions or
 * children to evaluate.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.zendazo.bookoffapp.R;

public class MessageScrollBinding extends ScrollTextBaseBinding
{
	private static final IncludedLayouts includes = null;
	/**
	 * Maps the message view's id to slot 1. Slot 0 is the root scroll view.
	 */
	private static final SparseIntArray viewsWithIds = new SparseIntArray();
	private long dirtyFlags = -1L;
	@NonNull
	private final ScrollView rootLayout;

	static {
		viewsWithIds.put(R.id.message, 1);
	}

	public MessageScrollBinding(DataBindingComponent bindingComponent, @NonNull View root)
	{
		// Two slots: the root at 0 and the message view at 1. includes is null because nothing is
		// included.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
	}

	private MessageScrollBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0, (TextView)bindings[1]);

		this.rootLayout = ((ScrollView)bindings[0]);

		this.rootLayout.setTag(null);
		// setRootTag records this binding on root after the root's own tag is cleared.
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
		// No observable fields are tracked, so a field change never requests a rebind.
		return false;
	}
}
