package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base for the member card layout. It holds the views and the loading screen binding as public
 * final fields, assigned by parameter position.
 */
public abstract class MemberCardBaseBinding extends ViewDataBinding {

    // views
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final Button btnFirst;
    @NonNull
    public final Button btnSecond;
    @NonNull
    public final ImageView imageView;
    /**
     * This is an included layout's binding, not a view. Subclasses must register it as contained
     * and run its bindings.
     */
    @NonNull
    public final LoadingScreenBinding loadingScreen;
    @NonNull
    public final RelativeLayout layoutInfo;
    @NonNull
    public final TextView textName;
    @NonNull
    public final TextView textAddress;
    @NonNull
    public final TextView textTime;
    @NonNull
    public final TextView textHoliday;
    @NonNull
    public final TextView textTel;
    @NonNull
    public final TextView textOther;

    /**
     * Subclasses pass views in this exact order. A slot passed in the wrong position only fails
     * later, at the cast, or by showing the wrong view.
     */
    protected MemberCardBaseBinding(Object bindingComponent, View root, int localFieldCount,
        FrameLayout frameLayout
        , Button btnFirst
        , Button btnSecond
        , ImageView imageView
        , LoadingScreenBinding loadingScreen
        , RelativeLayout layoutInfo
        , TextView textName
        , TextView textAddress
        , TextView textTime
        , TextView textHoliday
        , TextView textTel
        , TextView textOther
        ) {
        super(bindingComponent, root, localFieldCount);
        this.frameLayout = frameLayout;
        this.btnFirst = btnFirst;
        this.btnSecond = btnSecond;
        this.imageView = imageView;
        this.loadingScreen = loadingScreen;
        this.layoutInfo = layoutInfo;
        this.textName = textName;
        this.textAddress = textAddress;
        this.textTime = textTime;
        this.textHoliday = textHoliday;
        this.textTel = textTel;
        this.textOther = textOther;
    }
}
