/*
 * Holds final references to a map screen: the root frame layout, a map container, three icon
 * images, a text view and three nested bindings. The root layout is exposed here as a public
 * field, so the shown subclass keeps no private root reference. The subclass registers the three
 * nested bindings and forwards rebinds to each of them.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MapBaseBinding extends ViewDataBinding
{

	@NonNull
	public final FrameLayout rootLayout;

	@NonNull
	public final FrameLayout mapContainer;

	@NonNull
	public final ImageView mapLocationIcon;

	@NonNull
	public final ImageView mapReSearchIcon;

	@NonNull
	public final ImageView mapSearchIcon;

	@NonNull
	public final AbstractLocationSearchBinding cannotGetLocation;

	@NonNull
	public final AbstractLoadingScreenBinding loadingScreen;

	@NonNull
	public final AbstractLocationBarBinding locationSettingOff;

	@NonNull
	public final TextView textNoLocation;

	/**
	 * Nested-binding parameters are typed by abstract binding classes, so any concrete binding of
	 * those types can be supplied.
	 */
	protected MapBaseBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout rootLayout, FrameLayout mapContainer, ImageView mapLocationIcon, ImageView mapReSearchIcon, ImageView mapSearchIcon, AbstractLocationSearchBinding cannotGetLocation, AbstractLoadingScreenBinding loadingScreen, AbstractLocationBarBinding locationSettingOff, TextView textNoLocation)
	{
		super(bindingComponent, root, localFieldCount);

		this.rootLayout = rootLayout;
		this.mapContainer = mapContainer;
		this.mapLocationIcon = mapLocationIcon;
		this.mapReSearchIcon = mapReSearchIcon;
		this.mapSearchIcon = mapSearchIcon;
		this.cannotGetLocation = cannotGetLocation;
		this.loadingScreen = loadingScreen;
		this.locationSettingOff = locationSettingOff;
		this.textNoLocation = textNoLocation;
	}
}
