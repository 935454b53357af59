/*
 * Holds typed references to the views of a campaign screen layout, so callers can reach each
 * widget without looking it up by id. A concrete subclass locates the views and passes them to the
 * protected constructor. The constructor stores each one in a final field that is never
 * reassigned.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

/**
 * Has no binding logic of its own. The superclass provides the dirty-flag and rebind machinery
 * that subclasses drive.
 */
public abstract class CampaignBaseBinding extends ViewDataBinding {

    // views
    @NonNull
    public final Button btnCampaign;
    @NonNull
    public final Button btnCoupon;
    @NonNull
    public final Button btnInfo;
    @NonNull
    public final Button btnStock;
    @NonNull
    public final TextView textEmpty;
    @NonNull
    public final FrameLayout rootFrame;
    @NonNull
    public final LinearLayout frameBanner;
    @NonNull
    public final View viewDivider;
    @NonNull
    public final RelativeLayout listLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TabLayout tabLayout;

    /**
     * Each argument is stored in the field of the same name, strictly in argument order. Apart
     * from the declared parameter types, nothing here checks which view the caller passed for
     * which field.
     */
    protected CampaignBaseBinding(Object bindingComponent, View root, int localFieldCount,
        Button btnCampaign
        , Button btnCoupon
        , Button btnInfo
        , Button btnStock
        , TextView textEmpty
        , FrameLayout rootFrame
        , LinearLayout frameBanner
        , View viewDivider
        , RelativeLayout listLayout
        , ProgressBar progressBar
        , RecyclerView recyclerView
        , TabLayout tabLayout
        ) {
        // Java requires the superclass to be set up before any field is assigned. localFieldCount
        // is passed on unchanged.
        super(bindingComponent, root, localFieldCount);
        this.btnCampaign = btnCampaign;
        this.btnCoupon = btnCoupon;
        this.btnInfo = btnInfo;
        this.btnStock = btnStock;
        this.textEmpty = textEmpty;
        this.rootFrame = rootFrame;
        this.frameBanner = frameBanner;
        this.viewDivider = viewDivider;
        this.listLayout = listLayout;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.tabLayout = tabLayout;
    }
}
