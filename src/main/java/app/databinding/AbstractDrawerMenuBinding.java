/*
 * Declares the typed handles that a concrete drawer menu binding exposes: two plain layouts for
 * the header and footer, a login layout with its button, a close image, and twelve rows, each an
 * IconLabelBaseBinding for an included row layout. A subclass finds the views, casts them and
 * passes them to the constructor. The constructor stores each one in a final field, so callers
 * reach the views without any lookup.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractDrawerMenuBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout menuHeaderLayout;

  @NonNull
  public final LinearLayout menuFooterLayout;

  /**
   * Rows are nested bindings rather than views, so their content is set through the row binding,
   * and the owning binding drives their invalidate and execute passes.
   */
  @NonNull
  public final IconLabelBaseBinding bestBuyItem;

  @NonNull
  public final IconLabelBaseBinding booklogItem;

  @NonNull
  public final IconLabelBaseBinding cardIntegrationItem;

  @NonNull
  public final ImageView menuCloseImage;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final IconLabelBaseBinding logoutItem;

  @NonNull
  public final IconLabelBaseBinding myPageItem;

  @NonNull
  public final IconLabelBaseBinding notificationItem;

  @NonNull
  public final IconLabelBaseBinding orderHistoryItem;

  @NonNull
  public final IconLabelBaseBinding purchaseServiceItem;

  @NonNull
  public final IconLabelBaseBinding securityItem;

  @NonNull
  public final IconLabelBaseBinding supportInfoItem;

  @NonNull
  public final IconLabelBaseBinding tutorialItem;

  @NonNull
  public final IconLabelBaseBinding versionItem;

  @NonNull
  public final LinearLayout menuLoginLayout;

  /**
   * Parameter order is fixed and positional: a subclass that swaps two arguments of the same type,
   * such as two row bindings, still compiles but wires the wrong row into the field.
   */
  protected AbstractDrawerMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout menuHeaderLayout, LinearLayout menuFooterLayout, IconLabelBaseBinding bestBuyItem,
      IconLabelBaseBinding booklogItem, IconLabelBaseBinding cardIntegrationItem,
      ImageView menuCloseImage, Button loginButton, IconLabelBaseBinding logoutItem,
      IconLabelBaseBinding myPageItem, IconLabelBaseBinding notificationItem,
      IconLabelBaseBinding orderHistoryItem, IconLabelBaseBinding purchaseServiceItem,
      IconLabelBaseBinding securityItem, IconLabelBaseBinding supportInfoItem,
      IconLabelBaseBinding tutorialItem, IconLabelBaseBinding versionItem,
      LinearLayout menuLoginLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.menuHeaderLayout = menuHeaderLayout;
    this.menuFooterLayout = menuFooterLayout;
    this.bestBuyItem = bestBuyItem;
    this.booklogItem = booklogItem;
    this.cardIntegrationItem = cardIntegrationItem;
    this.menuCloseImage = menuCloseImage;
    this.loginButton = loginButton;
    this.logoutItem = logoutItem;
    this.myPageItem = myPageItem;
    this.notificationItem = notificationItem;
    this.orderHistoryItem = orderHistoryItem;
    this.purchaseServiceItem = purchaseServiceItem;
    this.securityItem = securityItem;
    this.supportInfoItem = supportInfoItem;
    this.tutorialItem = tutorialItem;
    this.versionItem = versionItem;
    this.menuLoginLayout = menuLoginLayout;
  }
}
