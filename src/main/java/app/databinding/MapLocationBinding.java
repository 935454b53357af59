/*
 * Binds a map layout that includes three layouts and declares no variables. The static block
 * builds the slot tables, and the constructor maps nine slots and registers all three included
 * bindings as contained. Every rebind step then reaches each child in slot order 1, 2, 3. This
 * binding's own state is just dirtyFlags, which is set on invalidation, cleared by executeBindings
 * and read by hasPendingBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.zendazo.bookoffapp.R;

public class MapLocationBinding extends MapBaseBinding
{
	private static final IncludedLayouts includes;
	private static final SparseIntArray viewsWithIds;
	private long dirtyFlags;

	static
	{
		// Nine slots: the root at 0, the three includes at 1 to 3 in the order of the names below,
		// and five id-mapped views at 4 to 8.
		IncludedLayouts layouts = new IncludedLayouts(9);
		includes = layouts;
		// All three includes sit directly in the root. Slot 1 receives
		// include_location_setting_off, slot 2 include_cannot_get_location and slot 3
		// include_loading_screen.
		layouts.setIncludes(0, new String[] { "include_location_setting_off", "include_cannot_get_location", "include_loading_screen" }, new int[] { 1, 2, 3 }, new int[] { R.layout.include_location_setting_off, R.layout.include_cannot_get_location, R.layout.include_loading_screen });

		SparseIntArray ids = new SparseIntArray();
		viewsWithIds = ids;
		// ids and viewsWithIds refer to the same map, so mixing the two names here changes
		// nothing.
		ids.put(R.id.container_map, 4);
		viewsWithIds.put(R.id.text_no_location, 5);
		viewsWithIds.put(R.id.image_map_location, 6);
		viewsWithIds.put(R.id.image_map_search, 7);
		viewsWithIds.put(R.id.image_map_re_search, 8);
	}

	public MapLocationBinding(DataBindingComponent bindingComponent, @NonNull View root)
	{
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
	}

	private MapLocationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
	{
		// Arguments are not in slot order: slot 2 goes to cannotGetLocation, slot 3 to
		// loadingScreen and slot 1 to locationSettingOff, and slot 8 comes before slot 7 among the
		// icons. The local field count of 3 matches the three includes.
		super(bindingComponent, root, 3, (FrameLayout)bindings[0], (FrameLayout)bindings[4], (ImageView)bindings[6], (ImageView)bindings[8], (ImageView)bindings[7], (AbstractLocationSearchBinding)bindings[2], (AbstractLoadingScreenBinding)bindings[3], (AbstractLocationBarBinding)bindings[1], (TextView)bindings[5]);

		// dirtyFlags has no field initializer, so it holds 0 until this line. invalidateAll below
		// then replaces this value with 8L.
		this.dirtyFlags = -1L;
		// rootLayout is the base field taken from slot 0.
		this.rootLayout.setTag(null);

		// All three children are registered before invalidateAll, which calls each of them.
		setContainedBinding(this.cannotGetLocation);
		setContainedBinding(this.loadingScreen);
		setContainedBinding(this.locationSettingOff);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	protected void executeBindings()
	{
		synchronized (this)
		{
			this.dirtyFlags = 0L;
		}

		// Executes the children in slot order after this binding's flags are cleared.
		executeBindingsOn(this.locationSettingOff);
		executeBindingsOn(this.cannotGetLocation);
		executeBindingsOn(this.loadingScreen);
	}

	@Override
	public boolean hasPendingBindings()
	{
		synchronized (this) {
			if (this.dirtyFlags != 0L) {
				return true;
			}
		}
		// Stops at the first child with pending work, and later children are not queried.
		if (this.locationSettingOff.hasPendingBindings()) {
			return true;
		}
		if (this.cannotGetLocation.hasPendingBindings()) {
			return true;
		}
		if (this.loadingScreen.hasPendingBindings()) {
			return true;
		}

		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// 8L is 1 shifted left by the local field count of 3 passed to super.
			this.dirtyFlags = 8L;
		}
		this.locationSettingOff.invalidateAll();
		this.cannotGetLocation.invalidateAll();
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
