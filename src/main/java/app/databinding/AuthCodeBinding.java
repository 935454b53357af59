/*
 * Binds a screen layout that includes a loading-screen layout and declares no variables. The
 * constructor maps seven slots, passes the views and the included binding to the base class,
 * registers the child as contained, then invalidates everything. Rebinding cascades to the child:
 * invalidateAll dirties both bindings, executeBindings clears this binding's flags and then runs
 * the child, and hasPendingBindings is true if either one has work.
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

public class AuthCodeBinding extends AuthCodeBaseBinding
{
	/**
	 * Seven slots: the root at 0, the included loading screen at 1, and the five id-mapped views
	 * at 2 to 6.
	 */
	private static final IncludedLayouts includes = new IncludedLayouts(7);
	private static final SparseIntArray viewsWithIds = new SparseIntArray();

	private long dirtyFlags = -1L;
	@NonNull
	private final FrameLayout rootLayout;

	static {
		// The include sits directly inside slot 0, the root, and its binding is placed in slot 1.
		includes.setIncludes(0, new String[]{ "include_loading_screen"
		}, new int[]{ 1
			}, new int[]{ R.layout.include_loading_screen
			});
		viewsWithIds.put(R.id.toolbar_zendazo, 2);
		viewsWithIds.put(R.id.text_mailaddress, 3);
		viewsWithIds.put(R.id.text_description, 4);
		viewsWithIds.put(R.id.edit_auth_code, 5);
		viewsWithIds.put(R.id.image_login, 6);
	}

	public AuthCodeBinding(DataBindingComponent bindingComponent, @NonNull View root)
	{
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
	}

	private AuthCodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
	{
		// The local field count of 1 matches the single included binding.
		super(bindingComponent, root, 1, (EditText)bindings[5], (ImageView)bindings[6], (AbstractLoadingScreenBinding)bindings[1], (TextView)bindings[4], (TextView)bindings[3], (ZendaZoToolbar)bindings[2]);
		// Makes this binding the child's container. This call reads loadingScreen, which super has
		// just assigned.
		setContainedBinding(this.loadingScreen);

		this.rootLayout = ((FrameLayout)bindings[0]);
		this.rootLayout.setTag(null);
		setRootTag(root);
		// invalidateAll calls loadingScreen.invalidateAll(), so it must run after super stores that field.
		invalidateAll();
	}

	@Override
	protected void executeBindings()
	{
		synchronized (this)
		{
			this.dirtyFlags = 0L;
		}
		// Runs the child's pending bindings after this binding's own flags are cleared. This
		// layout has no expressions of its own to evaluate.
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
		// Checked outside the lock, and only when this binding's own flags are already clear.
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
			// 2L is 1 shifted left by the local field count of 1 passed to super. The same rule
			// gives 1L for a count of 0 and 8L for a count of 3 in the other bindings.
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
