/*
 * Declares the home tab's view fields for a concrete binding to fill, including two nested
 * bindings for included layouts: the barcode-and-point card and the loading screen. All twenty
 * references are passed once to the protected constructor and stay final. Code that switches the
 * home tab between its states reads these fields directly, so every field must point at the view
 * its name says.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base for the home tab. The fields carry the names the home tab reads: loggedInArea is the area
 * it shows while an access token is saved (the member card, banners and coupons), notLoggedInArea
 * the one it shows without (the login banner); stampBannerLayout is the stamp card that stands in
 * for an empty coupon list, with stampStoreHint and stampNoStoreHint under it.
 */
public abstract class HomeTabBinding extends ViewDataBinding {

    @NonNull
    public final ImageView bannerImage;
    @NonNull
    public final TextView btnRegisterFavorite;
    @NonNull
    public final CardView stampBannerLayout;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final ImageView imageLogin;
    @NonNull
    public final ImageView imageRegister;
    @NonNull
    public final ImageView imageStampCard;
    @NonNull
    public final ImageView imageStampCardNoCoupon;
    /**
     * A binding for an included layout rather than a view; its own fields reach the card's views.
     */
    @NonNull
    public final PointCardBaseBinding includeBarcodeAndPoint;
    /**
     * Also an included layout's binding, so its views are reached through it.
     */
    @NonNull
    public final LoadingScreenBinding includeLoadingScreen;
    @NonNull
    public final NestedScrollView loggedInArea;
    @NonNull
    public final NestedScrollView notLoggedInArea;
    @NonNull
    public final FrameLayout loyaltyWebview;
    /**
     * Distinct from couponList; both are RecyclerView, so swapping them still compiles.
     */
    @NonNull
    public final RecyclerView popinfoList;
    @NonNull
    public final RecyclerView couponList;
    @NonNull
    public final LinearLayout stampNoStoreHint;
    @NonNull
    public final LinearLayout stampStoreHint;
    @NonNull
    public final TextView textSeeMore;
    @NonNull
    public final LinearLayout couponTitle;
    @NonNull
    public final FrameLayout webview;

    /**
     * Arguments are assigned in the order given. Several share a type (five ImageView, three
     * LinearLayout, two FrameLayout, two NestedScrollView, two RecyclerView), so a subclass that
     * passes two of them in the wrong order compiles but wires the wrong view, for example
     * stampNoStoreHint in place of stampStoreHint.
     */
    protected HomeTabBinding(Object bindingComponent, View root, int localFieldCount, ImageView bannerImage, TextView btnRegisterFavorite, CardView stampBannerLayout, CoordinatorLayout coordinatorLayout, ImageView imageLogin, ImageView imageRegister, ImageView imageStampCard, ImageView imageStampCardNoCoupon, PointCardBaseBinding includeBarcodeAndPoint, LoadingScreenBinding includeLoadingScreen, NestedScrollView loggedInArea, NestedScrollView notLoggedInArea, FrameLayout loyaltyWebview, RecyclerView popinfoList, RecyclerView couponList, LinearLayout stampNoStoreHint, LinearLayout stampStoreHint, TextView textSeeMore, LinearLayout couponTitle, FrameLayout webview) {
        super(bindingComponent, root, localFieldCount);
        this.bannerImage = bannerImage;
        this.btnRegisterFavorite = btnRegisterFavorite;
        this.stampBannerLayout = stampBannerLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.imageLogin = imageLogin;
        this.imageRegister = imageRegister;
        this.imageStampCard = imageStampCard;
        this.imageStampCardNoCoupon = imageStampCardNoCoupon;
        this.includeBarcodeAndPoint = includeBarcodeAndPoint;
        this.includeLoadingScreen = includeLoadingScreen;
        this.loggedInArea = loggedInArea;
        this.notLoggedInArea = notLoggedInArea;
        this.loyaltyWebview = loyaltyWebview;
        this.popinfoList = popinfoList;
        this.couponList = couponList;
        this.stampNoStoreHint = stampNoStoreHint;
        this.stampStoreHint = stampStoreHint;
        this.textSeeMore = textSeeMore;
        this.couponTitle = couponTitle;
        this.webview = webview;
    }
}
