/*
 * Binds the point card layout, which declares no variables and includes no other layouts. The
 * public constructor has mapBindings fill a 15-slot array from the id table, and the private one
 * casts slots 1 to 14 into the base class fields and keeps slot 0, a RelativeLayout, as its own
 * root field. pendingFlags, under the object's lock, is raised by invalidateAll and cleared by
 * executeBindings, which has nothing else to do.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import jp.co.zendazo.bookoffapp.R;

public class PointCardBinding extends PointCardBaseBinding {
	/**
	 * null because the layout includes no other layouts.
	 */
	private static final IncludedLayouts includedLayouts = null;
	private static final SparseIntArray viewIds;
	@NonNull
	private final RelativeLayout rootLayout;
	private long pendingFlags = -1L;

	public PointCardBinding(DataBindingComponent bindingComponent, @NonNull View root) {
		// 15 is one past slot 14, image_brightness, the highest slot the id table uses.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 15, includedLayouts, viewIds));
	}

	private PointCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// For example, slot 5 (image_barcode) feeds imageBarcode and slot 14 (image_brightness)
		// feeds imageBrightness, matching the base constructor's order rather than slot order.
		super(bindingComponent, root, 0, (LinearLayout)bindings[11], (LinearLayout)bindings[12], (LinearLayout)bindings[13], (CardView)bindings[1], (LinearLayout)bindings[2], (FrameLayout)bindings[3], (ImageView)bindings[5], (ImageView)bindings[14], (ImageView)bindings[10], (LinearLayout)bindings[4], (TextView)bindings[7], (TextView)bindings[6], (TextView)bindings[9], (TextView)bindings[8]);
		this.rootLayout = (RelativeLayout)bindings[0];
		this.rootLayout.setTag(null);
		this.setRootTag(root);
		this.invalidateAll();
	}

	@Override
	protected void executeBindings() {
		synchronized(this) {
			this.pendingFlags = 0L;
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (this.pendingFlags != 0L) {
				return true;
			}
		}

		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
			// 1 is bit 0, since the base was given no local fields.
			this.pendingFlags = 1L;
		}

		this.requestRebind();
	}

	static {
		viewIds = new SparseIntArray();
		viewIds.put(R.id.card_view, 1);
		viewIds.put(R.id.center_container, 2);
		viewIds.put(R.id.frame_barcode, 3);
		viewIds.put(R.id.layout_barcode, 4);
		viewIds.put(R.id.image_barcode, 5);
		viewIds.put(R.id.text_barcode_number, 6);
		viewIds.put(R.id.text_available_point, 7);
		viewIds.put(R.id.text_shortest_point_expiration_date, 8);
		viewIds.put(R.id.text_expired_date, 9);
		viewIds.put(R.id.image_point_limit, 10);
		viewIds.put(R.id.btn_point_history, 11);
		viewIds.put(R.id.btn_stamp_card, 12);
		viewIds.put(R.id.btn_store_check_in, 13);
		viewIds.put(R.id.image_brightness, 14);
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
