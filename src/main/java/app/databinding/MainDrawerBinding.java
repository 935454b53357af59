/*
 * Binds the main drawer layout, which declares no variables and includes no other layouts. The
 * public constructor has mapBindings fill a 6-slot array, and the private one passes the casts to
 * the base class with the DrawerLayout in slot 0 as the root. pendingFlags, guarded by the
 * object's lock, is the sole dirty state: invalidateAll raises it and requests a rebind, and
 * executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.view.ZendaZoToolbar;
import jp.co.zendazo.bookoffapp.view.HoldableViewPager;

public class MainDrawerBinding extends DrawerBaseBinding {
	/**
	 * null because the layout includes nothing, so mapBindings has no child bindings to inflate.
	 */
	private static final IncludedLayouts includedLayouts = null;
	private static final SparseIntArray viewIds;
	private long pendingFlags = -1L;

	public MainDrawerBinding(DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewIds));
	}

	private MainDrawerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The DrawerLayout in slot 0 is the root itself, so its tag is cleared through the base
		// class field and no separate root field is kept.
		super(bindingComponent, root, 0, (DrawerLayout)bindings[0], (FrameLayout)bindings[5], (NavigationView)bindings[4], (TabLayout)bindings[3], (ZendaZoToolbar)bindings[1], (HoldableViewPager)bindings[2]);
		this.drawerLayout.setTag(null);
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
			// 1 is bit 0: with no local fields the invalidate-all bit is the lowest one.
			this.pendingFlags = 1L;
		}

		this.requestRebind();
	}

	static {
		// Maps view resource ids to slots 1 through 5; slot 0 is the root DrawerLayout.
		viewIds = new SparseIntArray();
		viewIds.put(R.id.toolbar_zendazo, 1);
		viewIds.put(R.id.viewpager, 2);
		viewIds.put(R.id.tab_layout, 3);
		viewIds.put(R.id.navigationView, 4);
		viewIds.put(R.id.frame_navigation_drawer, 5);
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
