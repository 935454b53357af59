/*
 * Holds the views of a navigation drawer screen in immutable public fields: the drawer, its frame
 * and navigation menu, a tab strip, a toolbar and a view pager. A subclass finds the views and
 * passes them through the protected constructor, which stores each one unchanged.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import jp.co.zendazo.bookoffapp.view.ZendaZoToolbar;
import jp.co.zendazo.bookoffapp.view.HoldableViewPager;

public abstract class DrawerBaseBinding extends ViewDataBinding {
	@NonNull
	public final DrawerLayout drawerLayout;
	@NonNull
	public final FrameLayout frameDrawer;
	@NonNull
	public final NavigationView navigationView;
	@NonNull
	public final TabLayout tabLayout;
	/**
	 * toolbar and viewPager use the app's own view classes, so the subclass casts its slots to
	 * those types and not to the platform ones.
	 */
	@NonNull
	public final ZendaZoToolbar toolbar;
	@NonNull
	public final HoldableViewPager viewPager;

	protected DrawerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, DrawerLayout drawerLayout, FrameLayout frameDrawer, NavigationView navigationView, TabLayout tabLayout, ZendaZoToolbar toolbar, HoldableViewPager viewPager) {
		super(_bindingComponent, _root, _localFieldCount);
		this.drawerLayout = drawerLayout;
		this.frameDrawer = frameDrawer;
		this.navigationView = navigationView;
		this.tabLayout = tabLayout;
		this.toolbar = toolbar;
		this.viewPager = viewPager;
	}
}
