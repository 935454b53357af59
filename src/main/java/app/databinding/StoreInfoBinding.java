/*
 * Declares the store sheet's view fields for a concrete binding to fill. StoreInfoBindingImpl
 * passes them from its mapped slots, and each field is final once set.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.co.zendazo.bookoffapp.view.TouchableWrapper;

/**
 * Base for the store sheet under a coupon's detail. The root is the bottom sheet itself.
 */
public abstract class StoreInfoBinding extends ViewDataBinding {

    /**
     * A TouchableWrapper that holds the map, not a map view itself.
     */
    @NonNull
    public final TouchableWrapper containerMap;
    @NonNull
    public final TextView messageLocationError;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView textAddress;
    @NonNull
    public final TextView textHoliday;
    @NonNull
    public final TextView textStoreName;
    @NonNull
    public final TextView textTel;
    @NonNull
    public final TextView textTime;

    /**
     * Six of the eight parameters are TextView, so the subclass must match argument position to
     * name; the constructor stores them as given.
     */
    protected StoreInfoBinding(Object bindingComponent, View root, int localFieldCount, TouchableWrapper containerMap, TextView messageLocationError, LinearLayout rootLayout, TextView textAddress, TextView textHoliday, TextView textStoreName, TextView textTel, TextView textTime) {
        super(bindingComponent, root, localFieldCount);
        this.containerMap = containerMap;
        this.messageLocationError = messageLocationError;
        this.rootLayout = rootLayout;
        this.textAddress = textAddress;
        this.textHoliday = textHoliday;
        this.textStoreName = textStoreName;
        this.textTel = textTel;
        this.textTime = textTime;
    }
}
