/*
 * Binds a security code screen with no expressions. Four slots, the root layout plus a toolbar and
 * two text views found by id, are handed to the base class. The dirty flag only tracks whether a
 * pass is due, and a pass just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SecurityCodeBinding extends AbstractSecurityCodeBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 3 follow this id table; the constructor passes them in reverse order, 3, 2, 1, to
    // match the base order of description, code, toolbar.
    sViewsWithIds.put(jp.co.zendazo.bookoffapp.R.id.toolbar_zendazo, 1);
    sViewsWithIds.put(jp.co.zendazo.bookoffapp.R.id.text_security_code, 2);
    sViewsWithIds.put(jp.co.zendazo.bookoffapp.R.id.text_description, 3);
  }

  @NonNull
  private final LinearLayout rootLayout;

  private long mDirtyFlags = -1L;

  public SecurityCodeBinding(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private SecurityCodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[2], (jp.co.zendazo.bookoffapp.view.ZendaZoToolbar) bindings[1]);
    this.rootLayout = (LinearLayout)bindings[0];
    // The root is not in the id table, so its binding tag is cleared once the slot is filled.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
      // 1 is the only flag bit, since no local fields were declared.
      this.mDirtyFlags = 1L;
    }
    requestRebind();
  }

  public boolean hasPendingBindings() {
    synchronized(this) {
      if (this.mDirtyFlags != 0L)
        return true; 
    } 
    return false;
  }

  /**
   * Clearing the flag is the whole pass; hasPendingBindings then returns false.
   */
  protected void executeBindings() {
    synchronized(this) {
      this.mDirtyFlags = 0L;
    } 
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
