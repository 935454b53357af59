/*
 * Holds final references to the views of a form layout: a confirm button, an input field, a scroll
 * view, many text views and two nested bindings. Only the fields and the constructor are defined
 * here, and a subclass maps the views and passes them in. The other bindings in this package
 * forward invalidation, execution and pending checks to their nested bindings, and loadingScreen
 * and storeInfo are the nested ones this layout exposes.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base with nineteen fields. loadingScreen and storeInfo are child bindings, and divider and
 * viewBackground are plain View references.
 */
public abstract class FormBaseBinding extends ViewDataBinding
{

	@NonNull
	public final Button confirmButton;

	@NonNull
	public final LinearLayout contentLayout;

	@NonNull
	public final EditText inputEdit;

	@NonNull
	public final TextView titleText;

	@NonNull
	public final TextView endSoon;

	@NonNull
	public final ImageView iconImage;

	/**
	 * Typed as the abstract loading-screen binding, the same type the login and auth code bases
	 * use, so any implementation of it can be passed.
	 */
	@NonNull
	public final AbstractLoadingScreenBinding loadingScreen;

	@NonNull
	public final ScrollView scrollView;

	@NonNull
	public final StoreInfoBinding storeInfo;

	@NonNull
	public final TextView numberTimesOfUse;

	@NonNull
	public final TextView shortDescription;

	@NonNull
	public final TextView status;

	@NonNull
	public final TextView storeName;

	@NonNull
	public final TextView termsAndConditions;

	@NonNull
	public final View divider;

	@NonNull
	public final TextView termsOfUseText;

	@NonNull
	public final TextView textValidateErrorCouponCode;

	@NonNull
	public final TextView usableDate;

	@NonNull
	public final View viewBackground;

	/**
	 * The nineteen arguments after localFieldCount are stored in declaration order. Ten are typed
	 * TextView and two are plain View, so swapping two same-typed arguments in a subclass call
	 * still compiles and silently binds the wrong view.
	 */
	protected FormBaseBinding(Object bindingComponent, View root, int localFieldCount, Button confirmButton, LinearLayout contentLayout, EditText inputEdit, TextView titleText, TextView endSoon, ImageView iconImage, AbstractLoadingScreenBinding loadingScreen, ScrollView scrollView, StoreInfoBinding storeInfo, TextView numberTimesOfUse, TextView shortDescription, TextView status, TextView storeName, TextView termsAndConditions, View divider, TextView termsOfUseText, TextView textValidateErrorCouponCode, TextView usableDate, View viewBackground)
	{
		// localFieldCount goes straight to ViewDataBinding. In the subclasses shown, this value
		// equals the number of nested bindings they manage.
		super(bindingComponent, root, localFieldCount);

		this.confirmButton = confirmButton;
		this.contentLayout = contentLayout;
		this.inputEdit = inputEdit;
		this.titleText = titleText;
		this.endSoon = endSoon;
		this.iconImage = iconImage;
		this.loadingScreen = loadingScreen;
		this.scrollView = scrollView;
		this.storeInfo = storeInfo;
		this.numberTimesOfUse = numberTimesOfUse;
		this.shortDescription = shortDescription;
		this.status = status;
		this.storeName = storeName;
		this.termsAndConditions = termsAndConditions;
		this.divider = divider;
		this.termsOfUseText = termsOfUseText;
		this.textValidateErrorCouponCode = textValidateErrorCouponCode;
		this.usableDate = usableDate;
		this.viewBackground = viewBackground;
	}
}
