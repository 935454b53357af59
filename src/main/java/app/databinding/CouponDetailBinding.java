/*
 * Binds a coupon detail screen that declares no variables. The public constructor walks the view
 * tree into a 21-slot array, and the private one casts the slots to widgets, hands them to the
 * base class and adopts two included layouts, a loading screen and store info, as child bindings.
 * The state of its own is pendingFlags, read and written under the object's lock. invalidateAll
 * raises it and cascades to both children, executeBindings clears it and flushes them, and
 * hasPendingBindings reports true while it or either child is dirty.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;

import jp.co.zendazo.bookoffapp.R;

public class CouponDetailBinding extends FormBaseBinding {
	/**
	 * Tells mapBindings which slots hold included layouts, keyed by the slot of the view that
	 * contains them. Store info lands in slot 3 inside slot 0, and the loading screen in slot 2
	 * inside slot 1.
	 */
	private static final IncludedLayouts includedLayouts;
	/**
	 * Maps view resource ids to the slots mapBindings fills with them, 4 through 20; slots 0 to 3
	 * are filled from the root, tags and includes.
	 */
	private static final SparseIntArray viewIds;
	@NonNull
	private final CoordinatorLayout coordinatorLayout;
	@NonNull
	private final RelativeLayout rootLayout;
	/**
	 * -1 sets every bit; the constructor's call to invalidateAll narrows it to 4.
	 */
	private long pendingFlags = -1L;

	public CouponDetailBinding(DataBindingComponent bindingComponent, @NonNull View root) {
		// 21 is one past the highest slot used, 20 for view_background, so changing the layout
		// means resizing this along with both static tables.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 21, includedLayouts, viewIds));
	}

	private CouponDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 2, (Button)bindings[19], (LinearLayout)bindings[18], (EditText)bindings[11], (TextView)bindings[8], (TextView)bindings[7], (ImageView)bindings[5], (AbstractLoadingScreenBinding)bindings[2], (ScrollView)bindings[4], (StoreInfoBinding)bindings[3], (TextView)bindings[14], (TextView)bindings[9], (TextView)bindings[6], (TextView)bindings[12], (TextView)bindings[17], (View)bindings[15], (TextView)bindings[16], (TextView)bindings[10], (TextView)bindings[13], (View)bindings[20]);
		// Both includes are registered as contained bindings before invalidateAll runs, so their
		// rebind requests are routed through this binding.
		this.setContainedBinding(this.loadingScreen);
		this.setContainedBinding(this.storeInfo);
		this.coordinatorLayout = (CoordinatorLayout)bindings[0];
		// mapBindings located these two containers by their tag, which is cleared once the view is
		// held in a field.
		this.coordinatorLayout.setTag(null);
		this.rootLayout = (RelativeLayout)bindings[1];
		this.rootLayout.setTag(null);
		// Stores this binding on the root view so it can be looked up from that view later.
		this.setRootTag(root);
		this.invalidateAll();
	}

	@Override
	protected void executeBindings() {
		synchronized(this) {
			// Resetting the flags is the whole of this layout's own work because it has no
			// expressions; the remaining step flushes the included bindings in the same pass.
			this.pendingFlags = 0L;
		}

		executeBindingsOn(this.loadingScreen);
		executeBindingsOn(this.storeInfo);
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			// The lock covers only this read, and the children are asked afterwards, so this
			// monitor is not held while they check their own state.
			if (this.pendingFlags != 0L) {
				return true;
			}
		}

		if (this.loadingScreen.hasPendingBindings()) {
			return true;
		} else {
			return this.storeInfo.hasPendingBindings();
		}
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
			// 4 is 1 shifted left by the local field count of 2 passed to the base, one bit above
			// the two bits reserved for those fields.
			this.pendingFlags = 4L;
		}

		this.loadingScreen.invalidateAll();
		this.storeInfo.invalidateAll();
		// Schedules a binding pass instead of running executeBindings directly, so several
		// invalidations before the next frame cost one pass.
		this.requestRebind();
	}

	static {
		includedLayouts = new IncludedLayouts(21);
		includedLayouts.setIncludes(0, new String[]{"layout_store_info"}, new int[]{3}, new int[]{R.layout.layout_store_info});
		includedLayouts.setIncludes(1, new String[]{"include_loading_screen"}, new int[]{2}, new int[]{R.layout.include_loading_screen});
		viewIds = new SparseIntArray();
		viewIds.put(R.id.layout_detail, 4);
		viewIds.put(R.id.image_coupon, 5);
		viewIds.put(R.id.status, 6);
		viewIds.put(R.id.end_soon, 7);
		viewIds.put(R.id.coupon_name, 8);
		viewIds.put(R.id.short_description, 9);
		viewIds.put(R.id.text_validate_error_coupon_code, 10);
		viewIds.put(R.id.coupon_code, 11);
		viewIds.put(R.id.store_name, 12);
		viewIds.put(R.id.usable_date, 13);
		viewIds.put(R.id.number_times_of_use, 14);
		viewIds.put(R.id.terms_of_use_decoration, 15);
		viewIds.put(R.id.terms_of_use_text, 16);
		viewIds.put(R.id.terms_and_conditions, 17);
		viewIds.put(R.id.container, 18);
		viewIds.put(R.id.btn_use_now, 19);
		viewIds.put(R.id.view_background, 20);
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		// This layout declares no variables.
		return true;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}
}
