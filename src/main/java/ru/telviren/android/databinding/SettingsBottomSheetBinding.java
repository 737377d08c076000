/*
 * Describes the data binding for the settings_bottom_sheet layout: thirteen view fields, eight
 * buttons, two FrameLayouts, an ImageView and two CardViews, plus two bindable variables, a tunnel
 * list and a SettingsViewModel. The class is abstract and extends ViewDataBinding. Every inflate
 * overload ends in ViewDataBinding.inflateInternal and both bind overloads end in
 * ViewDataBinding.bind, each result cast to this type, so it is always an instance of a concrete
 * subclass. That subclass also supplies the two setters.
 */
package ru.telviren.android.databinding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;

import com.google.android.material.button.MaterialButton;

import ru.telviren.android.R;
import ru.telviren.android.model.ObservableTunnel;
import ru.telviren.android.util.SettingsViewModel;

public abstract class SettingsBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnCancelSub;

  @NonNull
  public final MaterialButton btnCopyUid;

  @NonNull
  public final MaterialButton btnDeleteKey;

  @NonNull
  public final MaterialButton btnMyLimits;

  @NonNull
  public final MaterialButton btnRateApp;

  @NonNull
  public final MaterialButton btnSupport;

  @NonNull
  public final MaterialButton btnTelegramChannel;

  @NonNull
  public final MaterialButton btnThemeSettings;

  @NonNull
  public final FrameLayout cancelSubLayout;

  @NonNull
  public final FrameLayout deleteKeyLayout;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final CardView settingsCard1;

  @NonNull
  public final CardView settingsCard2;

  /**
   * getTunnels reads this field directly; because setTunnels is abstract, how the field gets
   * written is up to the concrete subclass.
   */
  @Bindable
  protected ObservableKeyedArrayList<String, ObservableTunnel> mTunnels;

  @Bindable
  protected SettingsViewModel mViewModel;

  /**
   * Hands the component, root view and local field count to ViewDataBinding, then stores the
   * views. The component is cast to DataBindingComponent, so a non-null argument of any other type
   * throws ClassCastException.
   */
  public SettingsBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnCancelSub, MaterialButton btnCopyUid, MaterialButton btnDeleteKey,
      MaterialButton btnMyLimits, MaterialButton btnRateApp, MaterialButton btnSupport,
      MaterialButton btnTelegramChannel, MaterialButton btnThemeSettings,
      FrameLayout cancelSubLayout, FrameLayout deleteKeyLayout, ImageView logoImageView,
      CardView settingsCard1, CardView settingsCard2) {
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.btnCancelSub = btnCancelSub;
    this.btnCopyUid = btnCopyUid;
    this.btnDeleteKey = btnDeleteKey;
    this.btnMyLimits = btnMyLimits;
    this.btnRateApp = btnRateApp;
    this.btnSupport = btnSupport;
    this.btnTelegramChannel = btnTelegramChannel;
    this.btnThemeSettings = btnThemeSettings;
    this.cancelSubLayout = cancelSubLayout;
    this.deleteKeyLayout = deleteKeyLayout;
    this.logoImageView = logoImageView;
    this.settingsCard1 = settingsCard1;
    this.settingsCard2 = settingsCard2;
  }

  @NonNull
  public static SettingsBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // The two-argument call resolves to the overload taking an Object component, here null, so the
    // layout is inflated with no parent and left unattached.
    return inflate(inflater, null);
  }

  @NonNull
  public static SettingsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with a null component, so only the root and attach flag affect inflation.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static SettingsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation goes through inflateInternal with this layout id. The cast on the result relies on
    // that call returning a subclass of this type.
    return (SettingsBottomSheetBinding) ViewDataBinding.inflateInternal(inflater, R.layout.settings_bottom_sheet, root, attachToRoot, (DataBindingComponent) component);
  }

  @NonNull
  @Deprecated
  public static SettingsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (SettingsBottomSheetBinding) ViewDataBinding.inflateInternal(inflater, R.layout.settings_bottom_sheet, null, false, (DataBindingComponent) component);
  }

  public static SettingsBottomSheetBinding bind(@NonNull View view) {
    // Delegates with a null component to the overload below.
    return bind(view, null);
  }

  @Deprecated
  public static SettingsBottomSheetBinding bind(@NonNull View view, @Nullable Object component) {
    // Calls the inherited static ViewDataBinding.bind with this layout id, so the view passed in
    // is taken as the root of settings_bottom_sheet.
    return (SettingsBottomSheetBinding)bind(component, view, R.layout.settings_bottom_sheet);
  }

  /**
   * Abstract: the concrete subclass decides how a new list, or null, is stored and applied.
   */
  public abstract void setTunnels(
      @Nullable ObservableKeyedArrayList<String, ObservableTunnel> tunnels);

  @Nullable
  public ObservableKeyedArrayList<String, ObservableTunnel> getTunnels() {
    return mTunnels;
  }

  /**
   * Like setTunnels, this is left to the concrete subclass; getViewModel just returns mViewModel
   * as currently held.
   */
  public abstract void setViewModel(@Nullable SettingsViewModel viewModel);

  @Nullable
  public SettingsViewModel getViewModel() {
    return mViewModel;
  }
}
