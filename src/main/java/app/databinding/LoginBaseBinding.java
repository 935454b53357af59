/*
 * Holds final view references for a login screen: two edit texts, two images, a text view, a
 * custom toolbar view and a nested loading-screen binding. The protected constructor stores each
 * argument once. The shown subclass fills them from its mapped view array and forwards
 * invalidation and execution to the nested binding.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.co.zendazo.bookoffapp.view.ZendaZoToolbar;

public abstract class LoginBaseBinding extends ViewDataBinding
{

	@NonNull
	public final EditText mailAddressEdit;

	@NonNull
	public final EditText passwordEdit;

	@NonNull
	public final ImageView loginImage;

	@NonNull
	public final AbstractLoadingScreenBinding loadingScreen;

	@NonNull
	public final ImageView showPassIcon;

	@NonNull
	public final TextView forgotPasswordText;

	@NonNull
	public final ZendaZoToolbar toolbar;

	/**
	 * mailAddressEdit and passwordEdit share a type, as do loginImage and showPassIcon, so their
	 * argument order is checked only by position.
	 */
	protected LoginBaseBinding(Object bindingComponent, View root, int localFieldCount, EditText mailAddressEdit, EditText passwordEdit, ImageView loginImage, AbstractLoadingScreenBinding loadingScreen, ImageView showPassIcon, TextView forgotPasswordText, ZendaZoToolbar toolbar)
	{
		super(bindingComponent, root, localFieldCount);

		this.mailAddressEdit = mailAddressEdit;
		this.passwordEdit = passwordEdit;
		this.loginImage = loginImage;
		this.loadingScreen = loadingScreen;
		this.showPassIcon = showPassIcon;
		this.forgotPasswordText = forgotPasswordText;
		this.toolbar = toolbar;
	}
}
