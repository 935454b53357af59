package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.zendazo.bookoffapp.view.ZendaZoToolbar;

/**
 * Holds two lists plus a title, subtitle and toolbar. primaryRecycler and secondaryRecycler share
 * a type, so their argument order must match the subclass's slots.
 */
public abstract class PointListBaseBinding extends ViewDataBinding {
	@NonNull
	public final AbstractLoadingScreenBinding loadingScreen;
	@NonNull
	public final RecyclerView primaryRecycler;
	@NonNull
	public final RecyclerView secondaryRecycler;
	@NonNull
	public final TextView titleText;
	@NonNull
	public final TextView subtitleText;
	@NonNull
	public final ZendaZoToolbar toolbar;

	protected PointListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, AbstractLoadingScreenBinding loadingScreen, RecyclerView primaryRecycler, RecyclerView secondaryRecycler, TextView titleText, TextView subtitleText, ZendaZoToolbar toolbar) {
		super(_bindingComponent, _root, _localFieldCount);
		this.loadingScreen = loadingScreen;
		this.primaryRecycler = primaryRecycler;
		this.secondaryRecycler = secondaryRecycler;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.toolbar = toolbar;
	}

}
