/*
 * Holds typed references for a coupon sort screen: three buttons, a select-all check box, two
 * containers, a list, a toolbar and an included loading screen. The loadingScreen field is itself
 * a binding, so its own views are reached through it rather than through this class. A subclass
 * supplies every reference once, through the protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.zendazo.bookoffapp.view.ZendaZoToolbar;

public abstract class CouponSortBaseBinding extends ViewDataBinding {

    // views
    @NonNull
    public final Button btnApply;
    @NonNull
    public final Button btnCancel;
    @NonNull
    public final Button btnReset;
    @NonNull
    public final CheckBox checkAll;
    @NonNull
    public final LinearLayout containerTop;
    @NonNull
    public final RelativeLayout containerBottom;
    @NonNull
    public final LoadingScreenBinding loadingScreen;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ZendaZoToolbar toolbar;

    /**
     * Each argument lands in the field of the same name, whatever view the caller passes. In
     * CouponSortBinding, containerTop is fed from the slot whose id is
     * container_coupon_sort_bottom, and containerBottom from the slot whose id is
     * container_coupon_sort_top.
     */
    protected CouponSortBaseBinding(Object bindingComponent, View root, int localFieldCount,
        Button btnApply
        , Button btnCancel
        , Button btnReset
        , CheckBox checkAll
        , LinearLayout containerTop
        , RelativeLayout containerBottom
        , LoadingScreenBinding loadingScreen
        , RecyclerView recyclerView
        , ZendaZoToolbar toolbar
        ) {
        super(bindingComponent, root, localFieldCount);
        this.btnApply = btnApply;
        this.btnCancel = btnCancel;
        this.btnReset = btnReset;
        this.checkAll = checkAll;
        this.containerTop = containerTop;
        this.containerBottom = containerBottom;
        this.loadingScreen = loadingScreen;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }
}
