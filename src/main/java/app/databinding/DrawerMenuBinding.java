/*
 * Binds the side menu layout: it maps twenty view slots, wires twelve included rows to their
 * IconLabelBaseBinding fields, and fills eleven of them with fixed strings and, for most,
 * drawables. The constructor maps the views, links each row as a contained binding and calls
 * invalidateAll, which sets one dirty bit and invalidates every row. On the next pass,
 * executeBindings clears the flags under a lock, applies the resources if that bit was set, then
 * runs each row's own pass. hasPendingBindings reports work while the flags are non-zero or any
 * row still has some.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.appcompat.content.res.AppCompatResources;

public class DrawerMenuBinding extends AbstractDrawerMenuBinding {
  /**
   * Records which row layouts are included under which parent slot, so mapBindings can build each
   * row's binding and put it in the named slot.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Twenty entries, matching the slot count given to mapBindings; slots 0 to 4 are the parents
    // that hold includes.
    sIncludes = new ViewDataBinding.IncludedLayouts(20);
    // Slot 0, the root, includes one row into slot 16.
    sIncludes.setIncludes(0, 
        new String[] {"row_drawer_item"},
        new int[] {16},
        new int[] {jp.co.zendazo.bookoffapp.R.layout.row_drawer_item});
    // Slot 1 (menuSectionOne) holds the rows for slots 7, 8 and 9, which the constructor casts to
    // purchaseServiceItem, bestBuyItem and booklogItem.
    sIncludes.setIncludes(1, 
        new String[] {"row_drawer_item", "row_drawer_item", "row_drawer_item"},
        new int[] {7, 8, 9},
        new int[] {jp.co.zendazo.bookoffapp.R.layout.row_drawer_item, jp.co.zendazo.bookoffapp.R.layout.row_drawer_item, jp.co.zendazo.bookoffapp.R.layout.row_drawer_item});
    // Slot 2 is menuHeaderLayout; its second row, slot 6, becomes orderHistoryItem.
    sIncludes.setIncludes(2, 
        new String[] {"row_drawer_item", "row_drawer_item"},
        new int[] {5, 6},
        new int[] {jp.co.zendazo.bookoffapp.R.layout.row_drawer_item, jp.co.zendazo.bookoffapp.R.layout.row_drawer_item});
    // Slot 3 (menuSectionTwo) holds five rows in slots 10 to 14: notificationItem,
    // cardIntegrationItem, securityItem, supportInfoItem and tutorialItem, in that order.
    sIncludes.setIncludes(3, 
        new String[] {"row_drawer_item", "row_drawer_item", "row_drawer_item", "row_drawer_item", "row_drawer_item"},
        new int[] {10, 11, 12, 13, 14},
        new int[] {jp.co.zendazo.bookoffapp.R.layout.row_drawer_item, jp.co.zendazo.bookoffapp.R.layout.row_drawer_item, jp.co.zendazo.bookoffapp.R.layout.row_drawer_item, jp.co.zendazo.bookoffapp.R.layout.row_drawer_item, jp.co.zendazo.bookoffapp.R.layout.row_drawer_item});
    // Slot 4 is menuFooterLayout, whose single row in slot 15 becomes logoutItem.
    sIncludes.setIncludes(4, 
        new String[] {"row_drawer_item"},
        new int[] {15},
        new int[] {jp.co.zendazo.bookoffapp.R.layout.row_drawer_item});
    // Views found by resource id get the last three slots: 17 for the close image, 18 for
    // menuLoginLayout and 19 for loginButton.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(jp.co.zendazo.bookoffapp.R.id.menu_close, 17);
    sViewsWithIds.put(jp.co.zendazo.bookoffapp.R.id.not_logged_in, 18);
    sViewsWithIds.put(jp.co.zendazo.bookoffapp.R.id.menu_login, 19);
  }

  /**
   * Parent views that hold included rows but are not exposed by the base class.
   */
  @NonNull
  private final RelativeLayout drawerRootLayout;

  @NonNull
  private final LinearLayout menuSectionOne;

  @NonNull
  private final LinearLayout menuSectionTwo;

  /**
   * Starts with every bit set; the constructor's invalidateAll narrows it to the single bit 0x1000
   * before any pass runs.
   */
  private long mDirtyFlags = -1L;

  /**
   * Maps the layout once and hands the filled array to the private constructor; the count 20
   * covers slots 0 to 19 used by the tables above.
   */
  public DrawerMenuBinding(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
  }

  /**
   * Casts each slot to the type the base constructor expects; a slot holding a different view type
   * fails here with a ClassCastException.
   */
  private DrawerMenuBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots map to parameters by position. For example, myPageItem gets slot 5, the first row in
    // the header, and versionItem gets slot 16, the row directly under the root.
    super(bindingComponent, root, 12, (android.widget.LinearLayout) bindings[2], (android.widget.LinearLayout) bindings[4], (IconLabelBaseBinding) bindings[8], (IconLabelBaseBinding) bindings[9], (IconLabelBaseBinding) bindings[11], (android.widget.ImageView) bindings[17], (android.widget.Button) bindings[19], (IconLabelBaseBinding) bindings[15], (IconLabelBaseBinding) bindings[5], (IconLabelBaseBinding) bindings[10], (IconLabelBaseBinding) bindings[6], (IconLabelBaseBinding) bindings[7], (IconLabelBaseBinding) bindings[12], (IconLabelBaseBinding) bindings[13], (IconLabelBaseBinding) bindings[14], (IconLabelBaseBinding) bindings[16], (android.widget.LinearLayout) bindings[18]);
    // These layouts are not in the id table, so mapBindings found them by their binding tags; once
    // the slot is filled, the tag is cleared.
    this.menuHeaderLayout.setTag(null);
    this.menuFooterLayout.setTag(null);
    this.drawerRootLayout = (RelativeLayout)bindings[0];
    this.drawerRootLayout.setTag(null);
    this.menuSectionOne = (LinearLayout)bindings[1];
    this.menuSectionOne.setTag(null);
    this.menuSectionTwo = (LinearLayout)bindings[3];
    this.menuSectionTwo.setTag(null);
    // Links each row binding to this one as its container, before invalidateAll below touches the
    // rows.
    setContainedBinding(this.bestBuyItem);
    setContainedBinding(this.booklogItem);
    setContainedBinding(this.cardIntegrationItem);
    setContainedBinding(this.logoutItem);
    setContainedBinding(this.myPageItem);
    setContainedBinding(this.notificationItem);
    setContainedBinding(this.orderHistoryItem);
    setContainedBinding(this.purchaseServiceItem);
    setContainedBinding(this.securityItem);
    setContainedBinding(this.supportInfoItem);
    setContainedBinding(this.tutorialItem);
    setContainedBinding(this.versionItem);
    // Tags the root with this binding, so a later lookup by root view returns this instance.
    setRootTag(root);
    // Queues the first pass, which applies the fixed texts and icons.
    invalidateAll();
  }

  /**
   * Marks the fixed resources for reapply and invalidates every row, then asks for a rebind. The
   * flag is written under the lock because executeBindings reads and clears it under the same
   * lock.
   */
  public void invalidateAll() {
    synchronized(this) {
      // 0x1000 is 1 << 12, one place above the bits for the twelve local fields given to the base
      // constructor, and the only bit executeBindings tests.
      this.mDirtyFlags = 4096L;
    }
    // Each row's invalidateAll marks its own bindings stale, so the executeBindingsOn calls in the
    // next pass redo the row's work as well.
    this.myPageItem.invalidateAll();
    this.orderHistoryItem.invalidateAll();
    this.purchaseServiceItem.invalidateAll();
    this.bestBuyItem.invalidateAll();
    this.booklogItem.invalidateAll();
    this.notificationItem.invalidateAll();
    this.cardIntegrationItem.invalidateAll();
    this.securityItem.invalidateAll();
    this.supportInfoItem.invalidateAll();
    this.tutorialItem.invalidateAll();
    this.logoutItem.invalidateAll();
    this.versionItem.invalidateAll();
    requestRebind();
  }

  /**
   * Reports work left either here or in any row, returning at the first row that answers yes, so
   * the later rows are not asked.
   */
  public boolean hasPendingBindings() {
    // Checks this binding's own flags first, under the same lock that executeBindings uses.
    synchronized(this) {
      if (this.mDirtyFlags != 0L)
        return true; 
    } 
    if (this.myPageItem.hasPendingBindings())
      return true; 
    if (this.orderHistoryItem.hasPendingBindings())
      return true; 
    if (this.purchaseServiceItem.hasPendingBindings())
      return true; 
    if (this.bestBuyItem.hasPendingBindings())
      return true; 
    if (this.booklogItem.hasPendingBindings())
      return true; 
    if (this.notificationItem.hasPendingBindings())
      return true; 
    if (this.cardIntegrationItem.hasPendingBindings())
      return true; 
    if (this.securityItem.hasPendingBindings())
      return true; 
    if (this.supportInfoItem.hasPendingBindings())
      return true; 
    if (this.tutorialItem.hasPendingBindings())
      return true; 
    if (this.logoutItem.hasPendingBindings())
      return true; 
    if (this.versionItem.hasPendingBindings())
      return true; 
    return false;
  }

  protected void executeBindings() {
    long dirtyFlags = 0L;
    // Snapshots and clears the flags under the lock, so an invalidateAll that arrives while
    // resources are being applied sets the bit again and is handled on the next pass instead of
    // being lost.
    synchronized(this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    // These values never change, so they are applied only after invalidateAll. Some rows get text
    // and an end icon but no image, and versionItem gets nothing here.
    if ((dirtyFlags & 0x1000L) != 0L) {
      // For example, after the constructor's invalidateAll, dirtyFlags is 0x1000, the test passes,
      // and this row gets icn_selllist, its text and menu_ic_blanklink; on a later pass with
      // dirtyFlags 0 the block is skipped and every row keeps these values.
      this.bestBuyItem.setImage(AppCompatResources.getDrawable(getRoot().getContext(), jp.co.zendazo.bookoffapp.R.drawable.icn_selllist));
      this.bestBuyItem.setText(getRoot().getResources().getString(jp.co.zendazo.bookoffapp.R.string.menu_best_buy_list));
      this.bestBuyItem.setIcon(AppCompatResources.getDrawable(getRoot().getContext(), jp.co.zendazo.bookoffapp.R.drawable.menu_ic_blanklink));
      this.booklogItem.setImage(AppCompatResources.getDrawable(getRoot().getContext(), jp.co.zendazo.bookoffapp.R.drawable.menu_logo_booklog));
      this.booklogItem.setText(getRoot().getResources().getString(jp.co.zendazo.bookoffapp.R.string.menu_booklog));
      this.booklogItem.setIcon(AppCompatResources.getDrawable(getRoot().getContext(), jp.co.zendazo.bookoffapp.R.drawable.menu_ic_blanklink));
      this.cardIntegrationItem.setText(getRoot().getResources().getString(jp.co.zendazo.bookoffapp.R.string.menu_card_integration));
      this.cardIntegrationItem.setIcon(AppCompatResources.getDrawable(getRoot().getContext(), jp.co.zendazo.bookoffapp.R.drawable.menu_ic_arrow_right));
      // logoutItem gets only its text; no image or end icon is set on it here.
      this.logoutItem.setText(getRoot().getResources().getString(jp.co.zendazo.bookoffapp.R.string.menu_logout));
      this.myPageItem.setImage(AppCompatResources.getDrawable(getRoot().getContext(), jp.co.zendazo.bookoffapp.R.drawable.menu_ic_account));
      this.myPageItem.setText(getRoot().getResources().getString(jp.co.zendazo.bookoffapp.R.string.menu_my_page));
      this.myPageItem.setIcon(AppCompatResources.getDrawable(getRoot().getContext(), jp.co.zendazo.bookoffapp.R.drawable.menu_ic_arrow_right));
      this.notificationItem.setText(getRoot().getResources().getString(jp.co.zendazo.bookoffapp.R.string.menu_notification_settings));
      this.notificationItem.setIcon(AppCompatResources.getDrawable(getRoot().getContext(), jp.co.zendazo.bookoffapp.R.drawable.menu_ic_arrow_right));
      this.orderHistoryItem.setImage(AppCompatResources.getDrawable(getRoot().getContext(), jp.co.zendazo.bookoffapp.R.drawable.menu_ic_history));
      this.orderHistoryItem.setText(getRoot().getResources().getString(jp.co.zendazo.bookoffapp.R.string.menu_order_history));
      this.orderHistoryItem.setIcon(AppCompatResources.getDrawable(getRoot().getContext(), jp.co.zendazo.bookoffapp.R.drawable.menu_ic_arrow_right));
      this.purchaseServiceItem.setImage(AppCompatResources.getDrawable(getRoot().getContext(), jp.co.zendazo.bookoffapp.R.drawable.menu_ic_box));
      this.purchaseServiceItem.setText(getRoot().getResources().getString(jp.co.zendazo.bookoffapp.R.string.menu_purchase_service));
      this.purchaseServiceItem.setIcon(AppCompatResources.getDrawable(getRoot().getContext(), jp.co.zendazo.bookoffapp.R.drawable.menu_ic_blanklink));
      this.securityItem.setText(getRoot().getResources().getString(jp.co.zendazo.bookoffapp.R.string.menu_security));
      this.securityItem.setIcon(AppCompatResources.getDrawable(getRoot().getContext(), jp.co.zendazo.bookoffapp.R.drawable.menu_ic_arrow_right));
      this.supportInfoItem.setText(getRoot().getResources().getString(jp.co.zendazo.bookoffapp.R.string.menu_support_info));
      this.supportInfoItem.setIcon(AppCompatResources.getDrawable(getRoot().getContext(), jp.co.zendazo.bookoffapp.R.drawable.menu_ic_arrow_right));
      this.tutorialItem.setText(getRoot().getResources().getString(jp.co.zendazo.bookoffapp.R.string.menu_tutorial));
      this.tutorialItem.setIcon(AppCompatResources.getDrawable(getRoot().getContext(), jp.co.zendazo.bookoffapp.R.drawable.menu_ic_arrow_right));
    } 
    // Runs each row's pending pass inside this one, so rows finish binding before this method
    // returns. Rows run even when the fixed block was skipped, since a row may have work of its
    // own.
    executeBindingsOn(this.myPageItem);
    executeBindingsOn(this.orderHistoryItem);
    executeBindingsOn(this.purchaseServiceItem);
    executeBindingsOn(this.bestBuyItem);
    executeBindingsOn(this.booklogItem);
    executeBindingsOn(this.notificationItem);
    executeBindingsOn(this.cardIntegrationItem);
    executeBindingsOn(this.securityItem);
    executeBindingsOn(this.supportInfoItem);
    executeBindingsOn(this.tutorialItem);
    executeBindingsOn(this.logoutItem);
    executeBindingsOn(this.versionItem);
  }

    /**
     * Returns true for any id and ignores the value.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables.
        return true;
    }

    /**
     * Reports no change for every local field, so no field change leads to a rebind through this
     * method.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
