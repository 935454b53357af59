/*
 * Binds a fixed map-screen layout that declares no variables. The public constructor has
 * ViewDataBinding.mapBindings walk the inflated tree into a ten-slot array, using the include and
 * id tables built once in the static block. The private constructor then casts each slot into a
 * field. The three included layouts are registered as contained bindings, so invalidateAll,
 * executeBindings and hasPendingBindings each handle this binding's own dirtyFlags under its lock
 * and then forward to them. Nothing is observed, so the only dirty bit is the one invalidateAll
 * sets.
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

/**
 * Binding for the store search map screen: the map and its buttons, the board container and the
 * three bars under the root (location setting off, location not found, loading).
 */
public class StoreSearchMapBinding extends ViewDataBinding
{
	private static final IncludedLayouts includes;
	private static final SparseIntArray viewsWithIds;

	static
	{
		// Ten slots: the root at 0, three includes at 1 to 3, and views found by id at 4 to 9.
		includes = new IncludedLayouts(10);
		// Names, target slots and layout ids are parallel arrays whose positions must match. The
		// first entry therefore goes to slot 1, the second to slot 2 and the third to slot 3, all
		// directly under the root in slot 0.
		includes.setIncludes(0, new String[] { "include_location_setting_off", "include_cannot_get_location", "include_loading_screen" }, new int[] { 1, 2, 3 }, new int[] { R.layout.include_location_setting_off, R.layout.include_cannot_get_location, R.layout.include_loading_screen });
		viewsWithIds = new SparseIntArray();
		// Each entry maps a view id to a slot, and the slot numbers must match the indexes cast in
		// the private constructor.
		viewsWithIds.put(R.id.container_map, 4);
		viewsWithIds.put(R.id.layout_no_location, 5);
		viewsWithIds.put(R.id.image_map_location, 6);
		viewsWithIds.put(R.id.image_map_search, 7);
		viewsWithIds.put(R.id.image_map_re_search, 8);
		viewsWithIds.put(R.id.container_board, 9);
	}

	@NonNull
	private final FrameLayout rootLayout;
	@NonNull
	public final AbstractLocationBarBinding layoutLocationSetting;
	@NonNull
	public final AbstractLocationSearchBinding layoutLocationError;
	@NonNull
	public final AbstractLoadingScreenBinding layoutLoading;
	@NonNull
	public final FrameLayout containerMap;
	@NonNull
	public final TextView layoutNoLocation;
	@NonNull
	public final ImageView imageMapLocation;
	@NonNull
	public final ImageView imageMapSearch;
	@NonNull
	public final ImageView imageMapReSearch;
	@NonNull
	public final FrameLayout containerBoard;

	/**
	 * Starts at -1 with every bit set, then the constructor's invalidateAll narrows it to 8.
	 */
	private long dirtyFlags = -1L;

	public StoreSearchMapBinding(DataBindingComponent bindingComponent, @NonNull View root)
	{
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includes, viewsWithIds));
	}

	private StoreSearchMapBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
	{
		// Three local fields are declared for the three includes, but onFieldChange never reports
		// a change for them.
		super(bindingComponent, root, 3);
		this.rootLayout = (FrameLayout)bindings[0];
		this.layoutLocationSetting = (AbstractLocationBarBinding)bindings[1];
		this.layoutLocationError = (AbstractLocationSearchBinding)bindings[2];
		this.layoutLoading = (AbstractLoadingScreenBinding)bindings[3];
		this.containerMap = (FrameLayout)bindings[4];
		this.layoutNoLocation = (TextView)bindings[5];
		this.imageMapLocation = (ImageView)bindings[6];
		this.imageMapSearch = (ImageView)bindings[7];
		this.imageMapReSearch = (ImageView)bindings[8];
		this.containerBoard = (FrameLayout)bindings[9];
		this.rootLayout.setTag(null);

		setContainedBinding(this.layoutLocationSetting);
		setContainedBinding(this.layoutLocationError);
		setContainedBinding(this.layoutLoading);
		setRootTag(root);
		// Must come after every field is assigned, because invalidateAll calls into the three
		// includes and would fail on a null field.
		invalidateAll();
	}

	@Override
	protected void executeBindings()
	{
		synchronized (this) {
			// No expressions depend on the flags, so the pass only clears them and then runs each
			// include's pending bindings.
			this.dirtyFlags = 0L;
		}
		executeBindingsOn(this.layoutLocationSetting);
		executeBindingsOn(this.layoutLocationError);
		executeBindingsOn(this.layoutLoading);
	}

	@Override
	public boolean hasPendingBindings()
	{
		synchronized (this) {
			// The own flag is checked first, under the lock. The includes are asked only when it
			// is clear, and the check stops at the first pending one.
			if (this.dirtyFlags != 0L) {
				return true;
			}
		}
		return this.layoutLocationSetting.hasPendingBindings()
				|| this.layoutLocationError.hasPendingBindings()
				|| this.layoutLoading.hasPendingBindings();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// 8 is 1 << 3, the bit above the three local fields passed to super.
			this.dirtyFlags = 8L;
		}
		this.layoutLocationSetting.invalidateAll();
		this.layoutLocationError.invalidateAll();
		this.layoutLoading.invalidateAll();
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
