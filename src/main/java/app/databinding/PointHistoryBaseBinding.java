/*
 * Holds the views of a point history screen in immutable public fields: a toolbar, point balance
 * texts, a list, an empty-state text and an included loading screen. A subclass supplies them
 * through the protected constructor, which stores each one unchanged.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.zendazo.bookoffapp.view.ZendaZoToolbar;

public abstract class PointHistoryBaseBinding extends ViewDataBinding {
	/**
	 * Binding of the included loading screen rather than a view; the subclass adopts it as a
	 * contained binding.
	 */
	@NonNull
	public final AbstractLoadingScreenBinding loadingScreen;
	@NonNull
	public final RecyclerView recyclerView;
	@NonNull
	public final TextView textAvailablePointP;
	@NonNull
	public final TextView textAvailablePoint;
	@NonNull
	public final TextView textEmpty;
	@NonNull
	public final ZendaZoToolbar toolbarZendazo;

	protected PointHistoryBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, AbstractLoadingScreenBinding loadingScreen, RecyclerView recyclerView, TextView textAvailablePointP, TextView textAvailablePoint, TextView textEmpty, ZendaZoToolbar toolbarZendazo) {
		super(_bindingComponent, _root, _localFieldCount);
		this.loadingScreen = loadingScreen;
		this.recyclerView = recyclerView;
		this.textAvailablePointP = textAvailablePointP;
		this.textAvailablePoint = textAvailablePoint;
		this.textEmpty = textEmpty;
		this.toolbarZendazo = toolbarZendazo;
	}
}
