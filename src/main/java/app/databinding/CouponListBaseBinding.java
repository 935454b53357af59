/*
 * Holds the views of a coupon list screen in immutable public fields: sort and store-selection
 * buttons, an expandable online-coupon section, a swipe-to-refresh list, two empty-state texts and
 * an included loading screen. A subclass locates the views and passes them through the protected
 * constructor, which stores each one unchanged. Code that drives the screen reads these fields
 * directly instead of looking views up by id.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class CouponListBaseBinding extends ViewDataBinding {
	@NonNull
	public final ImageView btnOnlineCouponCollapse;
	@NonNull
	public final ImageView btnOnlineCouponExpand;
	@NonNull
	public final TextView btnOpenOnlineCoupon;
	@NonNull
	public final Button btnRegisterFavoriteStore;
	@NonNull
	public final Button btnSortByExpiryDate;
	@NonNull
	public final Button btnSortByNearestStore;
	@NonNull
	public final LinearLayout btnStoreSelection;
	@NonNull
	public final RelativeLayout containerCouponSortTop;
	@NonNull
	public final LinearLayout couponList;
	@NonNull
	public final LinearLayout btnOnlineCoupon;
	/**
	 * Binding of the included loading screen rather than a view; the subclass registers it as a
	 * contained binding so its rebinds run with this one.
	 */
	@NonNull
	public final AbstractLoadingScreenBinding loadingScreen;
	@NonNull
	public final RecyclerView recyclerViewCoupon;
	@NonNull
	public final SwipeRefreshLayout refreshLayout;
	@NonNull
	public final LinearLayout registerFavoriteStore;
	@NonNull
	public final TextView textCouponListEmpty;
	@NonNull
	public final TextView textNoCoupons;

	/**
	 * btnOnlineCoupon comes first and the rest follow alphabetically, unlike the field order. Many
	 * arguments share a type with a neighbour, so an ordering slip compiles and binds the wrong
	 * view.
	 */
	protected CouponListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout btnOnlineCoupon, ImageView btnOnlineCouponCollapse, ImageView btnOnlineCouponExpand, TextView btnOpenOnlineCoupon, Button btnRegisterFavoriteStore, Button btnSortByExpiryDate, Button btnSortByNearestStore, LinearLayout btnStoreSelection, RelativeLayout containerCouponSortTop, LinearLayout couponList, AbstractLoadingScreenBinding loadingScreen, RecyclerView recyclerViewCoupon, SwipeRefreshLayout refreshLayout, LinearLayout registerFavoriteStore, TextView textCouponListEmpty, TextView textNoCoupons) {
		// _localFieldCount goes straight to the base class; CouponListBinding passes 1, matching
		// its single included loadingScreen.
		super(_bindingComponent, _root, _localFieldCount);
		this.btnOnlineCouponCollapse = btnOnlineCouponCollapse;
		this.btnOnlineCouponExpand = btnOnlineCouponExpand;
		this.btnOpenOnlineCoupon = btnOpenOnlineCoupon;
		this.btnRegisterFavoriteStore = btnRegisterFavoriteStore;
		this.btnSortByExpiryDate = btnSortByExpiryDate;
		this.btnSortByNearestStore = btnSortByNearestStore;
		this.btnStoreSelection = btnStoreSelection;
		this.containerCouponSortTop = containerCouponSortTop;
		this.couponList = couponList;
		// Assigned among the other fields rather than first, so the order of assignments here does
		// not follow the argument order.
		this.btnOnlineCoupon = btnOnlineCoupon;
		this.loadingScreen = loadingScreen;
		this.recyclerViewCoupon = recyclerViewCoupon;
		this.refreshLayout = refreshLayout;
		this.registerFavoriteStore = registerFavoriteStore;
		this.textCouponListEmpty = textCouponListEmpty;
		this.textNoCoupons = textNoCoupons;
	}
}
