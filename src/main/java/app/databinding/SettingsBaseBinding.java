package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the view references for the settings screen, with a nested loading-screen binding for the
 * list.
 */
public abstract class SettingsBaseBinding extends ViewDataBinding {
	@NonNull
	public final TextView descriptionText;
	@NonNull
	public final TextView footerText;
	@NonNull
	public final ImageView iconImage;
	@NonNull
	public final AbstractLoadingScreenBinding listLoadingScreen;
	@NonNull
	public final LinearLayout listContainer;
	@NonNull
	public final RecyclerView settingsRecycler;
	@NonNull
	public final TextView subtitleText;
	@NonNull
	public final Switch toggleSwitch;
	@NonNull
	public final TextView titleText;
	@NonNull
	public final TextView valueText;
	@NonNull
	public final TextView versionText;

	/**
	 * The argument order differs from the field order, and six arguments are TextView. A subclass
	 * that passes them out of order compiles but binds the wrong views.
	 */
	protected SettingsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, Switch toggleSwitch, ImageView iconImage, TextView titleText, TextView descriptionText, TextView subtitleText, TextView valueText, AbstractLoadingScreenBinding listLoadingScreen, LinearLayout listContainer, RecyclerView settingsRecycler, TextView footerText, TextView versionText) {
		super(_bindingComponent, _root, _localFieldCount);
		this.toggleSwitch = toggleSwitch;
		this.iconImage = iconImage;
		this.titleText = titleText;
		this.descriptionText = descriptionText;
		this.subtitleText = subtitleText;
		this.valueText = valueText;
		this.listLoadingScreen = listLoadingScreen;
		this.listContainer = listContainer;
		this.settingsRecycler = settingsRecycler;
		this.footerText = footerText;
		this.versionText = versionText;
	}
}
