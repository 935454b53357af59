/*
 * Holds final view references for a screen with an authentication code field: an edit text, an
 * image, two text views, a custom toolbar view and a nested loading-screen binding. Subclasses
 * supply these through the protected constructor. Because loadingScreen is itself a binding, the
 * shown subclass registers it as contained and forwards rebinds to it.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.co.zendazo.bookoffapp.view.ZendaZoToolbar;

public abstract class AuthCodeBaseBinding extends ViewDataBinding
{

	@NonNull
	public final EditText authCodeEdit;

	@NonNull
	public final ImageView loginImage;

	@NonNull
	public final AbstractLoadingScreenBinding loadingScreen;

	@NonNull
	public final TextView descriptionText;

	@NonNull
	public final TextView mailAddressText;

	@NonNull
	public final ZendaZoToolbar toolbar;

	/**
	 * descriptionText and mailAddressText share a type, so their order is checked only by
	 * position.
	 */
	protected AuthCodeBaseBinding(Object bindingComponent, View root, int localFieldCount, EditText authCodeEdit, ImageView loginImage, AbstractLoadingScreenBinding loadingScreen, TextView descriptionText, TextView mailAddressText, ZendaZoToolbar toolbar)
	{
		super(bindingComponent, root, localFieldCount);
		this.authCodeEdit = authCodeEdit;
		this.loginImage = loginImage;
		this.loadingScreen = loadingScreen;
		this.descriptionText = descriptionText;
		this.mailAddressText = mailAddressText;
		this.toolbar = toolbar;
	}
}
