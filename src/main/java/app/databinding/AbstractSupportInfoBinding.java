/*
 * Declares the view fields that a concrete binding for the support-info menu fills in. A subclass
 * inflates the layout, resolves its five included item rows and the container, and passes them
 * once to the protected constructor; the fields are final and never reassigned.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base for the drawer menu: five included item rows inside menuContainer.
 */
public abstract class AbstractSupportInfoBinding extends ViewDataBinding {

    @NonNull
    public final IconLabelBaseBinding faqItem;
    @NonNull
    public final LinearLayout menuContainer;
    @NonNull
    public final IconLabelBaseBinding privacyItem;
    @NonNull
    public final IconLabelBaseBinding termsItem;
    @NonNull
    public final IconLabelBaseBinding tokuteiItem;
    @NonNull
    public final IconLabelBaseBinding withdrawalItem;

    /**
     * Parameter order differs from field order. Subclasses pass by position, so withdrawalItem
     * comes first and tokuteiItem last.
     */
    protected AbstractSupportInfoBinding(Object obj, View root, int localFieldCount, IconLabelBaseBinding withdrawalItem, IconLabelBaseBinding faqItem, IconLabelBaseBinding privacyItem, LinearLayout menuContainer, IconLabelBaseBinding termsItem, IconLabelBaseBinding tokuteiItem) {
        // ViewDataBinding must be built first; localFieldCount is the number of observed fields
        // the subclass tracks.
        super(obj, root, localFieldCount);
        this.withdrawalItem = withdrawalItem;
        this.faqItem = faqItem;
        this.privacyItem = privacyItem;
        this.menuContainer = menuContainer;
        this.termsItem = termsItem;
        this.tokuteiItem = tokuteiItem;
    }
}
