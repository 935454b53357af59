/*
 * Declares the point-list screen's view fields for a concrete binding to fill. Besides the views
 * it holds the included loading screen as its own binding, and every reference is final once the
 * constructor stores it.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.zendazo.bookoffapp.view.ZendaZoToolbar;

/**
 * Holds two lists plus a date, a point total and the toolbar. recyclerViewBuy and
 * recyclerViewLimited share a type, so their argument order must match the subclass's slots.
 */
public abstract class PointListBaseBinding extends ViewDataBinding {
	@NonNull
	public final AbstractLoadingScreenBinding loadingScreen;
	@NonNull
	public final RecyclerView recyclerViewBuy;
	@NonNull
	public final RecyclerView recyclerViewLimited;
	@NonNull
	public final TextView textDate;
	@NonNull
	public final TextView textPoint;
	@NonNull
	public final ZendaZoToolbar toolbar;

	/**
	 * Stored in parameter order. recyclerViewBuy and recyclerViewLimited, and also textDate and
	 * textPoint, share a type, so a subclass passing either pair swapped compiles but binds the
	 * wrong view.
	 */
	protected PointListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, AbstractLoadingScreenBinding loadingScreen, RecyclerView recyclerViewBuy, RecyclerView recyclerViewLimited, TextView textDate, TextView textPoint, ZendaZoToolbar toolbar) {
		super(_bindingComponent, _root, _localFieldCount);
		this.loadingScreen = loadingScreen;
		this.recyclerViewBuy = recyclerViewBuy;
		this.recyclerViewLimited = recyclerViewLimited;
		this.textDate = textDate;
		this.textPoint = textPoint;
		this.toolbar = toolbar;
	}

}
