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
 * Base with nineteen fields. loadingScreen and headerInclude are child bindings, and divider and
 * bottomDivider are plain View references.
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
	public final TextView subtitleText;

	@NonNull
	public final ImageView iconImage;

	@NonNull
	public final AbstractLoadingScreenBinding loadingScreen;

	@NonNull
	public final ScrollView scrollView;

	@NonNull
	public final StoreInfoBinding headerInclude;

	@NonNull
	public final TextView textOne;

	@NonNull
	public final TextView textTwo;

	@NonNull
	public final TextView textThree;

	@NonNull
	public final TextView textFour;

	@NonNull
	public final TextView textFive;

	@NonNull
	public final View divider;

	@NonNull
	public final TextView textSix;

	@NonNull
	public final TextView textSeven;

	@NonNull
	public final TextView textEight;

	@NonNull
	public final View bottomDivider;

	/**
	 * Ten parameters share the type TextView, so only position separates them, and subclasses must
	 * pass them in exactly this order. Values are stored as given, null included.
	 */
	protected FormBaseBinding(Object bindingComponent, View root, int localFieldCount, Button confirmButton, LinearLayout contentLayout, EditText inputEdit, TextView titleText, TextView subtitleText, ImageView iconImage, AbstractLoadingScreenBinding loadingScreen, ScrollView scrollView, StoreInfoBinding headerInclude, TextView textOne, TextView textTwo, TextView textThree, TextView textFour, TextView textFive, View divider, TextView textSix, TextView textSeven, TextView textEight, View bottomDivider)
	{
		super(bindingComponent, root, localFieldCount);

		this.confirmButton = confirmButton;
		this.contentLayout = contentLayout;
		this.inputEdit = inputEdit;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.iconImage = iconImage;
		this.loadingScreen = loadingScreen;
		this.scrollView = scrollView;
		this.headerInclude = headerInclude;
		this.textOne = textOne;
		this.textTwo = textTwo;
		this.textThree = textThree;
		this.textFour = textFour;
		this.textFive = textFive;
		this.divider = divider;
		this.textSix = textSix;
		this.textSeven = textSeven;
		this.textEight = textEight;
		this.bottomDivider = bottomDivider;
	}
}
