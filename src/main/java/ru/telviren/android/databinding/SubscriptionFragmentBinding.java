/*
 * Base binding for the subscription screen. It keeps final references to the screen's views and
 * the current SettingsViewModel, while a concrete subclass implements setViewModel and the
 * rebinding. The static inflate and bind methods all end in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with the subscription_fragment layout, which supplies the concrete binding
 * object for that layout.
 */
package ru.telviren.android.databinding;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import ru.telviren.android.R;
import ru.telviren.android.util.SettingsViewModel;

public abstract class SubscriptionFragmentBinding extends ViewDataBinding {

  @NonNull
  public final CheckBox agreementCheckBox;

  @NonNull
  public final TextView agreementMessage;

  @NonNull
  public final TextView appNameTitle;

  @NonNull
  public final LinearLayout groupContainer;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final MaterialButton mainButton;

  @NonNull
  public final TextView proSubscriptionMessage;

  @NonNull
  public final ComposeView subBackCompose;

  @NonNull
  public final ConstraintLayout subscriptionFragment;

  /**
   * Written by the subclass's setViewModel; stays null until a view model is set.
   */
  protected SettingsViewModel mViewModel;

  /**
   * _localFieldCount is how many observable objects the subclass can watch. The views are stored
   * exactly as passed, in this order.
   */
  public SubscriptionFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox agreementCheckBox, TextView agreementMessage, TextView appNameTitle,
      LinearLayout groupContainer, ImageView logoImageView, MaterialButton mainButton,
      TextView proSubscriptionMessage, ComposeView subBackCompose,
      ConstraintLayout subscriptionFragment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.agreementCheckBox = agreementCheckBox;
    this.agreementMessage = agreementMessage;
    this.appNameTitle = appNameTitle;
    this.groupContainer = groupContainer;
    this.logoImageView = logoImageView;
    this.mainButton = mainButton;
    this.proSubscriptionMessage = proSubscriptionMessage;
    this.subBackCompose = subBackCompose;
    this.subscriptionFragment = subscriptionFragment;
  }

  /**
   * In SubscriptionFragmentBindingImpl this stores the model, marks it dirty and requests a
   * rebind.
   */
  public abstract void setViewModel(@Nullable SettingsViewModel viewModel);

  @Nullable
  public SettingsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static SubscriptionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // makes sure the binding mapper is initialized
    // Both short inflate forms pass a null binding component, so no custom component is applied.
    return inflate(inflater, null);
  }

  @NonNull
  public static SubscriptionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // makes sure the binding mapper is initialized
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  @NonNull
  public static SubscriptionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    // The result type is inferred from this method's return type, so the binding created for
    // subscription_fragment must be a SubscriptionFragmentBinding or a ClassCastException follows.
    return ViewDataBinding.inflateInternal(inflater, R.layout.subscription_fragment, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static SubscriptionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Same as the four-argument form with no parent and no attaching, so the caller adds the root
    // view itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.subscription_fragment, null, false, bindingComponent);
  }

  /**
   * Wraps a view tree already inflated from subscription_fragment instead of inflating a new one.
   */
  @NonNull
  public static SubscriptionFragmentBinding bind(@NonNull View view) {
    // makes sure the binding mapper is initialized
    return bind(view, null);
  }

  @Deprecated
  @NonNull
  public static SubscriptionFragmentBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (SubscriptionFragmentBinding)bind(bindingComponent, view, R.layout.subscription_fragment);
  }
}
