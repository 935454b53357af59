/*
 * Binds a barcode coupon layout on top of the member-card base class. It supplies eleven views
 * plus an included loading-screen binding. The constructor maps thirteen slots and passes them to
 * super in the base constructor's parameter order, which differs from slot order. It then clears
 * tags, registers the child and invalidates. The rebind cycle works like the other one-child
 * bindings: invalidateAll reaches both bindings, executeBindings runs both, and hasPendingBindings
 * is true if either is dirty.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.zendazo.bookoffapp.R;

public class CouponBarcodeBinding extends MemberCardBaseBinding
{
	/**
	 * Thirteen slots: the root at 0, a frame layout at 1, the included loading screen at 2, and
	 * ten id-mapped views at 3 to 12.
	 */
	private static final IncludedLayouts includes = new IncludedLayouts(13);
	private static final SparseIntArray viewsWithIds = new SparseIntArray();
	private long dirtyFlags = -1L;
	@NonNull
	private final FrameLayout rootLayout;

	static {
		// The include is nested in slot 1 rather than directly in the root, so slot 1 must be the
		// view that contains it. Its binding goes in slot 2.
		includes.setIncludes(1, new String[] { "include_loading_screen"
		}, new int[] { 2
		}, new int[] { R.layout.include_loading_screen
		});
		viewsWithIds.put(jp.co.zendazo.bookoffapp.R.id.layout_barcode, 3);
		viewsWithIds.put(jp.co.zendazo.bookoffapp.R.id.title_member_id, 4);
		viewsWithIds.put(jp.co.zendazo.bookoffapp.R.id.image_barcode, 5);
		viewsWithIds.put(jp.co.zendazo.bookoffapp.R.id.text_barcode_number, 6);
		viewsWithIds.put(jp.co.zendazo.bookoffapp.R.id.text_store_name, 7);
		viewsWithIds.put(jp.co.zendazo.bookoffapp.R.id.text_coupon_name, 8);
		viewsWithIds.put(jp.co.zendazo.bookoffapp.R.id.text_coupon_short_description, 9);
		viewsWithIds.put(jp.co.zendazo.bookoffapp.R.id.text_coupon_remain, 10);
		viewsWithIds.put(jp.co.zendazo.bookoffapp.R.id.btn_confirm, 11);
		viewsWithIds.put(jp.co.zendazo.bookoffapp.R.id.btn_cancel, 12);
	}

	public CouponBarcodeBinding(DataBindingComponent bindingComponent, @NonNull View root)
	{
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, includes, viewsWithIds));
	}

	private CouponBarcodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Arguments follow the base constructor's parameter order: slot 12 comes before slot 11,
		// and the text views are passed as 6, 8, 10, 9, 7, 4. Many parameters share a type, so a
		// misordered slot would still compile.
		super(bindingComponent, root, 1, (FrameLayout)bindings[1], (Button)bindings[12], (Button)bindings[11], (ImageView)bindings[5], (LoadingScreenBinding)bindings[2], (RelativeLayout)bindings[3], (TextView)bindings[6], (TextView)bindings[8], (TextView)bindings[10], (TextView)bindings[9], (TextView)bindings[7], (TextView)bindings[4]);
		// Clears the tag on the base class's frameLayout view before the root is handled.
		this.frameLayout.setTag(null);
		setContainedBinding(this.loadingScreen);
		this.rootLayout = ((FrameLayout)bindings[0]);
		this.rootLayout.setTag(null);
		// setRootTag records this binding on root so it can be found from the view.
		setRootTag(root);
		// invalidateAll calls into loadingScreen, so it must run after super has stored that field.
		invalidateAll();
	}

	@Override
	protected void executeBindings()
	{
		synchronized (this) {
			this.dirtyFlags = 0L;
		}
		// The child runs after this binding's flags are cleared under the lock.
		executeBindingsOn(this.loadingScreen);
	}

	@Override
	public boolean hasPendingBindings()
	{
		synchronized (this) {
			if (this.dirtyFlags != 0L)
			{
				return true;
			}
		}if (this.loadingScreen.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// 2L is 1 shifted left by the local field count of 1.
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
		// Returns false for any field, so no observed change schedules a rebind.
		return false;
	}
}
