/*
 * Abstract holder for the views of a store list layout. A concrete binding subclass looks the
 * views up and passes them to the protected constructor, which stores each one in a public final
 * field for screens to read. Alongside plain views it holds a nested loading-screen binding, a
 * RecyclerView for the rows, a switch and several text buttons. No variables or binding logic live
 * here.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the view references for the favourite stores, with a nested loading-screen binding for the
 * list.
 */
public abstract class StoreListBaseBinding extends ViewDataBinding {
	@NonNull
	public final TextView imageStoreEdit;
	@NonNull
	public final TextView textEmpty;
	@NonNull
	public final ImageView imageDelete;
	/**
	 * This is an included layout's binding object rather than a view, so its own views are reached
	 * through it.
	 */
	@NonNull
	public final AbstractLoadingScreenBinding listLoadingScreen;
	@NonNull
	public final LinearLayout listContainer;
	@NonNull
	public final RecyclerView settingsRecycler;
	@NonNull
	public final TextView imageStoreSearch;
	@NonNull
	public final Switch toggleSwitch;
	@NonNull
	public final TextView imageStoreCancel;
	@NonNull
	public final TextView imageStoreSearchLong;
	@NonNull
	public final TextView titleStoreList;

	/**
	 * The argument order differs from the field order, and six arguments are TextView. A subclass
	 * that passes them out of order compiles but binds the wrong views.
	 */
	protected StoreListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, Switch toggleSwitch, ImageView imageDelete, TextView imageStoreCancel, TextView imageStoreEdit, TextView imageStoreSearch, TextView imageStoreSearchLong, AbstractLoadingScreenBinding listLoadingScreen, LinearLayout listContainer, RecyclerView settingsRecycler, TextView textEmpty, TextView titleStoreList) {
		// The local field count is passed on unchanged to ViewDataBinding; this class tracks no
		// observable fields of its own.
		super(_bindingComponent, _root, _localFieldCount);
		this.toggleSwitch = toggleSwitch;
		this.imageDelete = imageDelete;
		this.imageStoreCancel = imageStoreCancel;
		this.imageStoreEdit = imageStoreEdit;
		this.imageStoreSearch = imageStoreSearch;
		this.imageStoreSearchLong = imageStoreSearchLong;
		this.listLoadingScreen = listLoadingScreen;
		this.listContainer = listContainer;
		this.settingsRecycler = settingsRecycler;
		this.textEmpty = textEmpty;
		this.titleStoreList = titleStoreList;
	}
}
