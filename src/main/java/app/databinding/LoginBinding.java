/*
 * Binds a login layout that includes a loading-screen layout and has no variables. Construction
 * maps eight slots, passes seven of them to the base, registers the included binding as contained
 * and marks everything dirty. invalidateAll, executeBindings and hasPendingBindings each act on
 * this binding's dirtyFlags first and then on the loading-screen child, so a rebind of the parent
 * carries the child along.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.view.ZendaZoToolbar;

public class LoginBinding extends LoginBaseBinding
{
	/**
	 * Eight slots: the root at 0, the included loading screen at 1, and six id-mapped views at 2
	 * to 7.
	 */
	private static final IncludedLayouts includes = new IncludedLayouts(8);
	private static final SparseIntArray viewsWithIds = new SparseIntArray();

	private long dirtyFlags = -1L;
	@NonNull
	private final FrameLayout rootLayout;

	static {
		includes.setIncludes(0, new String[]{ "include_loading_screen"
		}, new int[]{ 1
			}, new int[]{ R.layout.include_loading_screen
			});
		viewsWithIds.put(R.id.toolbar_zendazo, 2);
		viewsWithIds.put(R.id.edit_mailaddress, 3);
		viewsWithIds.put(R.id.edit_password, 4);
		viewsWithIds.put(R.id.show_pass_btn, 5);
		viewsWithIds.put(R.id.image_login, 6);
		viewsWithIds.put(R.id.text_forgot_password, 7);
	}

	public LoginBinding(DataBindingComponent bindingComponent, @NonNull View root)
	{
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
	}

	private LoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
	{
		// Slots 3 and 4 go to the mail address and password fields, and slot 6 is passed before
		// slot 5. Same-typed neighbours make this order easy to break unnoticed.
		super(bindingComponent, root, 1, (EditText)bindings[3], (EditText)bindings[4], (ImageView)bindings[6], (AbstractLoadingScreenBinding)bindings[1], (ImageView)bindings[5], (TextView)bindings[7], (ZendaZoToolbar)bindings[2]);
		setContainedBinding(this.loadingScreen);

		this.rootLayout = ((FrameLayout)bindings[0]);
		this.rootLayout.setTag(null);
		setRootTag(root);
		// Must stay after the super call, because invalidateAll dereferences loadingScreen to
		// invalidate the child.
		invalidateAll();
	}

	@Override
	protected void executeBindings()
	{
		synchronized (this)
		{
			// A write to a long is not guaranteed atomic without synchronization, so the flag is
			// cleared under the lock. The child is executed after the lock is released.
			this.dirtyFlags = 0L;
		}
		executeBindingsOn(this.loadingScreen);
	}

	@Override
	public boolean hasPendingBindings()
	{
		synchronized (this)
		{
			if (this.dirtyFlags != 0L)
			{
				return true;
			}
		}
		if (this.loadingScreen.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	public void invalidateAll()
	{
		synchronized (this)
		{
			// 2L is 1 shifted left by the local field count of 1 given to super.
			this.dirtyFlags = 2L;
		}

		this.loadingScreen.invalidateAll();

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
