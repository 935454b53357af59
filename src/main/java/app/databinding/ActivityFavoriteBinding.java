/*
 * Declares the favorites screen's view fields for a concrete binding to fill. The toolbar, tab
 * layout and pager are set once through the constructor and are final.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import jp.co.zendazo.bookoffapp.view.ZendaZoToolbar;

/**
 * Base for the favorites screen: the toolbar, the product/store tabs and their pager. Subclasses
 * pass the views in the order of the constructor, tab layout first.
 */
public abstract class ActivityFavoriteBinding extends ViewDataBinding {

    @NonNull
    public final TabLayout tablayout;
    @NonNull
    public final ZendaZoToolbar toolbar;
    @NonNull
    public final ViewPager viewPager;

    /**
     * ViewDataBinding is constructed first with the subclass's observed field count; the three
     * views are then stored exactly as passed.
     */
    protected ActivityFavoriteBinding(Object bindingComponent, View root, int localFieldCount, TabLayout tablayout, ZendaZoToolbar toolbar, ViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.tablayout = tablayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }
}
