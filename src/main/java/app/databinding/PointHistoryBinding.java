/*
 * Binds the point history layout, which declares no variables. The public constructor has
 * mapBindings fill a 7-slot array, with the loading screen inflated as a child binding in slot 1.
 * The private one casts the slots into the base class fields, adopts the child and clears the root
 * FrameLayout's tag. pendingFlags, guarded by the object's lock, is raised by invalidateAll
 * alongside the child, and cleared by executeBindings before the child is flushed.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.view.ZendaZoToolbar;

public class PointHistoryBinding extends PointHistoryBaseBinding {
	private static final IncludedLayouts includedLayouts;
	private static final SparseIntArray viewIds;
	@NonNull
	private final FrameLayout rootFrame;
	private long pendingFlags = -1L;

	public PointHistoryBinding(DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewIds));
	}

	private PointHistoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Slot 4 (text_available_poinnt_p) feeds textAvailablePointP and slot 3 feeds
		// textAvailablePoint; both are TextView, so swapping them would still compile.
		super(bindingComponent, root, 1, (AbstractLoadingScreenBinding)bindings[1], (RecyclerView)bindings[5], (TextView)bindings[4], (TextView)bindings[3], (TextView)bindings[6], (ZendaZoToolbar)bindings[2]);
		this.setContainedBinding(this.loadingScreen);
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

		executeBindingsOn(this.loadingScreen);
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (this.pendingFlags != 0L) {
				return true;
			}
		}

		if (this.loadingScreen.hasPendingBindings()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
			// 2 is 1 shifted by the single local field, the bit above the one reserved for
			// loadingScreen.
			this.pendingFlags = 2L;
		}

		this.loadingScreen.invalidateAll();
		this.requestRebind();
	}

	static {
		includedLayouts = new IncludedLayouts(7);
		// The include's parent is slot 0, the root FrameLayout, and its binding goes in slot 1.
		includedLayouts.setIncludes(0, new String[]{"include_loading_screen"}, new int[]{1}, new int[]{R.layout.include_loading_screen});
		viewIds = new SparseIntArray();
		viewIds.put(R.id.toolbar_zendazo, 2);
		viewIds.put(R.id.text_available_point, 3);
		viewIds.put(R.id.text_available_poinnt_p, 4);
		viewIds.put(R.id.recycler_view, 5);
		viewIds.put(R.id.text_empty, 6);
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
