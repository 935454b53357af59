/*
 * Binds the coupon list layout, which declares no variables. The public constructor has
 * mapBindings fill an 18-slot array using the include table and the id table built in the static
 * block. The private one casts the slots into the base class fields, adopts the included loading
 * screen as a child binding and clears the tags on two containers. pendingFlags, guarded by the
 * object's lock, is raised by invalidateAll, cleared by executeBindings and checked together with
 * the child's state by hasPendingBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import jp.co.zendazo.bookoffapp.R;

public class CouponListBinding extends CouponListBaseBinding {
	/**
	 * Places the loading screen binding in slot 2, inside the FrameLayout held in slot 1.
	 */
	private static final IncludedLayouts includedLayouts;
	/**
	 * Maps view resource ids to slots 3 through 17; slots 0 to 2 hold the root RelativeLayout, the
	 * FrameLayout and the include.
	 */
	private static final SparseIntArray viewIds;
	@NonNull
	private final FrameLayout frameRoot;
	@NonNull
	private final RelativeLayout rootLayout;
	/**
	 * -1 sets every bit until the constructor's invalidateAll narrows it to 2.
	 */
	private long pendingFlags = -1L;

	public CouponListBinding(DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 18, includedLayouts, viewIds));
	}

	private CouponListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Slots follow the base constructor's argument order, not slot order: slot 14,
		// btn_online_coupon, comes first, and the two expand and collapse ImageViews come from
		// slots 17 and 15. A wrong index here can still cast cleanly and bind the wrong view.
		super(bindingComponent, root, 1, (LinearLayout)bindings[14], (ImageView)bindings[17], (ImageView)bindings[15], (TextView)bindings[16], (Button)bindings[13], (Button)bindings[6], (Button)bindings[5], (LinearLayout)bindings[7], (RelativeLayout)bindings[4], (LinearLayout)bindings[3], (AbstractLoadingScreenBinding)bindings[2], (RecyclerView)bindings[9], (SwipeRefreshLayout)bindings[8], (LinearLayout)bindings[12], (TextView)bindings[10], (TextView)bindings[11]);
		this.setContainedBinding(this.loadingScreen);
		this.rootLayout = (RelativeLayout)bindings[0];
		this.rootLayout.setTag(null);
		// The FrameLayout is the parent that holds the included loading screen, as declared in
		// includedLayouts.
		this.frameRoot = (FrameLayout)bindings[1];
		this.frameRoot.setTag(null);
		this.setRootTag(root);
		this.invalidateAll();
	}

	@Override
	protected void executeBindings() {
		synchronized(this) {
			this.pendingFlags = 0L;
		}

		// Only the included loading screen has work to flush; this layout binds no expressions.
		executeBindingsOn(this.loadingScreen);
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (this.pendingFlags != 0L) {
				return true;
			}
		}

		// With one include, the child's state decides the answer once the own flags are clear.
		if (this.loadingScreen.hasPendingBindings()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
			// 2 is 1 shifted by the single local field, the bit above the one reserved for
			// loadingScreen.
			this.pendingFlags = 2L;
		}

		this.loadingScreen.invalidateAll();
		this.requestRebind();
	}

	static {
		includedLayouts = new IncludedLayouts(18);
		includedLayouts.setIncludes(1, new String[]{"include_loading_screen"}, new int[]{2}, new int[]{R.layout.include_loading_screen});
		viewIds = new SparseIntArray();
		viewIds.put(R.id.coupon_list, 3);
		viewIds.put(R.id.container_coupon_sort_top, 4);
		viewIds.put(R.id.btn_sort_by_nearest_store, 5);
		viewIds.put(R.id.btn_sort_by_expiry_date, 6);
		viewIds.put(R.id.btn_store_selection, 7);
		viewIds.put(R.id.refresh, 8);
		viewIds.put(R.id.recycler_view_coupon, 9);
		viewIds.put(R.id.text_coupon_list_empty, 10);
		viewIds.put(R.id.text_no_coupons, 11);
		viewIds.put(R.id.register_favorite_store, 12);
		viewIds.put(R.id.btn_register_favorite_store, 13);
		viewIds.put(R.id.btn_online_coupon, 14);
		viewIds.put(R.id.btn_online_coupon_expand, 15);
		viewIds.put(R.id.btn_open_online_coupon, 16);
		viewIds.put(R.id.btn_online_coupon_collapse, 17);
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
