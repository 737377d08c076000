/*
 * Binds the support chat layout's views. The public constructor walks the inflated tree once with
 * mapBindings into a ten-slot array. It then hands those slots to the parent class in the parent's
 * own parameter order. The layout has no variables or observed fields, so the dirty flag only
 * records whether a rebind is pending.
 */
package ru.telviren.android.databinding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;

import ru.telviren.android.R;

      @SuppressWarnings("unchecked")
  public class SupportChatFragmentBindingImpl extends SupportChatFragmentBinding  {

  private  static final ViewDataBinding.IncludedLayouts sIncludes;
  private  static final SparseIntArray sViewsWithIds;
  static  {
    sIncludes = null;
    // Keys are view resource ids and values are array slots; every slot must stay below the 10
    // passed to mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.guideline_top, 1);
    sViewsWithIds.put(R.id.header_background, 2);
    sViewsWithIds.put(R.id.logoMainFrag, 3);
    sViewsWithIds.put(R.id.go_back_fab, 4);
    sViewsWithIds.put(R.id.delete_chat_fab, 5);
    sViewsWithIds.put(R.id.messages_recycler_view, 6);
    sViewsWithIds.put(R.id.input_container, 7);
    sViewsWithIds.put(R.id.message_input, 8);
    sViewsWithIds.put(R.id.send_button, 9);
    }

  // views
  private  final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

   /**
    * Slot 0 of the mapped array is the root view and slots 1 to 9 come from sViewsWithIds.
    */
   public SupportChatFragmentBindingImpl( DataBindingComponent bindingComponent ,  View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private  SupportChatFragmentBindingImpl( DataBindingComponent bindingComponent ,  View root ,  Object[] bindings) {
    // Zero observable fields. Views follow the parent's parameter order, so the first argument is
    // bindings[5] (delete_chat_fab) and the last is bindings[9] (send_button).
    super(bindingComponent, root, 0
      , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[5]
      , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[4]
      , (androidx.constraintlayout.widget.Guideline) bindings[1]
      , (android.view.View) bindings[2]
      , (android.widget.LinearLayout) bindings[7]
      , (android.widget.ImageView) bindings[3]
      , (android.widget.EditText) bindings[8]
      , (androidx.recyclerview.widget.RecyclerView) bindings[6]
      , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[9]
      );
    // The root slot is not listed in sViewsWithIds, and its tag is cleared once mapping is done.
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Attaches this binding to the root view so it can be found from that view again.
    setRootTag(root);
    // Runs last, so the flags end as 0x1 instead of their all-ones start value, and the first
    // rebind is requested.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The lock guards mDirtyFlags, and requestRebind is called after the lock is released.
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  /**
   * Returns true for any id without storing the value.
   */
  @Override
  public boolean setVariable(int variableId, Object variable)  {
    return true;
  }

  /**
   * With zero local fields, every change reports false.
   */
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Only clears the flags, because no view here takes a bound value.
   */
  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
