/*
 * Holds the views of a point card screen in immutable public fields: a card with a barcode image
 * and number, point balance and expiry texts, and buttons for point history, stamp card and store
 * check-in. A subclass locates the views and passes them through the protected constructor, which
 * stores each one unchanged. Callers use these fields to show values and attach listeners.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class PointCardBaseBinding extends ViewDataBinding {
	@NonNull
	public final LinearLayout btnPointHistory;
	@NonNull
	public final LinearLayout btnStampCard;
	@NonNull
	public final LinearLayout btnStoreCheckIn;
	@NonNull
	public final CardView cardView;
	@NonNull
	public final LinearLayout centerContainer;
	@NonNull
	public final FrameLayout frameBarcode;
	@NonNull
	public final ImageView imageBrightness;
	@NonNull
	public final ImageView imageBarcode;
	@NonNull
	public final ImageView imagePointLimit;
	@NonNull
	public final LinearLayout layoutBarcode;
	@NonNull
	public final TextView textAvailablePoint;
	@NonNull
	public final TextView textBarcodeNumber;
	@NonNull
	public final TextView textExpiredDate;
	@NonNull
	public final TextView textShortestPointExpirationDate;

	/**
	 * imageBarcode precedes imageBrightness here although the fields declare them the other way
	 * round; both are ImageView, so swapped arguments compile and bind the wrong view.
	 */
	protected PointCardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout btnPointHistory, LinearLayout btnStampCard, LinearLayout btnStoreCheckIn, CardView cardView, LinearLayout centerContainer, FrameLayout frameBarcode, ImageView imageBarcode, ImageView imageBrightness, ImageView imagePointLimit, LinearLayout layoutBarcode, TextView textAvailablePoint, TextView textBarcodeNumber, TextView textExpiredDate, TextView textShortestPointExpirationDate) {
		super(_bindingComponent, _root, _localFieldCount);
		this.btnPointHistory = btnPointHistory;
		this.btnStampCard = btnStampCard;
		this.btnStoreCheckIn = btnStoreCheckIn;
		this.cardView = cardView;
		this.centerContainer = centerContainer;
		this.frameBarcode = frameBarcode;
		// Assigned by name, so the swapped parameter order above leaves each field on its own
		// view.
		this.imageBrightness = imageBrightness;
		this.imageBarcode = imageBarcode;
		this.imagePointLimit = imagePointLimit;
		this.layoutBarcode = layoutBarcode;
		this.textAvailablePoint = textAvailablePoint;
		this.textBarcodeNumber = textBarcodeNumber;
		this.textExpiredDate = textExpiredDate;
		this.textShortestPointExpirationDate = textShortestPointExpirationDate;
	}
}
