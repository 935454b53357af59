/*
 * Holds typed references to the views of a member card layout. It has a barcode image with its
 * number, several text views, cancel and confirm buttons, a barcode container, and an included
 * loading screen binding. A subclass sets every field once through the protected constructor, and
 * the fields are final afterwards.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MemberCardBaseBinding extends ViewDataBinding {

    // views
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final Button btnCancel;
    @NonNull
    public final Button btnConfirm;
    @NonNull
    public final ImageView imageBarcode;
    /**
     * loadingScreen is a nested binding, not a view. Its views and its pending work belong to that
     * binding.
     */
    @NonNull
    public final LoadingScreenBinding loadingScreen;
    @NonNull
    public final RelativeLayout layoutBarcode;
    @NonNull
    public final TextView textBarcodeNumber;
    @NonNull
    public final TextView textCouponName;
    @NonNull
    public final TextView textCouponRemain;
    @NonNull
    public final TextView textCouponShortDescription;
    @NonNull
    public final TextView textStoreName;
    @NonNull
    public final TextView titleMemberId;

    /**
     * Each argument is stored in the field of the same name, in the order given. Apart from the
     * declared parameter types, nothing checks which view the caller passed for which field.
     */
    protected MemberCardBaseBinding(Object bindingComponent, View root, int localFieldCount,
        FrameLayout frameLayout
        , Button btnCancel
        , Button btnConfirm
        , ImageView imageBarcode
        , LoadingScreenBinding loadingScreen
        , RelativeLayout layoutBarcode
        , TextView textBarcodeNumber
        , TextView textCouponName
        , TextView textCouponRemain
        , TextView textCouponShortDescription
        , TextView textStoreName
        , TextView titleMemberId
        ) {
        super(bindingComponent, root, localFieldCount);
        this.frameLayout = frameLayout;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.imageBarcode = imageBarcode;
        this.loadingScreen = loadingScreen;
        this.layoutBarcode = layoutBarcode;
        this.textBarcodeNumber = textBarcodeNumber;
        this.textCouponName = textCouponName;
        this.textCouponRemain = textCouponRemain;
        this.textCouponShortDescription = textCouponShortDescription;
        this.textStoreName = textStoreName;
        this.titleMemberId = titleMemberId;
    }
}
