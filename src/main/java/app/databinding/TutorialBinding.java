/*
 * Binds a tutorial page layout with no variables or includes. Mapping fills five slots, and all of
 * them go to the base class. The root linear layout in slot 0 becomes tutorialLayout, so no
 * private root field is kept. dirtyFlags drives the rebind cycle: invalidateAll sets it,
 * executeBindings clears it, and hasPendingBindings reads it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.zendazo.bookoffapp.R;

public class TutorialBinding extends TutorialBaseBinding
{
	private static final IncludedLayouts includes = null;
	private static final SparseIntArray viewsWithIds = new SparseIntArray();
	private long dirtyFlags = -1L;

	static {
		viewsWithIds.put(R.id.image_tutorial, 1);
		viewsWithIds.put(R.id.text_tutorial_title, 2);
		viewsWithIds.put(R.id.text_tutorial, 3);
		viewsWithIds.put(R.id.text_tutorial2, 4);
	}

	public TutorialBinding(DataBindingComponent bindingComponent, @NonNull View root)
	{
		// Five slots: the root at 0 and the four id-mapped views at 1 to 4.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
	}

	private TutorialBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0, (LinearLayout)bindings[0], (ImageView)bindings[1], (TextView)bindings[2], (TextView)bindings[3], (TextView)bindings[4]);

		// tutorialLayout is the root from slot 0, so this clears the root's tag. setRootTag then
		// records this binding on root.
		this.tutorialLayout.setTag(null);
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
		// Returns false for any field, so no observed change schedules a rebind.
		return false;
	}
}
