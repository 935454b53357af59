/*
 * Binds a layout that has no variables and no included layouts. The constructor maps the view tree
 * into a six-slot array, passes five slots to the base class as view fields and keeps slot 0 as
 * the root. The only mutable state is dirtyFlags: invalidateAll sets it and requests a rebind,
 * executeBindings clears it, and hasPendingBindings reports whether it is non-zero.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import jp.co.zendazo.bookoffapp.R;

public class AgreementBinding extends AgreementBaseBinding
{
	private static final IncludedLayouts includes = null;
	/**
	 * Maps view ids to slots in the bindings array. Slot 0 is reserved for the root, so the ids
	 * start at 1.
	 */
	private static final SparseIntArray viewsWithIds = new SparseIntArray();
	private long dirtyFlags = -1L;
	@NonNull
	private final RelativeLayout rootLayout;

	static {
		viewsWithIds.put(R.id.refresh, 1);
		viewsWithIds.put(R.id.webview, 2);
		viewsWithIds.put(R.id.layout_agreement, 3);
		viewsWithIds.put(R.id.check_agreement, 4);
		viewsWithIds.put(R.id.image_next, 5);
	}

	public AgreementBinding(DataBindingComponent bindingComponent, @NonNull View root)
	{
		// Six slots: the root at 0 and the five id-mapped views at 1 to 5.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
	}

	private AgreementBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Arguments follow the base constructor's parameter order, not slot order: 4, 5, 3, 1, 2.
		super(bindingComponent, root, 0, (CheckBox)bindings[4], (ImageView)bindings[5], (RelativeLayout)bindings[3], (SwipeRefreshLayout)bindings[1], (WebView)bindings[2]);

		this.rootLayout = ((RelativeLayout)bindings[0]);

		// Clears the root's tag once it has been mapped. setRootTag then records this binding on
		// root so it can be found from the view.
		this.rootLayout.setTag(null);
		setRootTag(root);
		// Starts the binding dirty, so the first rebind runs executeBindings.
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
			// 1L is 1 shifted left by the local field count of 0 passed to super.
			this.dirtyFlags = 1L;
		}
		requestRebind();
	}

	/**
	 * Returns true for any id and stores nothing.
	 */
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
