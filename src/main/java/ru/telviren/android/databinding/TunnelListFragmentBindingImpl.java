/*
 * Concrete binding for the tunnel list layout. Construction walks the inflated view tree once into
 * a 51-slot array, passes the slots to the abstract parent in its parameter order, and marks the
 * binding dirty. Two local observable fields are declared, item at local id 0 and tunnels at local
 * id 1, each with its own bit in mDirtyFlags. Setters only store the variables and executeBindings
 * only clears the bits, so no view is written from a variable here.
 */
package ru.telviren.android.databinding;

import androidx.databinding.DataBindingComponent;
import ru.telviren.android.fragment.TunnelListFragment;
import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;

import ru.telviren.android.R;
import ru.telviren.android.model.ObservableTunnel;
import ru.telviren.android.util.SettingsViewModel;
import ru.telviren.android.viewmodel.VPNViewModel;

      @SuppressWarnings("unchecked")
  public class TunnelListFragmentBindingImpl extends TunnelListFragmentBinding  {

  /**
   * No included layouts, so mapBindings works from the id table alone.
   */
  private  static final ViewDataBinding.IncludedLayouts sIncludes;
  private  static final SparseIntArray sViewsWithIds;
  static  {
    sIncludes = null;
    // Keys are view resource ids and values are array slots. Every value must be below the 51
    // passed to mapBindings, and slot 0 stays reserved for the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.home_scroll, 1);
    sViewsWithIds.put(R.id.guideline_top, 2);
    sViewsWithIds.put(R.id.guideline_cards, 3);
    sViewsWithIds.put(R.id.header_background, 4);
    sViewsWithIds.put(R.id.logoMainFrag, 5);
    sViewsWithIds.put(R.id.settings_fab, 6);
    sViewsWithIds.put(R.id.share_fab, 7);
    sViewsWithIds.put(R.id.info_alert_banner, 8);
    sViewsWithIds.put(R.id.status_spacer, 9);
    sViewsWithIds.put(R.id.home_rows_above_compose, 10);
    sViewsWithIds.put(R.id.main_card, 11);
    sViewsWithIds.put(R.id.logoStart, 12);
    sViewsWithIds.put(R.id.traffic_status_container, 13);
    sViewsWithIds.put(R.id.traffic_server_group, 14);
    sViewsWithIds.put(R.id.download_icon, 15);
    sViewsWithIds.put(R.id.download_speed, 16);
    sViewsWithIds.put(R.id.upload_icon, 17);
    sViewsWithIds.put(R.id.upload_speed, 18);
    sViewsWithIds.put(R.id.traffic_server_caption, 19);
    sViewsWithIds.put(R.id.traffic_divider, 20);
    sViewsWithIds.put(R.id.traffic_bypass_group, 21);
    sViewsWithIds.put(R.id.bypass_download_icon, 22);
    sViewsWithIds.put(R.id.bypass_download_speed, 23);
    sViewsWithIds.put(R.id.bypass_upload_icon, 24);
    sViewsWithIds.put(R.id.bypass_upload_speed, 25);
    sViewsWithIds.put(R.id.traffic_bypass_caption, 26);
    sViewsWithIds.put(R.id.start_switch, 27);
    sViewsWithIds.put(R.id.status_pill, 28);
    sViewsWithIds.put(R.id.status_pill_spinner, 29);
    sViewsWithIds.put(R.id.status_pill_text, 30);
    sViewsWithIds.put(R.id.status_price_text, 31);
    sViewsWithIds.put(R.id.change_server_compose, 32);
    sViewsWithIds.put(R.id.dynamic_card, 33);
    sViewsWithIds.put(R.id.imageView, 34);
    sViewsWithIds.put(R.id.status_text, 35);
    sViewsWithIds.put(R.id.info_alert_banner_bottom, 36);
    sViewsWithIds.put(R.id.telegram_card, 37);
    sViewsWithIds.put(R.id.card_expanded_content, 38);
    sViewsWithIds.put(R.id.email_entry_compose, 39);
    sViewsWithIds.put(R.id.main_title, 40);
    sViewsWithIds.put(R.id.loading_text, 41);
    sViewsWithIds.put(R.id.main_message, 42);
    sViewsWithIds.put(R.id.main_button_compose, 43);
    sViewsWithIds.put(R.id.home_restore_compose, 44);
    sViewsWithIds.put(R.id.nosub_offer_compose, 45);
    sViewsWithIds.put(R.id.home_rows_below_compose, 46);
    sViewsWithIds.put(R.id.desync_debug_toggle, 47);
    sViewsWithIds.put(R.id.desync_debug_stats, 48);
    sViewsWithIds.put(R.id.desync_debug_ip, 49);
    sViewsWithIds.put(R.id.home_title_compose, 50);
    }

  // views
  private  final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

   /**
    * The slot array is built first because the private constructor needs it before super can run.
    */
   public TunnelListFragmentBindingImpl( DataBindingComponent bindingComponent ,  View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 51, sIncludes, sViewsWithIds));
  }
  private  TunnelListFragmentBindingImpl( DataBindingComponent bindingComponent ,  View root ,  Object[] bindings) {
    // The 2 is the local observable field count, matching item and tunnels. Slots follow the
    // parent's alphabetical parameters: the first argument is bindings[22], which the table gave
    // to bypass_download_icon. Likewise, home_scroll from slot 1 is the twentieth argument.
    super(bindingComponent, root, 2
      , (android.widget.TextView) bindings[22]
      , (android.widget.TextView) bindings[23]
      , (android.widget.TextView) bindings[24]
      , (android.widget.TextView) bindings[25]
      , (android.widget.LinearLayout) bindings[38]
      , (androidx.compose.ui.platform.ComposeView) bindings[32]
      , (android.view.View) bindings[49]
      , (android.widget.LinearLayout) bindings[48]
      , (android.widget.LinearLayout) bindings[47]
      , (android.widget.TextView) bindings[15]
      , (android.widget.TextView) bindings[16]
      , (com.google.android.material.card.MaterialCardView) bindings[33]
      , (androidx.compose.ui.platform.ComposeView) bindings[39]
      , (androidx.constraintlayout.widget.Guideline) bindings[3]
      , (androidx.constraintlayout.widget.Guideline) bindings[2]
      , (android.view.View) bindings[4]
      , (androidx.compose.ui.platform.ComposeView) bindings[44]
      , (androidx.compose.ui.platform.ComposeView) bindings[10]
      , (androidx.compose.ui.platform.ComposeView) bindings[46]
      , (ru.telviren.android.widget.NonScrollingNestedScrollView) bindings[1]
      , (androidx.compose.ui.platform.ComposeView) bindings[50]
      , (android.widget.ImageView) bindings[34]
      , (androidx.compose.ui.platform.ComposeView) bindings[8]
      , (androidx.compose.ui.platform.ComposeView) bindings[36]
      , (android.widget.TextView) bindings[41]
      , (android.widget.ImageView) bindings[5]
      , (android.widget.ImageView) bindings[12]
      , (androidx.compose.ui.platform.ComposeView) bindings[43]
      , (com.google.android.material.card.MaterialCardView) bindings[11]
      , (android.widget.TextView) bindings[42]
      , (android.widget.TextView) bindings[40]
      , (androidx.compose.ui.platform.ComposeView) bindings[45]
      , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[6]
      , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[7]
      , (ru.telviren.android.widget.ToggleSwitch) bindings[27]
      , (android.widget.LinearLayout) bindings[28]
      , (android.widget.ProgressBar) bindings[29]
      , (android.widget.TextView) bindings[30]
      , (android.widget.TextView) bindings[31]
      , (android.widget.Space) bindings[9]
      , (android.widget.TextView) bindings[35]
      , (com.google.android.material.card.MaterialCardView) bindings[37]
      , (android.widget.TextView) bindings[26]
      , (android.widget.LinearLayout) bindings[21]
      , (android.widget.TextView) bindings[20]
      , (android.widget.TextView) bindings[19]
      , (android.widget.LinearLayout) bindings[14]
      , (android.widget.LinearLayout) bindings[13]
      , (android.widget.TextView) bindings[17]
      , (android.widget.TextView) bindings[18]
      );
    // Slot 0 holds the root view, which the table does not list, and its tag is cleared once
    // mapping is done.
    this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Attaches this binding to the root view so the binding can be found from that view again.
    setRootTag(root);
    // Runs last, replacing the all-ones starting flags with 0x40 and requesting the first rebind.
    invalidateAll();
  }

  /**
   * Assigns 0x40 rather than OR-ing it in, so any pending item or tunnels bits are dropped. The
   * 0x40 bit lies outside both field bits.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x40L;
    }
    requestRebind();
  }

  /**
   * Any set bit, including 0x40 from invalidateAll, counts as pending.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  /**
   * Only field id 0 sets bit 0x1 and returns true to ask for a rebind. Any other field id leaves
   * the flags alone and returns false.
   */
  private boolean onChangeItem(ObservableTunnel item, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  /**
   * Same rule as onChangeItem, applied to the tunnels list with bit 0x2.
   */
  private boolean onChangeTunnels(ObservableKeyedArrayList<String, ObservableTunnel> tunnels, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  /**
   * Dispatches by local field slot: 0 is item and 1 is tunnels, matching the count of 2 given to
   * the parent. An unknown slot reports no change.
   */
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeItem((ObservableTunnel) object, fieldId);
      case 1 :
        return onChangeTunnels((ObservableKeyedArrayList<String, ObservableTunnel>) object, fieldId);
      default:
        return false;
    }
  }

  /**
   * Routes a numeric variable id to one setter and returns true. An id this layout does not
   * declare returns false, and a value of the wrong class for a known id throws ClassCastException
   * at the cast.
   */
  @Override
  public boolean setVariable(int variableId, Object variable)  {
      switch(variableId) {
        case 12 :
          setItem((ru.telviren.android.model.ObservableTunnel) variable);
          return true;
        case 10 :
          setFragment((TunnelListFragment) variable);
          return true;
        case 22 :
          setRowConfigurationHandler((ru.telviren.android.databinding.ObservableKeyedRecyclerViewAdapter.RowConfigurationHandler) variable);
          return true;
        case 27 :
          setVpnViewModel((ru.telviren.android.viewmodel.VPNViewModel) variable);
          return true;
        case 25 :
          setTunnels((ru.telviren.android.databinding.ObservableKeyedArrayList<java.lang.String, ru.telviren.android.model.ObservableTunnel>) variable);
          return true;
        case 26 :
          setViewModel((ru.telviren.android.util.SettingsViewModel) variable);
          return true;
        default:
          return false;
      }
    }

  /**
   * Each of the six setters only stores the reference. None sets a dirty bit or requests a rebind,
   * so a new value alone schedules no binding pass.
   */
  @Override
  public void setFragment(TunnelListFragment fragment) {
    this.mFragment = fragment;
  }

  @Override
  public void setItem(ObservableTunnel item) {
    this.mItem = item;
  }

  @Override
  public void setRowConfigurationHandler(ObservableKeyedRecyclerViewAdapter.RowConfigurationHandler rowConfigurationHandler) {
    this.mRowConfigurationHandler = rowConfigurationHandler;
  }

  @Override
  public void setTunnels(ObservableKeyedArrayList<String, ObservableTunnel> tunnels) {
    this.mTunnels = tunnels;
  }

  @Override
  public void setViewModel(SettingsViewModel viewModel) {
    this.mViewModel = viewModel;
  }

  @Override
  public void setVpnViewModel(VPNViewModel vpnViewModel) {
    this.mVpnViewModel = vpnViewModel;
  }

  /**
   * Clears every bit, including 0x1, 0x2 and 0x40, under the same lock the writers use. No view is
   * updated here.
   */
  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): tunnels
    flag mapping end*/
}
