/*
 * Binds a layout with a swipe-to-refresh container around a web view, declaring no variables and
 * no includes. The public constructor has mapBindings fill a 3-slot array: slot 0 is the root
 * FrameLayout, and slots 1 and 2 come from the id table. pendingFlags, guarded by the object's
 * lock, is raised by invalidateAll and cleared by executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.util.ScrollableWebView;

public class RefreshWebBinding extends RefreshWebBaseBinding {
	private static final IncludedLayouts includedLayouts = null;
	private static final SparseIntArray viewIds;
	@NonNull
	private final FrameLayout rootFrame;
	private long pendingFlags = -1L;

	public RefreshWebBinding(DataBindingComponent bindingComponent, @NonNull View root) {
		// 3 covers slots 0 to 2: the root and the two views named in the id table.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewIds));
	}

	private RefreshWebBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The local field count is 0 because nothing is included, which puts the invalidate-all
		// flag at bit 0.
		super(bindingComponent, root, 0, (SwipeRefreshLayout)bindings[1], (ScrollableWebView)bindings[2]);
		this.rootFrame = (FrameLayout)bindings[0];
		this.rootFrame.setTag(null);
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
			// 1 is bit 0, the invalidate-all flag when there are no local fields.
			this.pendingFlags = 1L;
		}

		this.requestRebind();
	}

	static {
		viewIds = new SparseIntArray();
		viewIds.put(R.id.refresh, 1);
		viewIds.put(R.id.webview, 2);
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
