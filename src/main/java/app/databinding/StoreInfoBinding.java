package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.co.zendazo.bookoffapp.view.TouchableWrapper;

/**
 * Base for the store sheet under a coupon's detail. The fields carry the names the detail screen
 * reads: frameLayout is the map container, btnFirst the location error, layoutInfo the store name,
 * imageView the address, textAddress the opening hours and textName the phone number. The root is
 * the bottom sheet itself.
 */
public abstract class StoreInfoBinding extends ViewDataBinding {

    @NonNull
    public final TouchableWrapper frameLayout;
    @NonNull
    public final TextView btnFirst;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView imageView;
    @NonNull
    public final TextView textHoliday;
    @NonNull
    public final TextView layoutInfo;
    @NonNull
    public final TextView textName;
    @NonNull
    public final TextView textAddress;

    protected StoreInfoBinding(Object bindingComponent, View root, int localFieldCount, TouchableWrapper frameLayout, TextView btnFirst, LinearLayout rootLayout, TextView imageView, TextView textHoliday, TextView layoutInfo, TextView textName, TextView textAddress) {
        super(bindingComponent, root, localFieldCount);
        this.frameLayout = frameLayout;
        this.btnFirst = btnFirst;
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.textHoliday = textHoliday;
        this.layoutInfo = layoutInfo;
        this.textName = textName;
        this.textAddress = textAddress;
    }
}
