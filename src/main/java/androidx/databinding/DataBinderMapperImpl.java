/*
 * Maps layout resources to their binding classes for DataBindingUtil. After inflation,
 * getDataBinder picks the constructor for a layout id; getLayoutId turns a root tag of the form
 * "layout/<name>_0" back into a layout id by resource lookup; convertBrIdToString names the BR ids
 * that IconLabelBinding reports through notifyPropertyChanged. Any layout missing from the switch
 * gets null, so a new layout with a binding needs a case here as well as its binding class.
 */
package androidx.databinding;

import android.view.View;

import app.databinding.*;
import databinding.ActivityTutorialBinding;
import jp.co.zendazo.bookoffapp.App;
import jp.co.zendazo.bookoffapp.R;

/**
 * What the data-binding compiler would have generated: the table from each layout to its binding
 * class, which DataBindingUtil loads by this name.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /** The BR ids, as IconLabelBinding passes them to notifyPropertyChanged. */
    private static final String[] BR_NAMES = {"_all", "image", "text", "icon"};

    /**
     * Each case builds the binding from the already inflated root view; the binding's own
     * constructor then locates the child views.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_main:
                return new MainDrawerBinding(component, view);
            case R.layout.activity_login:
                return new LoginBinding(component, view);
            case R.layout.activity_login_auth:
                return new AuthCodeBinding(component, view);
            case R.layout.activity_point_history:
                return new PointHistoryBinding(component, view);
            case R.layout.activity_point_limit:
                return new PointListBinding(component, view);
            case R.layout.activity_favorite_store:
                return new TabbedPagerBinding(component, view);
            case R.layout.activity_filter_coupon:
                return new CouponSortBinding(component, view);
            case R.layout.activity_floating_banner:
                return new WebViewBinding(component, view);
            case R.layout.activity_security_code:
                return new SecurityCodeBinding(component, view);
            case R.layout.activity_store_search:
                return new SearchBinding(component, view);
            case R.layout.activity_webview:
                return new ContainerToolbarBinding(component, view);
            case R.layout.fragment_tab_home:
                return new MemberHomeBinding(component, view);
            case R.layout.fragment_coupon_list:
                return new CouponListBinding(component, view);
            case R.layout.fragment_coupon_detail:
                return new CouponDetailBinding(component, view);
            case R.layout.dialog_coupon_staff_confirm:
                return new CouponBarcodeBinding(component, view);
            case R.layout.fragment_favorite_store:
                return new StoreListBinding(component, view);
            case R.layout.fragment_navigation_drawer:
                return new DrawerMenuBinding(component, view);
            case R.layout.fragment_support_info:
                return new SupportInfoBinding(component, view);
            case R.layout.fragment_news_detail:
                return new PopinfoMessageBinding(component, view);
            case R.layout.fragment_product_webview:
                return new WebViewScreenBinding(component, view);
            case R.layout.fragment_webview:
                return new RefreshWebBinding(component, view);
            case R.layout.fragment_agreement_webview:
                return new AgreementBinding(component, view);
            case R.layout.fragment_tab_store_search:
                return new MapLocationBinding(component, view);
            case R.layout.layout_zendazo_toolbar:
                return new HeaderBinding(component, view);
            case R.layout.include_loading_screen:
                return new LoadingScreenBinding(component, view);
            case R.layout.include_block_screen:
                return new SingleButtonBinding(component, view);
            case R.layout.row_drawer_item:
                return new IconLabelBinding(component, view);
            case R.layout.layout_store_info:
                return new StoreInfoBindingImpl(component, view);
            case R.layout.include_barcode_and_point:
                return new PointCardBinding(component, view);
            case R.layout.include_location_setting_off:
                return new SearchBarBinding(component, view);
            case R.layout.include_cannot_get_location:
                return new LocationSearchBinding(component, view);
            case R.layout.activity_store_search_map:
                return new StoreSearchMapBinding(component, view);
            case R.layout.layout_map_board:
                return new MapBoardBinding(component, view);
            case R.layout.activity_tutorial:
                return new ActivityTutorialBinding(component, view);
            case R.layout.fragment_tab_news:
                return new RecyclerViewBinding(component, view);
            case R.layout.fragment_tutorial_page:
                return new TutorialBinding(component, view);
            case R.layout.fragment_tab_coupon:
                return new FragmentTabCouponBinding(component, view);
            case R.layout.activity_coupon_detail:
                return new ActivityCouponDetailBinding(component, view);
        }
        // Reached for any layout id not listed above.
        return null;
    }

    /**
     * Always null, so no layout here can be bound from several root views.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout has a <merge> root.
        return null;
    }

    /**
     * Returns 0 both for a malformed tag and for a name that matches no layout, so callers cannot
     * tell the two apart.
     */
    @Override
    public int getLayoutId(String tag) {
        // A root tag reads "layout/<name>_0".
        if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
            return 0;
        }
        // Cuts off the "layout/" prefix and the two-character "_0" suffix:
        // "layout/activity_main_0" becomes "activity_main".
        String name = tag.substring("layout/".length(), tag.length() - 2);
        App app = App.getInstance();
        // Looks the name up among the app's own layout resources by package; getIdentifier yields
        // 0 when there is no such layout.
        return app.getResources().getIdentifier(name, "layout", app.getPackageName());
    }

    @Override
    public String convertBrIdToString(int id) {
        // Bounds-checked lookup: id 2 gives "text", while -1 or 4 gives null instead of throwing.
        return id >= 0 && id < BR_NAMES.length ? BR_NAMES[id] : null;
    }
}
