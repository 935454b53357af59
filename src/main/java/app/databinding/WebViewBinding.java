/*
 * Binds a web view screen that has a close image, an included loading-screen layout and no
 * variables. The constructor maps four slots, passes three to the base class, registers the
 * loading-screen binding as contained and marks everything dirty. Each rebind step acts on this
 * binding's dirtyFlags first and then on the child, so invalidating or executing this binding also
 * reaches the loading screen.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.zendazo.bookoffapp.R;

public class WebViewBinding extends WebBaseBinding
{
	/**
	 * Four slots: the root at 0, the included loading screen at 1, the web view at 2 and the close
	 * image at 3.
	 */
	private static final IncludedLayouts includes = new IncludedLayouts(4);
	private static final SparseIntArray viewsWithIds = new SparseIntArray();
	private long dirtyFlags = -1L;
	@NonNull
	private final FrameLayout rootLayout;

	static {
		// The include sits directly in the root, slot 0, and its binding fills slot 1.
		includes.setIncludes(0, new String[] { "include_loading_screen"
		}, new int[] { 1
		}, new int[] { R.layout.include_loading_screen
		});
		viewsWithIds.put(R.id.webview, 2);
		viewsWithIds.put(R.id.image_close, 3);
	}

	public WebViewBinding(DataBindingComponent bindingComponent, @NonNull View root)
	{
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
	}

	private WebViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Slots are passed as 3, 1, 2 to match the base constructor's parameter order. The local
		// field count of 1 matches the one include.
		super(bindingComponent, root, 1, (ImageView)bindings[3], (LoadingScreenBinding)bindings[1], (WebView)bindings[2]);

		setContainedBinding(this.loadingScreen);
		this.rootLayout = ((FrameLayout)bindings[0]);
		this.rootLayout.setTag(null);
		setRootTag(root);
		// invalidateAll calls loadingScreen.invalidateAll(), so it must follow super storing that field.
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
		return false;
	}
}
