/*
 * Maps a search bar layout that has no bound expressions. Three slots, the root layout and two
 * images found by id, are passed to the base class, and the dirty flag only tracks whether the
 * first pass has run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LocationSearchBinding extends AbstractLocationSearchBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot numbers are positions in the mapped array; the constructor passes slot 2 before slot 1
    // because the base constructor takes imageLocationReget first.
    sViewsWithIds.put(jp.co.zendazo.bookoffapp.R.id.image_search_free_word, 1);
    sViewsWithIds.put(jp.co.zendazo.bookoffapp.R.id.image_location_reget, 2);
  }

  private long mDirtyFlags = -1L;

  public LocationSearchBinding(DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 3 covers the root in slot 0 and the two id slots.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private LocationSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (android.widget.LinearLayout) bindings[0], (android.widget.ImageView) bindings[2], (android.widget.ImageView) bindings[1]);
    this.searchLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
      // 1 is 1 << 0: with no local fields, bit 0 is the only flag.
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
   * Nothing is bound, so a pass only clears the flag, and hasPendingBindings then returns false
   * until the next invalidateAll.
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
