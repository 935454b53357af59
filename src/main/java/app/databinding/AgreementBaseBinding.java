/*
 * Holds final references to the views of an agreement screen: a checkbox, an image, a relative
 * layout, a pull-to-refresh container and a web view. A concrete subclass looks these views up and
 * passes them in through the protected constructor, which forwards the binding component, root and
 * local field count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class AgreementBaseBinding extends ViewDataBinding
{

	@NonNull
	public final CheckBox checkAgreement;

	@NonNull
	public final ImageView nextImage;

	@NonNull
	public final RelativeLayout agreementLayout;

	@NonNull
	public final SwipeRefreshLayout refreshLayout;

	@NonNull
	public final WebView webView;

	/**
	 * Each field is assigned exactly once, after the super call, so the view references stay fixed
	 * for the life of the binding.
	 */
	protected AgreementBaseBinding(Object bindingComponent, View root, int localFieldCount, CheckBox checkAgreement, ImageView nextImage, RelativeLayout agreementLayout, SwipeRefreshLayout refreshLayout, WebView webView)
	{
		super(bindingComponent, root, localFieldCount);

		this.checkAgreement = checkAgreement;
		this.nextImage = nextImage;
		this.agreementLayout = agreementLayout;
		this.refreshLayout = refreshLayout;
		this.webView = webView;
	}
}
